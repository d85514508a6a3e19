/*
 * Lists the fixed player, speech and volume actions as a grid of rows with switches, and adds each
 * tapped action to the scene passed in the arguments or removes it. No action list is kept in
 * memory: every row bind queries the database through findaction, so a row's switch and text
 * always show what is stored. A tap goes to toggleaction, which deletes the stored rows or saves a
 * new one through saveaction, sometimes after a text dialog. Each of these paths refreshes only
 * the affected row.
 */
package com.sylanor.serialportapi.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kyleduo.switchbutton.SwitchButton;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.SceneCommandInfo;
import com.sylanor.serialportapi.bean.SceneCommandInfoDao;
import com.sylanor.serialportapi.customview.EditInfoDialog;
import com.sylanor.serialportapi.customview.RecyclerViewAtViewPager2;

import java.util.List;

/**
 * 场景的本地音乐动作: the player, speech and volume actions a scene can run. Each one is stored as a
 * SceneCommandInfo with device id -1 and the action code as command id (the codes
 * ControllDeviceUtil runs); the actions that play a given song or speak a text keep it in the
 * remark. A tap on an action adds it to the scene or takes it out.
 */
public class EditSences_musicControllFragment extends Fragment {
    /** Action names; the action code is the index + 1. */
    private static final String[] MUSIC_ACTIONS = {
            "播放", "暂停", "上一首", "下一首",
            "播放系统曲库中的曲目", "播放本地歌曲", "断点续传", "播放流媒体",
            "顺序播放", "单曲循环", "随机播放", "单曲播放",
            "文字转语音播报", "静音打开", "静音关闭",
            "音量1", "音量2", "音量3", "音量4", "音量5", "音量6", "音量7", "音量8",
            "音量9", "音量10", "音量11", "音量12", "音量13", "音量14", "音量15"};

    SwipeRefreshLayout refresh_layout;
    /**
     * The grid's column count is chosen once from the screen size when the view is created.
     */
    RecyclerViewAtViewPager2 recycler_view;
    MusicActionAdapter actionAdapter;
    /**
     * The scene whose commands are edited; -1 when no arguments were given, so lookups then match
     * only rows stored under scene -1.
     */
    private Long sceneInfoid;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refresh_layout.setEnabled(false);
        recycler_view = (RecyclerViewAtViewPager2) view.findViewById(R.id.recycler_view);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // small screens get two columns
        if (dm.widthPixels <= 500 && dm.heightPixels <= 500) {
            recycler_view.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            recycler_view.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        }
        Bundle arguments = getArguments();
        // Read before the adapter is set, because the first bind already queries by this id.
        sceneInfoid = arguments != null ? arguments.getLong("sceneInfoid", -1L) : -1L;
        actionAdapter = new MusicActionAdapter();
        recycler_view.setAdapter(actionAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row so changes saved to the scene elsewhere show on return; the adapter
        // holds no cached state to update.
        actionAdapter.notifyDataSetChanged();
    }

    /**
     * Returns every stored row for this action in this scene, keyed by device -1 and the action
     * code; usually zero or one row, but a toggle deletes all of them.
     */
    private List<SceneCommandInfo> findaction(int code) {
        return Application.daoSession.getSceneCommandInfoDao().queryBuilder()
                .where(SceneCommandInfoDao.Properties.Sceneid.eq(sceneInfoid), SceneCommandInfoDao.Properties.Deviceid.eq(-1L),
                        SceneCommandInfoDao.Properties.Commandid.eq((long) code)).list();
    }

    /**
     * Stores one action row at the end of the scene and redraws its grid cell; remark is the song
     * or text, or "" for plain actions.
     */
    private void saveaction(int code, String remark) {
        SceneCommandInfo sceneCommandInfo = new SceneCommandInfo();
        sceneCommandInfo.setSceneid(sceneInfoid);
        sceneCommandInfo.setDeviceid(-1L);
        sceneCommandInfo.setCommandid((long) code);
        sceneCommandInfo.setRemark(remark);
        // appended: the scene runs its commands in Sort order
        sceneCommandInfo.setSort((int) Application.daoSession.getSceneCommandInfoDao().queryBuilder()
                .where(SceneCommandInfoDao.Properties.Sceneid.eq(sceneInfoid)).count());
        Application.daoSession.getSceneCommandInfoDao().save(sceneCommandInfo);
        // Action code 5 sits at adapter position 4, so only that cell is rebound and picks up the
        // new row.
        actionAdapter.notifyItemChanged(code - 1);
    }

    /**
     * Turns an action off if any row for it exists, otherwise turns it on; the five actions that
     * need a song or text (codes 5 to 8 and 13) ask for it first.
     */
    private void toggleaction(int code) {
        List<SceneCommandInfo> rows = findaction(code);
        if (rows.size() > 0) {
            Application.daoSession.getSceneCommandInfoDao().deleteInTx(rows);
            actionAdapter.notifyItemChanged(code - 1);
        } else if ((code >= 5 && code <= 8) || code == 13) {
            // these play the song (path or address) or speak the text written in the remark
            new EditInfoDialog(getContext(), R.style.Theme_Dialog, MUSIC_ACTIONS[code - 1], "", new EditInfoDialog.btnOnclickLinstener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm(String msg) {
                    // Whatever was typed, even an empty string, becomes the remark.
                    saveaction(code, msg);
                }
            }).show();
        } else {
            saveaction(code, "");
        }
    }

    class MusicActionAdapter extends RecyclerView.Adapter<MusicActionAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_device_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Action codes start at 1 while positions start at 0, e.g. position 12 is code 13,
            // text to speech.
            int code = position + 1;
            List<SceneCommandInfo> rows = findaction(code);
            String name = MUSIC_ACTIONS[position];
            // the song or text of an action in the scene is shown after its name
            if (rows.size() > 0 && rows.get(0).getRemark() != null && rows.get(0).getRemark().length() > 0) {
                name = name + ":" + rows.get(0).getRemark();
            }
            holder.device_ico.setVisibility(View.GONE);
            holder.device_name_txt.setText(name);
            holder.device_name_txt.setSelected(true);
            // the row, not the switch, takes the tap
            holder.switchbutton.setEnabled(false);
            holder.switchbutton.setText(getString(R.string.switch_on2), getString(R.string.switch_off2));
            // Sets the switch without animation or listener events, because views are recycled and
            // each bind must only show the stored state.
            holder.switchbutton.setCheckedImmediatelyNoEvent(rows.size() > 0);
            // The listener is set anew on every bind so a recycled view toggles the code of its
            // current position.
            holder.itemView.setOnClickListener(v -> toggleaction(code));
        }

        @Override
        public int getItemCount() {
            // Always one row per entry of MUSIC_ACTIONS, 30 in all.
            return MUSIC_ACTIONS.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView device_ico;
            TextView device_name_txt;
            SwitchButton switchbutton;

            ViewHolder(View itemView) {
                super(itemView);
                device_ico = itemView.findViewById(R.id.device_ico);
                device_name_txt = itemView.findViewById(R.id.device_name_txt);
                switchbutton = itemView.findViewById(R.id.switchbutton);
            }
        }
    }
}
