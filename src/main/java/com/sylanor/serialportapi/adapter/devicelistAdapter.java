/*
 * Shows each DeviceInfo as a row with an icon, a name and an on/off switch, and pairs each
 * non-null device with its first stored Devicestate. Lists come in through the constructor or
 * updatelist. They are paired with state rows on a background thread and handed to deviceInfoList
 * on the main thread through Application.handler. Overlapping loads are queued one deep so they
 * run in turn. Binding sets the switch from the state without firing events and then attaches
 * listeners: a row click opens devicepageActivity, a tap on the name toggles the switch, and a
 * switch change sends a stored on/off command or a serial frame before it reports to the
 * registered callback.
 */
package com.sylanor.serialportapi.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.kyleduo.switchbutton.SwitchButton;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.activity.devicepageActivity;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoWithState;
import com.sylanor.serialportapi.bean.Devicestate;
import com.sylanor.serialportapi.bean.DevicestateDao;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class devicelistAdapter extends RecyclerView.Adapter<devicelistAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount is 0 until the first background load posts its result.
     */
    private List<DeviceInfoWithState> deviceInfoList = new ArrayList<>();

    private OnItemclickInterface<DeviceInfo> onItemClickListener;

    private OnItemLongclickInterface<DeviceInfo> onItemLongClickListener;
    private OnSwitchCheckedChanged<DeviceInfo> onswitchcheckedchanged;

    private Context mContext=null;




    /**
     * The load runs on its own thread, so the list is still empty when the constructor returns.
     */
    public devicelistAdapter(Context con, List<DeviceInfo> lists) {
        initlist(lists);
        mContext=con;
    }

    /**
     * isiniting, pendinglist and haspending are read and written only under the adapter's lock,
     * because initlist is synchronized and the finally block locks on the adapter.
     */
    boolean isiniting=false;
    private List<DeviceInfo> pendinglist=null;
    private boolean haspending=false;
    /**
     * Rebuilds deviceInfoList in a new thread. Null entries in lists are skipped. A null lists
     * gives an empty list that is still refreshed.
     * The rebuilt list is shown on the main thread.
     */
    synchronized void initlist(final List<DeviceInfo> lists){
// A call made while a load is still running is queued; only the latest queued list is loaded
// once the running load ends.
if(!isiniting){
    isiniting=true;
    new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                // built here and handed to the adapter on the main thread, so a layout never sees
                // the list change under it
                final List<DeviceInfoWithState> loaded=new ArrayList<>();
                if(lists!=null){
                    Log.e("DeviceListFragment","lsts:"+lists.size());
                    for(int i=0;i<lists.size();i++){
                        if(lists.get(i)!=null){
                            DeviceInfoWithState device=new DeviceInfoWithState();
                            device.setDeviceInfo(lists.get(i));
                            // Runs one database query per device on the worker thread, and only
                            // the first state row returned is kept.
                            List<Devicestate> devicestates= Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(lists.get(i).getId())).list();
                            if(devicestates!=null&&devicestates.size()>0) {
                                device.setDevicestate(devicestates.get(0));
                            }
                            loaded.add(device);
                        }
                    }
                }
                else{
                    Log.e("DeviceListFragment","lsts:is null");
                }
                Application.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The whole list is replaced and never changed in place, so a partial
                        // result is never seen.
                        deviceInfoList=loaded;
                        notifyDataSetChanged();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // Cleared in finally so a load that throws does not block every later initlist
                // call. A list queued meanwhile is loaded next.
                synchronized (devicelistAdapter.this) {
                    isiniting=false;
                    if(haspending){
                        haspending=false;
                        List<DeviceInfo> next=pendinglist;
                        pendinglist=null;
                        // Calling initlist here is allowed because Java monitors are reentrant. It
                        // starts a fresh thread, since isiniting was just cleared.
                        initlist(next);
                    }
                }
            }
        }
    }).start();
}else{
    pendinglist=lists;
    // haspending marks that a call was queued, so a queued null list is still loaded as an empty
    // list.
    haspending=true;
}
    }

    /**
     * Same rule as initlist: queued while a previous load is still running.
     */
    public void updatelist(List<DeviceInfo> lists){
        initlist(lists);
    }
    private class MyOnClickListener implements View.OnClickListener {
        private int position;
        private DeviceInfo data;

        public MyOnClickListener(int position, DeviceInfo data) {
            this.position = position;
            this.data = data;
        }

        @Override
        public void onClick(View v) {

            // The activity opens on every row click, before the optional listener is told.
            Intent intent=new Intent(mContext,devicepageActivity.class);
            intent.putExtra("deviceid",data.getId());
            mContext.startActivity(intent);

            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position, data);
            }
        }
    }

    private class MyOnLongClickListener implements View.OnLongClickListener {
        private int position;
        private DeviceInfo data;

        public MyOnLongClickListener(int position, DeviceInfo data) {
            this.position = position;
            this.data = data;
        }

        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(v, position, data);
            }
            // Returning true consumes the long press, so a plain click does not also fire.
            return true;
        }
    }


    private class MyCheckedchangedListener implements CompoundButton.OnCheckedChangeListener {
        private int position;
        private DeviceInfo data;

        public MyCheckedchangedListener(int position, DeviceInfo data) {
            this.position = position;
            this.data = data;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // With null data no command is sent, but the callback below still runs.
            if(data!=null) {
                List<CommandInfo> commands1=new ArrayList<>();
                // Checked looks for a command named "开关", "电源" or "打开", and unchecked swaps the
                // third name for "关闭". The first row returned is used.
                if(b){
                 commands1 = Application.daoSession.getCommandInfoDao().queryBuilder().
                            where(CommandInfoDao.Properties.Deviceid.eq(data.getId())).
                            whereOr(CommandInfoDao.Properties.Name.eq("开关"),
                                    CommandInfoDao.Properties.Name.eq("电源"),
                                    CommandInfoDao.Properties.Name.eq("打开")
                            ).list();
                }else{
                    commands1 = Application.daoSession.getCommandInfoDao().queryBuilder().
                            where(CommandInfoDao.Properties.Deviceid.eq(data.getId())).
                            whereOr(CommandInfoDao.Properties.Name.eq("开关"),
                                    CommandInfoDao.Properties.Name.eq("电源"),
                                    CommandInfoDao.Properties.Name.eq("关闭")
                            ).list();

                }
            if(commands1!=null&&commands1.size()>0&&commands1.get(0)!=null){
                    // The object is built from the device and the chosen command, and no reference
                    // to it is kept.
                    new ControllDeviceUtil(data, commands1.get(0), null);
                }else if("亿佳音".equals(data.getMaker())&&data.getType()!=null&&data.getType().equals("背景音乐")){
                // frame: header, room id, key, group id, checksum, tail
                byte[] values=new byte[6];
                values[0]= (byte) 0xfa;
                long ad=0;
                boolean roomok=true;
                try {
                    ad= Integer.parseInt(data.getRS_roomid());
                }catch (Exception e){
                    roomok=false;
                    e.printStackTrace();
                }
                // The cast keeps the low 8 bits, e.g. room 300 becomes 44. An unparsable room id
                // means the frame is not sent.
                values[1]= (byte) ad;
                if(b) {
                    // The key byte is the only part that differs between on and off.
                    values[2] = Constant.FUN_KEY_51;
                }else{
                    values[2] = Constant.FUN_KEY_52;
                }
                try {
                    // An unparsable group id leaves this byte at 0, and the frame is still sent.
                    values[3]= (byte) (Integer.parseInt(data.getRS_groupid()));
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The checksum covers header, room and key only. Signed byte sums wrap the same
                // way, e.g. 0xFA + 0x05 + 0x10 = 0x10F, which keeps 0x0F.
                values[4] = (byte) ((values[0]+values[1]+values[2])&0XFF);
                values[5]= (byte) 0xfe;
                try {
                    if(roomok)
                    Application.mAndroidportUtil.sendCMD(values);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                    // Reached when no command matched and the device is not of the frame-based
                    // kind, so nothing is sent.
                    Toast.makeText(mContext,"该设备不支持打开关闭",Toast.LENGTH_SHORT).show();
                }
            }
            // This listener is attached only when onswitchcheckedchanged was non-null at bind
            // time.
            onswitchcheckedchanged.onCheckedChanged(compoundButton,b,position,data);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_device_list_item,
                parent, false);
        return new devicelistAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A missing entry or a missing DeviceInfo returns early and leaves the holder's views as
        // they are.
        if (deviceInfoList==null||deviceInfoList.get(position)==null||deviceInfoList.get(position).getDeviceInfo()==null)
            return;
        DeviceInfo device=deviceInfoList.get(position).getDeviceInfo();


        holder.device_name_txt.setText(device.getName());
        holder.device_name_txt.setSelected(true);

        int resimg;
        if(device.getType()!=null) {
            // A type string with no case here, and a null type, both get the kongtiao icon.
            switch (device.getType()) {

                case "灯":
                    resimg = R.drawable.deng;
                    break;
                case "开关":
                    resimg = R.drawable.kaiguan;
                    break;
                case "门锁":
                    resimg = R.drawable.mensuo;
                    break;
                case "窗帘":
                    resimg = R.drawable.chuanglian;
                    break;
                case "风扇":
                    resimg = R.drawable.fengshan;
                    break;
                case "红外":
                    resimg = R.drawable.kongtiao;
                    break;
                case "插座":
                    resimg = R.drawable.chatou;
                    break;
                case "微波炉":
                    resimg = R.drawable.weibolu;
                    break;
                case "电视":
                    resimg = R.drawable.dianshi;
                    break;
                case "摄像头":
                    resimg = R.drawable.shexiangtou;
                    break;
                case "电饭煲":
                    resimg = R.drawable.dianfanbao;
                    break;
                default:
                    resimg = R.drawable.kongtiao;
                    break;

            }

        }else{
            resimg=R.drawable.kongtiao;
        }

        Glide.with(mContext).load(resimg)
                .placeholder(R.drawable.kongtiao)
                .error(R.drawable.kongtiao)
                .into(holder.device_ico);

        // The old listener is removed first so that setting the state of a reused holder does not
        // send a command for another row.
        holder.switchbutton.setOnCheckedChangeListener(null);
        Devicestate devicestate=deviceInfoList.get(position).getDevicestate();
        if(devicestate!=null) {
            int state = devicestate.getState();
            if(state==0){
                holder.switchbutton.setCheckedImmediatelyNoEvent(false);
            }else if(state==1){
                holder.switchbutton.setCheckedImmediatelyNoEvent(true);
            }else {
                // on/off flag is taken from the top bits of the state
                int C = 0 & (0xF0000000);
                // e.g. state 0x10000003 gives 1 and shows on, and 0x20000000 gives 2 and shows
                // off.
                C = state & (~C);
                C = C >> 28;
                // Any other result, including negative states, shows off.
                switch (C) {
                    case 0:
                        holder.switchbutton.setCheckedImmediatelyNoEvent(false);
                        break;
                    case 1:
                        holder.switchbutton.setCheckedImmediatelyNoEvent(true);
                        break;
                    default:
                        holder.switchbutton.setCheckedImmediatelyNoEvent(false);
                        break;
                }
            }
        }else{
            holder.switchbutton.setCheckedImmediatelyNoEvent(false);
        }


        if(onswitchcheckedchanged!=null){
            // Without a registered callback the switch still moves on tap but triggers no command.
            holder.switchbutton.setOnCheckedChangeListener(new MyCheckedchangedListener(position,device));
        }
        // A tap on the name toggles the switch, which goes through MyCheckedchangedListener when
        // that is attached.
        holder.device_name_txt.setOnClickListener(new imgclicklisten(holder.switchbutton));
        // position is captured at bind time and is not refreshed if rows move without a rebind.
        holder.itemView.setOnClickListener(new devicelistAdapter.MyOnClickListener(position,device));
        holder.itemView.setOnLongClickListener(new devicelistAdapter.MyOnLongClickListener(position,device));
    }

    @Override
    public int getItemCount() {
        return deviceInfoList.size();
    }

    public void setOnItemClickListener(OnItemclickInterface<DeviceInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongclickInterface<DeviceInfo> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
    public void setOnswitchcheckedchanged(OnSwitchCheckedChanged<DeviceInfo> infoOnSwitchCheckedChanged){
        this.onswitchcheckedchanged=infoOnSwitchCheckedChanged;
    }

    /**
     * The child views are looked up once per inflated item and reused on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView device_ico;
        TextView device_name_txt;
        LinearLayout device_item_bg_lly;
        SwitchButton switchbutton;

        ViewHolder(View itemView) {
            super(itemView);
            device_item_bg_lly=itemView.findViewById(R.id.device_item_bg_lly);
            device_ico=itemView.findViewById(R.id.device_ico);
            device_name_txt=itemView.findViewById(R.id.device_name_txt);
            switchbutton=itemView.findViewById(R.id.switchbutton);

        }
    }

    private DTIOperateCallback callback=new DTIOperateCallback() {
        @Override
        public void onSuccess(Object result, int code) {

        }

        @Override
        public void onFail(Object result, int code, String message) {

        }
    };

    private class imgclicklisten implements View.OnClickListener {
        SwitchButton switchbutton;
        public imgclicklisten(SwitchButton swbt) {
            switchbutton=swbt;
        }

        @Override
        public void onClick(View view) {
            // setChecked fires the switch's checked-change listener, unlike
            // setCheckedImmediatelyNoEvent used in binding.
            if(switchbutton.isChecked()){
                switchbutton.setChecked(false);
            }else{
                switchbutton.setChecked(true);
            }
        }
    }
}
