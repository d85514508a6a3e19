/*
 * Lists every SceneInfo so the user can choose which scenes the automation identified by sceneceid
 * should run. For each scene, a background thread counts the AutoSceneExcute rows with type 2,
 * cmdorsenceid equal to the scene id and mainid equal to sceneceid. The switch shows on when that
 * count is above zero, and it is disabled, so a row tap is the only way to add or delete the link.
 * Each tap edits the database and then reloads. Loads never overlap: requests made while one runs
 * collapse to the newest, which starts once the finish step posted to Application.handler clears
 * isiniting.
 */
package com.sylanor.serialportapi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.kyleduo.switchbutton.SwitchButton;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.AutoSceneExcute;
import com.sylanor.serialportapi.bean.AutoSceneExcuteDao;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.bean.SceneInfoWithdevicesize;

import java.util.ArrayList;
import java.util.List;

public class autoSceneslisteditAdapter extends RecyclerView.Adapter<autoSceneslisteditAdapter.ViewHolder> {
    /**
     * The loader swaps in a whole new list rather than mutating this one. It stays empty until the
     * first load is posted back, so getItemCount returns 0 at first.
     */
    private List<SceneInfoWithdevicesize> sceneInfos = new ArrayList<>();
    private OnItemclickInterface<SceneInfo> onItemClickListener;
    private OnItemLongclickInterface<SceneInfo> onItemLongClickListener;
    private OnSwitchCheckedChanged<SceneInfo> onswitchcheckedchanged;
    private Context mContext = null;
    /**
     * Set while a background load runs. A reload asked for meanwhile is queued and runs after it.
     */
    boolean isiniting=false;
    /**
     * The latest list asked for while a load runs, or null.
     */
    private List<SceneInfo> pendinglists;
    /**
     * Identifies the automation whose links are counted and toggled. If it is null, row taps
     * change nothing.
     */
    private Long sceneceid;

    public autoSceneslisteditAdapter(Context context, Long sceneids) {

        mContext = context;
        sceneceid=sceneids;
        // started after sceneceid is set: the load counts the links against it
        initlist(Application.daoSession.getSceneInfoDao().loadAll());

    }


    /**
     * Goes through initlist, so a reload requested during a running load is queued rather than
     * started twice.
     */
    public void updatedata() {
        initlist(Application.daoSession.getSceneInfoDao().loadAll());
    }


