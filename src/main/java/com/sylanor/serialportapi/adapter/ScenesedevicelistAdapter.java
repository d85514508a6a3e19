/*
 * Lists the devices that can take part in a scene. Each row shows an icon picked from the device
 * type string, the device name, and a disabled switch that is on when the device already has at
 * least one stored row for the current scene. The constructor and update both feed initlist, which
 * counts each device's rows on a worker thread through Application.daoSession and then posts the
 * finished list to Application.handler, where it replaces deviceInfoList and triggers a redraw.
 * The type field selects which table is counted, and sceneceid is the id matched in it. Row clicks
 * and long clicks are handed to the registered listeners with the row position and its DeviceInfo.
 */
package com.sylanor.serialportapi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.kyleduo.switchbutton.SwitchButton;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.AutoSceneExcuteDao;
import com.sylanor.serialportapi.bean.AutoSceneTrigeDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoWithState;
import com.sylanor.serialportapi.bean.SceneCommandInfoDao;

import java.util.ArrayList;
import java.util.List;

public class ScenesedevicelistAdapter extends RecyclerView.Adapter<ScenesedevicelistAdapter.ViewHolder> {
    private List<DeviceInfoWithState> deviceInfoList = new ArrayList<>();
    private OnItemclickInterface<DeviceInfo> onItemClickListener;
    private OnItemLongclickInterface<DeviceInfo> onItemLongClickListener;
    private OnSwitchCheckedChanged<DeviceInfo> onswitchcheckedchanged;
    /**
     * Used for Glide and string lookups during binding, so it must stay valid while rows are
     * bound.
     */
    private Context mContext = null;
    /**
     * Scene id matched against Sceneid in the command table for type 0, and against Mainid in the
     * trigger or execute table for types 1 and 2.
     */
    private Long sceneceid;
    /**
     * Selects the table counted in initlist: 0 scene commands, 1 triggers, 2 executes. Any other
     * value matches no branch, so every count stays 0 and every switch shows off.
     */
    private int  type=0;


    /**
     * Set while a background load runs. A call made during a load does not start a second one; its
     * list is queued and loaded after it.
     */
    boolean isiniting = false;
    /**
     * The latest list asked for while a load runs, or null.
     */
    private List<DeviceInfo> pendinglists;

