/*
 * Shows the user's purchase orders in a paged list filtered by tab, and lets the user pay for,
 * cancel or open each order. initView sets up the RecyclerView and sends the first request.
 * loadPurchaseOrders posts the current orderStatus and page to ConsignMarket/PurchaseOrder, and
 * PurchaseOrderCallback appends the parsed rows to orders and gives that list to the adapter. Four
 * things reset orders and page to 1 before reloading: a tab change, a successful cancel, and a
 * return from the pay or detail screen with result code 100. Load-more only advances page. The
 * callbacks read and write orders, page and hasMore through the static accessors.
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
import com.example.sanqing.activity.PayActivity;
import com.example.sanqing.adapter.MallOrderAdapter;
import com.example.sanqing.base.BaseFragment;
import com.example.sanqing.model.MallOrderListModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.h.api.ApiClient;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;

public final class BuyOrderFragment extends BaseFragment {
    /**
     * Created with the fragment; the callbacks reach it through getAdapter and pass it the
     * accumulated orders list with setList.
     */
    private MallOrderAdapter adapter = new MallOrderAdapter();
    /**
     * True while the last page came back full. It starts true, so the first scroll to the end asks
     * for page 2.
     */
    private boolean hasMore = true;
    /**
     * Rows from every page loaded so far under the current tab. The list is cleared in place and
     * never reassigned, so the click listeners can index it by adapter position.
     */
    private final ArrayList<MallOrderListModel> orders = new ArrayList<>();
    /**
     * One-based page number, sent as pageIndex.
     */
    private int page = 1;
    /**
     * Sent as o_zt and set from the selected tab; it is empty for the first tab.
     */
    private String orderStatus = "";
    /**
     * Raw map from view id to View, created lazily by getCachedView and emptied in onDestroyView.
     */
    private HashMap viewCache;

    // Static accessors used by the request callbacks and listeners.
    public static final void requestCancelOrder(BuyOrderFragment fragment, String orderNo) {
        fragment.cancelOrder(orderNo);
    }

    /**
     * Used by load-more, the tab listener and CancelOrderCallback to send the list request again
     * with whatever page and orderStatus hold at that moment.
     */
    public static final void requestPurchaseOrders(BuyOrderFragment fragment) {
        fragment.loadPurchaseOrders();
    }

    public static final int getPage(BuyOrderFragment fragment) {
        return fragment.page;
    }

    public static final ArrayList getOrders(BuyOrderFragment fragment) {
        return fragment.orders;
    }

    public static final boolean getHasMore(BuyOrderFragment fragment) {
        return fragment.hasMore;
    }

    public static final MallOrderAdapter getAdapter(BuyOrderFragment fragment) {
        return fragment.adapter;
    }

    public static final void setPage(BuyOrderFragment fragment, int page) {
        fragment.page = page;
    }

    public static final void setHasMore(BuyOrderFragment fragment, boolean hasMore) {
        fragment.hasMore = hasMore;
    }

    public static final void setOrderStatus(BuyOrderFragment fragment, String orderStatus) {
        fragment.orderStatus = orderStatus;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_buy;
    }

    @Override
    public void initView(View view) {
        // getCachedView returns null when the fragment has no root view, so this cast and call
        // need the layout to be inflated already.
        RecyclerView recycler = (RecyclerView) getCachedView(ViewIds.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        // The same id again, so this lookup is served from viewCache.
        RecyclerView adapterTarget = (RecyclerView) getCachedView(ViewIds.recycler);
        adapterTarget.setAdapter(adapter);
        // Tab type "2" matches the "type" extra sent to PayActivity and MallOrderDetailActivity
        // below.
        adapter.setTabType("2");
        // These fields are reset before the request because loadPurchaseOrders reads orderStatus
        // and page when it is called.
        orders.clear();
        orderStatus = "";
        page = 1;
        loadPurchaseOrders();
        // Listeners are attached after the first request is sent; its rows arrive later through
        // PurchaseOrderCallback.
        bindListeners();
    }

    private final void loadPurchaseOrders() {
        // A new parameter set is built on each call, so values from an earlier request do not
        // carry over.
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("o_zt", orderStatus);
        }
        if (params != null) {
            // Page size is fixed at 10. PurchaseOrderCallback's size() == 10 test for hasMore
            // depends on this value.
            params.put("pageCount", "10");
        }
        if (params != null) {
            params.put("pageIndex", page);
        }
        Activity activity = getHostActivity();
        // With no host activity or no params, nothing is sent and the list stays as it is.
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                // The callback gets the activity as its context and this fragment, so it can
                // append rows and refresh the adapter.
                client.requestKeyed(params, "ConsignMarket/PurchaseOrder",
                        new PurchaseOrderCallback("PurchaseOrder", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }

    private final void cancelOrder(String orderNo) {
        // Only the order number is sent, as o_dh. On status "1", CancelOrderCallback rebuilds the
        // list from page 1.
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("o_dh", orderNo);
        }
        Activity activity = getHostActivity();
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "ConsignMarket/CancelOrder",
                        new CancelOrderCallback("CancelOrder", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }

    private final void bindListeners() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore() {
                // With hasMore true, page is bumped and the same filter is requested again. For
                // example, if page 1 returned 10 rows, page 2 follows. After a short page,
                // loadMoreEnd(false) stops further loading instead.
                if (BuyOrderFragment.getHasMore(BuyOrderFragment.this)) {
                    BuyOrderFragment fragment = BuyOrderFragment.this;
                    BuyOrderFragment.setPage(fragment, BuyOrderFragment.getPage(fragment) + 1);
                    BuyOrderFragment.requestPurchaseOrders(BuyOrderFragment.this);
                } else {
                    BuyOrderFragment.getAdapter(BuyOrderFragment.this).getLoadMoreModule().loadMoreEnd(false);
                }
            }
        });
        // Both buttons must be registered before the adapter reports their clicks to the child
        // listener.
        adapter.addChildClickViewIds(R.id.tv_pay);
        adapter.addChildClickViewIds(R.id.tv_cancel_order);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                int id = view.getId();
                // Only the cancel and pay buttons do anything; clicks on any other registered id
                // are ignored.
                if (id != R.id.tv_cancel_order) {
                    if (id == R.id.tv_pay) {
                        // Opens payment with request code 100. It passes the tapped row's order
                        // number, name, amount as text and expiry time, all read from orders at
                        // the clicked position.
                        BuyOrderFragment.this.startActivityForResult(new Intent(BuyOrderFragment.this.getHostActivity(), PayActivity.class)
                                .putExtra("o_dh", ((MallOrderListModel) BuyOrderFragment.getOrders(BuyOrderFragment.this).get(position)).getO_dh())
                                .putExtra("name", ((MallOrderListModel) BuyOrderFragment.getOrders(BuyOrderFragment.this).get(position)).getName())
                                .putExtra("type", "2")
                                .putExtra("price",
                                String.valueOf(((MallOrderListModel) BuyOrderFragment.getOrders(BuyOrderFragment.this).get(position)).getAmount()))
                                .putExtra("time", ((MallOrderListModel) BuyOrderFragment.getOrders(BuyOrderFragment.this).get(position)).getExpire_time()), 100);
                    }
                } else {
                    BuyOrderFragment fragment = BuyOrderFragment.this;
                    // The order number is turned into text with String.valueOf before the cancel
                    // request is sent.
                    BuyOrderFragment.requestCancelOrder(fragment, String.valueOf(((MallOrderListModel) BuyOrderFragment.getOrders(fragment).get(position)).getO_dh()));
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens the order detail with the order number and type "2". Request code 100 lets
                // onActivityResult reload the list on a matching result.
                BuyOrderFragment.this.startActivityForResult(new Intent(BuyOrderFragment.this.getHostActivity(), MallOrderDetailActivity.class)
                        .putExtra("id", ((MallOrderListModel) BuyOrderFragment.getOrders(BuyOrderFragment.this).get(position)).getO_dh()).putExtra("type", "2"), 100);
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
                // A null tab gives a null position, which matches no branch and leaves orderStatus
                // unchanged.
                if (tab != null) {
                    position = tab.getPosition();
                } else {
                    position = null;
                }
                BuyOrderFragment fragment;
                String status;
                // Tab 0 sends an empty status, tab 1 sends "1" and tab 2 sends "2"; any other
                // position keeps the current status.
                if (position == null || position.intValue() != 0) {
                    if (position == null || position.intValue() != 1) {
                        if (position != null && position.intValue() == 2) {
                            fragment = BuyOrderFragment.this;
                            status = "2";
                            BuyOrderFragment.setOrderStatus(fragment, status);
                        }
                    } else {
                        fragment = BuyOrderFragment.this;
                        status = "1";
                        BuyOrderFragment.setOrderStatus(fragment, status);
                    }
                } else {
                    fragment = BuyOrderFragment.this;
                    status = "";
                    BuyOrderFragment.setOrderStatus(fragment, status);
                }
                // Clearing the list and pushing it to the adapter removes the old rows from view
                // before the new filter's first page arrives.
                BuyOrderFragment.getOrders(BuyOrderFragment.this).clear();
                BuyOrderFragment.getAdapter(BuyOrderFragment.this).setList(BuyOrderFragment.getOrders(BuyOrderFragment.this));
                // Page goes back to 1 before the request, because loadPurchaseOrders reads it at
                // call time.
                BuyOrderFragment.setPage(BuyOrderFragment.this, 1);
                BuyOrderFragment.requestPurchaseOrders(BuyOrderFragment.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the pay and detail screens are opened with request code 100. The list reloads from
        // page 1 only when they return result code 100.
        if (requestCode == 100 && resultCode == 100) {
            orders.clear();
            adapter.setList(orders);
            page = 1;
            loadPurchaseOrders();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed view tree. Clearing the map makes getCachedView
        // look them up again in the next one.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        // The map stays null until getCachedView first runs.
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
        // A miss, or an id cached with a null view, falls back to findViewById.
        if (view == null) {
            View root = getView();
            // When there is no root view nothing is cached, so a later call made after the view
            // exists can still find it.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // The result is stored even when findViewById finds nothing.
            this.viewCache.put(id, view);
        }
        return view;
    }
}