    void initlist(final List<SceneInfo> lists){
        //开一个线程来获取场景联动的设备显示，避免恶心卡顿
        if(!isiniting) {
            isiniting=true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Built off the UI thread. Null entries in the input are skipped, so there
                        // can be fewer rows than input elements.
                        final List<SceneInfoWithdevicesize> newinfos = new ArrayList<>();
                        for (int i = 0; i < lists.size(); i++) {
                            if (lists.get(i) != null) {
                                SceneInfoWithdevicesize info = new SceneInfoWithdevicesize();
                                info.setSceneInfo(lists.get(i));
                                // For example, a scene with one type-2 row for this automation
                                // gets devicesize 1 and shows on, while a scene with none gets 0
                                // and shows off.
                                info.setDevicesize(Application.daoSession.getAutoSceneExcuteDao().queryBuilder()
                                        .where(AutoSceneExcuteDao.Properties.Cmdorsenceid.eq(lists.get(i).getId()),
                                                AutoSceneExcuteDao.Properties.Type.eq(2),
                                                AutoSceneExcuteDao.Properties.Mainid.eq(sceneceid)).count());
                                newinfos.add(info);
                            }
                        }

                        // The finished list is swapped in and the adapter notified on the
                        // handler's thread, not on the worker thread.
                        Application.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                sceneInfos = newinfos;
                                notifyDataSetChanged();
                            }
                        });
                    } catch (Exception e) {
                        // On failure the previous rows stay shown, and the finally block still
                        // clears the flag so later loads can run.
                        e.printStackTrace();
                    } finally {
                        // This is posted after the result runnable, so the flag clears only after
                        // the swap. If A is running and B then C are requested, pendinglists ends
                        // up holding C, B is never loaded, and C starts when A finishes.
                        Application.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                isiniting=false;
                                if (pendinglists != null) {
                                    List<SceneInfo> next = pendinglists;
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

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.autosecne_edit_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Rows whose wrapper or SceneInfo is null are left as they are, with no views or listeners
        // changed.
        if (sceneInfos != null && sceneInfos.get(position) != null&&sceneInfos.get(position).getSceneInfo()!=null) {
            SceneInfo data = sceneInfos.get(position).getSceneInfo();

            int bg = R.drawable.home_bg;
            int ico = R.drawable.home;
            // The decoration follows the row position modulo 5, not the scene itself: 0 gives
            // home, 1 door, 2 sleep, 3 a green background with the sleep icon, and 4 a yellow
            // background with the door icon. For example, position 7 gives 2, which is sleep.
            switch (position % 5) {
                case 1:
                    bg = R.drawable.door_bg;
                    ico = R.drawable.door;
                    break;
                case 2:
                    bg = R.drawable.sleep_bg;
                    ico = R.drawable.sleep;
                    break;
                case 3:
                    bg = R.drawable.green_scene;
                    ico = R.drawable.sleep;
                    break;
                case 4:
                    bg = R.drawable.yellow_scene;
                    ico = R.drawable.door;
                    break;

                default:
                    break;
            }
            // scenebg_img is a LinearLayout, so a custom ViewTarget applies the loaded drawable as
            // the view's background. home_bg is shown while loading and on error.
            Glide.with(mContext).load(bg).placeholder(R.drawable.home_bg).error(R.drawable.home_bg).into(new ViewTarget<View, Drawable>(holder.scenebg_img) {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                    this.getView().setBackground(resource.getCurrent());
                }
            });

            Glide.with(mContext).load(ico).placeholder(R.drawable.home).error(R.drawable.home).into(holder.scenepic_img);
            // The switch only displays the link state, and setCheckedImmediatelyNoEvent sets it
            // without firing any listener.
            holder.switchbutton.setEnabled(false);
            holder.switchbutton.setText(mContext.getString(R.string.switch_on2),mContext.getString(R.string.switch_off2));

            if(sceneInfos.get(position).getDevicesize()>0){
                holder.switchbutton.setCheckedImmediatelyNoEvent(true);
            }else{
                holder.switchbutton.setCheckedImmediatelyNoEvent(false);
            }

            holder.scenename.setText(data.getScenename());
            holder.scenename.setSelected(true);
            // Each listener captures the position and the scene at bind time, and the next rebind
            // replaces it.
            holder.itemView.setOnClickListener(new MyOnClickListener(position, data));
            holder.itemView.setOnLongClickListener(new MyOnLongClickListener(position, data));
        }

    }

    @Override
    public int getItemCount() {
        return sceneInfos.size();
    }


    public void setOnItemClickListener(OnItemclickInterface<SceneInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setOnItemLongClickListener(OnItemLongclickInterface<SceneInfo> onItemLongClickListener1) {
        this.onItemLongClickListener = onItemLongClickListener1;
    }

    public void setOnswitchcheckedchanged(OnSwitchCheckedChanged<SceneInfo> infoOnSwitchCheckedChanged) {
        this.onswitchcheckedchanged = infoOnSwitchCheckedChanged;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView scenepic_img;
        LinearLayout scenebg_img;
        TextView scenename;
        SwitchButton switchbutton;

        ViewHolder(View itemView) {
            super(itemView);
            scenepic_img = itemView.findViewById(R.id.scenepic_img);
            scenebg_img = itemView.findViewById(R.id.scenebg_img);
            scenename = itemView.findViewById(R.id.scenename);

            switchbutton = itemView.findViewById(R.id.switchbutton);

        }
    }


    /**
     * Toggles this scene's link to the automation synchronously on the calling thread, then
     * reloads and rebinds. The outer listener is called afterwards whatever the outcome.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int position;
        private SceneInfo data;

        public MyOnClickListener(int position, SceneInfo data) {
            this.position = position;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            if(sceneceid!=null&&data!=null){
                // Uses the same three conditions that initlist counts, so the switch and the
                // toggle agree on what counts as linked.
                List<AutoSceneExcute> autoSceneExcutes=Application.daoSession.getAutoSceneExcuteDao().queryBuilder()
                        .where(AutoSceneExcuteDao.Properties.Cmdorsenceid.eq(data.getId()),
                                AutoSceneExcuteDao.Properties.Type.eq(2),
                                AutoSceneExcuteDao.Properties.Mainid.eq(sceneceid)).list();
                // Any number of matching rows, even duplicates, are removed in one transaction.
                // When none exist, a single link row is saved with type 2, the scene id, and the
                // scene name as both of its names. For example, a tap on a scene with 2 links
                // leaves 0, and a further tap leaves 1.
                if(autoSceneExcutes.size()>0){
                    //已存在就删掉

                    Application.daoSession.getAutoSceneExcuteDao().deleteInTx(autoSceneExcutes);

                }else{
                    AutoSceneExcute data1 =new AutoSceneExcute();
                    data1.setMainid(sceneceid);
                    data1.setExcutename(data.getScenename());
                    data1.setType(2);
                    data1.setCmdorsencename(data.getScenename());
                    data1.setCmdorsenceid(data.getId());
                    Application.daoSession.getAutoSceneExcuteDao().save(data1);
                }
                // counts again, so the switch shows the new link state
                updatedata();
            }

            // This runs after the database change but usually before the new counts appear,
            // because the reload finishes on another thread.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position, data);
            }
        }
    }


    private class MyOnLongClickListener implements View.OnLongClickListener {
        private int position;
        private SceneInfo data;

        public MyOnLongClickListener(int position, SceneInfo data) {
            this.position = position;
            this.data = data;
        }

        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(v, position, data);
            }
            // Returning true consumes the long press, so no click follows it, even when no
            // listener is set.
            return true;
        }
    }


    private class MyCheckedchangedListener implements CompoundButton.OnCheckedChangeListener {
        private int position;
        private SceneInfo data;

        public MyCheckedchangedListener(int position, SceneInfo data) {
            this.position = position;
            this.data = data;
        }

        @Override
        public void onCheckedChanged(final CompoundButton compoundButton, final boolean isb) {


            if (onswitchcheckedchanged != null) {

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
            if (switchbutton.isChecked()) {
                switchbutton.setChecked(false);
            } else {
                switchbutton.setChecked(true);
            }
        }
    }
}
