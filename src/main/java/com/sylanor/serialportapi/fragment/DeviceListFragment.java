/*
 * Shows the locally stored devices in a grid and keeps it in step with the database. The view is
 * built first, then a broadcast receiver is registered on the host activity. Afterwards the list
 * is re-queried, ordered by Sort, on every resume, on each "updatedevicestate" broadcast and on
 * pull-to-refresh. Pull-to-refresh also walks the stored accounts and starts a vendor-specific
 * fetch for each one. The receiver and the adapter share the deviceInfos and deviceAdapter fields,
 * and onDestroy clears both.
 */
package com.sylanor.serialportapi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.adapter.OnItemLongclickInterface;
import com.sylanor.serialportapi.adapter.OnItemclickInterface;
import com.sylanor.serialportapi.adapter.OnSwitchCheckedChanged;
import com.sylanor.serialportapi.adapter.devicelistAdapter;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.UserInfo;
import com.sylanor.serialportapi.customview.RecyclerViewAtViewPager2;
import com.sylanor.serialportapi.http.LVMI.lvmiInterface;
import com.sylanor.serialportapi.http.Tuya.tuyaUtil;
import com.sylanor.serialportapi.http.Tuya.tuyazhinengUtil;
import com.sylanor.serialportapi.http.chuguan.chuguanInterface;
import com.sylanor.serialportapi.http.chuguan.xiaozhihuiInterface;
import com.sylanor.serialportapi.http.hongyu.hongyuApi;
import com.sylanor.serialportapi.utils.Constant;

import java.util.List;

public class DeviceListFragment extends Fragment {
    SwipeRefreshLayout refresh_layout;
    RecyclerViewAtViewPager2 recycler_view;
    /**
     * Created once in initview with the first query result; later reloads pass a new list through
     * updatelist instead of creating another adapter.
     */
    devicelistAdapter deviceAdapter;

