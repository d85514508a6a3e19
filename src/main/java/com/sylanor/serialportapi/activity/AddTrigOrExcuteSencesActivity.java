/*
 * Builds a tab strip over a ViewPager2. For edittype 2 a scenes tab comes first, followed by one
 * tab per floor read from the database in ascending Floor order. Every page fragment receives the
 * auto scene id and edittype as arguments, and floor pages also receive the floor id. titleList is
 * kept parallel to fragmentList, so the tab at position i shows the title of page i.
 */
package com.sylanor.serialportapi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.adapter.FragmentstateAdapter;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.FloorInfoDao;
import com.sylanor.serialportapi.fragment.AddTrigOrExcuteSencesFragment;
import com.sylanor.serialportapi.fragment.AutoSencesEditFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 给自动化场景添加触发点(edittype 1)或动作点(edittype 2): one tab per floor lists its rooms and
 * devices, and a device's commands are switched into the auto scene from there; when adding
 * actions a first tab also offers the scenes.
 */
public class AddTrigOrExcuteSencesActivity extends BaseActivity {
    private ViewPager2 viewPager;
    private TabLayout tab_layout;
    private FragmentstateAdapter adapter;
    private TabLayoutMediator mediator;
    /**
     * Pages in tab order, filled by initTab and handed to the adapter at its end.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab titles, index-aligned with fragmentList.
     */
    private List<String> titleList = new ArrayList<>();
    private Long autosceneInfoid;
    private int edittype;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_fragment);
        ConstraintLayout bg = (ConstraintLayout) findViewById(R.id.mainfragmentid);
        bg.setBackgroundResource(R.drawable.home_bg_02);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout_floors);
        viewPager = (ViewPager2) findViewById(R.id.view_pager_floors);
        // this screen has no menu
        ((ImageView) findViewById(R.id.menu_img)).setVisibility(View.GONE);
        // Missing extras give -1 as the scene id and 1 as edittype, so only an explicit edittype 2
        // adds the scenes tab.
        autosceneInfoid = getIntent().getLongExtra("autosceneInfoid", -1L);
        edittype = getIntent().getIntExtra("edittype", 1);
        initTab();
    }

    private void initTab() {
        // Both lists are cleared first so that a repeated initTab does not duplicate pages or
        // titles.
        fragmentList.clear();
        titleList.clear();
        if (edittype == 2) {
            // actions may also run whole scenes
            AutoSencesEditFragment scenesFragment = new AutoSencesEditFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("autosceneInfoid", autosceneInfoid);
            bundle.putInt("edittype", edittype);
            scenesFragment.setArguments(bundle);
            fragmentList.add(scenesFragment);
            titleList.add("场景");
        }
        // Sorted by the Floor column, so tabs follow floor order rather than row order.
        List<FloorInfo> floorInfoList = Application.daoSession.getFloorInfoDao().queryBuilder().orderAsc(FloorInfoDao.Properties.Floor).list();
        for (int i = 0; i < floorInfoList.size(); i++) {
            AddTrigOrExcuteSencesFragment floorFragment = new AddTrigOrExcuteSencesFragment();
            Bundle bundle = new Bundle();
            // Each page receives the floor's id, not the FloorInfo object itself.
            bundle.putLong("floorInfo", floorInfoList.get(i).getId());
            bundle.putLong("autosceneInfoid", autosceneInfoid);
            bundle.putInt("edittype", edittype);
            floorFragment.setArguments(bundle);
            fragmentList.add(floorFragment);
            titleList.add(floorInfoList.get(i).getName());
        }
        adapter = new FragmentstateAdapter(this);
        viewPager.setAdapter(adapter);
        // Keeps up to 15 pages on each side of the current one alive, so nearby floor pages are
        // not recreated while swiping.
        viewPager.setOffscreenPageLimit(15);
        mediator = new TabLayoutMediator(tab_layout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Positions without a title leave the tab blank instead of throwing when there are
                // more pages than titles.
                if (titleList.size() > position) {
                    tab.setText(titleList.get(position));
                }
            }
        });
        // attach needs the ViewPager2 to already have an adapter, which is why setAdapter comes
        // first.
        mediator.attach();
        adapter.addFragment(fragmentList);
    }

    @Override
    protected void onDestroy() {
        if (mediator != null) {
            // Detaching removes the mediator's listeners from the tabs, the pager and the adapter.
            mediator.detach();
        }
        super.onDestroy();
    }
}
