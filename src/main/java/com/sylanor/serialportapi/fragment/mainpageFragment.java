/*
 * Runs the main page: a ViewPager2 with one tab listing all devices and one tab per floor, plus a
 * popup menu that edits floors, seeds or removes a sample home, renumbers user command ids and
 * starts uploads. initData rebuilds the adapter, page callback and TabLayoutMediator, then calls
 * initTab, which reads floors from the shared greenDAO session in ascending Floor order and fills
 * the parallel fragment and title lists. The menu actions write to the database and then call
 * initTab or initData so the tabs match the stored floors. Heavy work (the sample seeding, uploads
 * and id renumbering) runs on Application.poolExecutorcach; the seeding posts initData back
 * through mhandler.
 */
package com.sylanor.serialportapi.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.adapter.FragmentstateAdapter;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.FloorInfoDao;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.RoomInfoDao;
import com.sylanor.serialportapi.bean.SceneCommandInfo;
import com.sylanor.serialportapi.bean.SceneCommandInfoDao;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.bean.SceneInfoDao;
import com.sylanor.serialportapi.bean.UserCommandId;
import com.sylanor.serialportapi.customview.CharacterPickerWindow;
import com.sylanor.serialportapi.customview.ConfirInfoDialog;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class mainpageFragment extends Fragment implements View.OnClickListener{

    TabLayout tab_layout ;
    private ViewPager2 viewPager ;
    private FragmentstateAdapter adapter;
    private TabLayoutMediator mediator;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    private String TAG = "mainpageFragment";
    TextView addfloor_text;
    TextView deletefloor_text;
    TextView addmodel_text;
    TextView deletemodel_text;
    TextView addusercommandid_text;
    TextView uploadinfo_text;
    ImageView menu_img;
    /**
     * Kept parallel with titleList: the fragment at index k is shown under the title at index k,
     * and index 0 is always the all-devices page.
     */
    List<Fragment> mFragmentlist = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    /**
     * Floors in ascending Floor order, so floor n in this list sits on tab n + 1 because tab 0 is
     * the all-devices page.
     */
    private List<FloorInfo> floorInfoList = new ArrayList<>();
    /**
     * Created with the looper of the thread that constructs the fragment; addModel posts initData
     * through it so the pager is rebuilt off the pool thread.
     */
    Handler mhandler = new Handler();
    PopupWindow popupWindow;
    /**
     * Lets onResume build the pager only on the first resume; later refreshes come from the menu
     * actions.
     */
    boolean isfirstload = true;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        Log.e("生命周期", "autosencesfragment onCreateView");
        initview(view);
        return view;
    }

    /**
     * Only binds views and the menu button; the pager gets its adapter later in initData, called
     * from onResume.
     */
    private void initview(View view) {
        tab_layout = (TabLayout)view.findViewById(R.id.tab_layout_floors);
        viewPager = (ViewPager2) view.findViewById(R.id.view_pager_floors);
        menu_img = (ImageView) view.findViewById(R.id.menu_img);
        menu_img.setOnClickListener(this);
    }

    private void showPopupwindow(){
        // The popup and its six menu listeners are built once and reused on later taps.
        if ( popupWindow == null) {
            View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_floor_menu, null);
            addfloor_text = (TextView) menuView.findViewById(R.id.addfloor_text);
            addfloor_text.setOnClickListener(this);
            deletefloor_text = (TextView) menuView.findViewById(R.id.deletefloor_text);
            deletefloor_text.setOnClickListener(this);
            addmodel_text = (TextView) menuView.findViewById(R.id.model_text);
            addmodel_text.setOnClickListener(this);
            deletemodel_text = (TextView) menuView.findViewById(R.id.deletemodel_text);
            deletemodel_text.setOnClickListener(this);
            uploadinfo_text = (TextView) menuView.findViewById(R.id.uploadinfo_text);
            uploadinfo_text.setOnClickListener(this);
            addusercommandid_text = (TextView) menuView.findViewById(R.id.addusercommandid_text);
            addusercommandid_text.setOnClickListener(this);
            //构造一个pop窗口，宽175，高365
            popupWindow = new PopupWindow(175, 365);
            popupWindow.setContentView(menuView);
            // With outside touches on and a non-null transparent background, a tap outside the
            // popup dismisses it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }

        // Avoids calling showAtLocation again while the popup is already on screen.
        if (!popupWindow.isShowing()) {
            //在右上角，距右边56像素、距顶部80像素的位置显示
            popupWindow.showAtLocation(menu_img, Gravity.TOP | Gravity.RIGHT, 56, 80);
        }

    }

    /**
     * Rebuilds the fragment and title lists from the database and hands them to the current
     * adapter. It does nothing when the DAO session is missing, and any exception, such as a null
     * adapter, is only printed.
     */
    private void initTab() {
        try {
            //查询该项目所含有的所有楼层
            if (Application.daoSession != null && Application.daoSession.getFloorInfoDao() != null) {
                QueryBuilder<FloorInfo> queryBuilder = Application.daoSession.getFloorInfoDao().queryBuilder();
                floorInfoList = queryBuilder.orderAsc(FloorInfoDao.Properties.Floor).list();
                DeviceListFragment deviceListFragment = new DeviceListFragment();
                if (mFragmentlist == null) {
                    mFragmentlist = new ArrayList<>();
                } else {
                    mFragmentlist.clear();
                }
                if (titleList == null) {
                    titleList = new ArrayList<>();
                }else {
                    titleList.clear();
                }
                // The all-devices page and its title are added before the floors, which gives the
                // one-tab offset used in the delete-floor and back-press code.
                titleList.add(getString(R.string.alldevice));
                mFragmentlist.add(deviceListFragment);
                //生成对应数量的楼层ViewPager2的Fragment
                if (floorInfoList != null) {
                    for (int i = 0;i < floorInfoList.size();i ++){
                        RoomListFragment mainpageFragment = new RoomListFragment();
                        mainpageFragment.floorInfo = floorInfoList.get(i);
                        titleList.add(floorInfoList.get(i).getName());
                        mFragmentlist.add(mainpageFragment);
                    }
                    // Passes the whole list to the adapter in one call, including the case with
                    // zero floors, where only the all-devices page is shown.
                    adapter.addFragment(mFragmentlist);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws away any old adapter and mediator, installs a fresh adapter, callback and mediator,
     * and then fills the tabs through initTab. The tab menu actions call this when whole sets of
     * rows change.
     */
    public void initData() {
        try {
            //设置ViewPager填充最新数据
            if (adapter != null) {
                // The old mediator is detached before it is dropped so it stops syncing the tabs
                // with the pager.
                if (mediator != null) {
                    mediator.detach();
                }
                adapter = null;
                mediator = null;
            }
            adapter = new FragmentstateAdapter(getActivity());
            viewPager.setAdapter(adapter);
            if (pageChangeCallback != null) {
                viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            }
            // Each override only calls super, so the callback adds no behaviour; the unregister
            // step above keeps a single instance registered across rebuilds.
            pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }
            };
            viewPager.registerOnPageChangeCallback(pageChangeCallback);
            // Titles are looked up by position, and the size check stops an out-of-range read if
            // the pager asks for a tab before titleList is filled.
            mediator = new TabLayoutMediator(tab_layout, viewPager, new TabLayoutMediator.TabConfigurationStrategy(){
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    if (titleList.size() > position) {
                        tab.setText(titleList.get(position));
                    }
                }
            });
            mediator.attach();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try so the tabs are still loaded even if the pager setup above
        // failed.
        initTab();
    }

    /**
     * Returns true only when a floor tab's RoomListFragment reports through backpress that it
     * handled the back press itself; the all-devices tab never handles it.
     */
    public boolean onBackPressed(){
        boolean ishandle = false;
        if(adapter != null && adapter.getItemCount() > 0 && viewPager != null) {
            if (viewPager.getCurrentItem() != 0) {
                // The cast relies on initTab placing only RoomListFragment at positions above 0;
                // the fragment comes from the adapter's createFragment for the current position.
                RoomListFragment roomListFragment = (RoomListFragment) adapter.createFragment(viewPager.getCurrentItem());
                if (roomListFragment.backpress()) {
                    ishandle = true;
                }
            }
        }
        return ishandle;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("生命周期", "mainpageFragment onresume");
        // initData runs here rather than in onCreateView, and the flag limits it to the first
        // resume.
        if (isfirstload){
            initData();
            isfirstload = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewPager = null;
        tab_layout = null;
        mediator = null;
        adapter = null;
        // The lists are cleared but kept non-null, so a later initTab can reuse them.
        mFragmentlist.clear();
        titleList.clear();
        floorInfoList.clear();
    }

    @Override
    public void onClick(View v) {
        int i;
        // Dispatches both the menu button and the popup entries; each popup entry that edits data
        // only acts when Preferences.getCanEdit() returns false, and the popup is dismissed in
        // every popup branch.
        switch (v.getId()){
            case R.id.menu_img:
                showPopupwindow();
                break;
            case R.id.deletefloor_text:
                if (!Preferences.getCanEdit() && viewPager != null && floorInfoList.size() > 0) {
                    if (viewPager.getCurrentItem() > 0) {
                        // Tab index minus one gives the floor's index, e.g. the third tab (index
                        // 2) maps to floorInfoList[1]; the size check keeps that index in range.
                        if (viewPager.getCurrentItem() - 1 >= 0 && floorInfoList.size() > viewPager.getCurrentItem() - 1) {
                            FloorInfo deletefloor = floorInfoList.get(viewPager.getCurrentItem() - 1);
                            ConfirInfoDialog textinfodialog = new ConfirInfoDialog(getActivity(), R.style.Theme_Dialog, getString(R.string.deletefloor),
                                String.format(getString(R.string.willdelete), deletefloor.getName()),
                                new ConfirInfoDialog.btnOnclickLinstener() {
                                    @Override
                                    public void onConfirm(String msgstring) {
                                        // Only the FloorInfo row is deleted here; initTab then
                                        // rebuilds the tabs on the same adapter.
                                        Application.daoSession.getFloorInfoDao().delete(deletefloor);
                                        initTab();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            textinfodialog.show();
                        }
                    }
                }
                popupWindow.dismiss();
                break;
            case R.id.uploadinfo_text:
                // The four upload calls run in this fixed order on the pool thread, each with a
                // null argument.
                Application.poolExecutorcach.execute(() -> {
                    Constant.uploadsyncscene(null);
                    Constant.uploadsyncroom(null);
                    Constant.uploadsyncaction(null);
                    Constant.uploadsync(null);
                });
                popupWindow.dismiss();
                break;
            case R.id.addfloor_text:
                if (!Preferences.getCanEdit()) {
                    String[] stringArray = getResources().getStringArray(R.array.floorsArray);
                    ArrayList<String> stringArrayList = new ArrayList<>(Arrays.asList(stringArray));
                    CharacterPickerWindow window = new CharacterPickerWindow(getActivity());
                    window.setPicker(stringArrayList);
                    // With no floors, picker row 3 is preselected; otherwise the highest floor's
                    // Floor plus 3 is used, the same plus 3 offset that addModel applies to
                    // floorsArray. For example, a highest floor of 2 preselects row 5.
                    if (floorInfoList.size() <= 0) {
                        window.setSelectOptions(3, 0, 0);
                    } else {
                        window.setSelectOptions(floorInfoList.get(floorInfoList.size() - 1).getFloor() + 3, 0, 0);
                    }
                    //监听确定选择按钮
                    window.setOnoptionsSelectListener((option1, option2, option3) -> {
                        Log.e(TAG, option1 + "选中");
                        try {
                            QueryBuilder<FloorInfo> queryBuilder = Application.daoSession.getFloorInfoDao().queryBuilder();
                            // This local list shadows the field; it is used only for a duplicate
                            // check on the chosen name, which shows a toast and saves nothing when
                            // a match exists.
                            List<FloorInfo> floorInfoList = queryBuilder.where(FloorInfoDao.Properties.Name.eq(stringArray[option1])).list();
                            if (floorInfoList.size() > 0) {
                                Toast.makeText(getActivity(), "已添加该楼层不能再次添加", Toast.LENGTH_SHORT).show();
                            } else {
                                String[] floorsArray = getResources().getStringArray(R.array.floorsArray);
                                FloorInfo floorInfo = new FloorInfo();
                                floorInfo.setName(floorsArray[option1]);
                                // The floor number is parsed from the name by removing "楼" and
                                // turning "负" into a minus sign, so a name of the form "负1楼"
                                // parses to -1 and "2楼" parses to 2. A name that leaves other
                                // characters makes parseInt throw, and the catch below skips the
                                // save.
                                floorInfo.setFloor(Integer.parseInt(floorsArray[option1].replace("楼", "").replace("负", "-")));
                                Application.daoSession.getFloorInfoDao().save(floorInfo);
                                initTab();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    window.setTitle(getString(R.string.addfloor));
                    window.showAtLocation(viewPager, Gravity.CENTER, 0, 0);
                }
                popupWindow.dismiss();
                break;
            case R.id.model_text:
                // The popup closes first, and the seeding then runs on the pool thread because it
                // performs many DAO saves.
                popupWindow.dismiss();
                if(!Preferences.getCanEdit()) {
                    Application.poolExecutorcach.execute(()->{
                        addModel();
                    });
                }
                break;
            case R.id.deletemodel_text:
                popupWindow.dismiss();
                if(!Preferences.getCanEdit()) {
                    // Sample rows are found by the "model" marker in four different columns: scene
                    // icon, scene-command remark, command icon and device maker. Floors created by
                    // addModel are left in place.
                    List<SceneInfo> sceneinfolist = Application.daoSession.getSceneInfoDao().queryBuilder().where(SceneInfoDao.Properties.Sceneico.eq("model")).list();
                    Application.daoSession.getSceneInfoDao().deleteInTx(sceneinfolist);

                    List<SceneCommandInfo> sceneCommandInfoList = Application.daoSession.getSceneCommandInfoDao().queryBuilder()
                            .where(SceneCommandInfoDao.Properties.Remark.eq("model"))
                            .list();
                    Application.daoSession.getSceneCommandInfoDao().deleteInTx(sceneCommandInfoList);

                    List<CommandInfo> commandinfolist = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Icon.eq("model")).list();
                    Application.daoSession.getCommandInfoDao().deleteInTx(commandinfolist);

                    List<DeviceInfo> deviceinfolist = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq("model")).list();
                    Application.daoSession.getDeviceInfoDao().deleteInTx(deviceinfolist);

                    List<RoomInfo> roomInfoList = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq("model")).list();
                    // Sample rooms are deleted only when no device rows point at them anymore, so
                    // a room that still holds user-added devices survives.
                    for (i = 0; i < roomInfoList.size(); i++) {
                        List<DeviceInfo> deviceInfoList = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Roomid.eq(roomInfoList.get(i).getId())).list();
                        if (deviceInfoList.size() <= 0) {
                            Application.daoSession.getRoomInfoDao().delete(roomInfoList.get(i));
                        }
                    }
                    // Runs on the click thread, after all deletes are done, so the pager reflects
                    // the pruned data.
                    initData();
                }
                break;
            case R.id.addusercommandid_text:
                if (!Preferences.getCanEdit()) {
                    ConfirInfoDialog textinfodialog  = new ConfirInfoDialog((getActivity()), R.style.Theme_Dialog, getString(R.string.addusercommand), getString(R.string.addusercommandstring), new ConfirInfoDialog.btnOnclickLinstener() {
                        @Override
                        public void onConfirm(String msgstring) {
                            // The old ids are cleared synchronously on the click thread before the
                            // background rebuild starts.
                            Application.daoSession.getUserCommandIdDao().deleteAll();
                            Application.poolExecutorcach.execute(()->{
                                List<SceneInfo> sceneInfoList = Application.daoSession.getSceneInfoDao().loadAll();
                                List<CommandInfo> commandInfoList = Application.daoSession.getCommandInfoDao().loadAll();
                                List<UserCommandId> userCommandIdList = new ArrayList<>();
                                // Ids are numbered from 1 with scenes first (type 2) and then
                                // commands (type 1) continuing the count. For example, 2 scenes
                                // and 3 commands give scene ids 1 and 2 and command ids 3, 4 and
                                // 5.
                                int usecomandid = 1;
                                //场景类型为2，命令类型为1
                                for (SceneInfo sceneInfo : sceneInfoList){
                                    UserCommandId userCommandId = new UserCommandId();
                                    userCommandId.setCmdid(sceneInfo.getId());
                                    userCommandId.setType(2);
                                    userCommandId.setUsercmdid(usecomandid ++);
                                    userCommandIdList.add(userCommandId);
                                }
                                for (CommandInfo commandInfo : commandInfoList){
                                    UserCommandId userCommandId = new UserCommandId();
                                    userCommandId.setCmdid(commandInfo.getId());
                                    userCommandId.setType(1);
                                    userCommandId.setUsercmdid(usecomandid ++);
                                    userCommandIdList.add(userCommandId);
                                }
                                Application.daoSession.getUserCommandIdDao().saveInTx(userCommandIdList);
                            });
                        }
                        @Override
                        public void onCancel() {

                        }
                    });
                    textinfodialog.show();
                }
                popupWindow.dismiss();

                break;
        }
    }

    /**
     * Seeds a three-floor sample home: two scenes, floors, rooms, devices and RS-485 command
     * strings, all marked "model" so the delete entry can find them. It runs on the pool thread
     * and posts initData at the end; any exception is printed, and rows saved before the failure
     * stay in the database.
     */
    private void addModel() {
        try {
            int i,j;
            String[] floorsarray = getResources().getStringArray(R.array.floorsArray);
            //各楼层房间的位置与名称
            String[] floor1roompositions = new String[]{"其他", "卫浴间", "卧室", "其他", "客厅", "其他"};
            String[] floor1roomarray = new String[]{"健身房", "卫生间", "卧室", "走廊", "客厅", "户外"};
            String[] floor2roompositions = new String[]{"卧室", "卫浴间", "卧室"};
            String[] floor2roomarray = new String[]{"主卧", "二楼卫生间", "次卧"};
            String[] floor3roompositions = new String[]{"其他", "卫浴间", "餐厅", "其他"};
            String[] floor3roomarray = new String[]{"书房", "三楼卫生间", "餐厅", "走廊楼梯"};
            //各房间设备的类型与名称
            String[][] floor1devicetypes = new String[][]{{"灯"},{"灯"}, {"灯"}, {"灯", "灯带"}, {"灯", "空调","窗帘", "电视"}, {"灯","围栏门","入户门","布防/撤防", "花园", "前院", "门铃"}};
            // The room, type and device arrays are indexed in parallel by floor, room and device,
            // so each device name has the type at the same [room][device] position.
            String[][] floor1devicearray = new String[][]{{"健身房灯"},{"卫生间灯"},{"卧室灯"},{"玄关灯","灯带"},{"客厅主灯","空调","窗帘", "电视"}, {"景观灯","围栏门","入户门","布防/撤防", "花园监控", "前院监控", "门铃监控"}};
            String[][] floor2devicetypes = new String[][]{{"灯"},{"灯"},{"灯"}};
            String[][] floor2devicearray = new String[][]{{"二楼主卧灯"},{"二楼卫生间灯"},{"二楼次卧灯"}};
            String[][] floor3devicetypes = new String[][]{{"灯"},{"灯"},{"灯"},{"新风排气","灯"}};
            String[][] floor3devicearray = new String[][]{{"三楼书房灯"},{"三楼卫生间灯"},{"三楼餐厅灯"},{"三楼新风排气","走廊楼梯灯"}};
            // Only haiercmd[0] and headcmd[1] are read below, as the address byte 0x01 and the
            // 0xff byte of every command.
            int[] haiercmd = new int[]{0x0001, 0x0002, 0x0003, 0x0004};
            int[] headcmd = new int[]{0x0000, 0x00ff};
            //注意,命令里的要确定可以解析为整型的
            String jsonstring = ("{'健身房灯':1,'卫生间灯':2,'卧室灯':3,'玄关灯':4,'客厅主灯':8,'空调':14,'窗帘':16,'电视':{'电视':23,'开关':24,'静音':25,'暂停':26,'向上':27,'向左':29,'输入':30,'向右':31,'设置':32,'向下':33,'模式':34,'声音+':35,'快退':36,'上一曲':37,'声音-':38,'快进':39,'下一曲':40},'景观灯':13,'围栏门':15,'入户门':18,'布防/撤防':19,'花园监控':20,'前院监控':21,'门铃监控':22,'二楼主卧灯':5,'二楼卫生间灯':6,'二楼次卧灯':7,'三楼书房灯':9,'三楼卫生间灯':10,'三楼餐厅灯':11,'三楼新风排气':17,'灯带':{'打开':41,'关闭':42,'红R':43,'绿G':48,'蓝B':53,'白W':58,'快闪':59,'渐变':60,'调亮':61,'调暗':62},'走廊楼梯灯':12}");
            JSONObject floordevicecodes = JSON.parseObject(jsonstring);
            // bodycodes[0] is the action byte used for "关闭" commands and bodycodes[1] the one used
            // for "打开" and the other named actions.
            int[] bodycodes = new int[]{0x0000, 0x0001};
            String[][] floorroomarray = new String[][]{floor1roomarray, floor2roomarray, floor3roomarray};
            String[][] floorpositionarray = new String[][]{floor1roompositions, floor2roompositions, floor3roompositions};
            String[][][] floordevicetypearray = new String[][][]{floor1devicetypes, floor2devicetypes, floor3devicetypes};
            String[][][] floordevicearray = new String[][][]{floor1devicearray, floor2devicearray, floor3devicearray};
            // Both scenes are saved first so their generated ids exist before any SceneCommandInfo
            // points at them; every run adds two new scene rows.
            SceneInfo defendingscene = new SceneInfo();
            defendingscene.setScenename("回家");
            defendingscene.setSubtitle("回家");
            defendingscene.setRemark("回家模式");
            defendingscene.setSceneico("model");
            Application.daoSession.getSceneInfoDao().save(defendingscene);
            SceneInfo defencescene = new SceneInfo();
            defencescene.setScenename("离家");
            defencescene.setSubtitle("离家");
            defencescene.setRemark("离家模式");
            defencescene.setSceneico("model");
            Application.daoSession.getSceneInfoDao().save(defencescene);


            for (i = 0; i < 3; i++) {
                // floorsArray[i + 3] selects the sample floors for i = 0..2; an existing floor
                // with that name is reused instead of being created again.
                List<FloorInfo> floorInfoList = Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Name.eq(floorsarray[i + 3])).list();
                FloorInfo floorinfo;
                if (floorInfoList.size() > 0) {
                    floorinfo = floorInfoList.get(0);
                } else {
                    floorinfo = new FloorInfo();
                    floorinfo.setName(floorsarray[i + 3]);
                    floorinfo.setFloor(Integer.parseInt(floorsarray[i + 3].replace("楼", "").replace("负", "-")));
                    Application.daoSession.getFloorInfoDao().save(floorinfo);
                }
                for (j = 0; j < floorroomarray[i].length; j++) {
                    // Rooms are matched by name across all floors, so an existing room with the
                    // same name is reused even if it belongs to another floor.
                    List<RoomInfo> roomInfos = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Name.eq(floorroomarray[i][j])).list();
                    RoomInfo roomInfo;
                    if (roomInfos.size() > 0) {
                        roomInfo = roomInfos.get(0);
                    } else {
                        roomInfo = new RoomInfo();
                        String roomname = floorroomarray[i][j];
                        String roomposition = floorpositionarray[i][j];
                        roomInfo.setFloorid(floorinfo.getId());
                        roomInfo.setName(roomname);
                        roomInfo.setPosition(roomposition);
                        roomInfo.setRemark("model");
                        roomInfo.setSort(0);
                        Application.daoSession.getRoomInfoDao().save(roomInfo);
                    }
                    // A new DeviceInfo is saved on every run with no lookup, so its id is
                    // available to the commands created below.
                    for (int k = 0; k < floordevicearray[i][j].length; k++) {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        String devicename = floordevicearray[i][j][k];
                        String devicetype = floordevicetypearray[i][j][k];
                        deviceInfo.setRoomid(roomInfo.getId());
                        deviceInfo.setName(devicename);
                        deviceInfo.setType(devicetype);
                        deviceInfo.setMaker("model");
                        deviceInfo.setControllmode("485");
                        Application.daoSession.getDeviceInfoDao().save(deviceInfo);
                        //命令格式：7b + 地址 + ff + 设备码 + 0 + 动作码 + 校验和 + 7b
                        if ("电视".equals(devicename) || "灯带".equals(devicename)) {
                            JSONObject jsonObject = floordevicecodes.getJSONObject(devicename);
                            for (String key : jsonObject.keySet()) {
                                String masterstring;
                                if ("电视".equals(key)) {
                                    //电视的电源码额外生成一条关闭命令
                                    int code = jsonObject.getInteger(key);
                                    CommandInfo closeCommandInfo = new CommandInfo();
                                    closeCommandInfo.setDeviceid(deviceInfo.getId());
                                    closeCommandInfo.setName("关闭");
                                    closeCommandInfo.setType("485");
                                    closeCommandInfo.setIcon("model");
                                    // For the TV power key, code 23 (0x17) and action 0 give a sum
                                    // of 1 + 255 + 23 + 0 = 279 = 0x117, padded to "0117", so the
                                    // string is "7b" "01" "ff" "17" "00" "0117" "7b".
                                    int sum = haiercmd[0] + headcmd[1] + code + bodycodes[0];
                                    String sendstring = (Integer.toHexString(123)
                                            + (Integer.toHexString(haiercmd[0]).length() < 2 ? "0" + Integer.toHexString(haiercmd[0]) : Integer.toHexString(haiercmd[0]))
                                            + Integer.toHexString(headcmd[1]) + (Integer.toHexString(code).length() < 2 ? "0" + Integer.toHexString(code) : Integer.toHexString(code))
                                            + "0" + Integer.toHexString(bodycodes[0]) +
                                            (Integer.toHexString(sum).length() < 4 ? "0" + Integer.toHexString(sum) : Integer.toHexString(sum)) + Integer.toHexString(123));
                                    closeCommandInfo.setSendcommand(sendstring);
                                    Application.daoSession.getCommandInfoDao().save(closeCommandInfo);
                                    masterstring = "打开";
                                } else {
                                    masterstring = key;
                                }
                                int code = jsonObject.getInteger(key);
                                CommandInfo commandInfo = new CommandInfo();
                                commandInfo.setDeviceid(deviceInfo.getId());
                                commandInfo.setName(masterstring);
                                commandInfo.setType("485");
                                commandInfo.setIcon("model");
                                // Every key, including the TV power key under the name "打开", gets
                                // a command with action byte 1; a code below 16 is padded to two
                                // hex digits.
                                int sum = haiercmd[0] + headcmd[1] + code + bodycodes[1];
                                String sendstring = (Integer.toHexString(123)
                                        + (Integer.toHexString(haiercmd[0]).length() < 2 ? "0" + Integer.toHexString(haiercmd[0]) : Integer.toHexString(haiercmd[0]))
                                        + Integer.toHexString(headcmd[1]) + (Integer.toHexString(code).length() < 2 ? "0" + Integer.toHexString(code) : Integer.toHexString(code))
                                        + "0" + Integer.toHexString(bodycodes[1]) +
                                        (Integer.toHexString(sum).length() < 4 ? "0" + Integer.toHexString(sum) : Integer.toHexString(sum)) + Integer.toHexString(123));
                                commandInfo.setSendcommand(sendstring);
                                Application.daoSession.getCommandInfoDao().save(commandInfo);
                            }
                        }
                        if (!"灯带".equals(devicename) && !"电视".equals(devicename)) {
                            // Plain devices get two commands: z = 0 gives "关闭" with action 0, and
                            // z = 1 gives "打开" with action 1.
                            for (int z = 0; z < 2; z++) {
                                String masterstring;
                                if (z == 1) {
                                    masterstring = "打开";
                                } else {
                                    masterstring = "关闭";
                                }
                                CommandInfo commandInfo = new CommandInfo();
                                commandInfo.setDeviceid(deviceInfo.getId());
                                commandInfo.setName(masterstring);
                                commandInfo.setType("485");
                                commandInfo.setIcon("model");
                                int code = floordevicecodes.getInteger(devicename);
                                // For example, the device with code 8 and z = 1 gives a sum of 1 +
                                // 255 + 8 + 1 = 265 = 0x109, padded to "0109", which produces
                                // "7b01ff08010109" followed by "7b". The padding adds at most one
                                // zero.
                                int sum = haiercmd[0] + headcmd[1] + code + bodycodes[z];
                                String sendstring = (Integer.toHexString(123)
                                        + (Integer.toHexString(haiercmd[0]).length() < 2 ? "0" + Integer.toHexString(haiercmd[0]) : Integer.toHexString(haiercmd[0]))
                                        + Integer.toHexString(headcmd[1]) + (Integer.toHexString(code).length() < 2 ? "0" + Integer.toHexString(code) : Integer.toHexString(code))
                                        + "0" + Integer.toHexString(bodycodes[z]) +
                                        (Integer.toHexString(sum).length() < 4 ? "0" + Integer.toHexString(sum) : Integer.toHexString(sum)) + Integer.toHexString(123));
                                commandInfo.setSendcommand(sendstring);
                                Application.daoSession.getCommandInfoDao().save(commandInfo);
                                // "打开" commands join the first scene and "关闭" commands join the
                                // second, except for the three camera devices, which join neither.
                                if ("打开".equals(masterstring) && !"花园监控".equals(devicename) && !"前院监控".equals(devicename) && !"门铃监控".equals(devicename)) {
                                    SceneCommandInfo sceneCommandInfo = new SceneCommandInfo();
                                    sceneCommandInfo.setSceneid(defendingscene.getId());
                                    sceneCommandInfo.setCommandid(commandInfo.getId());
                                    sceneCommandInfo.setDeviceid(deviceInfo.getId());
                                    sceneCommandInfo.setRemark("model");
                                    Application.daoSession.getSceneCommandInfoDao().save(sceneCommandInfo);
                                }
                                if ("关闭".equals(masterstring) && !"花园监控".equals(devicename) && !"前院监控".equals(devicename) && !"门铃监控".equals(devicename)) {
                                    SceneCommandInfo sceneCommandInfo = new SceneCommandInfo();
                                    sceneCommandInfo.setSceneid(defencescene.getId());
                                    sceneCommandInfo.setCommandid(commandInfo.getId());
                                    sceneCommandInfo.setDeviceid(deviceInfo.getId());
                                    sceneCommandInfo.setRemark("model");
                                    Application.daoSession.getSceneCommandInfoDao().save(sceneCommandInfo);
                                }

                            }
                        }
                    }
                }
            }
            // The pager is rebuilt through the Handler and not from this pool thread.
            mhandler.post(() -> initData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
