/*
 * Lists every stored automatic scene in a grid, for editing in the context of one scene whose id
 * and edit mode come from the fragment arguments. Each resume rereads the arguments and then calls
 * refreshdata. refreshdata reloads the scenes from the database and creates the
 * autoSceneslisteditAdapter on first use, or reattaches and updates it afterwards. Pull-to-refresh
 * runs the same refresh.
 */
package com.sylanor.serialportapi.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.adapter.OnItemclickInterface;
import com.sylanor.serialportapi.adapter.autoSceneslisteditAdapter;
import com.sylanor.serialportapi.bean.AutoScene;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.customview.RecyclerViewAtViewPager2;

import java.util.ArrayList;
import java.util.List;

public class AutoSencesEditFragment extends Fragment {
    RecyclerViewAtViewPager2 recycler_view;

    SwipeRefreshLayout refresh_layout;

    private List<AutoScene> autoSceneList = new ArrayList<AutoScene>();

    autoSceneslisteditAdapter autosceneAdapter;

    public Long autosceneInfoid;

    /**
     * Default edit mode; when arguments exist it is replaced by the "edittype" value, falling back
     * to 2 if that key is absent.
     */
    private int type = 2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        initview(view);
        return view;
    }

    private void getdeviceinfo() {
        try {
            Bundle bun = getArguments();
            if (bun != null)
                autosceneInfoid = bun.getLong("autosceneInfoid");
            if (bun != null)
                type = bun.getInt("edittype", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initview(View view) {
        refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        recycler_view = (RecyclerViewAtViewPager2) view.findViewById(R.id.recycler_view);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int mw = dm.widthPixels;
        int mh = dm.heightPixels;
        // Width and height must both be at most 500 px for the two-column grid: a 480x480 screen
        // gets 2 columns, while 480x800 gets 4.
        GridLayoutManager manager = null;
        // small screens get two columns
        if (mw <= 500 && mh <= 500)
            manager = new GridLayoutManager(getActivity(), 2);
        else
            manager = new GridLayoutManager(getActivity(), 4);
        recycler_view.setLayoutManager(manager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        // Filled here before any refresh; refreshdata clears and reloads the list, so this first
        // load is replaced on the first resume.
        autoSceneList.addAll(Application.daoSession.getAutoSceneDao().loadAll());

        // The reload is synchronous, so the spinner can be stopped as soon as refreshdata returns.
        refresh_layout.setOnRefreshListener(() -> {
            refreshdata();
            if (refresh_layout.isRefreshing()) {
                refresh_layout.setRefreshing(false);
            }
        });

    }

    private void refreshdata() {
        autoSceneList.clear();
        autoSceneList.addAll(Application.daoSession.getAutoSceneDao().loadAll());
        // The adapter is created once, on the first refresh after the view exists. Later refreshes
        // reattach it to a new view and call updatedata, so the scene id passed here is the one
        // read on that first resume.
        if (autosceneAdapter == null) {
            autosceneAdapter = new autoSceneslisteditAdapter(getActivity(), autosceneInfoid);
            recycler_view.setAdapter(autosceneAdapter);
            autosceneAdapter.setOnItemClickListener(new OnItemclickInterface<SceneInfo>() {
                @Override
                public void onItemClick(View v, int position, SceneInfo item) {

                }
            });
        } else {
            // A view recreated by onCreateView has a new RecyclerView without this adapter, so the
            // existing adapter is attached before it is told to update.
            if (recycler_view.getAdapter() != autosceneAdapter)
                recycler_view.setAdapter(autosceneAdapter);
            autosceneAdapter.updatedata();
        }
    }

    /**
     * The refresh runs on every resume, so scenes added or deleted on other screens show up when
     * the user comes back here.
     */
    @Override
    public void onResume() {
        super.onResume();
        getdeviceinfo();
        refreshdata();
    }
}
