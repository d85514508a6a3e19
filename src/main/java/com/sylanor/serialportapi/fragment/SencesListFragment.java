/*
 * Shows the locally stored scenes in a grid that ends with an "add scene" tile, and lets the user
 * create scenes and bind a hex control id to each one. initdata clears and refills sceneInfoList
 * from the database, appends the addscene placeholder built in onCreateView, and passes the list
 * to the adapter; onResume runs it only on first resume. Pull-to-refresh goes through every stored
 * account, copies its credentials into static fields of the matching vendor helper, starts that
 * helper's sync, then reloads. Tapping the placeholder leads through a type chooser to a name
 * dialog that saves a scene, and long-pressing a real scene edits its control id; both act only
 * while Preferences.getCanEdit() is false.
 */
package com.sylanor.serialportapi.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.adapter.OnItemLongclickInterface;
import com.sylanor.serialportapi.adapter.OnItemclickInterface;
import com.sylanor.serialportapi.adapter.ScenesPageAdapter;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.bean.UserCommandId;
import com.sylanor.serialportapi.bean.UserCommandIdDao;
import com.sylanor.serialportapi.bean.UserInfo;
import com.sylanor.serialportapi.customview.EditInfoDialog;
import com.sylanor.serialportapi.customview.RecyclerViewAtViewPager2;
import com.sylanor.serialportapi.http.LVMI.lvmiInterface;
import com.sylanor.serialportapi.http.Tuya.tuyaUtil;
import com.sylanor.serialportapi.http.Tuya.tuyazhinengUtil;
import com.sylanor.serialportapi.http.chuguan.chuguanInterface;
import com.sylanor.serialportapi.http.chuguan.xiaozhihuiInterface;
import com.sylanor.serialportapi.http.hongyu.hongyuApi;
import com.sylanor.serialportapi.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

