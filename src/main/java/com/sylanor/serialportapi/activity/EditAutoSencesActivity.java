/*
 * Shows and edits one automation scene, whose id arrives as the "autosceneInfoid" intent extra.
 * onResume loads the scene and calls initData, which fills the trigger-point and action-point
 * lists with the rows whose Mainid equals the scene id and passes them to the two adapters.
 * Long-pressing an entry asks for confirmation, then deletes that row and reloads. The top-right
 * popup menu renames the scene or opens AddTrigOrExcuteSencesActivity with edittype 1 for a
 * trigger or 2 for an action. Every edit path runs only when Preferences.getCanEdit() returns
 * false and sceneInfo is not null.
 */
package com.sylanor.serialportapi.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.adapter.OnItemLongclickInterface;
import com.sylanor.serialportapi.adapter.autoScenesExcutelistAdapter;
import com.sylanor.serialportapi.adapter.autoScenesTrglistAdapter;
import com.sylanor.serialportapi.bean.AutoScene;
import com.sylanor.serialportapi.bean.AutoSceneExcute;
import com.sylanor.serialportapi.bean.AutoSceneExcuteDao;
import com.sylanor.serialportapi.bean.AutoSceneTrige;
import com.sylanor.serialportapi.bean.AutoSceneTrigeDao;
import com.sylanor.serialportapi.customview.ConfirInfoDialog;
import com.sylanor.serialportapi.customview.EditInfoDialog;
import com.sylanor.serialportapi.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑自动化场景：触发点和动作点
 */
