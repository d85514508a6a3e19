/*
 * Lists the rooms of one floor in a horizontal row so a scene can be edited room by room, with
 * pull-to-refresh turned off. On the first resume after the view is created, the floor and scene
 * ids are taken from the arguments. The floor's rooms are loaded by Sort order, and a
 * SceneseRoomPageAdapter is built with the scene id attached. Later resumes leave the adapter
 * alone.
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
import androidx.recyclerview.widget.RecyclerView;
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

public class EditSencesFragment extends Fragment {
    SwipeRefreshLayout refresh_layout;
    RecyclerViewAtViewPager2 recycler_view;
    SceneseRoomPageAdapter roomPageAdapter;
    /**
     * The same list instance is given to the adapter; it is cleared and refilled before each new
     * adapter is built.
     */
    private List<RoomInfo> roomInfoList = new ArrayList<>();
    public FloorInfo floorInfo;
    /**
     * Holds the scene id, not a scene object; it is read from the "sceneInfo" argument.
     */
    public Long sceneInfo;
    boolean isfistrun =true;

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
        refresh_layout.setEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Reset here so that a recreated view gets a new adapter on its new RecyclerView at the
        // next resume.
        isfistrun = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isfistrun){
            // Must run before the room query, because it sets floorInfo from the arguments.
            getdeviceinfo();
            roomInfoList.clear();
            // With no floor, the list stays empty and the adapter shows no rooms.
            if(floorInfo!=null){
                roomInfoList.addAll(Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Floorid.eq(floorInfo.getId())).orderAsc(RoomInfoDao.Properties.Sort).list());
            }
            roomPageAdapter = new SceneseRoomPageAdapter(getActivity(), roomInfoList);
            roomPageAdapter.sceneceid=sceneInfo;
            recycler_view.setAdapter(roomPageAdapter);
            isfistrun = false;
        }

    }

    private void getdeviceinfo(){
        try {
            Bundle arguments = getArguments();
            if(arguments!=null){
                // Bundle.getLong returns 0 when the key is absent, so a missing floor id becomes a
                // lookup of id 0.
                Long id = arguments.getLong("floorInfo");
                sceneInfo= arguments.getLong("sceneInfo");
                // When no arguments were given, floorInfo and sceneInfo keep any values assigned
                // directly to these public fields.
                floorInfo= Application.daoSession.getFloorInfoDao().load(id);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
