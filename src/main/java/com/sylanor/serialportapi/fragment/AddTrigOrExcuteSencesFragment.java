/*
 * Shows the rooms of one floor as a horizontal strip, using SceneseRoomPageAdapter to pick
 * triggers or actions for a scene room by room. The floor id, scene id and edit type come from the
 * fragment arguments and are read on the first resume. They are then handed to the adapter
 * together with the floor's rooms. Later resumes reuse that adapter and only reattach it when the
 * list view has been rebuilt.
 */
package com.sylanor.serialportapi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.adapter.SceneseRoomPageAdapter;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.RoomInfoDao;
import com.sylanor.serialportapi.customview.RecyclerViewAtViewPager2;

import java.util.ArrayList;
import java.util.List;

public class AddTrigOrExcuteSencesFragment extends Fragment {

    RecyclerViewAtViewPager2 recycler_view;

    SwipeRefreshLayout refresh_layout;

    public FloorInfo floorInfo;
    public Long autosceneInfoid;

    SceneseRoomPageAdapter roomPageAdapter;

    /**
     * Edit mode passed to the adapter; it stays 1 unless the "edittype" argument gives another
     * value.
     */
    private int type = 1;


    private List<RoomInfo> roomInfoList = new ArrayList<RoomInfo>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        initview(view);

        return view;
    }

    private void initview(View view) {
        refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        recycler_view = (RecyclerViewAtViewPager2) view.findViewById(R.id.recycler_view);
        // Pull-to-refresh is switched off because the room list is loaded only once, in onResume.
        refresh_layout.setEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Cleared after the first resume, so the floor query and the adapter creation happen once per
     * fragment instance, even if its view is recreated.
     */
    boolean isfistrun = true;

    @Override
    public void onResume() {
        super.onResume();
        if (isfistrun) {
            getdeviceinfo();
            // Rooms are filtered by the loaded floor's id and sorted by their Sort column; when no
            // floor was loaded the adapter gets an empty list.
            if (floorInfo != null)
                roomInfoList.addAll(Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Floorid.eq(floorInfo.getId())).orderAsc(RoomInfoDao.Properties.Sort).list());

            roomPageAdapter = new SceneseRoomPageAdapter(getActivity(), roomInfoList, type);
            roomPageAdapter.sceneceid = autosceneInfoid;
            recycler_view.setAdapter(roomPageAdapter);
            isfistrun = false;
        } else if (recycler_view.getAdapter() == null) {
            recycler_view.setAdapter(roomPageAdapter);
        }

    }


    private void getdeviceinfo() {
        try {
            Bundle bun = getArguments();
            // Without arguments the floor id stays -1 and the scene id becomes -1; with arguments,
            // a missing key makes getLong return 0.
            Long floorid = -1L;
            if (bun != null)
                floorid = bun.getLong("floorInfo");
            if (bun != null)
                autosceneInfoid = bun.getLong("autosceneInfoid");
            else
                autosceneInfoid = -1L;
            // When there are no arguments, bun is null and this call throws; the catch then leaves
            // type at 1 and floorInfo null.
            type = bun.getInt("edittype", 1);
            floorInfo = Application.daoSession.getFloorInfoDao().load(floorid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
