/*
 * Shows the user's sell orders in a paged list filtered by tab, and lets the user take an order
 * off the shelf or open its detail. initView sets up the RecyclerView and sends the first request.
 * loadSellerOrders posts orderStatus and page to ConsignMarket/SellerOrderList, and
 * SellerOrderListCallback appends the parsed rows to orders and pushes them to the adapter. A tab
 * change, a successful off-shelf call and a detail-screen return with result code 100 all reset
 * orders and page to 1 before reloading; load-more only advances page. The callbacks share orders,
 * page and hasMore with the fragment through the static accessors.
 */
package com.example.sanqing.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.activity.MallOrderDetailActivity;
import com.example.sanqing.adapter.MallOrderAdapter;
import com.example.sanqing.base.BaseFragment;
import com.example.sanqing.model.MallOrderListModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.h.api.ApiClient;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;

public final class SellOrderFragment extends BaseFragment {
    /**
     * Created with the fragment; the callbacks and listeners reach it through getAdapter.
     */
    private MallOrderAdapter adapter = new MallOrderAdapter();
    /**
     * True while the last page came back with a full 10 rows; starts true so the first load-more
     * asks for page 2.
     */
    private boolean hasMore = true;
    /**
     * Rows from all pages loaded under the current tab. It is final and cleared in place, so
     * listeners can index it by the clicked position.
     */
    private final ArrayList<MallOrderListModel> orders = new ArrayList<>();
    /**
     * One-based page number, sent as pageIndex.
     */
    private int page = 1;
    /**
     * Sent as o_zt. initView overwrites this starting value with "" before the first request.
     */
    private String orderStatus = "1";
    /**
     * Raw map from view id to View, filled lazily by getCachedView.
     */
    private HashMap viewCache;

    // Static accessors used by the request callbacks and listeners.
    public static final void requestSellerOrders(SellOrderFragment fragment) {
        // Called by load-more, the tab listener and both callbacks in this package to request the
        // list with the current page and status.
        fragment.loadSellerOrders();
    }

    /**
     * Called by the child-click listener when an order's cancel button is tapped.
     */
    public static final void requestOffShelves(SellOrderFragment fragment, String orderNo) {
        fragment.offShelveOrder(orderNo);
    }

    public static final int getPage(SellOrderFragment fragment) {
        return fragment.page;
    }

    public static final ArrayList getOrders(SellOrderFragment fragment) {
        return fragment.orders;
    }

    public static final boolean getHasMore(SellOrderFragment fragment) {
        return fragment.hasMore;
    }

    public static final MallOrderAdapter getAdapter(SellOrderFragment fragment) {
        return fragment.adapter;
    }

    public static final void setPage(SellOrderFragment fragment, int page) {
        fragment.page = page;
    }

    public static final void setHasMore(SellOrderFragment fragment, boolean hasMore) {
        fragment.hasMore = hasMore;
    }

    public static final void setOrderStatus(SellOrderFragment fragment, String orderStatus) {
        fragment.orderStatus = orderStatus;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_sell;
    }

