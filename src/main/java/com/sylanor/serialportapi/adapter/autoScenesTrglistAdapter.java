/*
 * Shows the trigger entries of an automatic scene, one row per AutoSceneTrige. Each row has an
 * icon picked from its device type string, the trigger name and the device name. Unlike the
 * execute list, every row is treated as a device row. The adapter owns its list, filled by the
 * constructor and replaced by updatedata, and forwards clicks and long clicks with the row
 * position and entry to the registered listeners.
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
import com.sylanor.serialportapi.bean.AutoSceneTrige;

import java.util.ArrayList;
import java.util.List;

public class autoScenesTrglistAdapter extends RecyclerView.Adapter<autoScenesTrglistAdapter.ViewHolder> {
    /**
     * Holds copies of the references passed in, so a caller's later changes to its own list do not
     * show until updatedata is called.
     */
    private List<AutoSceneTrige> autoSceneList = new ArrayList<>();
    private OnItemclickInterface<AutoSceneTrige> onItemClickListener;
    private OnItemLongclickInterface<AutoSceneTrige> onItemLongClickListener;
    private Context mContext = null;



    /**
     * lists must not be null, since addAll throws on null.
     */
    public autoScenesTrglistAdapter(Context context, List<AutoSceneTrige> lists) {
        autoSceneList.addAll(lists);
        mContext = context;

    }


    /**
     * Clears and refills the list, then redraws every row; an empty list leaves no rows.
     */
    public void updatedata(List<AutoSceneTrige> lists){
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
             AutoSceneTrige autoSceneTrige = autoSceneList.get(position);
            int imgaeresouces = R.drawable.kongtiao;
            // A device type matching no case keeps the default icon; some named types map to that
            // same icon.
            switch (autoSceneTrige.getDevicetype()) {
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

            // The placeholder and error image are the same default drawable, so a failed load
            // still shows an icon.
            Glide.with(mContext).load(imgaeresouces).placeholder(R.drawable.kongtiao).error(R.drawable.kongtiao).into(holder.device_ico);
            holder.cmdname_textview.setText(autoSceneTrige.getTrigename());
            holder.cmdname_textview.setSelected(true);

            // Set on every bind, so a recycled holder never keeps an earlier device name.
            holder.devicename_textview.setText(autoSceneTrige.getDevicename());
            holder.devicename_textview.setSelected(true);

            // The listeners capture this bind's position and entry; they are replaced whenever the
            // row is bound again.
            holder.itemView.setOnClickListener(new MyOnClickListener(position, autoSceneTrige));
            holder.itemView.setOnLongClickListener(new MyOnLongClickListener(position, autoSceneTrige));
        }
    }

    @Override
    public int getItemCount() {
        return autoSceneList.size();
    }

    /**
     * Looks up the three row views once per inflated layout; the same layout is used by the
     * execute list.
     */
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

    public void setOnItemClickListener(OnItemclickInterface<AutoSceneTrige> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongclickInterface<AutoSceneTrige> listener) {
        this.onItemLongClickListener = listener;
    }

    private class MyOnClickListener implements View.OnClickListener {
        private int position;
        private AutoSceneTrige data;

        public MyOnClickListener(int position, AutoSceneTrige data) {
            this.position = position;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // With no listener registered the click is ignored.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position, data);
            }
        }
    }

    private class MyOnLongClickListener implements View.OnLongClickListener {
        private int position;
        private AutoSceneTrige data;

        public MyOnLongClickListener(int position, AutoSceneTrige data) {
            this.position = position;
            this.data = data;
        }

        /**
         * Returns true even without a listener, so the long press is always consumed.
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
