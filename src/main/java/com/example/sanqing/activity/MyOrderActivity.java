/*
 * Shows the user's orders in a paged list, filtered by a status picked from tabs. loadOrders sends
 * one request for the current pageIndex and orderStatus with a page size of 10. OrderListCallback
 * then appends the returned page to the shared orders list, sets hasMore and refreshes the
 * adapter. Scrolling to the end moves to the next page while hasMore is true, and choosing a tab
 * or receiving an OrderChangedEvent clears the list and starts again from page 1. Tapping a row
 * opens its details, and the pay button opens the payment screen with that order's fields.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.OrderListAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.event.OrderChangedEvent;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.MyOrderModel;
import com.example.sanqing.model.NewServiceModel;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单页面
 */
public final class MyOrderActivity extends BaseActivity {
    /**
     * Lazily created map from view id to view, filled by findViewCached.
     */
    private HashMap viewCache;
    /**
     * Sent as "o_zt"; the empty string is what the first tab sets and is the starting value.
     */
    private String orderStatus;
    /**
     * Starts true so the first load-more can fetch page 2; afterwards the callback sets it from
     * whether the last page was full.
     */
    private boolean hasMore;
    /**
     * One-based page number, reset to 1 whenever the list is rebuilt.
     */
    private int pageIndex;
    /**
     * Holds every page loaded so far; OrderListCallback appends to it through getOrders.
     */
    private final ArrayList<MyOrderModel> orders;
    private OrderListAdapter adapter;

    /**
     * Shows the loading dialog, builds the request and sends it; nothing is returned, because the
     * result arrives later in OrderListCallback.onSuccess.
     */
    private final void loadOrders() {
        Dialog dialog = this.getLoadingDialog();
        if (dialog != null) {
            dialog.show();
        }

        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            // The page size of 10 must match the size check in OrderListCallback that decides
            // hasMore.
            params.put("pageCount", "10", new boolean[0]);
        }

        if (params != null) {
            params.put("pageIndex", this.pageIndex, new boolean[0]);
        }

        if (params != null) {
            params.put("o_zt", this.orderStatus, new boolean[0]);
        }

        Activity activity = this.getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient client;

