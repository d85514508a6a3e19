/*
 * Backs a ViewPager2 with a fragment list that callers can add to, replace or remove from at run
 * time; each change is followed by notifyDataSetChanged. Each item id is the fragment's hashCode,
 * and containsItem searches the current list for that id. ViewPager2 uses these two methods to
 * decide which fragments it already created are kept. createFragment returns the stored instance
 * itself rather than building a new one.
 */
package com.sylanor.serialportapi.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentstateAdapter  extends FragmentStateAdapter {
    /**
     * Holds the fragment instances in page order; every count, id and lookup reads from it.
     */
    private List<Fragment> mFragmentlist = new ArrayList<Fragment>();

    public FragmentstateAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public FragmentstateAdapter(@NonNull Fragment fragment) {
        super(fragment);
        // The list starts empty, as with the other constructors.
    }

    public FragmentstateAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    public void addFragment(Fragment fragment) {
        if(mFragmentlist != null && fragment!= null) {
            mFragmentlist.add(fragment);
            notifyDataSetChanged();
        }
    }
    /**
     * Unlike the single-fragment overload, this replaces the whole list. A null list leaves it as
     * it was and sends no notify.
     */
    public void addFragment(List<Fragment> fragmentlist) {
        if(mFragmentlist != null && fragmentlist != null) {
            mFragmentlist.clear();
            mFragmentlist.addAll(fragmentlist);
            notifyDataSetChanged();
        }
    }
    public void removeFragment(Fragment fragment) {
        if(mFragmentlist != null && fragment!= null) {
            mFragmentlist.remove(fragment);
            notifyDataSetChanged();
        }

    }
    public void removeFragment(int position) {
        // A position at or past the size is ignored and sends no notify.
        if(mFragmentlist != null && mFragmentlist.size()>position) {
            mFragmentlist.remove(position);
            notifyDataSetChanged();
        }

    }
    public void removeAllFragment() {
        // An already empty list sends no notify.
        if(mFragmentlist != null && mFragmentlist.size()>0) {
            mFragmentlist.clear();
            notifyDataSetChanged();
        }
    }
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if(mFragmentlist != null && mFragmentlist.size()>position){
            return mFragmentlist.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the fragment instance, so the same fragment keeps its id when it moves
        // to another position.
        return mFragmentlist.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        // A linear scan that must agree with getItemId, since ViewPager2 uses it to tell which
        // earlier ids are still present.
        for (Fragment f : mFragmentlist) {
            if (f.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        if(mFragmentlist != null)
            return mFragmentlist.size();
        else
            return 0;
    }
}
