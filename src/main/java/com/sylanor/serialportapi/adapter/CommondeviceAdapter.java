/*
 * Shows CommandInfo entries as RecyclerView rows inflated from commondevice_item, each labelled
 * with the entry's name. The adapter keeps its own copy of the entries, and updatecmdList replaces
 * that copy wholesale. Each bind attaches new click and long-click listeners that capture the
 * row's position and entry, then forward them to whichever callbacks were set through the two
 * setters.
 */
package com.sylanor.serialportapi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.CommandInfo;

import java.util.ArrayList;
import java.util.List;

public class CommondeviceAdapter extends RecyclerView.Adapter<CommondeviceAdapter.ViewHolder> {
    /**
     * The adapter's own copy, filled by addAll in the constructor and in updatecmdList, so both
     * need a non-null list.
     */
    private List<CommandInfo> commandInfos = new ArrayList<>();
    private Context mContext = null;
    private OnItemclickInterface<CommandInfo> onItemClickListener;
    private OnItemLongclickInterface<CommandInfo> onItemLongClickListener;


    public CommondeviceAdapter( Context context,List<CommandInfo> cmdlist) {
        commandInfos.addAll(cmdlist);
        mContext = context;
    }

    /**
     * Replaces every entry and asks the RecyclerView to rebind all rows, since nothing tracks
     * which entries changed.
     */
    public void updatecmdList(List<CommandInfo> cmdlist) {
        commandInfos.clear();
        commandInfos.addAll(cmdlist);
        notifyDataSetChanged();
    }

    public CommondeviceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.commondevice_item,
                parent, false);
        return new CommondeviceAdapter.ViewHolder(view);
    }
    /**
     * Looks up the three views once per holder, so a bind only sets values on them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout action_bg;
        ImageView action_ico;
        TextView action_txt;

        ViewHolder(View itemView) {
            super(itemView);
            action_bg = itemView.findViewById(R.id.action_bg);
            action_ico =  itemView.findViewById(R.id.action_ico);
            action_txt= itemView.findViewById(R.id.action_txt);
        }
    }
    public void onBindViewHolder(CommondeviceAdapter.ViewHolder holder, int position) {
        // The text is set only for a non-null entry. For a null one, the row keeps whatever label
        // its recycled view last showed.
        if(commandInfos != null && commandInfos.get(position)!= null) {
            holder.action_txt.setText(commandInfos.get(position).getName());
        }
        // Listeners are rebuilt on every bind, so a recycled view reports the position and entry
        // it shows now, not those of its earlier row.
        holder.itemView.setOnClickListener(new MyOnClickListener(position,commandInfos.get(position)));
        holder.itemView.setOnLongClickListener(new MyOnLongClickListener(position,commandInfos.get(position)));
    }



    public int getItemCount() {
        return commandInfos.size();
    }

    /**
     * The listener objects read this field at click time, so setting it after rows are already
     * bound still takes effect on them.
     */
    public void setOnItemClickListener(OnItemclickInterface<CommandInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongclickInterface<CommandInfo>  onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    private class MyOnLongClickListener implements View.OnLongClickListener {

        private int position;
        private CommandInfo data;

        public MyOnLongClickListener(int position, CommandInfo data){
            this.position = position;
            this.data = data;
        }

        @Override
        public boolean onLongClick(View v) {
            if(onItemLongClickListener!=null)
                onItemLongClickListener.onItemLongClick(v, position, data);
            // Returning true consumes the long press, so no ordinary click follows it, even when
            // no callback is set.
            return true;
        }
    }

    private class MyOnClickListener implements View.OnClickListener {

        private int position;
        private CommandInfo data;

        public MyOnClickListener(int position, CommandInfo data){
            this.position = position;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            if(onItemClickListener!=null)
                onItemClickListener.onItemClick(v, position, data);
        }
    }
}
