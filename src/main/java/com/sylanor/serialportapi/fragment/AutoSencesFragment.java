/*
 * Shows all automatic scenes in a grid, followed by a placeholder tile that opens a dialog for
 * naming and saving a new scene. A long press on a real scene asks for confirmation, then deletes
 * the scene together with its execute and trigger rows. The list and the adapter are built in
 * onCreateView and initview. refreshdata reloads the scenes from the database, appends the
 * placeholder and passes the list to the adapter. It runs on the first resume, after each add or
 * delete, and on pull-to-refresh; adding and deleting act only while Preferences.getCanEdit()
 * returns false.
 */
package com.sylanor.serialportapi.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.sylanor.serialportapi.adapter.OnItemLongclickInterface;
import com.sylanor.serialportapi.adapter.OnItemclickInterface;
import com.sylanor.serialportapi.adapter.autoSceneslistAdapter;
import com.sylanor.serialportapi.bean.AutoScene;
import com.sylanor.serialportapi.bean.AutoSceneExcute;
import com.sylanor.serialportapi.bean.AutoSceneExcuteDao;
import com.sylanor.serialportapi.bean.AutoSceneTrige;
import com.sylanor.serialportapi.bean.AutoSceneTrigeDao;
import com.sylanor.serialportapi.customview.ConfirInfoDialog;
import com.sylanor.serialportapi.customview.EditInfoDialog;
import com.sylanor.serialportapi.customview.RecyclerViewAtViewPager2;
import com.sylanor.serialportapi.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

public class AutoSencesFragment extends Fragment {
    RecyclerViewAtViewPager2 recycler_view;

    SwipeRefreshLayout refresh_layout;

    /**
     * Shared with the adapter: the same list goes to its constructor and later to updatedata, and
     * after each refresh its last entry is the placeholder.
     */
    private List<AutoScene> autoSceneList = new ArrayList<AutoScene>();

    autoSceneslistAdapter autosceneAdapter;
    /**
     * Tile marked by type -1 and the add-scene name; a new one is built on each onCreateView, so
     * its label comes from the current resources.
     */
    AutoScene addautoscene;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        Log.e("生命周期", "autosencesfragment onCreateView");
        // placeholder item at the end of the list for adding a new scene
        addautoscene = new AutoScene();
        addautoscene.setName(getResources().getString(R.string.addautosence));
        addautoscene.setType(-1);

        initview(view);
        return view;
    }


    private void initview(View view) {
        refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        recycler_view = (RecyclerViewAtViewPager2) view.findViewById(R.id.recycler_view);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int mw = dm.widthPixels;
        int mh = dm.heightPixels;
        // Width and height must both be at most 500 px for 2 columns, e.g. 480x480; a 480x800
        // screen gets 4.
        GridLayoutManager manager = null;
        // small screens get two columns
        if (mw <= 500 && mh <= 500)
            manager = new GridLayoutManager(getActivity(), 2);
        else
            manager = new GridLayoutManager(getActivity(), 4);
        recycler_view.setLayoutManager(manager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // On the first view the list is still empty here and is filled on the first resume; a
        // recreated view starts from whatever the list already holds.
        autosceneAdapter = new autoSceneslistAdapter(getActivity(), autoSceneList);
        recycler_view.setAdapter(autosceneAdapter);
        autosceneAdapter.setOnItemClickListener(new OnItemclickInterface<AutoScene>() {
            @Override
            public void onItemClick(View v, int position, AutoScene item) {
                if (!Preferences.getCanEdit()) {
                    // The placeholder is recognised by type and name rather than by identity, so a
                    // placeholder object left in the list from an earlier view still matches.
                    if (item.getType() == -1 && item.getName().equals(getString(R.string.addautosence))) {
                        EditInfoDialog infoDialog = new EditInfoDialog(AutoSencesFragment.this.getContext(), R.style.Theme_Dialog, getString(R.string.addautosence), "", new EditInfoDialog.btnOnclickLinstener() {
                            @Override
                            public void onConfirm(String text) {
                                // A new scene is saved enabled and with type 0, which keeps it
                                // apart from the placeholder's -1.
                                AutoScene autoscene = new AutoScene();
                                autoscene.setEnable(1);
                                autoscene.setType(0);
                                autoscene.setName(text);
                                // Only a non-null name is saved; if the save throws, the error is
                                // logged, refreshdata is skipped and the grid stays as it was.
                                if (text != null) {
                                    try {
                                        Application.daoSession.getAutoSceneDao().save(autoscene);
                                        Log.e("添加自动化", autoscene.getName() + "   autoscene" + text);
                                        refreshdata();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });

                        infoDialog.show();
                    }


                }
            }
        });
        autosceneAdapter.setOnItemLongClickListener(new OnItemLongclickInterface<AutoScene>() {
            @Override
            public void onItemLongClick(View v, int position, AutoScene item) {
                if (!Preferences.getCanEdit()) {
                    // A long press on the placeholder opens no dialog, so the add tile cannot be
                    // deleted.
                    if (item.getType() != -1 && !item.getName().equals(getString(R.string.addautosence))) {

                        ConfirInfoDialog confirInfoDialog = new ConfirInfoDialog(AutoSencesFragment.this.getContext(), R.style.Theme_Dialog, getString(R.string.deletesence), String.format(getString(R.string.willdelete), item.getName()), new ConfirInfoDialog.btnOnclickLinstener() {
                            @Override
                            public void onConfirm(String msg) {
                                // Execute and trigger rows whose Mainid equals the scene's id are
                                // removed before the scene itself, so none of them are left
                                // pointing at a deleted scene.
                                List<AutoSceneExcute> excutes = Application.daoSession.getAutoSceneExcuteDao().queryBuilder().where(AutoSceneExcuteDao.Properties.Mainid.eq(item.getId())).list();
                                // deleteInTx removes the whole list of rows inside one
                                // transaction.
                                Application.daoSession.getAutoSceneExcuteDao().deleteInTx(excutes);
                                List<AutoSceneTrige> trigis = Application.daoSession.getAutoSceneTrigeDao().queryBuilder().where(AutoSceneTrigeDao.Properties.Mainid.eq(item.getId())).list();
                                Application.daoSession.getAutoSceneTrigeDao().deleteInTx(trigis);
                                Application.daoSession.getAutoSceneDao().delete(item);
                                // Reloading drops the deleted scene's tile and re-appends the
                                // placeholder.
                                refreshdata();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        confirInfoDialog.show();

                    }
                }

            }
        });

        // The reload is synchronous, so the spinner is stopped right after it.
        refresh_layout.setOnRefreshListener(() -> {
            refreshdata();
            if (refresh_layout.isRefreshing()) {
                refresh_layout.setRefreshing(false);
            }
        });
    }


    /**
     * Limits the automatic refresh to the first resume; after that, changes reach the list through
     * the dialogs and pull-to-refresh.
     */
    boolean isfirstload = true;

    private void refreshdata() {
        autoSceneList.clear();
        autoSceneList.addAll(Application.daoSession.getAutoSceneDao().loadAll());
        // Appending after the database rows keeps the add tile last in the grid.
        autoSceneList.add(addautoscene);
        if (autosceneAdapter != null) {
            autosceneAdapter.updatedata(autoSceneList);
            Log.e("添加自动化", "shuaxin");
        }
        Log.e("添加自动化", "refreshdata");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("生命周期", "autosencesfragment onresume");
        if (isfirstload) {
            refreshdata();
            isfirstload = false;
        }
    }
}