public class EditAutoSencesActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    TextView main_title_text;
    ImageView tohome_img;
    TextView back_menu_bar;
    ImageView add_room;
    /*设备列表*/
    RecyclerView recycler_view1;
    SwipeRefreshLayout refresh_layout1;
    RecyclerView recycler_view2;
    SwipeRefreshLayout refresh_layout2;
    /**
     * These list instances are handed to the adapters in initview, and initData refills the same
     * objects in place, so adapters and activity share one copy of the data.
     */
    private List<AutoSceneTrige> autoSceneTriges =new ArrayList<>();
    private List<AutoSceneExcute> autoSceneExcutes =new ArrayList<>();
    /*自动化设备适配器*/
    autoScenesTrglistAdapter deviceAdapter1;
    autoScenesExcutelistAdapter deviceAdapter2;

    /**
     * Set in onResume, with -1 when the extra is absent. Every action checks sceneInfo rather than
     * this id, so a scene that fails to load leaves both lists empty and the menu actions doing
     * nothing.
     */
    private Long autosceneInfoid;//自动化场景id
    private AutoScene sceneInfo;//场景信息


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.autosecene_detail_main);
        initview();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the extra and reloading here rather than in onCreate means that coming back from
        // the add screen shows the newly added points without a manual refresh.
        autosceneInfoid = getIntent().getLongExtra("autosceneInfoid", -1l);
        sceneInfo = Application.daoSession.getAutoSceneDao().load(autosceneInfoid);
        initData();
    }

    private void initview() {
        main_title_text = (TextView) findViewById(R.id.main_title_text);
        tohome_img = (ImageView) findViewById(R.id.tohome_img);
        tohome_img.setOnClickListener(this);
        back_menu_bar = (TextView) findViewById(R.id.back_menu_bar);
        back_menu_bar.setOnClickListener(this);
        add_room = (ImageView) findViewById(R.id.add_room);
        add_room.setOnClickListener(this);
        /*触发点*/
        recycler_view1 = (RecyclerView) findViewById(R.id.recycler_view1);
        final LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view1.setLayoutManager(manager);
        recycler_view1.setItemAnimator(new DefaultItemAnimator());
        deviceAdapter1 = new autoScenesTrglistAdapter(this, autoSceneTriges);
        recycler_view1.setAdapter(deviceAdapter1);
        refresh_layout1 = (SwipeRefreshLayout) findViewById(R.id.refresh_layout1);
        // initData queries the database synchronously on the main thread, so the spinner can be
        // stopped as soon as it returns.
        refresh_layout1.setOnRefreshListener(() -> {
            initData();
            if (refresh_layout1.isRefreshing()) {
                refresh_layout1.setRefreshing(false);
            }
        });
        // A long press on the list view itself goes to onLongClick, which opens the add screen
        // with edittype 1 for this trigger list.
        recycler_view1.setOnLongClickListener(this);
        //设置自动化设备的点击长按事件
        deviceAdapter1.setOnItemLongClickListener(new OnItemLongclickInterface<AutoSceneTrige>() {
            @Override
            public void onItemLongClick(View view, int position, final AutoSceneTrige data) {
                //长按的时候确认删除触发点
                if (!Preferences.getCanEdit()) {
                    // The message is the willdelete string formatted with the trigger's name.
                    // Confirming deletes that one row and then reloads both lists, and cancelling
                    // does nothing.
                    ConfirInfoDialog deletetrigDialog =new ConfirInfoDialog(EditAutoSencesActivity.this, R.style.Theme_Dialog,
                            getString(R.string.deleteCommand), String.format(getString(R.string.willdelete), data.getTrigename()), new ConfirInfoDialog.btnOnclickLinstener() {
                        @Override
                        public void onConfirm(String str) {
                            Application.daoSession.getAutoSceneTrigeDao().delete(data);
                            initData();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    deletetrigDialog.show();
                }
            }
        });
        //动作点
        recycler_view2 = (RecyclerView) findViewById(R.id.recycler_view2);
        final LinearLayoutManager manager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view2.setLayoutManager(manager1);
        recycler_view2.setItemAnimator(new DefaultItemAnimator());
        deviceAdapter2 = new autoScenesExcutelistAdapter(this, autoSceneExcutes);
        recycler_view2.setAdapter(deviceAdapter2);
        refresh_layout2 = (SwipeRefreshLayout) findViewById(R.id.refresh_layout2);
        refresh_layout2.setOnRefreshListener(() -> {
            initData();
            if (refresh_layout2.isRefreshing()) {
                refresh_layout2.setRefreshing(false);
            }
        });
        recycler_view2.setOnLongClickListener(this);
        //设置自动化设备的点击长按事件
        deviceAdapter2.setOnItemLongClickListener(new OnItemLongclickInterface<AutoSceneExcute>() {
            @Override
            public void onItemLongClick(View view, int position, final AutoSceneExcute data) {
                //长按的时候确认删除动作点
                if (!Preferences.getCanEdit()) {
                // Same flow as the trigger list, but the message uses the action's name and the
                // row is deleted through the action DAO.
                ConfirInfoDialog deletetrigDialog =new ConfirInfoDialog(EditAutoSencesActivity.this, R.style.Theme_Dialog,
                        getString(R.string.deleteCommand), String.format(getString(R.string.willdelete), data.getExcutename()), new ConfirInfoDialog.btnOnclickLinstener() {
                    @Override
                    public void onConfirm(String str) {
                        Application.daoSession.getAutoSceneExcuteDao().delete(data);
                        initData();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                deletetrigDialog.show();
                }
            }
        });
    }


    //去获取数据
    public void initData() {
        // With no loaded scene nothing is queried, and the lists keep whatever they held before.
        if(sceneInfo != null){
            //触发器列表
            if (autoSceneTriges == null) {
                autoSceneTriges = new ArrayList<>();
            }
            // Clearing and refilling rather than assigning a new list keeps the instance the
            // adapter was built with. A fresh list would leave the adapter pointing at the old
            // one.
            autoSceneTriges.clear();
            // Selects only the triggers whose Mainid equals the scene's id. A scene with no
            // triggers gives an empty list.
            autoSceneTriges.addAll(Application.daoSession.getAutoSceneTrigeDao().queryBuilder()
                    .where(AutoSceneTrigeDao.Properties.Mainid.eq(sceneInfo.getId())).list());
            // initview creates both adapters in onCreate, before the first onResume, so this guard
            // only matters if initData runs before initview.
            if (deviceAdapter1 != null) {
                deviceAdapter1.updatedata(autoSceneTriges);
            }
            //动作器列表
            if (autoSceneExcutes == null) {
                autoSceneExcutes = new ArrayList<>();
            }
            autoSceneExcutes.clear();
            // Same filter as above, applied to the action table.
            autoSceneExcutes.addAll(Application.daoSession.getAutoSceneExcuteDao().queryBuilder()
                    .where(AutoSceneExcuteDao.Properties.Mainid.eq(sceneInfo.getId())).list());
            if (deviceAdapter2 != null) {
                deviceAdapter2.updatedata(autoSceneExcutes);
            }
        }
    }

    /**
     * The popup and its three text views are created on first use and reused afterwards.
     */
    PopupWindow popupWindow;
    TextView editroom_text;
    TextView deleteroom_text;
    TextView deletedevice_text;

    /*弹出菜单*/
    private void showPopupwindow() {
        if (popupWindow == null) {
            // This layout's ids are relabelled below: editroom_text renames the scene,
            // deleteroom_text shows addwhen and adds a trigger, and deletedevice_text shows
            // addthen and adds an action.
            View popuproomwindow = LayoutInflater.from(this).inflate(R.layout.popup_room_menu, null);
            editroom_text = (TextView) popuproomwindow.findViewById(R.id.editroom_text);
            editroom_text.setOnClickListener(this);
            deleteroom_text = (TextView) popuproomwindow.findViewById(R.id.deleteroom_text);
            deleteroom_text.setText(R.string.addwhen);
            deleteroom_text.setOnClickListener(this);
            deletedevice_text = (TextView) popuproomwindow.findViewById(R.id.deletedevice_text);
            deletedevice_text.setText(R.string.addthen);
            deletedevice_text.setOnClickListener(this);
            // Width 165 and height 195 are in pixels, so the menu's size does not scale with
            // screen density.
            popupWindow = new PopupWindow(165, 195);
            popupWindow.setContentView(popuproomwindow);
            // With outside touches enabled and a background drawable set, a tap outside the menu
            // dismisses it. The fully transparent colour leaves the layout's own background
            // visible.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        // Prevents a second showAtLocation call while the menu is already open.
        if (!popupWindow.isShowing()) {
            // Positioned 60 px from the right and 55 px from the top of the window. add_room only
            // supplies the window to attach to.
            popupWindow.showAtLocation(add_room, Gravity.RIGHT | Gravity.TOP, 60, 55);
        }
    }

    @Override
    public void onClick(View v) {
        // Holds the Intent for whichever branch below starts an activity.
        Intent intent;
        switch (v.getId()) {
            case R.id.back_menu_bar:
                onBackPressed();
                break;
            case R.id.add_room:
                showPopupwindow();
                break;
            /*编辑场景名字*/
            case R.id.editroom_text://编辑场景信息
                if (!Preferences.getCanEdit()) {
                    if(sceneInfo != null){
                        // The dialog is pre-filled with the current scene name.
                        EditInfoDialog editInfoDialog = new EditInfoDialog(EditAutoSencesActivity.this, R.style.Theme_Dialog, getString(R.string.editsence), sceneInfo.getName(), new EditInfoDialog.btnOnclickLinstener() {
                            @Override
                            public void onConfirm(String text) {
                                //这里改变名字
                                sceneInfo.setName(text);
                                // Saves the renamed scene object back to the database.
                                Application.daoSession.getAutoSceneDao().save(sceneInfo);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        editInfoDialog.show();
                    }
                }
                // The menu is dismissed even when editing is refused or no scene is loaded, so the
                // tap never leaves it open.
                popupWindow.dismiss();
                break;
            case R.id.deletedevice_text://增加动作
                if (!Preferences.getCanEdit()) {
                    if(sceneInfo != null){
                        intent = new Intent(this, AddTrigOrExcuteSencesActivity.class);
                        intent.putExtra("autosceneInfoid", sceneInfo.getId());
                        // Extra value 2 tells AddTrigOrExcuteSencesActivity to add an action point
                        // to this scene.
                        intent.putExtra("edittype", 2);//准备添加的是动作点
                        startActivity(intent);
                    }
                }
                popupWindow.dismiss();
                break;
            case R.id.deleteroom_text://添加触发条件
                if (!Preferences.getCanEdit()) {
                    if(sceneInfo != null){
                        intent = new Intent(this, AddTrigOrExcuteSencesActivity.class);
                        intent.putExtra("autosceneInfoid", sceneInfo.getId());
                        // Extra value 1 tells AddTrigOrExcuteSencesActivity to add a trigger point
                        // to this scene.
                        intent.putExtra("edittype", 1);//准备添加的是触发点
                        startActivity(intent);
                    }
                }
                popupWindow.dismiss();
                break;
            case R.id.tohome_img:
                intent = new Intent(this, MainMenu.class);
                // NEW_TASK together with CLEAR_TASK removes the current task's stack, so MainMenu
                // becomes its only activity and Back does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        Intent intent;
        if (!Preferences.getCanEdit()) {
            switch (v.getId()) {
                case R.id.recycler_view1:
                    if(sceneInfo != null){
                        intent = new Intent(this, AddTrigOrExcuteSencesActivity.class);
                        intent.putExtra("autosceneInfoid", sceneInfo.getId());
                        intent.putExtra("edittype", 1);//准备添加的是触发点
                        startActivity(intent);
                        return true;
                    }
                    break;
                case R.id.recycler_view2:
                    if(sceneInfo != null){
                        intent = new Intent(this, AddTrigOrExcuteSencesActivity.class);
                        intent.putExtra("autosceneInfoid", sceneInfo.getId());
                        intent.putExtra("edittype", 2);//准备添加的是动作点
                        startActivity(intent);
                        return true;
                    }
                    break;
            }
        }
        return false;
    }
}
