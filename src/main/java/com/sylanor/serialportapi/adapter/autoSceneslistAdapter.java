/*
 * Shows automation scenes in a RecyclerView, each as a row with a name and an enable switch, plus
 * one special "add" row that is recognised by type -1 together with a name equal to the
 * addautosence string. Tapping a normal row opens EditAutoSencesActivity for that scene. Toggling
 * a switch opens a ConfirInfoDialog, and only a confirmed answer writes the new enable flag
 * through Application.daoSession. The owner's optional click, long-click and switch callbacks run
 * after the adapter's own handling of each event.
 */
package com.sylanor.serialportapi.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.activity.EditAutoSencesActivity;
import com.sylanor.serialportapi.bean.AutoScene;
import com.sylanor.serialportapi.customview.ConfirInfoDialog;

import java.util.ArrayList;
import java.util.List;

public class autoSceneslistAdapter extends RecyclerView.Adapter<autoSceneslistAdapter.ViewHolder>{
    /**
     * Only the caller's elements are copied in, not the list object itself, so changes to the
     * caller's list appear only after updatedata.
     */
    private List<AutoScene> autoSceneList=new ArrayList<>();
    private OnItemclickInterface<AutoScene> onItemClickListener;
    private OnItemLongclickInterface<AutoScene> onItemLongClickListener;
    private OnSwitchCheckedChanged<AutoScene> onswitchcheckedchanged;
    private Context mContext = null;


    /**
     * lists must not be null, because addAll throws on null. The context supplies strings, starts
     * the edit screen and owns the dialogs.
     */
    public autoSceneslistAdapter(Context context, List<AutoScene> lists) {
        autoSceneList.addAll(lists);
        mContext=context;
    }

    /**
     * Replaces every row and redraws the whole list. An empty list leaves zero rows, including no
     * add row.
     */
    public void updatedata(List<AutoScene> lists){
        autoSceneList.clear();
        autoSceneList.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.autosecne_list_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (autoSceneList!=null&&autoSceneList.get(position)!=null){
            AutoScene data=autoSceneList.get(position);
            // Both tests must hold for the add row, so a type -1 scene with any other name is
            // drawn as a normal row. The add row hides both icons and the switch and centres its
            // text.
            if(data.getType()==-1&&data.getName().equals(mContext.getString(R.string.addautosence))){
                holder.add_autoico_bg.setVisibility(View.GONE);
                holder.autoico.setVisibility(View.GONE);
                holder.add_autoico.setVisibility(View.VISIBLE);
                holder.device_name_txt.setVisibility(View.VISIBLE);
                holder.device_name_txt.setGravity(Gravity.CENTER);
                holder.switchbutton.setVisibility(View.GONE);
                // Recycled holders may still carry the name-tap listener from a normal row, so it
                // is cleared here and taps fall through to itemView.
                holder.device_name_txt.setOnClickListener(null);
                holder.device_name_txt.setClickable(false);
            }else{
                holder.add_autoico_bg.setVisibility(View.VISIBLE);
                holder.autoico.setVisibility(View.VISIBLE);
                holder.add_autoico.setVisibility(View.GONE);
                holder.device_name_txt.setVisibility(View.VISIBLE);
                holder.device_name_txt.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                holder.switchbutton.setVisibility(View.VISIBLE);
                // Tapping the name flips the switch through setChecked, which reaches
                // MyCheckedchangedListener just as a direct toggle does, so it also opens the
                // confirmation dialog.
                holder. device_name_txt.setOnClickListener(new imgclicklisten(holder.switchbutton));

            }
            // Detaching first stops the previous row's listener from firing while the state is
            // set. An enable value of 1 shows on, and any other value shows off.
            holder.switchbutton.setOnCheckedChangeListener(null);

             //状态
            if(data.getEnable()==1){
                holder.switchbutton.setCheckedImmediatelyNoEvent(true);
            }else{
                holder.switchbutton.setCheckedImmediatelyNoEvent(false);
            }

            holder.device_name_txt.setText(data.getName());
            holder.device_name_txt.setSelected(true);
            // Each listener captures the position and the entity at bind time, and every rebind
            // replaces it.
            holder.switchbutton.setOnCheckedChangeListener(new MyCheckedchangedListener(position, data));
            holder.itemView.setOnClickListener(new MyOnClickListener(position,data));
            holder.itemView.setOnLongClickListener(new MyOnLongClickListener(position,data));
        }

    }

