/*
 * Shows a paged exchange list, ten items per page, with pull-to-refresh, load-more and item clicks
 * that open a detail screen. loadBoxList requests the page held in pageIndex. BoxListCallback
 * appends the results to items, sets hasMore from the page size and passes the list to the
 * adapter. onStart and pull-to-refresh both reset to page 1 and clear items before loading, while
 * load-more moves pageIndex forward only while hasMore is true. The static accessors give the
 * listeners and the callback access to this private state.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.BoxListAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.BoxListModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public final class BoxListActivity extends BaseActivity {
    /**
     * All pages loaded so far, in request order. Item click positions index into it.
     */
    private final ArrayList<BoxListModel> items;
    private BoxListAdapter adapter;
    /**
     * 1-based page number sent as pageIndex. onStart and refresh set it back to 1.
     */
    private int pageIndex;
    /**
     * Set by the callback. Load-more asks for another page only while it is true.
     */
    private boolean hasMore;
    private HashMap viewCache;

    private final void loadBoxList() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            // The page size of 10 must match the size check in BoxListCallback, which treats a
            // full page of 10 as a sign that more pages may follow.
            params.put("pageCount", "10", new boolean[0]);
        }

        if (params != null) {
            // pageIndex is read when the request is sent, so callers must set it before calling
            // this.
            params.put("pageIndex", pageIndex, new boolean[0]);
        }

        Activity activity = getAttachedActivity();
        if (activity != null) {
            if (params != null) {
                ApiClient client = ApiClient.Companion.getInstance();
                if (client != null) {
                    (client).requestKeyed(params, "Index/GetExchangeDtProd", new BoxListCallback("GetExchangeDtProd", activity, NewServiceModel.class, activity, this, params));
                }
            }
        }
    }

    private final void initListeners() {
        ((ImageView) getViewCached(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BoxListActivity.this.finish();
            }
        });
        this.adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore() {
                // Example: page 1 returns 10 items, so hasMore is true, pageIndex becomes 2, and
                // page 2 is requested and appended. If page 2 returns 4 items, hasMore turns false
                // and the next load-more calls loadMoreEnd instead of sending a request.
                if (BoxListActivity.isHasMore(BoxListActivity.this)) {
                    BoxListActivity activity = BoxListActivity.this;
                    BoxListActivity.setPageIndex(activity, BoxListActivity.getPageIndex(activity) + 1);
                    BoxListActivity.reloadBoxList(BoxListActivity.this);
                } else {
                    BoxListActivity.getAdapter(BoxListActivity.this).getLoadMoreModule().loadMoreEnd();
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Besides the refresh check, any position at or past the end of items is rejected,
                // since items can be cleared before the adapter receives the new list.
                SmartRefreshLayout layout = (SmartRefreshLayout) BoxListActivity.this.getViewCached(ViewIds.refreshLayout);
                // Clicks are ignored while the list is reloading
                if (layout.isRefreshing() || position >= BoxListActivity.getItems(BoxListActivity.this).size()) {
                    return;
                }
                // Only the item's id is passed to ExchangeDetailActivity.
                BoxListActivity.this.startActivity(new Intent(BoxListActivity.this.getAttachedActivity(), ExchangeDetailActivity.class)
                        .putExtra("id", ((BoxListModel) BoxListActivity.getItems(BoxListActivity.this).get(position)).getId()));
            }
        });
        ((SmartRefreshLayout) getViewCached(ViewIds.refreshLayout)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout it) {
                // Refresh restarts from page 1 and clears items first, so the callback's append
                // rebuilds the list from the beginning.
                BoxListActivity.setPageIndex(BoxListActivity.this, 1);
                BoxListActivity.getItems(BoxListActivity.this).clear();
                BoxListActivity.reloadBoxList(BoxListActivity.this);
            }
        });
    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) getViewCached(ViewIds.tv_title);
        tv_title.setText("兑换");
        RecyclerView recycler = (RecyclerView) getViewCached(ViewIds.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
        RecyclerView recycler1 = (RecyclerView) getViewCached(ViewIds.recycler);
        recycler1.setAdapter(adapter);
        ((SmartRefreshLayout) getViewCached(ViewIds.refreshLayout)).setRefreshHeader(new ClassicsHeader(getAttachedActivity()));
        // No load is sent here. The first load comes from onStart.
        initListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_drawing;
    }

    /**
     * Looks each view up once with findViewById and caches it by id. A null result is looked up
     * again on the next call, because the null check treats it as a miss.
     */
    public View getViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so returning from the detail screen
        // reloads from page 1 rather than appending the same pages again.
        pageIndex = 1;
        items.clear();
        loadBoxList();
    }

    public static final void reloadBoxList(BoxListActivity activity) {
        activity.loadBoxList();
    }

    public static final int getPageIndex(BoxListActivity activity) {
        return activity.pageIndex;
    }

    public static final ArrayList getItems(BoxListActivity activity) {
        return activity.items;
    }

    public static final BoxListAdapter getAdapter(BoxListActivity activity) {
        return activity.adapter;
    }

    public static final boolean isHasMore(BoxListActivity activity) {
        return activity.hasMore;
    }

    public static final void setPageIndex(BoxListActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
    }

    public static final void setHasMore(BoxListActivity activity, boolean hasMore) {
        activity.hasMore = hasMore;
    }

    /**
     * Starts at page 1 with hasMore true, so load-more can request page 2 before any response has
     * set hasMore.
     */
    public BoxListActivity() {
        this.items = new ArrayList();
        this.adapter = new BoxListAdapter();
        this.hasMore = true;
        this.pageIndex = 1;
    }
}