    /**
     * The reload is posted to the shared Application.handler rather than run inside onReceive. It
     * has its own try/catch, so a post that runs after onDestroy has nulled deviceAdapter only
     * prints the NullPointerException.
     */
    BroadcastReceiver mybroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                String action = intent.getAction();
                // A null action makes the string switch throw a NullPointerException, which the
                // outer catch absorbs.
                switch (action) {
                    case "yjy.smarthome.updatedevicestate" :
                        Application.handler.post(()->{
                            try {
                                updateDevice();
                            }catch (Exception e1){
                                e1.printStackTrace();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    boolean isfirstload=true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // initview must come before initbroadcast: a broadcast calls updateDevice, which needs
        // deviceAdapter to exist.
        initview(view);
        Log.e("DeviceListFragment","onCreateView");
        initbroadcast();
        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        try {
            // Wrapped because getActivity() may return null here, and unregistering a receiver
            // that was never registered throws IllegalArgumentException.
            getActivity().unregisterReceiver(mybroadcast);
        }catch (Exception e){
            e.printStackTrace();
        }
        mybroadcast=null;
        deviceAdapter=null;
        deviceInfos=null;
    }

    private void initbroadcast(){
        try {
            IntentFilter f1 = new IntentFilter();
            f1.addAction("yjy.smarthome.updatedevicestate");
            // Registered on the activity context, so the receiver stays live until onDestroy
            // unregisters it.
            getActivity().registerReceiver(mybroadcast, f1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("DeviceListFragment","onResume");

       // Reloading on every resume picks up sort or content changes made while another screen was
       // showing.
       updateDevice();
    }

    List<DeviceInfo> deviceInfos;
    public void  updateDevice(){
        // Replaces the shared list with a fresh query of all DeviceInfo rows in ascending Sort
        // order and hands it to the adapter. It can only be called after initview, because it uses
        // deviceAdapter without a null check.
        deviceInfos = Application.daoSession.getDeviceInfoDao().queryBuilder().orderAsc(DeviceInfoDao.Properties.Sort).list();
        Log.e("DeviceListFragment","updateDevice");
        deviceAdapter.updatelist(deviceInfos);
    }

    private void initview(View view) {
        refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        recycler_view = (RecyclerViewAtViewPager2) view.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager ;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Both dimensions must be at most 500 px for 2 columns. For example, 480x480 gives 2,
        // while 480x800 falls through and gets 5 when DEVICETYPE is "U9", otherwise 4.
        if(width<=500 && height<=500){
             layoutManager = new GridLayoutManager(getContext(), 2);
        }else if(Constant.DEVICETYPE.equals("U9")) {
            layoutManager = new GridLayoutManager(getContext(), 5);
        }else{
            layoutManager = new GridLayoutManager(getContext(), 4);
        }
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        // Same query as updateDevice; this initial list becomes the adapter's starting data.
        deviceInfos = Application.daoSession.getDeviceInfoDao().queryBuilder().orderAsc(DeviceInfoDao.Properties.Sort).list();
        Log.e("DeviceListFragment","deviceInfos:"+deviceInfos.size());



        deviceAdapter = new devicelistAdapter(getActivity(), deviceInfos);
        recycler_view.setAdapter(deviceAdapter);

        deviceAdapter.setOnItemClickListener(new OnItemclickInterface<DeviceInfo>() {
            @Override
            public void onItemClick(View view, int position, DeviceInfo data) {
            }

        });

        deviceAdapter.setOnItemLongClickListener(new OnItemLongclickInterface<DeviceInfo>() {
            @Override
            public void onItemLongClick(View view, int position, DeviceInfo data) {
            }
        });

        deviceAdapter.setOnswitchcheckedchanged(new OnSwitchCheckedChanged<DeviceInfo>() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position, DeviceInfo data) {
            }
        });

        // For each stored account, the vendor string picks a branch. Credentials are copied into
        // static fields of that helper class (password as access_token, userName as openId,
        // wgpassword as refresh_token) before a new instance starts its fetch.
        refresh_layout.setOnRefreshListener(()->{
            List<UserInfo> list = Application.daoSession.getUserInfoDao().queryBuilder().list();
            for(int i=0;i<list.size();i++){
               UserInfo info =  list.get(i);
               Log.e("账号",info.getVendor());
                if(info.getVendor().equals("绿米")){
                    // These are static assignments, so they are shared by every instance of the
                    // helper and must be set before getPosition and getScence run.
                    lvmiInterface.access_token = info.getPassword();
                    lvmiInterface.openId = info.getUserName();
                    lvmiInterface.refresh_token = info.getWgpassword();
                    lvmiInterface lvmiinterface = new lvmiInterface();
                    lvmiinterface.getPosition();
                    lvmiinterface.getScence();
                }else if(info.getVendor().equals("初冠")){
                    chuguanInterface.access_token = info.getPassword();
                    chuguanInterface.refresh_token = info.getWgpassword();
                    new chuguanInterface().getdeviceinfo();
                }else if(info.getVendor().equals("小智慧")){
                    xiaozhihuiInterface.access_token = info.getPassword();
                    xiaozhihuiInterface.refresh_token = info.getWgpassword();
                    new xiaozhihuiInterface().getdeviceinfo();
                }else if(info.getVendor().equals("豆奇智能")||info.getVendor().equals("淘米云")||info.getVendor().equals("小易智联")||info.getVendor().equals("中智国联")) {
                    // The trimmed user name and the vendor string are passed along, with an empty
                    // string and two nulls in the other slots.
                    new tuyaUtil().loginTuya(null, "86", info.getUserName().trim(), "", info.getVendor(), null);
                }else if("翃宇".equals(info.getVendor())){
                    new hongyuApi().getDevicelist();
                }else{
                    // Fallback for any other vendor. Every Makerlist entry equal to the vendor
                    // triggers a refreshHomeinfo; the loop does not break, so duplicate entries
                    // trigger repeat refreshes. A vendor with no match starts nothing.
                    for(int j = 0; j< tuyazhinengUtil.Makerlist.length;j++){
                        if(info.getVendor().equals(tuyazhinengUtil.Makerlist[j])){
                            new tuyazhinengUtil(info.getVendor()).refreshHomeinfo();
                        }
                    }
                }
            }
            Toast.makeText(getContext(), "正在同步，请稍后", Toast.LENGTH_SHORT).show();
            // The fetches above are not awaited, so this reload shows only what is already in the
            // database. Later results appear only after another broadcast, resume or refresh.
            updateDevice();
            // Stops the spinner right after the fetches are dispatched, not when they finish.
            if(refresh_layout.isRefreshing()){
                refresh_layout.setRefreshing(false);
            }
        });

    }
}
