/*
 * Shows a two-column, paged product grid filtered by category tabs and a search keyword. initView
 * binds the views, requests the category list and then binds the listeners. CategoryCallback turns
 * the reply into tabs, and selecting a tab resets paging and calls fetchProducts, whose
 * ProductListCallback appends each page to productList and hands that list to the adapter.
 * Pull-to-refresh, the search button, tab changes and load-more all share pageIndex, cateId,
 * keyword and hasMore, which are read each time a request is built.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.HotListAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.util.KeyboardUtil;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.MainHotListModel;
import com.example.sanqing.model.MainItemModel;
import com.example.sanqing.model.NewServiceModel;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public final class BuyActivity extends BaseActivity {
   /**
    * Views returned by findViewCached, keyed by view id; the map is created on the first lookup.
    */
   private HashMap viewCache;

   /**
    * Categories in the same order as the tabs, with the built "all" entry at index 0, so a tab
    * position indexes this list directly.
    */
   private final ArrayList<MainItemModel> categoryList = new ArrayList<>();
   /**
    * Every product loaded since the last reset, with pages appended in order; the tab, refresh and
    * item-click handlers rely on its index matching the adapter position.
    */
   private final ArrayList<MainHotListModel> productList = new ArrayList<>();
   private HotListAdapter adapter = new HotListAdapter();
    /**
     * Set by ProductListCallback to whether the last page came back full (10 items); when false,
     * load-more ends instead of sending a request.
     */
    private boolean hasMore = true;
    /**
     * One-based page number sent as pageIndex; reset to 1 on tab change and refresh, and raised by
     * one on each load-more.
     */
    private int pageIndex = 1;
    /**
     * Sent as cateID; empty until a tab is selected, then that category's param1 ("-1" for the all
     * tab).
     */
    private String cateId = "";
    /**
     * Sent with every product request, so a search keeps filtering later pages and tab changes
     * until new search text is submitted.
     */
    private String keyword = "";

   /**
    * Requests the category list with only the base params; CategoryCallback builds the tabs from
    * the reply. Nothing is sent when no activity is attached or no client instance is available.
    */
   private final void fetchCategories() {
        HttpParams httpParams = ApiClient.Companion.getParamsBuilder().build();
        Activity activity = getAttachedActivity();
        if (activity != null) {
            if (httpParams != null) {
                ApiClient apiClient = ApiClient.Companion.getInstance();
                if (apiClient != null) {
                    apiClient.requestKeyed(httpParams,
                            "BusMall/BusProdCateList",
                            new CategoryCallback("BusProdCateList", activity, NewServiceModel.class, activity, this, httpParams));
                    return;
                }
            }

        }

    }

    /**
     * Requests one page of 10 products for the current pageIndex, cateId and keyword. The reply is
     * appended to productList, so a caller that wants a fresh list must set pageIndex to 1 and
     * clear productList first, as the tab and refresh handlers do.
     */
    private final void fetchProducts() {
        HttpParams httpParams = ApiClient.Companion.getParamsBuilder().build();
        if (httpParams != null){
            httpParams.put("pageCount", "10", new boolean[0]);
        }
        if (httpParams != null){
            httpParams.put("pageIndex", pageIndex, new boolean[0]);
        }
        if (httpParams != null){
            httpParams.put("cateID", cateId, new boolean[0]);
        }
        if (httpParams != null){
            httpParams.put("keyword", keyword, new boolean[0]);
        }
        if (httpParams != null){
            httpParams.put("is_tj", "0", new boolean[0]);
        }
        Activity activity = getAttachedActivity();
        if (activity != null) {
            if (httpParams != null) {
                ApiClient apiClient = ApiClient.Companion.getInstance();
                if (apiClient != null){
                    apiClient.requestKeyed(httpParams,
                            "BusMall/GetDtProdList",
                            new ProductListCallback("GetDtProdList", activity, NewServiceModel.class, activity, this, httpParams));
                }
            }
        }
    }

    // Accessors used by the listeners and the request callbacks.
    public static final void requestProducts(BuyActivity activity) {
        activity.fetchProducts();
    }

    public static final int getPageIndex(BuyActivity activity) {
        return activity.pageIndex;
    }

    public static final ArrayList getCategoryList(BuyActivity activity) {
        return activity.categoryList;
    }

    public static final ArrayList getProductList(BuyActivity activity) {
        return activity.productList;
    }

    public static final HotListAdapter getAdapter(BuyActivity activity) {
        return activity.adapter;
    }

    public static final boolean isHasMore(BuyActivity activity) {
        return activity.hasMore;
    }

    public static final void setCateId(BuyActivity activity, String cateId) {
        activity.cateId = cateId;
    }

    public static final void setPageIndex(BuyActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
    }

    public static final void setKeyword(BuyActivity activity, String keyword) {
        activity.keyword = keyword;
    }

    public static final void setHasMore(BuyActivity activity, boolean hasMore) {
        activity.hasMore = hasMore;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy;
    }

    @Override
    public void initView() {
        TextView titleView = (TextView) findViewCached(ViewIds.tv_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "tv_title");
        // The screen title comes from the intent extra "title".
        titleView.setText(getIntent().getStringExtra("title"));
        // Two products per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this.getAttachedActivity(), 2);
        RecyclerView recycler = (RecyclerView) this.findViewCached(ViewIds.recycler);
        Intrinsics.checkNotNullExpressionValue(recycler, "recycler");
        recycler.setLayoutManager(layoutManager);
        RecyclerView recyclerView = (RecyclerView) this.findViewCached(ViewIds.recycler);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler");
        recyclerView.setAdapter(this.adapter);
        ((SmartRefreshLayout) this.findViewCached(ViewIds.refreshLayout)).setRefreshHeader(new ClassicsHeader(this.getAttachedActivity()));

        // The tab listener bound next is what loads the first product page when CategoryCallback
        // adds the preselected tab, so it must be registered before tabs are added.
        this.fetchCategories();
        this.bindListeners();
    }

    private final void bindListeners() {
        ((ImageView) this.findViewCached(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                BuyActivity.this.finish();
            }
        });

        TextView searchView = (TextView) this.findViewCached(ViewIds.tv_search);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) BuyActivity.this.findViewCached(ViewIds.refreshLayout);
                Intrinsics.checkNotNullExpressionValue(refreshLayout, "refreshLayout");
                // Taps are ignored while a refresh runs; otherwise the typed text becomes the
                // keyword, and autoRefresh triggers the refresh listener below, which restarts
                // from page 1 with that keyword.
                if (!refreshLayout.isRefreshing()) {
                    KeyboardUtil.INSTANCE.hideKeyboard(it);
                    BuyActivity.setKeyword(BuyActivity.this, ((EditText) BuyActivity.this.findViewCached(ViewIds.et_search)).getText().toString());
                    ((SmartRefreshLayout) BuyActivity.this.findViewCached(ViewIds.refreshLayout)).autoRefresh();
                }
            }
        });

        TabLayout tabLayout = (TabLayout) this.findViewCached(ViewIds.tl_tab);
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position equals the index in categoryList because CategoryCallback adds
                // tabs in list order. Example: selecting position 0 sets cateId to "-1".
                BuyActivity.setCateId(BuyActivity.this, String.valueOf(((MainItemModel) BuyActivity.getCategoryList(BuyActivity.this).get(tab.getPosition())).getParam1()));
                BuyActivity.setPageIndex(BuyActivity.this, 1);
                BuyActivity.getProductList(BuyActivity.this).clear();
                // Showing the emptied list removes the previous category's items before the new
                // page arrives.
                BuyActivity.getAdapter(BuyActivity.this).setList(BuyActivity.getProductList(BuyActivity.this));
                BuyActivity.requestProducts(BuyActivity.this);
            }
        };
        tabLayout.addOnTabSelectedListener(tabListener);

        ((SmartRefreshLayout) this.findViewCached(ViewIds.refreshLayout)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // Restarts at page 1 with the current cateId and keyword; the adapter is updated
                // when ProductListCallback handles the reply.
                BuyActivity.setPageIndex(BuyActivity.this, 1);
                BuyActivity.getProductList(BuyActivity.this).clear();
                BuyActivity.requestProducts(BuyActivity.this);
            }
        });

        this.adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore() {
                // Example: page 1 returned 10 items, so hasMore is true and page 2 is requested;
                // if page 2 returns 4, the next load-more call ends loading instead.
                if (BuyActivity.isHasMore(BuyActivity.this)){
                    BuyActivity.setPageIndex(BuyActivity.this, BuyActivity.getPageIndex(BuyActivity.this) + 1);
                    BuyActivity.requestProducts(BuyActivity.this);
                }else {
                    BuyActivity.getAdapter(BuyActivity.this).getLoadMoreModule().loadMoreEnd();
                }
            }
        });

        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intrinsics.checkNotNullParameter(adapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) BuyActivity.this.findViewCached(ViewIds.refreshLayout);
                Intrinsics.checkNotNullExpressionValue(refreshLayout, "refreshLayout");
                // Clicks are ignored while refreshing, since productList is cleared then and the
                // position may no longer match an item.
                if (!refreshLayout.isRefreshing()) {
                    // Opens ShopDetailActivity with the clicked product's id as the "id" extra.
                    BuyActivity.this.startActivity((new Intent(BuyActivity.this.getAttachedActivity(), ShopDetailActivity.class)).putExtra("id", ((MainHotListModel) BuyActivity.getProductList(BuyActivity.this).get(position)).getId()));
                }
            }
        });
    }

    // Finds a view by id and caches it for later lookups.
    public View findViewCached(int _id) {
        // A view that is not found is stored as null, so it is looked up again on the next call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(_id);
        if (view == null) {
            view = this.findViewById(_id);
            this.viewCache.put(_id, view);
        }

        return view;
    }
}
