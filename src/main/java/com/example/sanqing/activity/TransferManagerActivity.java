/*
 * Shows the transfer records screen as three swipeable tabs. initView creates the three fragments
 * and gives them with their titles to a TabPagerAdapter. It then binds that adapter to the
 * ViewPager, links the TabLayout to the pager and wires the back button.
 */
package com.example.sanqing.activity;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.TabPagerAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.home.TransferBoxFragment;
import com.example.sanqing.home.TransferFinalFragment;
import com.example.sanqing.home.TransferListFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 转赠记录
 */
public final class TransferManagerActivity extends BaseActivity {
    /**
     * Created in initView and null before that runs.
     */
    private TabPagerAdapter pagerAdapter;

    private HashMap viewCache;

    private final List<Fragment> fragments = new ArrayList();
    /**
     * Tab titles keyed by page position; keys 0, 1 and 2 must match the order in which fragments
     * are added.
     */
    private final SparseArray<String> titles = new SparseArray();

    private final void setListeners() {
        ((ImageView)this._$_findCachedViewById(ViewIds.iv_back)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TransferManagerActivity.this.finish();
            }
        }));
    }

    @Override
    public void initView() {
        TextView titleView = (TextView)this._$_findCachedViewById(ViewIds.tv_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "tv_title");
        titleView.setText("转赠记录");
        // The add order fixes the page order: TransferListFragment at 0, TransferBoxFragment at 1
        // and TransferFinalFragment at 2.
        Fragment fragment = (Fragment)(new TransferListFragment());
        this.fragments.add(fragment);
        fragment = (Fragment)(new TransferBoxFragment());
        this.fragments.add(fragment);
        fragment = (Fragment)(new TransferFinalFragment());
        this.fragments.add(fragment);
        this.pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), this.fragments);
        this.titles.put(0, "藏品");
        this.titles.put(1, "盲盒");
        this.titles.put(2, "卡券");
        TabPagerAdapter adapter = this.pagerAdapter;
        if (adapter == null) {
            Intrinsics.throwNpe();
        }

        // Titles are set before the adapter is bound and before setupWithViewPager, which builds
        // its tabs from the pager's adapter.
        adapter.setTitles(this.titles);
        ViewPager pager = (ViewPager)this._$_findCachedViewById(ViewIds.view_child);
        Intrinsics.checkNotNullExpressionValue(pager, "view_child");
        pager.setAdapter(this.pagerAdapter);
        TabLayout tabLayout = (TabLayout)this._$_findCachedViewById(ViewIds.tl_tab);
        ViewPager childPager = (ViewPager)this._$_findCachedViewById(ViewIds.view_child);
        tabLayout.setupWithViewPager(childPager);
        this.setListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_manager;
    }

    /**
     * Same lookup cache as the other screens: findViewById runs only on a miss, and a null result
     * is searched for again next time.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }


}