public class SencesListFragment extends Fragment {
    RecyclerViewAtViewPager2 recycler_view;
    ScenesPageAdapter mpageadapter ;
    SwipeRefreshLayout refresh_layout;
    /**
     * Cleared and refilled in place by initdata and handed to the adapter at construction and on
     * every updateData call.
     */
    private List<SceneInfo> sceneInfoList = new ArrayList<>();
    /**
     * Placeholder tile appended as the last item on every load. Click handlers recognise it only
     * by its name equalling R.string.addsence, so a stored scene with that same name is handled
     * like the add tile.
     */
    private SceneInfo addscene;
    /**
     * Built lazily on the first tap of the add tile and reused afterwards, so its buttons,
     * listener and window flags are set up only once.
     */
    Dialog addsencesdialog =null;
    /**
     * Makes onResume load data only the first time; later reloads come from pull-to-refresh or
     * from saving a new scene.
     */
    boolean isfirstload = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container,
                false);
        Log.e("生命周期","autosencesfragment onCreateView");

        // addscene must exist before onResume calls initdata, which appends it to the list.
        addscene = new SceneInfo();
        addscene.setScenename(getResources().getString(R.string.addsence));
        addscene.setSceneico(getString(R.string.usersences));
        initview(view);
        return view;
    }

    private void initview(View view) {
        refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        recycler_view = (RecyclerViewAtViewPager2) view.findViewById(R.id.recycler_view);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        GridLayoutManager layoutManager;
        // Screens no larger than 500 px in both width and height get 2 columns, all others 4; e.g.
        // 480x480 gives 2, while 800x480 gives 4 because the width exceeds 500.
        if(width<=500&&height<=500){
            layoutManager = new GridLayoutManager(getActivity(), 2);

        }else{
            layoutManager = new GridLayoutManager(getActivity(), 4);
        }
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        mpageadapter =new ScenesPageAdapter(getActivity(),sceneInfoList);

        recycler_view.setAdapter(mpageadapter);
        refresh_layout.setOnRefreshListener(() -> {
            // Each account's vendor string selects one branch, and the first matching branch wins.
            // Credentials are written into static fields of the helper class before an instance is
            // created, so that instance's calls read them.
            List<UserInfo> userInfos = Application.daoSession.getUserInfoDao().queryBuilder().list();
            for(int i = 0;i<userInfos.size();i++){
                UserInfo u = userInfos.get(i);
                Log.e("账号",u.getVendor());
                if(u.getVendor().equals("\u7eff\u7c73")){
                    // In this branch the account's password holds the access token, the user name
                    // the openId and wgpassword the refresh token.
                    lvmiInterface.access_token = u.getPassword();
                    lvmiInterface.openId = u.getUserName();
                    lvmiInterface.refresh_token = u.getWgpassword();
                    lvmiInterface lm = new lvmiInterface();
                    lm.getPosition();
                    lm.getScence();
                }else if(u.getVendor().equals("\u521d\u51a0")){
                    chuguanInterface.access_token = u.getPassword();
                    chuguanInterface.refresh_token = u.getWgpassword();
                    chuguanInterface cg = new chuguanInterface();
                    cg.getdeviceinfo();
                }else if(u.getVendor().equals("\u5c0f\u667a\u6167")){
                    xiaozhihuiInterface.access_token = u.getPassword();
                    xiaozhihuiInterface.refresh_token = u.getWgpassword();
                    xiaozhihuiInterface  xzh = new xiaozhihuiInterface();
                    xzh.getdeviceinfo();
                }else if(u.getVendor().equals("\u8c46\u5947\u667a\u80fd")||u.getVendor().equals("\u6dd8\u7c73\u4e91")||
                        u.getVendor().equals("\u5c0f\u6613\u667a\u8054")||u.getVendor().equals("\u4e2d\u667a\u56fd\u8054")){
                    // For these four vendor strings the login passes country code "86", the
                    // trimmed user name, an empty string and the vendor name itself.
                    tuyaUtil tt = new tuyaUtil();
                    tt.loginTuya(null,"86",u.getUserName().trim(),"",u.getVendor(),null);
                } else if("\u7fc3\u5b87".equals(u.getVendor())){
                    hongyuApi hy = new hongyuApi();
                    hy.getDevicelist();
                }else{
                    // Fallback: scans Makerlist and refreshes once for each entry equal to the
                    // vendor, so vendors not in the list do nothing. The local variable shadows
                    // the class name inside the loop body.
                    for (int j = 0;j<tuyazhinengUtil.Makerlist.length;j++){
                        if(u.getVendor().equals(tuyazhinengUtil.Makerlist[j])){
                            tuyazhinengUtil tuyazhinengUtil = new tuyazhinengUtil(u.getVendor());
                          tuyazhinengUtil.refreshHomeinfo();
                        }
                    }

                }
            }

            // The toast and reload run right after the helper calls return, so the list shows
            // whatever those calls have stored in the database by then.
            Toast.makeText(getContext(),"正在同步，请稍后",Toast.LENGTH_SHORT).show();
            initdata();
            // initdata has already called updateData and always leaves at least addscene in the
            // list, so this condition holds after every reload.
            if(null!=sceneInfoList&&sceneInfoList.size()>0){
                mpageadapter.updateData(sceneInfoList);
            }
            // Stops the refresh spinner in the same callback, right after the reload.
            if(refresh_layout.isRefreshing()){
                refresh_layout.setRefreshing(false);
            }
        });
        mpageadapter.setOnItemClickListener(new OnItemclickInterface<SceneInfo>(){

            @Override
            public void onItemClick(View view, int position, SceneInfo data) {
                // Only the placeholder tile reacts to a tap, and only while editing is off; taps
                // on real scenes do nothing.
                if(data.getScenename().equals(getResources().getString(R.string.addsence))&&!Preferences.getCanEdit()){
                    if(addsencesdialog==null){
                        addsencesdialog = new Dialog(getContext(),R.style.Theme_Dialog);
                        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.sences_type_layout,null);
                        Button homesences_btn = contentView.findViewById(R.id.homesences_btn);
                        Button leavehomesences_btn = contentView.findViewById(R.id.leavehomesences_btn);
                        Button backsleep_btn = contentView.findViewById(R.id.sleepsences_btn);
                        Button wakeupsences_btn = contentView.findViewById(R.id.wakeupsences_btn);
                        Button meetingsences_btn = contentView.findViewById(R.id.meetingsences_btn);
                        Button usersences_btn = contentView.findViewById(R.id.usersences_btn);
                        homesences_btn.setOnClickListener(btnonClickListener);
                        leavehomesences_btn.setOnClickListener(btnonClickListener);
                        backsleep_btn.setOnClickListener(btnonClickListener);
                        wakeupsences_btn.setOnClickListener(btnonClickListener);
                        meetingsences_btn.setOnClickListener(btnonClickListener);
                        usersences_btn.setOnClickListener(btnonClickListener);
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        int screenWidth = dm.widthPixels;
                        int screenHeight = dm.heightPixels;
                        // Same 500-pixel test as the grid: on small screens the wake-up and
                        // meeting choices are hidden, leaving four scene types.
                        if(screenWidth<=500&&screenHeight<=500){
                            wakeupsences_btn.setVisibility(View.GONE);
                            meetingsences_btn.setVisibility(View.GONE);
                        }
                        addsencesdialog.setContentView(contentView);
                        addsencesdialog.setCanceledOnTouchOutside(true);
                        addsencesdialog.getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
                        // Immersive flags keep the status and navigation bars hidden while the
                        // dialog is shown.
                        addsencesdialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                    addsencesdialog.show();
                }
            }
        });
        mpageadapter.setOnItemLongClickListener(new OnItemLongclickInterface<SceneInfo>() {
            @Override
            public void onItemLongClick(View view, int position, SceneInfo data) {
                // Long press works on every tile except the placeholder, again only while editing
                // is off.
                if(!data.getScenename().equals(getResources().getString(R.string.addsence))&&!Preferences.getCanEdit()){
                    // Finds command-id rows whose cmdid is this scene's id and whose type is 2,
                    // the type this fragment writes for scene bindings.
                    List<UserCommandId> ucmdlist = Application.daoSession.getUserCommandIdDao().queryBuilder().where(UserCommandIdDao.Properties.Cmdid.eq(data.getId()),UserCommandIdDao.Properties.Type.eq(2)).list();
                    String utmdid = "";
                    if(ucmdlist.size()>0){
                        UserCommandId ucid = ucmdlist.get(0);
                        // The stored id is shown in hex as the dialog's default text, e.g. 255
                        // becomes "ff"; with no row the field starts empty.
                        utmdid = Integer.toHexString(ucid.getUsercmdid());
                    }
                    EditInfoDialog editInfoDialog = new EditInfoDialog(getContext(), R.style.Theme_Dialog, getString(R.string.qsr), utmdid, getString(R.string.controlid),new EditInfoDialog.btnOnclickLinstener(){

                        @Override
                        public void onConfirm(String text) {
                            try{
                                UserCommandId ucid;
                                // Reusing the first row found at long-press time updates the
                                // existing binding instead of adding a second one.
                                if(ucmdlist.size()>0){
                                      ucid = ucmdlist.get(0);

                                }else{
                                      ucid = new UserCommandId();
                                }
                                ucid.setCmdid(data.getId());
                                ucid.setType(2);
                                // Parses the text as base 16, e.g. "1A" gives 26. Input such as
                                // "xyz" or an empty string throws NumberFormatException, which is
                                // caught below, so nothing is saved and a toast asks for new
                                // input.
                                ucid.setUsercmdid(Integer.valueOf(text,16));
                                Application.daoSession.getUserCommandIdDao().save(ucid);
                            }catch (NumberFormatException e){
                                Toast.makeText(getContext(),"输入的编号有误请重新输入",Toast.LENGTH_SHORT).show();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    editInfoDialog.show();
                }
            }
        });

    }

    /**
     * Shared by all six type buttons. The chooser is dismissed first; the tapped button's label
     * then becomes the new scene's icon key and the default name, except that the user-defined
     * type starts with an empty name.
     */
    View.OnClickListener btnonClickListener = view -> {
        try {
            addsencesdialog.dismiss();
            if(!Preferences.getCanEdit()){
                String btx = ((Button)view).getText().toString();
                EditInfoDialog editInfoDialog = new EditInfoDialog(getContext(), R.style.Theme_Dialog, getString(R.string.addsence), btx.equals(getString(R.string.usersences))?"":btx, new EditInfoDialog.btnOnclickLinstener(){

                    @Override
                    public void onConfirm(String text) {

                        // New scenes get sort 0 and empty subtitle and remark; after saving,
                        // initdata reloads so the new tile shows up before the add tile.
                        SceneInfo sceneInfo = new SceneInfo();
                        sceneInfo.setScenename(text);
                        sceneInfo.setSceneico(btx);
                        sceneInfo.setSubtitle("");
                        sceneInfo.setRemark("");
                        sceneInfo.setSort(0);
                        Application.daoSession.getSceneInfoDao().save(sceneInfo);
                        initdata();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                editInfoDialog.show();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    };
    /**
     * Rebuilds the list as all database scenes in query order followed by addscene. It needs
     * mpageadapter from initview and addscene from onCreateView, so it must not run before
     * onCreateView.
     */
    public void initdata(){
        sceneInfoList.clear();
        List<SceneInfo> list = Application.daoSession.getSceneInfoDao().queryBuilder().list();
        sceneInfoList.addAll(list);
        sceneInfoList.add(addscene);
        mpageadapter.updateData(sceneInfoList);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("生命周期","senceslistfragment onresume");
        // Loads the list on the first resume only and then clears the flag.
        if(isfirstload){
            initdata();
            isfirstload = false;
        }

    }
}
