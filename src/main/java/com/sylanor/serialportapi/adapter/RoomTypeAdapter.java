/*
 * Shows an array of room-type strings as a list of buttons and keeps one selected row index. A tap
 * or long press on a row's button or on the row itself stores that row as selected and calls the
 * registered callback, if one is set. It then rebinds every row, so only the stored row is drawn
 * selected and asks for focus. The click listeners read the callback fields when they fire, so the
 * setters can be called before or after rows are bound.
 */
package com.sylanor.serialportapi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.sylanor.serialportapi.R;

public class RoomTypeAdapter extends RecyclerView.Adapter<RoomTypeAdapter.ViewHolder>{
    private OnItemclickInterface<String> onItemClickListener;
    private OnItemLongclickInterface<String> onItemLongClickListener;
    private Context mcontext;
    private String[] roomtypelist;
    /**
     * -1 matches no position, so no row is selected until the first click or long press.
     */
    int selectedpos=-1;
    public RoomTypeAdapter(Context context, String[]roomlist){
        this.roomtypelist=roomlist;
        mcontext=context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.room_type_item, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(roomtypelist!=null&&roomtypelist.length>0) {
            holder.room_type_btn_list.setText(roomtypelist[position]);
            // Both branches are needed because holders are recycled: without the else, a reused
            // holder would keep the selected state of the row it showed before.
            if(selectedpos==position) {
                holder.room_type_btn_list.setSelected(true);
                holder.room_type_btn_list.requestFocus();
            }else {
                holder.room_type_btn_list.setSelected(false);
            }
        }
        // One listener instance goes on both the button and the row view, so a tap on either
        // reports the same position and text. The position is fixed at bind time, and each click
        // rebinds all rows, so stale positions are replaced.
        MyOnClickListener myOnClickListener=new MyOnClickListener(position, roomtypelist[position]);
        holder.room_type_btn_list.setOnClickListener(myOnClickListener);
        holder.itemView.setOnClickListener(myOnClickListener);
        MyOnLongClickListener myOnLongClickListener=new MyOnLongClickListener(position, roomtypelist[position]);
        holder.room_type_btn_list.setOnLongClickListener(myOnLongClickListener);
        holder.itemView.setOnLongClickListener(myOnLongClickListener);
    }



    @Override
    public int getItemCount() {
        return roomtypelist.length;
    }


    public void setOnItemClickListener(OnItemclickInterface<String> itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongclickInterface<String> itemLongClickListener) {
        this.onItemLongClickListener = itemLongClickListener;
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        Button room_type_btn_list;
        ViewHolder(View itemview) {
            super(itemview);
            room_type_btn_list= itemview.findViewById(R.id.room_type_btn_list);
        }
    }
    private class MyOnClickListener implements View.OnClickListener{
        private int position;
        private String data;
        public MyOnClickListener(int position, String data){
            this.position = position;
            this.data = data;
        }
        @Override
        public void onClick(View v) {
            // The selection is stored before the callback runs. The notifyDataSetChanged after it
            // rebinds every row, which moves the highlight to this row.
            selectedpos=position;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position, data);
            }
            notifyDataSetChanged();
        }
    }
    private class MyOnLongClickListener implements View.OnLongClickListener{
        private int position;
        private String data;
        public MyOnLongClickListener(int position, String data){
            this.position = position;
            this.data = data;
        }
        @Override
        public boolean onLongClick(View v) {
            selectedpos=position;
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(v, position, data);
            }
            notifyDataSetChanged();
            // Returning true consumes the long press, so no click fires after it.
            return true;
        }
    }

}
