/*
 * Shows the rooms of one floor as a horizontal list followed by an add-room tile. updateRoomInfo
 * reloads the rooms of floorInfo into roomInfoList, which is also handed to RoomPageAdapter, and
 * pushes the list to the adapter. The list loads on the first resume and again on pull-to-refresh
 * or when the add-room dialog closes. Tapping a room opens deviceManager with its id, tapping the
 * add tile opens the add dialog, and a long press switches the adapter into delete mode, which
 * backpress turns off again.
 */
package com.sylanor.serialportapi.fragment;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.activity.deviceManager;
import com.sylanor.serialportapi.adapter.OnItemLongclickInterface;
import com.sylanor.serialportapi.adapter.OnItemclickInterface;
import com.sylanor.serialportapi.adapter.RoomPageAdapter;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.RoomInfoDao;
import com.sylanor.serialportapi.customview.AddRoomDialog;
import com.sylanor.serialportapi.customview.RecyclerViewAtViewPager2;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

public class RoomListFragment extends Fragment {
    SwipeRefreshLayout refresh_layout;
    RecyclerViewAtViewPager2 recycler_view;
    RoomPageAdapter roomPageAdapter;
    // 房间数据
    private List<RoomInfo> roomInfoList = new ArrayList<>();
    /**
     * Public so the owner can set it; each load reads it, and while it is null the list holds only
     * the add tile and tapping that tile does nothing.
     */
    public FloorInfo floorInfo;
    /**
     * Makes onResume load only once; later reloads happen through pull-to-refresh and the add
     * dialog.
     */
    boolean isfirstload = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获得fragment的布局
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        initview(view);
        return view;
    }

    /**
     * 更新房间数据
     */
    public void updateRoomInfo() {
        // Cleared first so a failed query leaves only the add tile rather than stale rooms.
        roomInfoList.clear();
        try {
            if (floorInfo != null) {
                // 根据楼层id在房间列表中查询
                List<RoomInfo> floorInfos = Application.daoSession.getRoomInfoDao().queryBuilder()
                        .where(RoomInfoDao.Properties.Floorid.eq(floorInfo.getId()))
                        .orderAsc(RoomInfoDao.Properties.Sort)
                        .list();
                roomInfoList.addAll(floorInfos);
            }
        }catch (SQLiteException e){// 数据库读取出错时清除数据
            // A database read error calls Constant.cleardata; the add tile is still appended
            // afterwards.
            Constant.cleardata(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The placeholder has no id and is always last. Clicks recognise it by its missing id.
        RoomInfo roomInfo2 = new RoomInfo();
        roomInfo2.setName(getResources().getString(R.string.addroom));
        roomInfo2.setIcon(Constant.getUriFromDrawableRes_s(getActivity(), R.drawable.addroom)); // 加号
        roomInfoList.add(roomInfo2);
        if (roomInfoList != null && roomInfoList.size() > 0) {
            roomPageAdapter.updateData(roomInfoList);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isfirstload) {
            updateRoomInfo();
            isfirstload = false;
        }
    }


    /**
     * 初始化
     */
    private void initview(View view) {
        refresh_layout = view.findViewById(R.id.refresh_layout);
        recycler_view = view.findViewById(R.id.recycler_view);
        // Horizontal and not reversed, so rooms run left to right in Sort order with the add tile
        // at the end.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recycler_view.setLayoutManager(manager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        roomPageAdapter = new RoomPageAdapter(getActivity(), roomInfoList);
        recycler_view.setAdapter(roomPageAdapter);
        // 单击item
        roomPageAdapter.setOnItemClickListener(new OnItemclickInterface<RoomInfo>() {
            @Override
            public void onItemClick(View view, int pos, RoomInfo data) {
                try {
                    // Stored rooms carry an id, so only the add tile reaches this branch.
                    if (data.getId() == null) {
                        // 不允许编辑时才可添加房间
                        if(!Preferences.getCanEdit()){
                            if (floorInfo != null) {
                                AddRoomDialog addRoomDialog = new AddRoomDialog(getActivity(), R.style.Theme_Dialog, floorInfo);
                                addRoomDialog.show();
                                // The list reloads whenever the dialog closes, whether or not a
                                // room was added.
                                addRoomDialog.setOnDismissListener(dialog -> updateRoomInfo());
                            }
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), deviceManager.class);
                        // deviceManager receives the room's id under the "roomid" extra.
                        intent.putExtra("roomid", data.getId());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //长按item
        roomPageAdapter.setOnItemLongClickListener(new OnItemLongclickInterface<RoomInfo>() {
            @Override
            public void onItemLongClick(View v, int pos, RoomInfo data) {
                // Only switches delete mode on; backpress switches it off.
                roomPageAdapter.setDeletemode(true);
            }
        });
        //下拉刷新
        refresh_layout.setOnRefreshListener(() -> {
            updateRoomInfo();
            // The reload runs synchronously, so the spinner is stopped right after it returns.
            if (refresh_layout.isRefreshing()) {
                refresh_layout.setRefreshing(false);
            }
        });
    }

    /**
     * 点击返回键，判断有木有设置为删除图标
     */
    public boolean backpress() {
        try {
            if (roomPageAdapter != null) {
                // Returns whether delete mode was on before this call and always switches it off;
                // returns false when the adapter does not exist yet or an error occurs.
                boolean isdelete = roomPageAdapter.getisdeletemode();
                roomPageAdapter.setDeletemode(false);
                return isdelete;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