    @Override
    public void initView(View view) {
        // getCachedView yields null without a root view, so this needs the layout to be inflated.
        RecyclerView recycler = (RecyclerView) getCachedView(ViewIds.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        // The same id again, so this lookup is served from viewCache.
        RecyclerView adapterTarget = (RecyclerView) getCachedView(ViewIds.recycler);
        adapterTarget.setAdapter(adapter);
        // Tab type "1" matches the "type" extra this fragment sends to MallOrderDetailActivity.
        adapter.setTabType("1");
        // State is reset before the request because loadSellerOrders reads orderStatus and page at
        // call time.
        orders.clear();
        orderStatus = "";
        page = 1;
        loadSellerOrders();
        bindListeners();
    }

    private final void loadSellerOrders() {
        // A fresh parameter set per call holds o_zt, a fixed page size of 10 and the page index.
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("o_zt", orderStatus);
        }
        if (params != null) {
            // SellerOrderListCallback compares the returned row count with 10 to set hasMore, so
            // this value and that check must agree.
            params.put("pageCount", "10");
        }
        if (params != null) {
            params.put("pageIndex", page);
        }
        Activity activity = getHostActivity();
        // Without a host activity or params, no request is made.
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "ConsignMarket/SellerOrderList",
                        new SellerOrderListCallback("SellerOrderList", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }

    private final void offShelveOrder(String orderNo) {
        // Only the order number is sent, as o_dh. OrderOffShelvesCallback reloads from page 1 when
        // the status is "1".
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("o_dh", orderNo);
        }
        Activity activity = getHostActivity();
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "ConsignMarket/OrderOffShelves",
                        new OrderOffShelvesCallback("OrderOffShelves", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }

    private final void bindListeners() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore() {
                // If the last page was full, the next page is requested. For example, after page 2
                // returned 10 rows, page 3 is fetched. Otherwise loadMoreEnd(false) stops paging.
                if (SellOrderFragment.getHasMore(SellOrderFragment.this)) {
                    SellOrderFragment fragment = SellOrderFragment.this;
                    SellOrderFragment.setPage(fragment, SellOrderFragment.getPage(fragment) + 1);
                    SellOrderFragment.requestSellerOrders(SellOrderFragment.this);
                } else {
                    SellOrderFragment.getAdapter(SellOrderFragment.this).getLoadMoreModule().loadMoreEnd(false);
                }
            }
        });
        // Only tv_cancel is registered, so it is the only child view that reaches the child
        // listener.
        adapter.addChildClickViewIds(R.id.tv_cancel);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (view.getId() == R.id.tv_cancel) {
                    SellOrderFragment fragment = SellOrderFragment.this;
                    // The tapped row's order number is read from orders at the clicked position
                    // and sent as text.
                    SellOrderFragment.requestOffShelves(fragment, String.valueOf(((MallOrderListModel) SellOrderFragment.getOrders(fragment).get(position)).getO_dh()));
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens the detail screen with request code 100, passing the order number and type
                // "1".
                SellOrderFragment.this.startActivityForResult(new Intent(SellOrderFragment.this.getHostActivity(), MallOrderDetailActivity.class)
                        .putExtra("id", ((MallOrderListModel) SellOrderFragment.getOrders(SellOrderFragment.this).get(position)).getO_dh()).putExtra("type", "1"), 100);
            }
        });
        ((TabLayout) getCachedView(ViewIds.tl_tab)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Integer position;
                // A null tab leaves position null, so no branch matches and orderStatus keeps its
                // value.
                if (tab != null) {
                    position = tab.getPosition();
                } else {
                    position = null;
                }
                SellOrderFragment fragment;
                String status;
                // Tab 0 sends an empty status, tab 1 sends "0", tab 2 sends "1" and tab 3 sends
                // "2"; other positions keep the current status.
                if (position == null || position.intValue() != 0) {
                    if (position == null || position.intValue() != 1) {
                        if (position == null || position.intValue() != 2) {
                            if (position != null && position.intValue() == 3) {
                                fragment = SellOrderFragment.this;
                                status = "2";
                                SellOrderFragment.setOrderStatus(fragment, status);
                            }
                        } else {
                            fragment = SellOrderFragment.this;
                            status = "1";
                            SellOrderFragment.setOrderStatus(fragment, status);
                        }
                    } else {
                        fragment = SellOrderFragment.this;
                        status = "0";
                        SellOrderFragment.setOrderStatus(fragment, status);
                    }
                } else {
                    fragment = SellOrderFragment.this;
                    status = "";
                    SellOrderFragment.setOrderStatus(fragment, status);
                }
                // The old rows are cleared from view, and page goes back to 1, before the request
                // for the new filter.
                SellOrderFragment.getOrders(SellOrderFragment.this).clear();
                SellOrderFragment.getAdapter(SellOrderFragment.this).setList(SellOrderFragment.getOrders(SellOrderFragment.this));
                SellOrderFragment.setPage(SellOrderFragment.this, 1);
                SellOrderFragment.requestSellerOrders(SellOrderFragment.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 100 from a screen opened with request code 100, here the detail screen,
        // triggers a reload from page 1.
        if (requestCode == 100 && resultCode == 100) {
            orders.clear();
            adapter.setList(orders);
            page = 1;
            loadSellerOrders();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed view tree, so the map is emptied and lookups
        // start fresh.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    // Finds a view under the fragment's root view and caches it by id.
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        // A miss, or a cached null, falls back to findViewById on the root view.
        if (view == null) {
            View root = getView();
            // Returns null without caching, so a call after the view is created can still succeed.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // Stored even when findViewById returns null.
            this.viewCache.put(id, view);
        }
        return view;
    }
}
