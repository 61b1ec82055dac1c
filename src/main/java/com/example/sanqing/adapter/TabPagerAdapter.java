/*
 * Pages a list of fragments with one title per position. The list goes to FragmentListPagerAdapter
 * and is also kept here for count and lookup, while titles come from a SparseArray passed
 * separately through setTitles.
 */
package com.example.sanqing.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TabPagerAdapter extends FragmentListPagerAdapter {
    private final List<Fragment> fragments2;
    private SparseArray<String> titles;

    public TabPagerAdapter(FragmentManager fragmentManager, List<? extends Fragment> list) {
        super(fragmentManager, list);
        this.fragments2 = (List<Fragment>) list;
    }

    @Override
    public int getCount() {
        List<Fragment> list = this.fragments2;
        if (list != null) {
            return list.size();
        }
        // A null list gives a count of 0, so the pager shows no pages instead of failing.
        return 0;
    }

    @Override
    public Fragment getItem(int i) {
        if (this.fragments2 == null) {
            Intrinsics.throwNpe();
        }
        return this.fragments2.get(i);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        SparseArray<String> sparseArray = this.titles;
        if (sparseArray == null) {
            // setTitles must be called before any title is asked for, or this throws a
            // NullPointerException.
            Intrinsics.throwNpe();
        }
        CharSequence charSequence = sparseArray.get(i);
        // A position with no entry yields null, which this check rejects by throwing, so every
        // page index needs a title.
        Intrinsics.checkExpressionValueIsNotNull(charSequence, "mTitleArray!![position]");
        return charSequence;
    }

    public final void setTitles(SparseArray<String> sparseArray) {
        this.titles = sparseArray;
    }
}
