/*
 * Pager adapter with one page per column. Each page is a new fragment from FragmentFactory for
 * that column with its top bar hidden, titled by the column's resource name. As a state pager
 * adapter it destroys pages that leave the cache and saves their state.
 */
package com.eldero.android.product.base.column.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.column.model.ColumnEntity;

import java.util.List;

/**
 * 栏目标签页：每个栏目一页，标题为栏目名，页面由FragmentFactory按栏目给出
 */
public class ColumnScrollAdapter extends FragmentStatePagerAdapter {
    private List<ColumnEntity> list;
    private Activity activity;

    public ColumnScrollAdapter(FragmentManager fm, List<ColumnEntity> list, Activity activity) {
        super(fm);
        this.list = list;
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns a fresh fragment on each call; the pager calls getItem only when a page is first
        // created or rebuilt.
        return new FragmentFactory(activity).getfromClassify(list.get(position), "noshow");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getResourceName();
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged rebuild every page, so changes to the shared list
     * take effect, at the cost of recreating every page's fragment.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