            client = ApiClient.Companion.getInstance();
            if (client != null) {
                // The callback gets this activity so it can reach the list, the adapter and the
                // loading dialog.
                client.requestKeyed(params, "CoinMall/GetMyOrderByZT", new OrderListCallback("GetMyOrderByZT", activity, NewServiceModel.class, activity, this, params));
            }

        }
    }

    /**
     * These static accessors let the anonymous listeners and OrderListCallback read and change the
     * activity's private paging state.
     */
    public static final void triggerLoad(MyOrderActivity activity) {
        activity.loadOrders();
    }

    public static final int getPageIndex(MyOrderActivity activity) {
        return activity.pageIndex;
    }

    public static final ArrayList getOrders(MyOrderActivity activity) {
        return activity.orders;
    }

    public static final OrderListAdapter getAdapter(MyOrderActivity activity) {
        return activity.adapter;
    }

    public static final boolean isHasMore(MyOrderActivity activity) {
        return activity.hasMore;
    }

    public static final void setPageIndex(MyOrderActivity activity, int newIndex) {
        activity.pageIndex = newIndex;
    }

    public static final void setHasMore(MyOrderActivity activity, boolean newValue) {
        activity.hasMore = newValue;
    }

    private final void initListeners() {
        // Registering the pay button is needed for the item-child click listener below to receive
        // its taps.
        this.adapter.addChildClickViewIds(R.id.tv_pay);
        ((ImageView) this.findViewCached(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MyOrderActivity.this.finish();
            }
        });
        this.adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore() {
                // Once hasMore is false, no further request is sent.
                if (MyOrderActivity.isHasMore(MyOrderActivity.this)) {
                    MyOrderActivity activity = MyOrderActivity.this;
                    // Example: page 1 returned 10 orders, so hasMore is true; pageIndex becomes 2
                    // and page 2 is appended to the list when it arrives.
                    MyOrderActivity.setPageIndex(activity, MyOrderActivity.getPageIndex(activity) + 1);
                    MyOrderActivity.triggerLoad(MyOrderActivity.this);
                } else {
                    // Ends the load-more state because nothing is left to fetch.
                    MyOrderActivity.getAdapter(MyOrderActivity.this).getLoadMoreModule().loadMoreEnd(false);
                }
            }
        });
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> clickedAdapter, View clickedView, int position) {
                Intrinsics.checkNotNullParameter(clickedAdapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(clickedView, "<anonymous parameter 1>");
                // The position is used as an index into orders, so orders must list the same
                // entries in the same order as the adapter.
                MyOrderActivity.this.startActivity(new Intent(MyOrderActivity.this.getAttachedActivity(), OrderDetailActivity.class)
                        .putExtra("id", ((MyOrderModel) MyOrderActivity.getOrders(MyOrderActivity.this).get(position)).getO_id()));
            }
        });
        this.adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter<?, ?> clickedAdapter, View view, int position) {
                Intrinsics.checkNotNullParameter(clickedAdapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "view");
                if (view.getId() == R.id.tv_pay) {
                    // Passes a fixed type of "1" together with the id, name, price and expiry time
                    // of the tapped order.
                    MyOrderActivity.this.startActivity(new Intent(MyOrderActivity.this.getAttachedActivity(), PayActivity.class)
                            .putExtra("o_id", ((MyOrderModel) MyOrderActivity.getOrders(MyOrderActivity.this).get(position)).getO_id())
                            .putExtra("type", "1")
                            .putExtra("name", ((MyOrderModel) MyOrderActivity.getOrders(MyOrderActivity.this).get(position)).getProd_name())
                            .putExtra("price", ((MyOrderModel) MyOrderActivity.getOrders(MyOrderActivity.this).get(position)).getProd_money())
                            .putExtra("time", ((MyOrderModel) MyOrderActivity.getOrders(MyOrderActivity.this).get(position)).getExpire_time()));
                }

            }
        });
        ((TabLayout) this.findViewCached(ViewIds.tl_tab)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Integer position = null;
                if (tab != null) {
                    position = tab.getPosition();
                }

                // Tabs 1 to 4 send their own index as the status. A null tab, or a position above
                // 4, leaves the previous status in place, but the list still reloads.
                if (position != null && position == 0) {
                    MyOrderActivity.this.setOrderStatus("");
                } else if (position != null && position == 1) {
                    MyOrderActivity.this.setOrderStatus("1");
                } else if (position != null && position == 2) {
                    MyOrderActivity.this.setOrderStatus("2");
                } else if (position != null && position == 3) {
                    MyOrderActivity.this.setOrderStatus("3");
                } else if (position != null && position == 4) {
                    MyOrderActivity.this.setOrderStatus("4");
                }

                // Clearing comes first; otherwise the new tab's results would be appended to the
                // old ones. The adapter is refreshed so the stale rows disappear before the new
                // page arrives.
                MyOrderActivity.getOrders(MyOrderActivity.this).clear();
                MyOrderActivity.getAdapter(MyOrderActivity.this).setList(MyOrderActivity.getOrders(MyOrderActivity.this));
                MyOrderActivity.setPageIndex(MyOrderActivity.this, 1);
                MyOrderActivity.triggerLoad(MyOrderActivity.this);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void initView() {
        // Sets up the list and then sends the first request with the empty status.
        TextView titleView = (TextView) this.findViewCached(ViewIds.tv_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "tv_title");
        titleView.setText("我的订单");
        RecyclerView recyclerForLayout = (RecyclerView) this.findViewCached(ViewIds.recycler);
        Intrinsics.checkNotNullExpressionValue(recyclerForLayout, "recycler");
        recyclerForLayout.setLayoutManager(new LinearLayoutManager(this.getAttachedActivity()));
        RecyclerView recyclerForAdapter = (RecyclerView) this.findViewCached(ViewIds.recycler);
        Intrinsics.checkNotNullExpressionValue(recyclerForAdapter, "recycler");
        recyclerForAdapter.setAdapter(this.adapter);
        this.loadOrders();
        this.initListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    /**
     * Looks the view up once and caches it. A null result is also stored, but because get then
     * returns null, a later call searches again.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        if ((view = (View) this.viewCache.get(id)) == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart so the bus no longer delivers events to a
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(OrderChangedEvent event) {
        this.orders.clear();
        this.adapter.setList(this.orders);
        this.pageIndex = 1;
        this.loadOrders();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, and EventBus throws if the same
        // subscriber is registered twice, so the check is required.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    public final void setOrderStatus(String status) {
        // Rejects a null status.
        Intrinsics.checkNotNullParameter(status, "<set-?>");
        this.orderStatus = status;
    }

    /**
     * Starts on page 1 with the empty status filter and an empty list.
     */
    public MyOrderActivity() {
        this.orderStatus = "";
        this.hasMore = true;
        this.pageIndex = 1;
        this.orders = new ArrayList();
        this.adapter = new OrderListAdapter();
    }
}
