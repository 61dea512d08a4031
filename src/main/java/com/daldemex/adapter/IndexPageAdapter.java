/*
 * Pager adapter over a list of prebuilt views: each page is added to the ViewPager when it is
 * shown and removed when it is destroyed. The view itself is returned as the page key, which is
 * why isViewFromObject can compare by identity.
 */
package com.daldemex.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class IndexPageAdapter extends PagerAdapter {

    private ArrayList pages;

    public IndexPageAdapter() {
    }

    public IndexPageAdapter(ArrayList arraylist) {
        pages = arraylist;
    }

    public void destroyItem(View view, int i, Object obj) {
        ((ViewPager) view).removeView((View) pages.get(i));
    }

    public void finishUpdate(View view) {
    }

    public int getCount() {
        return pages.size();
    }

    public int getItemPosition(Object obj) {
        return super.getItemPosition(obj);
    }

    public Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView((View) pages.get(i));
        return pages.get(i);
    }

    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public void restoreState(Parcelable parcelable, ClassLoader classloader) {
    }

    /**
     * Returning null means no pager state is saved, so restoreState has nothing to restore.
     */
    public Parcelable saveState() {
        return null;
    }

    public void startUpdate(View view) {
    }

}