    /**
     * The list starts empty and getItemCount returns 0 until the first background load posts its
     * result, so the first frame shows no rows.
     */
    public ScenesedevicelistAdapter(Context context, List<DeviceInfo> lists , Long sceneceid,int savetype) {
        mContext = context;
        this.sceneceid = sceneceid;
        type = savetype;

        initlist(lists);
    }
    /**
     * Builds a new list with one count query per device and swaps it in on the main thread. lists
     * must not be null. Null entries are skipped, so there can be fewer rows than lists.size().
     */
    void initlist(final List<DeviceInfo> lists) {
        if (!isiniting) {
            isiniting = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final List<DeviceInfoWithState> newList = new ArrayList<>();
                        for (int i = 0; i < lists.size(); i++) {
                            if (lists.get(i) != null) {
                                DeviceInfoWithState tmpao = new DeviceInfoWithState();
                                tmpao.setDeviceInfo(lists.get(i));
                                // Stays 0 when type matches none of the branches below.
                                long  size = 0;
                                if(type == 0){
                                    // Counts the rows for this device and scene. The three
                                    // branches test distinct values, so at most one runs per
                                    // device.
                                    size = Application.daoSession.getSceneCommandInfoDao().queryBuilder().where(SceneCommandInfoDao.Properties.Deviceid.eq(lists.get(i).getId()), SceneCommandInfoDao.Properties.Sceneid.eq(sceneceid)).count();
                                }

                                if(type == 1){
                                    size = Application.daoSession.getAutoSceneTrigeDao().queryBuilder().where(AutoSceneTrigeDao.Properties.Deviceid.eq(lists.get(i).getId()),AutoSceneTrigeDao.Properties.Mainid.eq(sceneceid)).count();
                                }
                                if(type == 2){
                                    size = Application.daoSession.getAutoSceneExcuteDao().queryBuilder().where(AutoSceneExcuteDao.Properties.Deviceid.eq(lists.get(i).getId()),AutoSceneExcuteDao.Properties.Mainid.eq(sceneceid)).count();
                                }

                                // The count is only compared with zero when binding, so a device
                                // with 2 stored rows and one with 1 both show the switch on.
                                tmpao.setSize(size);
                                newList.add(tmpao);
                            }
                        }
                        // Handler posts run in order, so this swap runs before the post in finally
                        // clears isiniting. A queued list therefore always loads after this result
                        // is shown.
                        Application.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The field is replaced with a fully built list rather than filled
                                // in place, so binding never sees a half-built list.
                                deviceInfoList = newList;
                                notifyDataSetChanged();
                            }
                        });
                    } catch (Exception e) {
                        // When a query fails the notify is skipped and the shown list is kept.
                        e.printStackTrace();
                    } finally {
                        // Cleared even after a failure so a later update can load again. A list
                        // queued meanwhile is loaded next.
                        Application.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                isiniting = false;
                                if (pendinglists != null) {
                                    List<DeviceInfo> next = pendinglists;
                                    pendinglists = null;
                                    initlist(next);
                                }
                            }
                        });
                    }
                }
            }).start();
        } else {
            // Only the latest queued list is kept. With calls A (running), then B, then C, B is
            // overwritten and C is loaded once A finishes.
            pendinglists = lists;
        }
    }

    /**
     * Writes the id and type that the next load reads, then starts a load, or queues the list if
     * one is running.
     */
    public void update(List<DeviceInfo> lists , Long sceneceid,int savetype) {
        this.sceneceid = sceneceid;
        type = savetype;
        initlist(lists);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_device_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // deviceInfoList is never null and initlist adds no null entries, so these checks only
        // fail when an entry holds a null DeviceInfo.
        if (deviceInfoList != null && deviceInfoList.get(position) != null && deviceInfoList.get(position).getDeviceInfo() != null) {
            holder.device_name_txt.setText(deviceInfoList.get(position).getDeviceInfo().getName());
            holder.device_name_txt.setSelected(true);
            // Default icon, kept when the device type is null or matches no case; several named
            // types also map to it.
            int imgaeresouces = R.drawable.kongtiao;
            if (deviceInfoList.get(position).getDeviceInfo().getType() != null) {
                switch (deviceInfoList.get(position).getDeviceInfo().getType()) {
                    case "开关":
                        imgaeresouces = R.drawable.kaiguan;
                        break;
                    case "门锁":
                        imgaeresouces = R.drawable.mensuo;
                        break;
                    case "窗帘":
                        imgaeresouces = R.drawable.chuanglian;
                        break;
                    case "电视":
                        imgaeresouces = R.drawable.dianshi;
                        break;
                    case "灯":
                        imgaeresouces = R.drawable.deng;
                        break;
                    case "插座":
                        imgaeresouces = R.drawable.chatou;
                        break;
                    case "空调":
                        imgaeresouces = R.drawable.kongtiao;
                        break;
                    case "摄像头":
                        imgaeresouces = R.drawable.shexiangtou;
                        break;
                    case "红外":
                        imgaeresouces = R.drawable.kongtiao;
                        break;
                    case "风扇":
                        imgaeresouces = R.drawable.fengshan;
                        break;
                    case "微波炉":
                        imgaeresouces = R.drawable.weibolu;
                        break;
                    case "电饭煲":
                        imgaeresouces = R.drawable.dianfanbao;
                        break;
                    default:
                        imgaeresouces = R.drawable.kongtiao;
                        break;
                }
            }

            // The same default drawable is used as placeholder and as error image, so a failed
            // load still shows an icon.
            Glide.with(mContext).load(imgaeresouces).placeholder(R.drawable.kongtiao).error(R.drawable.kongtiao).into(holder.device_ico);
            // The switch only displays whether the device has stored rows; disabling it keeps the
            // user from toggling it in the list.
            holder.switchbutton.setEnabled(false);
            holder.switchbutton.setText(mContext.getString(R.string.switch_on2),mContext.getString(R.string.switch_off2));

            // Set without animation or event, so binding a recycled row fires no change listener.
            // For example, a device with count 0 bound to a holder last showing on is turned off
            // silently.
            if(deviceInfoList.get(position).getSize()>0){
                holder.switchbutton.setCheckedImmediatelyNoEvent(true);
            }else {
                holder.switchbutton.setCheckedImmediatelyNoEvent(false);
            }


            // New listeners are made on every bind and capture this bind's position and
            // DeviceInfo; a later notifyDataSetChanged rebinds the row and replaces them.
            holder.itemView.setOnClickListener(new MyOnClickListener(position, deviceInfoList.get(position).getDeviceInfo()));
            holder.itemView.setOnLongClickListener(new MyOnLongClickListener(position, deviceInfoList.get(position).getDeviceInfo()));

        }
    }

    @Override
    public int getItemCount() {
        // Size of the last posted list, not of the list last passed in, since loads finish later.
        return deviceInfoList.size();
    }

    /**
     * Caches the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout device_item_bg_lly;//设备背景
        ImageView device_ico;  //设备图标
        TextView device_name_txt;//设备名称
        SwitchButton switchbutton;//绑定开启关闭

        ViewHolder(View itemView) {
            super(itemView);
            device_item_bg_lly = itemView.findViewById(R.id.device_item_bg_lly);
            device_ico = itemView.findViewById(R.id.device_ico);
            device_name_txt = itemView.findViewById(R.id.device_name_txt);
            switchbutton = itemView.findViewById(R.id.switchbutton);

        }
    }

    public void setOnItemClickListener(OnItemclickInterface<DeviceInfo> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongclickInterface<DeviceInfo> listener) {
        this.onItemLongClickListener = listener;
    }

    public void setOnswitchcheckedchanged(OnSwitchCheckedChanged<DeviceInfo> onswitchcheckedchanged) {
        this.onswitchcheckedchanged = onswitchcheckedchanged;
    }

    /**
     * Delivers the position and device captured at bind time; a click with no listener registered
     * does nothing.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int position;
        private DeviceInfo data;

        public MyOnClickListener(int position, DeviceInfo data) {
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

    private class MyOnLongClickListener implements View.OnLongClickListener {
        private int position;
        private  DeviceInfo data;

        public MyOnLongClickListener(int position, DeviceInfo data) {
            this.position = position;
            this.data = data;
        }

        /**
         * Returns true whether or not a listener is set, so the long press is always consumed and
         * no click follows it.
         */
        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(v, position, data);
            }
            return true;
        }
    }

    /**
     * Passes a switch change on with the position and device captured when the listener was
     * created.
     */
    private class MyCheckedchangedListener implements CompoundButton.OnCheckedChangeListener {
        private int position;
        private DeviceInfo data;

        public MyCheckedchangedListener(int position, DeviceInfo data) {
            this.position = position;
            this.data = data;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            onswitchcheckedchanged.onCheckedChanged(compoundButton, b, position, data);
        }
    }
}