    @Override
    public int getItemCount() {
        return autoSceneList.size();
    }
    public void setOnItemClickListener(OnItemclickInterface<AutoScene> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }



    public void setOnItemLongClickListener(OnItemLongclickInterface<AutoScene> onItemLongClickListener1) {
        this.onItemLongClickListener = onItemLongClickListener1;
    }


    public void setOnswitchcheckedchanged(OnSwitchCheckedChanged<AutoScene> infoOnSwitchCheckedChanged){
        this.onswitchcheckedchanged=infoOnSwitchCheckedChanged;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView add_autoico_bg;
        ImageView autoico,add_autoico;
        TextView device_name_txt;
        SwitchButton switchbutton;

        ViewHolder(View itemView) {
            super(itemView);
            add_autoico_bg = itemView.findViewById(R.id.add_autoico_bg);
            autoico = itemView.findViewById(R.id.autoico);
            add_autoico = itemView.findViewById(R.id.add_autoico);
            device_name_txt = itemView.findViewById(R.id.device_name_txt);
            switchbutton=itemView.findViewById(R.id.switchbutton);

        }
    }



    private class MyOnClickListener implements View.OnClickListener {
        private int position;
        private AutoScene data;

        public MyOnClickListener(int position, AutoScene data) {
            this.position = position;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // Only normal rows open the edit screen, passing the scene id under "autosceneInfoid".
            // The owner's callback still runs for every row, including the add row.
            if(!(data.getType()==-1&&data.getName().equals(mContext.getString(R.string.addautosence)))){
                Intent intent1= new Intent(mContext, EditAutoSencesActivity.class);
                intent1.putExtra("autosceneInfoid",data.getId());
                mContext.startActivity(intent1);
            }

            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position, data);
            }
        }
    }



    private class MyOnLongClickListener implements View.OnLongClickListener {
        private int position;
        private AutoScene data;

        public MyOnLongClickListener(int position, AutoScene data) {
            this.position = position;
            this.data = data;
        }

        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(v, position, data);
            }
            // Returning true consumes the long press even when no listener is set.
            return true;
        }
    }



    private class MyCheckedchangedListener implements CompoundButton.OnCheckedChangeListener {
        private int position;
        private AutoScene data;

        public MyCheckedchangedListener(int position, AutoScene data) {
            this.position = position;
            this.data = data;
        }

        @Override
        public void onCheckedChanged(final CompoundButton compoundButton, final boolean isb) {
            // The dialog's title is autoscence, and its message is the open or close text followed
            // by the scene name on the next line.
            if(data!=null&&data.getType()!=-1&&!data.getName().equals(mContext.getString(R.string.addautosence))){
                String str=(isb)?mContext.getString(R.string.openautoscence):mContext.getString(R.string.closeautoscence);
                new ConfirInfoDialog(mContext, R.style.Theme_Dialog, mContext.getString(R.string.autoscence), str+"\n"+data.getName(), new ConfirInfoDialog.btnOnclickLinstener() {
                    @Override
                    public void onCancel() {

                        // Nothing is stored on cancel. Rebinding resets the switch to the saved
                        // enable value, which visually undoes the toggle.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onConfirm(String equType) {

                        // Confirming maps checked to 1 and unchecked to 0, writes the value to the
                        // same entity object held by the list, and persists it before rebinding.
                        data.setEnable((isb)?1:0);
                        Application.daoSession.getAutoSceneDao().update(data);
                        Log.e("添加自动化","更新状态"+data.getName()+" 状态"+data.getEnable());
                        notifyDataSetChanged();
                    }
                }).show();
            }

            // This runs at once, before the user answers the dialog, and it runs for the add row
            // as well.
            if(onswitchcheckedchanged!=null) {
                onswitchcheckedchanged.onCheckedChanged(compoundButton, isb, position, data);
            }
        }
    }

    private class imgclicklisten implements View.OnClickListener {
        SwitchButton switchbutton;

        public imgclicklisten(SwitchButton swbt) {
            this.switchbutton = swbt;
        }

        @Override
        public void onClick(View view) {
            // Plain setChecked, unlike the NoEvent variant used in binding, fires the change
            // listener.
            if(switchbutton.isChecked()){
                switchbutton.setChecked(false);
            }else{
                switchbutton.setChecked(true);
            }
        }
    }

}
