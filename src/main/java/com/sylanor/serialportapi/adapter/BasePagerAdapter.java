/*
 * Feeds a ViewPager from its own copies of a fragment list and a title list, and the title list
 * alone sets the page count. The constructors and recreateItems copy into those lists, and
 * recreateItems then calls notifyDataSetChanged. Because getItemPosition returns POSITION_NONE,
 * each notify makes the pager drop and rebuild all its pages instead of keeping the existing ones.
 */
package com.sylanor.serialportapi.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BasePagerAdapter extends FragmentStatePagerAdapter{
    /**
     * These are the adapter's own lists, filled by addAll. Later changes to the caller's lists are
     * not seen until recreateItems copies them again.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    public BasePagerAdapter(@NonNull FragmentManager fm,List<Fragment> fragmentList,List<String>titleList) {
        super(fm);
        if (fragmentList != null) {
            this.fragmentList.addAll(fragmentList);
        }
        if (titleList != null) {
            this.titleList.addAll(titleList);
        }
    }

    public BasePagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragmentList, String[] titleList) {
        super(fm);
        this.fragmentList.addAll(fragmentList);
        this.titleList = new ArrayList<>(Arrays.asList(titleList));
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past the end of the fragment list get an empty fragment, so there may be
        // more titles than fragments.
        return position >= fragmentList.size()?new Fragment():fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the titles. A title with no fragment still gets a page from
        // getItem, and a fragment past the last title is never shown.
        return titleList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    /**
     * when dataset changed
     */
    public void recreateItems(List<Fragment> fragmentList, List<String> titleList) {
        this.fragmentList.clear();
        if (fragmentList != null) {
            this.fragmentList.addAll(fragmentList);
        }
        this.titleList.clear();
        if (titleList != null) {
            this.titleList.addAll(titleList);
        }
        notifyDataSetChanged();
    }

    public void recreateItems(List<Fragment> fragmentlist,String[] titles) {
        this.fragmentList.clear();
        this.fragmentList.addAll(fragmentlist);
        this.titleList.clear();
        this.titleList = new ArrayList<>(Arrays.asList(titles));
        notifyDataSetChanged();
    }
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone forces a full rebuild on notifyDataSetChanged. That is what
        // lets recreateItems put new fragments at positions that already hold pages.
        return POSITION_NONE;
    }
}
