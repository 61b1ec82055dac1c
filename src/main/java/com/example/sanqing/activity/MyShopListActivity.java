/*
 * Lists the collection items for the parent id passed as the "id" extra, ten per page. loadList
 * shows the loading dialog and posts NFT/GetMyNFTList with p_id, pageCount and the current
 * pageIndex; ListCallback then appends the rows to items, sets hasMore and pushes the list to the
 * adapter. Reaching the end of the list fires the load-more listener, which moves to the next page
 * while hasMore holds. A RefreshEvent resets to page 1 and reloads, and tapping a row opens
 * MyShop2DDetailActivity with that row's n_id.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.MyShopListAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.event.RefreshEvent;
import com.example.sanqing.model.MyShopListModel;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;
import com.example.sanqing.h.api.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class MyShopListActivity extends BaseActivity implements View.OnClickListener {

    private HashMap viewCache;

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Holds every page loaded so far, in order; positions here are the adapter positions the item
     * click reads. ListCallback appends to it and onEvent clears it.
     */
    private final ArrayList<MyShopListModel> items = new ArrayList<>();
    private MyShopListAdapter adapter = new MyShopListAdapter();
    /**
     * Starts true so the first load-more attempt fetches; ListCallback sets it from whether the
     * last page held exactly 10 rows.
     */
    private boolean hasMore = true;
    /**
     * Pages are numbered from 1; load-more increments this before each request, so the second
     * request asks for page 2.
     */
    private int pageIndex = 1;

    /**
     * These static accessors are how ListCallback reaches the private list, adapter and flag.
     */
    public static final ArrayList getItems(MyShopListActivity activity) {
        return activity.items;
    }

    public static final MyShopListAdapter getAdapter(MyShopListActivity activity) {
        return activity.adapter;
    }

    public static final void setHasMore(MyShopListActivity activity, boolean hasMore) {
        activity.hasMore = hasMore;
    }


    private void loadList() {
        Dialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        HttpParams httpParams = ApiClient.Companion.getParamsBuilder().build();
        if (httpParams != null) {
            httpParams.put("p_id", getIntent().getStringExtra("id"), new boolean[0]);
        }
        if (httpParams != null) {
            // This page size must match the 10 that ListCallback compares against when it decides
            // hasMore.
            httpParams.put("pageCount", "10", new boolean[0]);
        }
        if (httpParams != null) {
            httpParams.put("pageIndex", pageIndex, new boolean[0]);
        }
        Activity activity = getAttachedActivity();
        if (activity != null && httpParams != null) {
            ApiClient apiClient = ApiClient.Companion.getInstance();
            if (apiClient != null) {
                apiClient.requestKeyed(httpParams, "NFT/GetMyNFTList", new ListCallback("GetMyNFTList", activity, NewServiceModel.class, activity, this, httpParams));
            }
        }
    }


    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // When hasMore is false no request is sent; the load-more module is only told that loading
        // has ended.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore() {
                if (hasMore) {
                    pageIndex++;
                    loadList();
                } else {
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // The tapped position indexes items directly, which holds because the adapter is
                // always given this same list.
                startActivity(new Intent(getAttachedActivity(), MyShop2DDetailActivity.class).putExtra("id", items.get(i).getN_id()));
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent userInfo) {
        // Resets to page 1 and shows an empty list before reloading, so the fresh first page is
        // not appended after the old rows.
        pageIndex = 1;
        items.clear();
        adapter.setList(items);
        loadList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart repeats on every return to the foreground, and EventBus throws on a second
        // registration, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_shop_list;
    }

    @Override
    public void initView() {
        ((TextView) findCachedViewById(ViewIds.tv_title)).setText(getIntent().getStringExtra("title"));
        ((RecyclerView) findCachedViewById(ViewIds.recycler)).setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
        ((RecyclerView) findCachedViewById(ViewIds.recycler)).setAdapter(adapter);
        // Fetches page 1 as soon as the views are set up; later pages come only through the
        // load-more listener bound next.
        loadList();
        bindListeners();
        findCachedViewById(ViewIds.iv_back).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // A null view gives a null id, so only a real click on iv_back closes the screen.
        Integer id = (v != null) ? v.getId() : null;
        if (id != null && id == R.id.iv_back) {
            finish();
        }
    }
}
