/*
 * Shows the editing screen for one stored scene, loaded by the id passed in the "sceneInfoid"
 * intent extra. A ViewPager2 driven by FragmentstateAdapter holds one music page and then one
 * EditSencesFragment per floor, with tab titles supplied through a TabLayoutMediator from a
 * parallel title list. A lazily built popup menu feeds onClick, which renames the scene, deletes
 * it with its commands, edits its three subtitles, or opens a second popup. That second popup
 * stores a scene-to-page binding as JSON in Preferences. The scene must be loaded in onResume
 * before any menu action can do anything, since each action checks that sceneInfo is not null.
 */
package com.sylanor.serialportapi.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.adapter.FragmentstateAdapter;
import com.sylanor.serialportapi.adapter.OnItemclickInterface;
import com.sylanor.serialportapi.adapter.miscenechooseAdapter;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.FloorInfoDao;
import com.sylanor.serialportapi.bean.SceneCommandInfo;
import com.sylanor.serialportapi.bean.SceneCommandInfoDao;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.customview.ConfirInfoDialog;
import com.sylanor.serialportapi.customview.EditInfoDialog;
import com.sylanor.serialportapi.customview.EditInfoDialog_3;
import com.sylanor.serialportapi.fragment.EditSencesFragment;
import com.sylanor.serialportapi.fragment.EditSences_musicControllFragment;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for editing one scene. The first tab holds local music and one tab per floor follows; the
 * top-right menu renames, deletes, edits subtitles of, or binds the scene to a page of the
 * com.sylanor.xiaomiiot app.
 */
