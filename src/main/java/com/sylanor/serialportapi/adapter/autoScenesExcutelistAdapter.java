/*
 * Shows the execute entries of an automatic scene, one row per AutoSceneExcute, with an icon, a
 * device name line and the entry's execute name. Entries of type 1 or 3 are shown as device
 * actions: their icon is picked from the device type string and their device name is shown. Any
 * other type is shown as a scene: its icon is picked by which scene name resource the execute name
 * contains, and the device name is left blank. The adapter keeps its own list, filled by the
 * constructor and replaced by updatedata, and forwards clicks and long clicks with the row
 * position and entry.
 */
package com.sylanor.serialportapi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.AutoSceneExcute;

import java.util.ArrayList;
import java.util.List;

public class autoScenesExcutelistAdapter extends RecyclerView.Adapter<autoScenesExcutelistAdapter.ViewHolder> {
    /**
     * Owned by the adapter. Callers' entries are copied in, so later changes to a caller's list do
     * not show until updatedata is called.
     */
    private List<AutoSceneExcute> autoSceneList = new ArrayList<>();
    private OnItemclickInterface<AutoSceneExcute> onItemClickListener;
    private OnItemLongclickInterface<AutoSceneExcute> onItemLongClickListener;
    private Context mContext = null;



    /**
     * lists must not be null, since addAll throws on null. The context is kept for Glide and
     * resource strings during binding.
     */
    public autoScenesExcutelistAdapter(Context context, List<AutoSceneExcute> lists) {
        autoSceneList.addAll(lists);
        mContext = context;

    }


    /**
     * Replaces the whole contents and redraws every row; an empty list leaves the view with no
     * rows.
     */
    public void updatedata(List<AutoSceneExcute> lists){
        autoSceneList.clear();
        autoSceneList.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.autosecene_detail_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (autoSceneList != null && autoSceneList.get(position) != null) {
             AutoSceneExcute autoSceneExcute = autoSceneList.get(position);
            // Both branches below overwrite this starting value.
            int imgaeresouces = R.drawable.sleep;
            // Types 1 and 3 are device entries; every other value takes the scene branch.
            if(autoSceneExcute.getType() == 1 || autoSceneExcute.getType() == 3){
                // A device type matching no case falls back to the default icon; some named types
                // map to that same icon.
                switch (autoSceneExcute.getDevicetype()) {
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
                holder.devicename_textview.setText(autoSceneExcute.getDevicename());
                holder.devicename_textview.setSelected(true);


            }else {

                // The tests run in order and the first contained resource string wins, so a name
                // containing two of them gets the earlier icon. A name containing none gets the
                // home icon.
                if(autoSceneExcute.getExcutename().contains(mContext.getResources().getString(R.string.homesences))){
                    imgaeresouces = R.drawable.home;
                }else if(autoSceneExcute.getExcutename().contains(mContext.getResources().getString(R.string.leavehomesences))){
                    imgaeresouces = R.drawable.door;
                } else if(autoSceneExcute.getExcutename().contains(mContext.getResources().getString(R.string.sleepsences))){
                    imgaeresouces = R.drawable.sleep;
                }else if(autoSceneExcute.getExcutename().contains(mContext.getResources().getString(R.string.wakeupsences))){
                    imgaeresouces = R.drawable.sleep;
                }else if(autoSceneExcute.getExcutename().contains(mContext.getResources().getString(R.string.meetingsences))){
                    imgaeresouces = R.drawable.home;
                }else {
                    imgaeresouces = R.drawable.home;
                }

                // Cleared because a holder recycled from a device row would otherwise keep that
                // device's name.
                holder.devicename_textview.setText("");
                holder.devicename_textview.setSelected(true);
            }

            // The placeholder and error image are the same default drawable, so a failed load
            // still shows an icon.
            Glide.with(mContext).load(imgaeresouces).placeholder(R.drawable.kongtiao).error(R.drawable.kongtiao).into(holder.device_ico);
            holder.cmdname_textview.setText(autoSceneExcute.getExcutename());
            holder.cmdname_textview.setSelected(true);


            // The listeners capture this bind's position and entry and are replaced on each
            // rebind.
            holder.itemView.setOnClickListener(new MyOnClickListener(position, autoSceneExcute));
            holder.itemView.setOnLongClickListener(new MyOnLongClickListener(position, autoSceneExcute));
        }
    }

    @Override
    public int getItemCount() {
        return autoSceneList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView device_ico;
        TextView devicename_textview;
        TextView cmdname_textview;

        ViewHolder(View itemView) {
            super(itemView);
            device_ico = itemView.findViewById(R.id.device_ico);
            cmdname_textview = itemView.findViewById(R.id.cmdname_textview);
            devicename_textview = itemView.findViewById(R.id.devicename_textview);
        }
    }

    public void setOnItemClickListener(OnItemclickInterface<AutoSceneExcute> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongclickInterface<AutoSceneExcute> listener) {
        this.onItemLongClickListener = listener;
    }

    private class MyOnClickListener implements View.OnClickListener {
        private int position;
        private AutoSceneExcute data;

        public MyOnClickListener(int position, AutoSceneExcute data) {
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
        private AutoSceneExcute data;

        public MyOnLongClickListener(int position, AutoSceneExcute data) {
            this.position = position;
            this.data = data;
        }

        /**
         * Always returns true, so the long press is consumed even when no listener is set.
         */
        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(v, position, data);
            }
            return true;
        }
    }
}
