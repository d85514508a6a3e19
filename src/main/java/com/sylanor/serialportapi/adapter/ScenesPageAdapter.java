/*
 * Shows scene cards from the adapter's own copy of a SceneInfo list. A scene whose name equals the
 * addsence string resource is drawn as an "add" card; every other scene gets a background and
 * picture picked by matching its icon string against scene string resources. Unmatched icons fall
 * back to a style chosen from the position. Glide loads the background onto a LinearLayout and the
 * picture into an ImageView. Tapping a normal card shows a toast, creates a ControllDeviceUtil for
 * the scene, and forwards the tap to the item callback. The bottom button opens EditSencesActivity
 * for the scene stored in its tag.
 */
package com.sylanor.serialportapi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.activity.EditSencesActivity;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.customview.ReflectContainer;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class ScenesPageAdapter extends RecyclerView.Adapter<ScenesPageAdapter.ViewHolder> {
    private OnItemclickInterface<SceneInfo> onItemClickListener;
    private OnItemLongclickInterface<SceneInfo> onItemLongClickListener;
    /**
     * The adapter keeps its own list. The constructor and updateData copy the elements into it, so
     * later changes to the caller's list are not shown until updateData is called again.
     */
    private List<SceneInfo> sceneInfos=new ArrayList<>();
    private Context mContext=null;

    public ScenesPageAdapter(Context context, List<SceneInfo> sceneInfos){
        this.sceneInfos.addAll(sceneInfos);
        mContext=context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scene_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(sceneInfos!=null&&sceneInfos.get(position)!=null) {

            // The add card is found only by comparing the name with the localized addsence text,
            // so any scene with exactly that name gets the add layout.
            if(sceneInfos.get(position).getScenename().equals(mContext.getResources().getString(R.string.addsence))){
                // Visibility is set in both branches because a recycled holder may last have shown
                // the other card type.
                holder.scenepic.setVisibility(View.VISIBLE);
                holder.addscene_txt.setVisibility(View.VISIBLE);
                holder.scenename.setVisibility(View.GONE);
                holder.scene_devicenum.setVisibility(View.GONE);
                holder.scenepic_img.setVisibility(View.GONE);
                holder.bottom_button.setVisibility(View.GONE);
                // scenebg_img is a LinearLayout and not an ImageView, so a ViewTarget is used and
                // the loaded drawable is set as the view's background in onResourceReady.
                Glide.with(mContext)
                        .load(R.drawable.door_bg)
                        .placeholder(R.drawable.door_bg)
                        .error(R.drawable.door_bg)
                        .into(new ViewTarget<View, Drawable>(holder.scenebg_img) {
                            @Override
                            public void onResourceReady(Drawable resource,
                                    Transition<? super Drawable> glideAnimation) {

                                this.getView().setBackground(resource.getCurrent());

                            }
                        });
            }else {
                holder.scenepic.setVisibility(View.GONE);
                holder.addscene_txt.setVisibility(View.GONE);
                holder.scenename.setVisibility(View.VISIBLE);
                holder.scene_devicenum.setVisibility(View.VISIBLE);
                holder.scenepic_img.setVisibility(View.VISIBLE);
                holder.bottom_button.setVisibility(View.VISIBLE);
                // These door defaults stay in place for the leave-home icon and for fallback case
                // 1. The user icon keeps door_bg and changes only the picture to home.
                int bggid=R.drawable.door_bg;
                int picid=R.drawable.door;
                if(sceneInfos.get(position).getSceneico()
                        .equals(mContext.getResources().getString(R.string.homesences))){
                    bggid=R.drawable.home_bg;
                    picid=R.drawable.home;
                }else if(sceneInfos.get(position).getSceneico()
                        .equals(mContext.getResources().getString(R.string.leavehomesences))){

                }else if(sceneInfos.get(position).getSceneico()
                        .equals(mContext.getResources().getString(R.string.sleepsences))){
                    bggid=R.drawable.sleep_bg;
                    picid=R.drawable.sleep;

                }else if(sceneInfos.get(position).getSceneico()
                        .equals(mContext.getResources().getString(R.string.wakeupsences))){
                    bggid=R.drawable.green_scene;
                    picid=R.drawable.sleep;

                }else if(sceneInfos.get(position).getSceneico()
                        .equals(mContext.getResources().getString(R.string.meetingsences))){
                    bggid=R.drawable.yellow_scene;
                    picid=R.drawable.home;
                }else if(sceneInfos.get(position).getSceneico()
                        .equals(mContext.getResources().getString(R.string.usersences))){
                    picid=R.drawable.home;
                }else {
                    // Any other icon is styled by position mod 5. For example, position 7 gives 2,
                    // which yields sleep_bg with sleep; position 9 gives 4, which yields a
                    // yellow_scene background with the default door picture. A non-negative
                    // position always lands in 0–4, so default is a fallback only.
                    int temp=position%5;
                    switch(temp){
                        case 0:
                            bggid=R.drawable.home_bg;
                            picid=R.drawable.home;
                            break;
                        case 1:

                            break;
                        case 2:
                            bggid=R.drawable.sleep_bg;
                            picid=R.drawable.sleep;
                            break;
                        case 3:
                            bggid=R.drawable.green_scene;
                            picid=R.drawable.sleep;
                            break;
                        case 4:
                            bggid=R.drawable.yellow_scene;
                            break;
                        default:
                            bggid=R.drawable.home_bg;
                            picid=R.drawable.home;
                            break;
                    }
                }
                // home_bg is shown while the chosen background loads and if it fails to load.
                Glide.with(mContext)
                        .load(bggid)
                        .placeholder(R.drawable.home_bg)
                        .error(R.drawable.home_bg)
                        .into(new ViewTarget<View, Drawable>(holder.scenebg_img) {
                            @Override
                            public void onResourceReady(Drawable resource,
                                    Transition<? super Drawable> glideAnimation) {

                                this.getView().setBackground(resource.getCurrent());

                            }
                        });
                // The picture goes straight into the ImageView, with home as the placeholder and
                // error image.
                Glide.with(mContext)
                        .load(picid)
                        .placeholder(R.drawable.home)
                        .error(R.drawable.home)
                        .into(holder.scenepic_img);
                holder.scenename.setText(sceneInfos.get(position).getScenename());
                holder.scenename.setSelected(true);
                // The device count text is always cleared; no count is filled in here.
                holder.scene_devicenum.setText("");
                // The tag carries the SceneInfo, so one shared onClickListener can serve every
                // bottom button and still know which scene to edit.
                holder.bottom_button.setTag(sceneInfos.get(position));
                holder.bottom_button.setOnClickListener(onClickListener);
            }

        // Both listeners capture the position and the SceneInfo at bind time. A rebind after
        // updateData replaces them with current values.
        holder.itemView.setOnClickListener(new MyOnClickListener(position, sceneInfos.get(position)));
        holder.itemView.setOnLongClickListener(new MyOnLongClickListener(position, sceneInfos.get(position)));
        }
    }

    /**
     * clear followed by addAll keeps the same list instance. notifyDataSetChanged then rebinds
     * every card.
     */
    public void updateData(List<SceneInfo> sceneInfolist){
        this.sceneInfos.clear();
        this.sceneInfos.addAll(sceneInfolist);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.sceneInfos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout scenebg_img;
        TextView scenename;
        TextView scene_devicenum;
        ImageView scenepic_img;
        ImageView scenepic;
        TextView addscene_txt;
        Button bottom_button;
        ReflectContainer scene_reflect_container;
        ViewHolder(View itemView) {
            super(itemView);
            scenebg_img= itemView.findViewById(R.id.scenebg_img);
            scenename= itemView.findViewById(R.id.scenename);
            scene_devicenum= itemView.findViewById(R.id.scene_devicenum);
            scenepic_img= itemView.findViewById(R.id.scenepic_img);
            scenepic= itemView.findViewById(R.id.scenepic);
            addscene_txt= itemView.findViewById(R.id.addscene_txt);
            bottom_button= itemView.findViewById(R.id.bottom_button);
            scene_reflect_container= itemView.findViewById(R.id.scene_reflect_container);

        }
    }

    public void setOnItemClickListener(OnItemclickInterface<SceneInfo> itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongclickInterface<SceneInfo> itemLongClickListener) {
        this.onItemLongClickListener = itemLongClickListener;
    }

    private class MyOnClickListener implements View.OnClickListener{
        private int position;
        private SceneInfo data;
        public MyOnClickListener(int position, SceneInfo data){
            this.position = position;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // Only normal scenes get the toast (the sencesaction text followed by the scene name)
            // and the ControllDeviceUtil built with the scene and null. The item callback is
            // called for both add and normal cards.
            if(data!=null) {
                if(!data.getScenename().equals(mContext.getResources().getString(R.string.addsence))){
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sencesaction)
                            +data.getScenename(), Toast.LENGTH_SHORT).show();
                    new ControllDeviceUtil(data,null);
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position, data);
                }
            }
        }
    }

    private class MyOnLongClickListener implements View.OnLongClickListener{
        private int position;
        private SceneInfo data;
        public MyOnLongClickListener(int position, SceneInfo data){
            this.position = position;
            this.data = data;
        }

        @Override
        public boolean onLongClick(View v) {
            // The long press is consumed even when no listener is set or the scene is null.
            if(data!=null&&onItemLongClickListener!=null){
                onItemLongClickListener.onItemLongClick(v, position, data);
            }
            return true;
        }
    }
    /**
     * Reads the scene from the button tag set in onBindViewHolder. Only its id is passed to
     * EditSencesActivity, under the extra key "sceneInfoid".
     */
    View.OnClickListener onClickListener = view -> {
        SceneInfo sceneInfo = (SceneInfo) view.getTag();
        Log.e("编辑场景", sceneInfo.getScenename());
        Intent intent=new Intent(mContext, EditSencesActivity.class);
        intent.putExtra("sceneInfoid", sceneInfo.getId());
        mContext.startActivity(intent);

    };


    private DTIOperateCallback callback = new DTIOperateCallback() {
        @Override
        public void onSuccess(Object data, int order) {
        }

        @Override
        public void onFail(Object data, int order, String msg) {

        }
    };


}