public class EditSencesActivity extends BaseActivity implements View.OnClickListener{
    private ViewPager2 viewPager;
    private TabLayout tab_layout;
    private FragmentstateAdapter adapter;
    /**
     * Parallel to titleList: the fragment at index n gets the tab title at index n, so both are
     * cleared and refilled together in initTab.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    PopupWindow commonpopupWindow;
    private TabLayoutMediator mediator;
    private List<String> titleList = new ArrayList<>();
    private List<FloorInfo> floorInfoList = new ArrayList<>();
    ImageView menu_img;
    /**
     * Screen height in pixels, read once in onCreate and used later to size the binding popup.
     */
    int height = 0;
    /**
     * Action menu, built on first use and reused on later taps of menu_img.
     */
    PopupWindow popupWindow;
    TextView editroom_text,deleteroom_text,miiotbind_text,deletedevice_text;
    miscenechooseAdapter commandchooseAdapter;
    ConstraintLayout bg;
    /**
     * Id read from the intent; -1 when the extra is absent.
     */
    private Long sceneInfoid;
    /**
     * Loaded row for sceneInfoid; stays null when no row matches, which turns every menu action
     * into a no-op apart from dismissing the menu.
     */
    private SceneInfo sceneInfo;
    TextView bindmiiot_textview;
    RecyclerView action_recycler_view;
    boolean isfistrun = true ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(R.layout.main_fragment);
        // Only the height is kept in a field; width is read but not used further.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        height = dm.heightPixels;
        initview();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume loads the scene and builds the tabs. A missing
        // extra gives id -1, load finds no row, and initTab then adds no tabs.
        if(isfistrun){
            isfistrun = false;
            sceneInfoid = getIntent().getLongExtra("sceneInfoid",-1);
            sceneInfo =Application.daoSession.getSceneInfoDao().load(sceneInfoid);
            initData();
        }
    }

    /**
     * Binds the background, tabs, pager and menu icon; the menu icon is the only view here whose
     * clicks reach onClick directly.
     */
    private void initview() {
        //背景图
        bg = (ConstraintLayout) findViewById(R.id.mainfragmentid);
        bg.setBackgroundResource(R.drawable.home_bg_02);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout_floors);
        viewPager = (ViewPager2) findViewById(R.id.view_pager_floors);
        menu_img = (ImageView)findViewById(R.id.menu_img);
        menu_img.setOnClickListener(this);
    }

    /**
     * 初始化TableLayout
     */
    private void initTab() {
        // Floors come back sorted by their Floor value, which fixes the tab order after the music
        // tab: floor list index i lands at pager index i + 1.
        floorInfoList =Application.daoSession.getFloorInfoDao().queryBuilder().orderAsc(FloorInfoDao.Properties.Floor).list();
        if(fragmentList==null){
            fragmentList = new ArrayList<>();
        }else{
            fragmentList.clear();
        }
        if(titleList==null){
            titleList = new ArrayList<>();
        }else{
            titleList.clear();
        }
        // With a null scene nothing is added, so the pager stays empty; with no floors there is
        // still the single music tab.
        if(floorInfoList!=null&&sceneInfo!=null){
            EditSences_musicControllFragment musicControllFragment = new EditSences_musicControllFragment();
            Bundle musicBundle = new Bundle();
            musicBundle.putLong("sceneInfoid",sceneInfo.getId());
            musicControllFragment.setArguments(musicBundle);
            fragmentList.add( musicControllFragment);
            titleList.add(getString(R.string.localmusic));
            // Each floor page receives both the floor id and the scene id as longs, under the keys
            // "floorInfo" and "sceneInfo".
            for(int i=0;i<floorInfoList.size();i++){
                EditSencesFragment sencesFragment = new EditSencesFragment();
                Bundle Bundle = new Bundle();
                Bundle.putLong("floorInfo",floorInfoList.get(i).getId());
                Bundle.putLong("sceneInfo",sceneInfo.getId());
                sencesFragment.setArguments(Bundle);
                fragmentList.add(sencesFragment);
                titleList.add(floorInfoList.get(i).getName());
            }
            adapter.addFragment(fragmentList);
        }
    }
    /**
     * Builds the adapter and mediator only on the first call, then always rebuilds the tab
     * contents via initTab.
     */
    public void initData() {
        if(adapter==null){
            adapter = new FragmentstateAdapter(this);
            viewPager.setAdapter(adapter);
            // Keeps up to 15 pages on each side of the current one alive, so floor pages are not
            // recreated while swiping between them.
            viewPager.setOffscreenPageLimit(15);

            mediator = new TabLayoutMediator(tab_layout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    // The mediator can ask for a position before titleList holds that many
                    // entries; the size check leaves such a tab untitled instead of throwing.
                    if (titleList.size() > position) {
                        tab.setText(titleList.get(position));
                    }
                }
            });
            mediator.attach();
        }
        initTab();
    }
    /**
     * Lazily creates the action menu and shows it anchored to the top right of the window, offset
     * 26 and 80 pixels.
     */
    private void showPopupwindow() {

        if(popupWindow ==null ){
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_editscene_menu, null);
            editroom_text =(TextView) contentView.findViewById( R.id.editroom_text);
            editroom_text.setOnClickListener(this);
            deleteroom_text =(TextView) contentView.findViewById( R.id.deleteroom_text);
            deleteroom_text.setOnClickListener(this);
            deletedevice_text = (TextView)contentView.findViewById(R.id.deletedevice_text);

            deletedevice_text.setOnClickListener(this);
            miiotbind_text = (TextView)contentView.findViewById(R.id.miiotbind_text);
            miiotbind_text.setOnClickListener(this);

            // When the checked package is installed the bind entry is shown and the window is made
            // larger (195 by 255 pixels); otherwise the entry is hidden and the window is 165 by
            // 195 pixels.
            if(Constant.isApplicationAvilible("com.sylanor.xiaomiiot")){
                miiotbind_text.setVisibility(View.VISIBLE);
                popupWindow = new PopupWindow(195, 255);// 创建 PopupWindow 对象
            }else{
                miiotbind_text.setVisibility(View.GONE);
                popupWindow = new PopupWindow(165, 195);// 创建 PopupWindow 对象
            }
            // 设置要显示的视图
            popupWindow.setContentView(contentView); // 设置 PopupWindow 的视图内容
            // 点击 PopupWindow 之外的时候隐藏 PopupWindow
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            // A transparent background drawable is set together with outside-touchable, so a tap
            // outside the menu dismisses it.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popupWindow.setBackgroundDrawable(dw);

        }
        // The isShowing check stops a second tap on the menu icon from showing the same window
        // again.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(menu_img,
                    Gravity.TOP | Gravity.RIGHT, 26,  80);
        }
        return;
    }

    @Override
    public void onClick(View v) {
        // Every menu entry below closes the action menu whether or not its dialog opens.
        switch (v.getId()) {
            // This entry edits the three subtitles rather than deleting a device, despite its id;
            // all three inputs use the same sencealias label.
            case R.id.deletedevice_text: {
                // Each edit action runs only while Preferences.getCanEdit() returns false.
                if(!Preferences.getCanEdit()){
                    if(sceneInfo!=null) {
                        EditInfoDialog_3 myDialog = new EditInfoDialog_3(this, R.style.Theme_Dialog, getString(R.string.sencealias), sceneInfo.getSubtitle1(), sceneInfo.getSubtitle2(), sceneInfo.getSubtitle3(),  R.string.sencealias,R.string.sencealias,R.string.sencealias, new EditInfoDialog_3.btnOnclickLinstener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm(String msg, String msg2, String msg3) {
                                sceneInfo.setSubtitle1(msg);
                                sceneInfo.setSubtitle2(msg2);
                                sceneInfo.setSubtitle3(msg3);
                                try {
                                    // An update failure is only printed; the in-memory sceneInfo
                                    // keeps the new subtitles even if the row was not saved.
                                    Application.daoSession.getSceneInfoDao().update(sceneInfo);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }, true);
                        myDialog.show();
                    }
                }
                popupWindow.dismiss();
                break;
            }
            case R.id.deleteroom_text: {
                if(!Preferences.getCanEdit()){
                    if(sceneInfo!=null) {
                        ConfirInfoDialog myDialog = new ConfirInfoDialog(this,R.style.Theme_Dialog,getString(R.string.deletesence),String.format(getString(R.string.willdelete), sceneInfo.getScenename()), new ConfirInfoDialog.btnOnclickLinstener() {
                            @Override
                            public void onCancel() {
                            }
                            @Override
                            public void onConfirm(String msg) {
                                //删除场景及其命令
                                List<SceneCommandInfo> sceneCommandInfos = Application.daoSession.getSceneCommandInfoDao().queryBuilder().where(SceneCommandInfoDao.Properties.Sceneid.eq(sceneInfo.getId())).list();
                                // Commands tied to this scene id are removed in one transaction
                                // before the scene row itself, then the screen closes because the
                                // scene it shows no longer exists.
                                Application.daoSession.getSceneCommandInfoDao().deleteInTx(sceneCommandInfos);
                                Application.daoSession.getSceneInfoDao().delete(sceneInfo);
                                onBackPressed();
                            }
                        });
                        myDialog.show();
                    }
                }
                popupWindow.dismiss();
                break;
            }
            case R.id.editroom_text: {
                if(!Preferences.getCanEdit()){
                    if(sceneInfo!=null) {
                        EditInfoDialog myDialog = new EditInfoDialog(this, R.style.Theme_Dialog, getString(R.string.editsence), sceneInfo.getScenename(), new EditInfoDialog.btnOnclickLinstener() {

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm(String msg) {
                                // The name is changed in memory first, then persisted; tab titles
                                // are floor names, so no view here needs a refresh.
                                sceneInfo.setScenename(msg);
                                try {
                                    Application.daoSession.getSceneInfoDao().update(sceneInfo);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                        myDialog.show();
                    }
                }
                popupWindow.dismiss();
                break;
            }
            case R.id.menu_img:
                showPopupwindow();
                break;

            // The action menu is dismissed before the edit check, so it closes even when the
            // binding popup is not shown.
            case R.id.miiotbind_text: {
                popupWindow.dismiss();
                if(!Preferences.getCanEdit()){
                    showCommonPopupwindow();
                }
                break;
            }
            default:

                break;
        }
    }
    /**
     * Lazily builds the bottom popup that binds this scene to one of the pages numbered 1 to 20,
     * stored in Preferences as JSON keyed "11" to "30".
     */
    private void showCommonPopupwindow() {
        if(commonpopupWindow ==null ){
            View contentView = LayoutInflater.from(this).inflate(R.layout.device_action_menu, null);
            action_recycler_view = (RecyclerView)contentView.findViewById(R.id.action_recycler_view);
            bindmiiot_textview = (TextView)contentView.findViewById(R.id.bindmiiot_textview);

            try{
                // Any parse failure, including a stored value that is not valid JSON, is caught
                // below and leaves the label at its layout default.
                JSONObject sceneJson = JSON.parseObject( Preferences.getMiiot_scene());
                // Key k maps to page k - 10, so a match on key "13" shows page 3; the loop stops
                // at the first key holding this scene id.
                for(int i=11;i<=30;i++){
                    //判断是否有绑定过的
                    if( sceneInfo.getId().equals(sceneJson.getLong(String.valueOf(i)))){
                        bindmiiot_textview.setText(getString(R.string.hadbind)+":"+getString(R.string.scencepage)+(i-10));
                        break;
                    }

                }

            }catch (Exception e){
                e.printStackTrace();
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            action_recycler_view.setLayoutManager(layoutManager);
            action_recycler_view.setItemAnimator(new DefaultItemAnimator());
            commandchooseAdapter = new miscenechooseAdapter();
            action_recycler_view.setAdapter(commandchooseAdapter);
            // The callback's position picks the page: 0 unbinds, any other position n binds to key
            // n + 10.
            commandchooseAdapter.longClickCallback = new OnItemclickInterface<Integer>() {
                @Override
                public void onItemClick(View view, int position, Integer id) {
                    if(sceneInfo!=null) {
                        // With stored bindings present, every key already holding this scene id is
                        // removed first, so a scene is bound to at most one page after this call.
                        if(Preferences.getMiiot_scene()!=null&& !Preferences.getMiiot_scene().isEmpty()){
                            JSONObject sceneJson ;
                            try{
                                sceneJson = JSON.parseObject( Preferences.getMiiot_scene());
                                for(int i=11;i<=30;i++){
                                    //判断是否有绑定过的
                                    if( sceneInfo.getId().equals(sceneJson.getLong(String.valueOf(i)))){
                                        sceneJson.remove( String.valueOf(i));
                                    }
                                }
                                if(position!=0){
                                    // Example: position 4 writes key "14" with this scene id,
                                    // replacing whatever scene was bound there, and the label
                                    // reads page 4.
                                    sceneJson.put(String.valueOf(position+10), sceneInfo.getId());
                                    bindmiiot_textview.setText(getString(R.string.hadbind)+":"+getString(R.string.scencepage)+position);
                                }else{
                                    bindmiiot_textview.setText(getString(R.string.miscene) );
                                }
                                Preferences.saveMiiot_scene(sceneJson.toJSONString());//保存
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            // With nothing stored, a fresh JSON object is started; choosing 0 then
                            // writes nothing because there is no binding to remove.
                            if(position!=0){
                                JSONObject sceneJson = new JSONObject();
                                sceneJson.put(String.valueOf(position+10), sceneInfo.getId());
                                bindmiiot_textview.setText(getString(R.string.hadbind)+":"+getString(R.string.scencepage)+position);
                                Preferences.saveMiiot_scene(sceneJson.toJSONString());//保存
                            }else{
                                bindmiiot_textview.setText(getString(R.string.miscene) );
                            }
                        }
                        // The popup closes after a choice even when saving failed.
                        if (commonpopupWindow!=null&&commonpopupWindow.isShowing()){
                            commonpopupWindow.dismiss();
                        }
                    }
                }
            };
            // Full width and 3/7 of the screen height; the multiply comes first in integer
            // arithmetic, so a 1920-pixel screen gives 5760 / 7 = 822 pixels.
            commonpopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, 3*height/7);// 创建 PopupWindow 对象
            commonpopupWindow.setContentView(contentView); // 设置 PopupWindow 的视图内容
            // Clipping is off so the window may extend past the screen edges, and with focus off
            // touches outside it still reach the activity.
            commonpopupWindow.setClippingEnabled(false);
            commonpopupWindow.setFocusable(false);
            commonpopupWindow.setOutsideTouchable(true);
            commonpopupWindow.setTouchable(true);
        }
        // Shown at the bottom of the window; the label text was computed once at creation and
        // afterwards only changed by the item callback.
        if (!commonpopupWindow.isShowing()) {
            commonpopupWindow.showAtLocation( menu_img,Gravity.BOTTOM,0,0);
        }
        return;
    }

}
