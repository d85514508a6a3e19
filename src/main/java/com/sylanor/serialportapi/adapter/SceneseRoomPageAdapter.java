/*
 * Shows rooms, each with a nested grid of its devices, so commands can be set for one scene.
 * initlist loads each room's devices through the DAO on a background thread, sorted by Sort. It
 * then swaps in the new list on the main handler and runs any list queued during the load. Each
 * bound row builds a fresh ScenesedevicelistAdapter from sceneceid and type. Tapping a device
 * opens or reuses one shared commandlist_dialog, and closing it refreshes that row's device grid.
 * Row taps and long presses pass the RoomInfo to the registered listeners.
 */
package com.sylanor.serialportapi.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.RoomInfoWithDevice;
import com.sylanor.serialportapi.customview.ChildPresenter;
import com.sylanor.serialportapi.customview.commandlist_dialog;

import java.util.ArrayList;
import java.util.List;

public class SceneseRoomPageAdapter extends RecyclerView.Adapter<SceneseRoomPageAdapter.ViewHolder> {
    private OnItemclickInterface<RoomInfo> onItemClickListener;
    private OnItemLongclickInterface<RoomInfo> onItemLongClickListener;
    /**
     * Starts empty, so the adapter shows no rows until the first background load posts its result.
     * It is replaced as a whole, never changed in place.
     */
    private List<RoomInfoWithDevice> roomInfoList=new ArrayList<>();
    private Context mContext=null;
    private boolean isdeletemode=false;
    /**
     * Passed to every device adapter and to the command dialog. The two-argument constructor uses
     * 0.
     */
    private int type=0;
    public SceneseRoomPageAdapter(Context context, List<RoomInfo> roomInfos){
        initlist(roomInfos);
        this.mContext=context;
        this.type=0;
    }
    public SceneseRoomPageAdapter(Context context, List<RoomInfo> roomInfos, int savetype){
        initlist(roomInfos);
        this.mContext=context;
        this.type=savetype;
    }
    public boolean getisdeletemode(){
        return isdeletemode;
    }
    /**
     * Guards against overlapping loads. A call made while a load is running is queued, and the
     * latest list it was given is loaded after it.
     */
    boolean isiniting=false;
    /**
     * Only one list is held, so a list queued while another waits replaces it. For example, if B
     * and C arrive during load A, B is never loaded and C loads after A.
     */
    private List<RoomInfo> pendinglists;
    void initlist(final List<RoomInfo> lists){
        if(!isiniting) {
            isiniting = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final List<RoomInfoWithDevice> loadedList = new ArrayList<>();
                        // Null rooms are skipped, so row positions can differ from input indexes.
                        // A room with no id, or with no devices, is still added with its device
                        // list left unset.
                        for (int i = 0; i < lists.size(); i++) {
                            if (lists.get(i) != null) {
                                RoomInfoWithDevice roomInfoWithDevice = new RoomInfoWithDevice();
                                roomInfoWithDevice.setRoomInfo(lists.get(i));
                                if( lists.get(i).getId()!=null) {
                                    List<DeviceInfo> deviceInfos = Application.daoSession.getDeviceInfoDao().queryBuilder()
                                            .where(DeviceInfoDao.Properties.Roomid.eq(lists.get(i).getId()))
                                            .orderAsc(DeviceInfoDao.Properties.Sort)
                                            .list();
                                    if (deviceInfos != null && deviceInfos.size() > 0) {
                                        roomInfoWithDevice.setDeviceInfos(deviceInfos);
                                    }
                                }

                                loadedList.add(roomInfoWithDevice);
                            }

                        }

                        // The list is assigned on the main handler, so the swap and the notify
                        // happen together on the UI thread.
                        Application.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                roomInfoList = loadedList;
                                notifyDataSetChanged();
                            }
                        });
                    }catch(Exception e){
                        e.printStackTrace();
                    }finally {
                        // This is posted after the success runnable, so the handler swaps the list
                        // before clearing the flag. If loading throws, no swap is posted, the old
                        // list stays, and the queued list still loads.
                        Application.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                isiniting = false;
                                if (pendinglists != null) {
                                    List<RoomInfo> next = pendinglists;
                                    pendinglists = null;
                                    initlist(next);
                                }
                            }
                        });
                    }
                }
            }).start();
        } else {
            pendinglists = lists;
        }
    }
    public void setDeletemode(boolean flag){
        isdeletemode=flag;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scenesedevicelist, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }
    /**
     * Read on each bind and passed to the device adapter and the dialog. Set it before rows bind,
     * or rebind afterwards, for the value to take effect.
     */
    public Long sceneceid;
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(roomInfoList!=null&&roomInfoList.get(position)!=null) {

            final List<DeviceInfo> deviceInfos= roomInfoList.get(position).getDeviceInfos();
            // Each bind creates a new device adapter and layout manager for the row; none are
            // reused across binds.
            final ScenesedevicelistAdapter scenesedevicelistAdapter=new ScenesedevicelistAdapter
                    (mContext, deviceInfos,sceneceid,this.type);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int width = dm.widthPixels;//获取宽度
            int height = dm.heightPixels;//获取高度
            GridLayoutManager gridLayoutManager=null;
            // Both sides must be 500 px or less. For example, 480×480 gives 2 columns, while
            // 800×480 gives 4 because the width exceeds 500.
            if(width<=500&&height<=500) { //屏幕小时每行显示两列

                gridLayoutManager= new GridLayoutManager(mContext, 2);
            }else{
                gridLayoutManager= new GridLayoutManager(mContext, 4);
            }
            holder.scene_recycler_view.setLayoutManager(gridLayoutManager);
            holder.scene_recycler_view.setItemAnimator(new DefaultItemAnimator());
            holder.scene_recycler_view.setAdapter(scenesedevicelistAdapter);
            scenesedevicelistAdapter.setOnItemClickListener(new OnItemclickInterface<DeviceInfo>() {
                @Override
                public void onItemClick(View view, int position, DeviceInfo data) {
                    // All rows share one dialog. The first device tap creates and shows it; later
                    // taps call initdata on the existing instance with the new device.
                    if(commandlistDialog==null) {

                        commandlistDialog = new commandlist_dialog(mContext, data,sceneceid,type);
                        commandlistDialog.show();
                    }else{
                        commandlistDialog.initdata(data,sceneceid,type);
                    }
                    // The dismiss listener is replaced on each tap, so closing the dialog
                    // refreshes only the grid of the row last tapped. It reuses the deviceInfos
                    // list captured at bind time.
                    commandlistDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            scenesedevicelistAdapter.update(deviceInfos,sceneceid,type);
                        }
                    });
                }
            });
            scenesedevicelistAdapter.setOnItemLongClickListener(new OnItemLongclickInterface<DeviceInfo>() {
                @Override
                public void onItemLongClick(View view, int position, DeviceInfo data) {

                }
            });
            scenesedevicelistAdapter.setOnswitchcheckedchanged(new OnSwitchCheckedChanged<DeviceInfo>() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean turnoff, int position, DeviceInfo data) {

                }
            });
            holder.scene_roomid.setText(roomInfoList.get(position).getRoomInfo().getName());
        holder.itemView.setOnClickListener(new MyOnClickListener(position,roomInfoList.get(position).getRoomInfo()));
        holder.itemView.setOnLongClickListener(new MyOnLongClickListener(position,roomInfoList.get(position).getRoomInfo()));
    }

    }
    commandlist_dialog commandlistDialog;
    /**
     * initlist returns at once, so this notify rebinds the old list. The new rows appear when the
     * background load posts its own notify.
     */
    public void updateData(List<RoomInfo> roomInfos){
        initlist(roomInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return roomInfoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ChildPresenter scene_recycler_view;
        TextView scene_roomid;
        ViewHolder(View itemView) {
            super(itemView);
            // The layout view must be a ChildPresenter; another view type would make this cast
            // throw.
            scene_recycler_view= (ChildPresenter)itemView.findViewById(R.id.scene_recycler_view);
            scene_roomid= itemView.findViewById(R.id.scene_roomid);

        }
    }

    public void setOnItemClickListener(OnItemclickInterface<RoomInfo> itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongclickInterface<RoomInfo> itemLongClickListener) {
        this.onItemLongClickListener = itemLongClickListener;
    }

    private class MyOnClickListener implements View.OnClickListener{
        private int position;
        private RoomInfo data;
        public MyOnClickListener(int position, RoomInfo data){
            this.position = position;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position, data);
            }
        }
    }
    private class MyOnLongClickListener implements View.OnLongClickListener{
        private int position;
        private RoomInfo data;
        public MyOnLongClickListener(int position, RoomInfo data){
            this.position = position;
            this.data = data;
        }
        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press whether or not a listener is set.
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(v, position, data);
            }
            return true;
        }
    }


}
