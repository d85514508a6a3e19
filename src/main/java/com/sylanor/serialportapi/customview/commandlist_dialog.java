/*
 * Lets the user link a device's commands to a scene or automation in a grid of rows. Each row's
 * switch shows whether a link row exists in the table chosen by type. A tap on a row adds or
 * removes that link and redraws the row. The dialog can be reused: initdata retargets it and
 * reloads. onCreate sets up the grid and runs the first load. islinked and togglelink query the
 * database on each bind and tap, keyed by sceneid, the device id and the command id.
 */
package com.sylanor.serialportapi.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.AutoSceneExcute;
import com.sylanor.serialportapi.bean.AutoSceneExcuteDao;
import com.sylanor.serialportapi.bean.AutoSceneTrige;
import com.sylanor.serialportapi.bean.AutoSceneTrigeDao;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.SceneCommandInfo;
import com.sylanor.serialportapi.bean.SceneCommandInfoDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the commands of one device, each with a switch that shows whether it is linked to the
 * scene; a tap links or unlinks it. type picks the table, as in ScenesedevicelistAdapter: 0 scene
 * commands, 1 auto-scene triggers, 2 auto-scene actions (sceneid is then the auto scene's id).
 */
public class commandlist_dialog extends Dialog {
    /**
     * Target of the list; null leaves the grid empty and makes taps do nothing.
     */
    DeviceInfo deviceInfo;
    /**
     * Scene id for type 0, or the automation's main id for types 1 and 2.
     */
    Long sceneid;
    int type;
    TextView commandlist_title;
    ImageView close_window;
    RecyclerView recycler_view;
    CommandSwitchAdapter cmdAdapter;
    /**
     * Backing list of the adapter, cleared and refilled in place by loaddata.
     */
    List<CommandInfo> commandInfos = new ArrayList<>();

    public commandlist_dialog(Context context, DeviceInfo deviceInfo, Long sceneid, int type) {
        super(context, R.style.Theme_Dialog);
        this.deviceInfo = deviceInfo;
        this.sceneid = sceneid;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commandlist_dialog_layout);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // small screens get the whole width and two columns, others two thirds and four
        boolean small = dm.widthPixels <= 500 && dm.heightPixels <= 500;
        lp.width = small ? WindowManager.LayoutParams.MATCH_PARENT : dm.widthPixels * 2 / 3;
        getWindow().setAttributes(lp);
        commandlist_title = findViewById(R.id.commandlist_title);
        close_window = findViewById(R.id.close_window);
        close_window.setOnClickListener(view -> dismiss());
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(getContext(), small ? 2 : 4));
        cmdAdapter = new CommandSwitchAdapter();
        recycler_view.setAdapter(cmdAdapter);
        // Runs only now because loaddata needs commandlist_title and cmdAdapter, which exist only
        // after setContentView.
        loaddata();
    }

    /**
     * Points the dialog at another device (or scene / table) and shows it again.
     */
    public void initdata(DeviceInfo deviceInfo, Long sceneid, int type) {
        this.deviceInfo = deviceInfo;
        this.sceneid = sceneid;
        this.type = type;
        // Before the first show cmdAdapter is still null; show then runs onCreate, which loads
        // with the fields just set.
        if (cmdAdapter != null) {
            loaddata();
        }
        show();
    }

    /**
     * Fetches the device's commands sorted by their Sort field; with no device the list stays
     * empty and the title is unchanged.
     */
    private void loaddata() {
        commandInfos.clear();
        if (deviceInfo != null) {
            commandlist_title.setText(deviceInfo.getName());
            commandInfos.addAll(Application.daoSession.getCommandInfoDao().queryBuilder()
                    .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()))
                    .orderAsc(CommandInfoDao.Properties.Sort).list());
        }
        cmdAdapter.notifyDataSetChanged();
    }

    /**
     * Called on every bind, so the switch always reflects the database rather than cached state.
     */
    private boolean islinked(CommandInfo cmd) {
        switch (type) {
            case 0:
                return Application.daoSession.getSceneCommandInfoDao().queryBuilder()
                        .where(SceneCommandInfoDao.Properties.Sceneid.eq(sceneid), SceneCommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()),
                                SceneCommandInfoDao.Properties.Commandid.eq(cmd.getId())).count() > 0;
            case 1:
                return Application.daoSession.getAutoSceneTrigeDao().queryBuilder()
                        .where(AutoSceneTrigeDao.Properties.Mainid.eq(sceneid), AutoSceneTrigeDao.Properties.Deviceid.eq(deviceInfo.getId()),
                                AutoSceneTrigeDao.Properties.Commandid.eq(cmd.getId())).count() > 0;
            // Filtering on Type 1 keeps an action that runs another scene with the same id from
            // being taken for this command.
            case 2:
                return Application.daoSession.getAutoSceneExcuteDao().queryBuilder()
                        .where(AutoSceneExcuteDao.Properties.Mainid.eq(sceneid), AutoSceneExcuteDao.Properties.Deviceid.eq(deviceInfo.getId()),
                                AutoSceneExcuteDao.Properties.Cmdorsenceid.eq(cmd.getId()), AutoSceneExcuteDao.Properties.Type.eq(1)).count() > 0;
            default:
                return false;
        }
    }

    /**
     * Unlinks every row joining the command to the scene, or links it when there is none.
     */
    private void togglelink(CommandInfo cmd) {
        // Without a target scene or device there is nothing to key the link rows on, so the tap
        // does nothing.
        if (sceneid == null || deviceInfo == null) {
            return;
        }
        switch (type) {
            case 0: {
                List<SceneCommandInfo> rows = Application.daoSession.getSceneCommandInfoDao().queryBuilder()
                        .where(SceneCommandInfoDao.Properties.Sceneid.eq(sceneid), SceneCommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()),
                                SceneCommandInfoDao.Properties.Commandid.eq(cmd.getId())).list();
                // Any number of matching rows are all deleted together, so duplicates are removed
                // in one tap.
                if (rows.size() > 0) {
                    Application.daoSession.getSceneCommandInfoDao().deleteInTx(rows);
                } else {
                    SceneCommandInfo sceneCommandInfo = new SceneCommandInfo();
                    sceneCommandInfo.setSceneid(sceneid);
                    sceneCommandInfo.setDeviceid(deviceInfo.getId());
                    sceneCommandInfo.setCommandid(cmd.getId());
                    // appended: the scene runs its commands in Sort order
                    sceneCommandInfo.setSort((int) Application.daoSession.getSceneCommandInfoDao().queryBuilder()
                            .where(SceneCommandInfoDao.Properties.Sceneid.eq(sceneid)).count());
                    Application.daoSession.getSceneCommandInfoDao().save(sceneCommandInfo);
                }
                break;
            }
            case 1: {
                List<AutoSceneTrige> rows = Application.daoSession.getAutoSceneTrigeDao().queryBuilder()
                        .where(AutoSceneTrigeDao.Properties.Mainid.eq(sceneid), AutoSceneTrigeDao.Properties.Deviceid.eq(deviceInfo.getId()),
                                AutoSceneTrigeDao.Properties.Commandid.eq(cmd.getId())).list();
                if (rows.size() > 0) {
                    Application.daoSession.getAutoSceneTrigeDao().deleteInTx(rows);
                } else {
                    AutoSceneTrige autoSceneTrige = new AutoSceneTrige();
                    autoSceneTrige.setMainid(sceneid);
                    // The display name is the device name followed directly by the command name,
                    // with no separator.
                    autoSceneTrige.setTrigename(deviceInfo.getName() + cmd.getName());
                    autoSceneTrige.setType(1);
                    autoSceneTrige.setCommandname(cmd.getName());
                    autoSceneTrige.setCommandid(cmd.getId());
                    autoSceneTrige.setDeviceid(deviceInfo.getId());
                    autoSceneTrige.setDevicename(deviceInfo.getName());
                    autoSceneTrige.setDevicetype(deviceInfo.getType());
                    Application.daoSession.getAutoSceneTrigeDao().save(autoSceneTrige);
                }
                break;
            }
            case 2: {
                List<AutoSceneExcute> rows = Application.daoSession.getAutoSceneExcuteDao().queryBuilder()
                        .where(AutoSceneExcuteDao.Properties.Mainid.eq(sceneid), AutoSceneExcuteDao.Properties.Deviceid.eq(deviceInfo.getId()),
                                AutoSceneExcuteDao.Properties.Cmdorsenceid.eq(cmd.getId()), AutoSceneExcuteDao.Properties.Type.eq(1)).list();
                if (rows.size() > 0) {
                    Application.daoSession.getAutoSceneExcuteDao().deleteInTx(rows);
                } else {
                    // type 1 marks a device command, type 2 a scene (autoSceneslisteditAdapter)
                    AutoSceneExcute autoSceneExcute = new AutoSceneExcute();
                    autoSceneExcute.setMainid(sceneid);
                    autoSceneExcute.setExcutename(deviceInfo.getName() + cmd.getName());
                    autoSceneExcute.setType(1);
                    autoSceneExcute.setCmdorsencename(cmd.getName());
                    autoSceneExcute.setCmdorsenceid(cmd.getId());
                    autoSceneExcute.setDeviceid(deviceInfo.getId());
                    autoSceneExcute.setDevicename(deviceInfo.getName());
                    autoSceneExcute.setDevicetype(deviceInfo.getType());
                    Application.daoSession.getAutoSceneExcuteDao().save(autoSceneExcute);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reuses the device-list row layout with the icon hidden, showing the command name and its
     * link switch.
     */
    class CommandSwitchAdapter extends RecyclerView.Adapter<CommandSwitchAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_device_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            CommandInfo cmd = commandInfos.get(position);
            holder.device_ico.setVisibility(View.GONE);
            holder.device_name_txt.setText(cmd.getName());
            // Selection lets a marquee-style TextView scroll a name too long for the cell.
            holder.device_name_txt.setSelected(true);
            // the row, not the switch, takes the tap
            holder.switchbutton.setEnabled(false);
            holder.switchbutton.setText(getContext().getString(R.string.switch_on2), getContext().getString(R.string.switch_off2));
            // Sets the state without animation or listener callbacks, so rebinding a recycled row
            // fires nothing.
            holder.switchbutton.setCheckedImmediatelyNoEvent(islinked(cmd));
            holder.itemView.setOnClickListener(v -> {
                togglelink(cmd);
                // Rebinding this row reruns islinked, so the switch shows the new state read back
                // from the database.
                notifyItemChanged(holder.getAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return commandInfos.size();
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
