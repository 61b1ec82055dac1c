/*
 * Shows the user's group-buying orders as a paged list filtered by a status code, ten orders per
 * request. loadOrders sends pageIndex and the status held in orderType, decrypts the returned data
 * with AesUtil, and parses it with Gson into MyPinOrderModel objects. It appends these to orders
 * and hands that list to the adapter. Selecting a tab, or a refund screen returning result 100,
 * clears orders, sets pageIndex to 1 and reloads; scrolling to the end instead advances pageIndex
 * while hasMore is true. Row and button clicks look up an order by adapter position in orders and
 * open detail, resale, refund or product screens.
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
import com.google.gson.Gson;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.PinOrderAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.MyPinOrderModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.ToastUtil;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PinMyOrderActivity extends BaseActivity {
    private HashMap _$_findViewCache;
    /**
     * 1-based page number sent as pageIndex. It is reset to 1 whenever the list is rebuilt and
     * raised by one for each load-more.
     */
    private int pageIndex = 1;
    /**
     * Status filter sent as zt. It is first set from the "type" extra and then changed by tab
     * selection.
     */
    private String orderType = "";
    /**
     * Orders from all pages loaded so far. Click handlers index into it by adapter position, so it
     * must stay in the same order as the adapter's data.
     */
    private final ArrayList<MyPinOrderModel> orders = new ArrayList<>();
    private PinOrderAdapter adapter = new PinOrderAdapter();
    /**
     * Becomes false once a page returns a number of orders other than 10, which stops further page
     * requests.
     */
    private boolean hasMore = true;

    /**
     * Shows the loading dialog and requests one page; onSuccess dismisses the dialog. Results are
     * appended, never replaced, so a caller that starts a new filter must first clear orders and
     * reset pageIndex. Example: a first page of 10 sets hasMore to true; if page 2 then returns 4,
     * orders holds 14 and hasMore becomes false.
     */
    private final void loadOrders() {
        Dialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("pageCount", "10", new boolean[0]);
        }
        if (params != null) {
            params.put("pageIndex", this.pageIndex, new boolean[0]);
        }
        if (params != null) {
            params.put("zt", this.orderType, new boolean[0]);
        }
        Activity attachedActivity = getAttachedActivity();
        if (attachedActivity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "GroupBuying/GetMyOrderByZT_Group", new ApiClient.KeyCallback<NewServiceModel>("GetMyOrderByZT_Group", attachedActivity, NewServiceModel.class) {
                    @Override 
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        Dialog loadingDialog = PinMyOrderActivity.this.getLoadingDialog();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (response == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        NewServiceModel body = response.body();
                        if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
                            // The payload arrives encrypted in data and is decrypted to a JSON
                            // array string before parsing.
                            String json = AesUtil.INSTANCE.decryptWithDefaultKey(body.getData());
                            Object fromJson = new Gson().fromJson(json, MyPinOrderModel[].class);
                            Intrinsics.checkNotNullExpressionValue(fromJson, "Gson().fromJson<Array<My\u2026nOrderModel>::class.java)");
                            List list = kotlin.collections.ArraysKt.asList((Object[]) fromJson);
                            PinMyOrderActivity.getOrders(PinMyOrderActivity.this).addAll(list);
                            // a full page means more pages may follow
                            PinMyOrderActivity.setHasMore(PinMyOrderActivity.this, list.size() == 10);
                            // The whole accumulated list is passed, so the adapter shows every
                            // page loaded so far.
                            PinMyOrderActivity.getAdapter(PinMyOrderActivity.this).setList(PinMyOrderActivity.getOrders(PinMyOrderActivity.this));
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends a reminder request for one order number and shows a toast on status "1"; the list is
     * not reloaded.
     */
    private final void sendReminder(String orderNo) {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("o_dh", orderNo, new boolean[0]);
        }
        Activity attachedActivity = getAttachedActivity();
        if (attachedActivity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "GroupBuying/OrderReminder", new ApiClient.KeyCallback<NewServiceModel>("OrderReminder", attachedActivity, NewServiceModel.class) {
                    @Override 
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        if (response == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        NewServiceModel body = response.body();
                        if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
                            ToastUtil.Companion.showShortToast(PinMyOrderActivity.this.getAttachedActivity(), "催促成功");
                        }
                    }
                });
            }
        }
    }

    /**
     * Static accessors give the anonymous listeners and callbacks access to this activity's paging
     * state, list and adapter.
     */
    public static final void loadOrdersOf(PinMyOrderActivity activity) {
        activity.loadOrders();
    }

    public static final int getPageIndex(PinMyOrderActivity activity) {
        return activity.pageIndex;
    }

    public static final ArrayList getOrders(PinMyOrderActivity activity) {
        return activity.orders;
    }

    public static final PinOrderAdapter getAdapter(PinMyOrderActivity activity) {
        return activity.adapter;
    }

    public static final boolean getHasMore(PinMyOrderActivity activity) {
        return activity.hasMore;
    }

    public static final void setPageIndex(PinMyOrderActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
    }

    public static final void setHasMore(PinMyOrderActivity activity, boolean hasMore) {
        activity.hasMore = hasMore;
    }

    public static final void sendReminderFor(PinMyOrderActivity activity, String str) {
        activity.sendReminder(str);
    }

    /**
     * Registers the four order-row buttons with the adapter so their taps reach the child-click
     * listener. It then wires back navigation, paging, row clicks, button clicks and tab changes.
     */
    private final void setupListeners() {
        this.adapter.addChildClickViewIds(R.id.tv_cui);
        this.adapter.addChildClickViewIds(R.id.tv_confirm);
        this.adapter.addChildClickViewIds(R.id.tv_resell);
        this.adapter.addChildClickViewIds(R.id.tv_tui);
        ((ImageView) findViewCached(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PinMyOrderActivity.this.finish();
            }
        });
        this.adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore() {
                // The page is advanced before loading because loadOrders reads pageIndex. When
                // hasMore is false, the load-more module is told the end is reached instead.
                if (PinMyOrderActivity.getHasMore(PinMyOrderActivity.this)) {
                    PinMyOrderActivity activity = PinMyOrderActivity.this;
                    PinMyOrderActivity.setPageIndex(activity, PinMyOrderActivity.getPageIndex(activity) + 1);
                    PinMyOrderActivity.loadOrdersOf(PinMyOrderActivity.this);
                    return;
                }
                PinMyOrderActivity.getAdapter(PinMyOrderActivity.this).getLoadMoreModule().loadMoreEnd(false);
            }
        });
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                Intrinsics.checkNotNullParameter(baseQuickAdapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                // Opens the order detail screen for the tapped row, passing that order's o_dh.
                PinMyOrderActivity.this.startActivity(new Intent(PinMyOrderActivity.this.getAttachedActivity(), PinOrderDetailActivity.class).putExtra("o_dh", ((MyPinOrderModel) PinMyOrderActivity.getOrders(PinMyOrderActivity.this).get(i)).getO_dh()));
            }
        });
        this.adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override 
            public final void onItemChildClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                Intrinsics.checkNotNullParameter(baseQuickAdapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "view");
                int id = view.getId();
                // Dispatches on the tapped button. tv_cui sends a reminder, tv_resell opens
                // NewOrderDetailActivity with type "2", tv_tui opens RefundActivity for a result,
                // and tv_confirm opens the product page.
                if (id != R.id.tv_confirm) {
                    if (id != R.id.tv_cui) {
                        if (id == R.id.tv_resell) {
                            PinMyOrderActivity.this.startActivity(new Intent(PinMyOrderActivity.this.getAttachedActivity(), NewOrderDetailActivity.class).putExtra("o_dh", ((MyPinOrderModel) PinMyOrderActivity.getOrders(PinMyOrderActivity.this).get(i)).getO_dh()).putExtra("type", "2"));
                            return;
                        }
                        if (id == R.id.tv_tui) {
                            // Request code 100 is matched in onActivityResult to rebuild the list
                            // after the refund screen returns.
                            startActivityForResult(new Intent(PinMyOrderActivity.this.getAttachedActivity(), RefundActivity.class).putExtra("o_dh", ((MyPinOrderModel) PinMyOrderActivity.getOrders(PinMyOrderActivity.this).get(i)).getO_dh()), 100);
                        }
                        return;
                    }
                    PinMyOrderActivity activity = PinMyOrderActivity.this;
                    PinMyOrderActivity.sendReminderFor(activity, String.valueOf(((MyPinOrderModel) PinMyOrderActivity.getOrders(activity).get(i)).getO_dh()));
                    return;
                }
                PinMyOrderActivity activity = PinMyOrderActivity.this;
                Intent intent = new Intent(activity.getAttachedActivity(), PeopleShopDetailActivity.class);
                // The product id comes from the first entry of the order's user_order list, so
                // this needs a non-null, non-empty list.
                List<MyPinOrderModel.UserOrderBean> user_order = ((MyPinOrderModel) PinMyOrderActivity.getOrders(PinMyOrderActivity.this).get(i)).getUser_order();
                if (user_order != null) {
                    activity.startActivity(intent.putExtra("id", user_order.get(0).getP_id()));
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        });
        ((TabLayout) findViewCached(ViewIds.tl_tab)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override 
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions 0 through 5 map to the status codes "-1" and "1" to "5". A null
                // tab or any other position keeps the current orderType but still triggers the
                // reload below.
                Integer position = tab != null ? Integer.valueOf(tab.getPosition()) : null;
                if (position == null || position.intValue() != 0) {
                    if (position == null || position.intValue() != 1) {
                        if (position == null || position.intValue() != 2) {
                            if (position == null || position.intValue() != 3) {
                                if (position == null || position.intValue() != 4) {
                                    if (position != null && position.intValue() == 5) {
                                        setOrderType("5");
                                    }
                                } else {
                                    setOrderType("4");
                                }
                            } else {
                                setOrderType("3");
                            }
                        } else {
                            setOrderType("2");
                        }
                    } else {
                        setOrderType("1");
                    }
                } else {
                    setOrderType("-1");
                }
                // Clearing orders, refreshing the adapter and resetting to page 1 before loading
                // make the new filter start from an empty list, because loadOrders only appends.
                PinMyOrderActivity.getOrders(PinMyOrderActivity.this).clear();
                PinMyOrderActivity.getAdapter(PinMyOrderActivity.this).setList(PinMyOrderActivity.getOrders(PinMyOrderActivity.this));
                PinMyOrderActivity.setPageIndex(PinMyOrderActivity.this, 1);
                PinMyOrderActivity.loadOrdersOf(PinMyOrderActivity.this);
            }

            @Override 
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override 
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override 
    public void initView() {
        TextView tv_title = (TextView) findViewCached(ViewIds.tv_title);
        Intrinsics.checkNotNullExpressionValue(tv_title, "tv_title");
        tv_title.setText("我的订单");
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recycler);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler");
        recyclerView.setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
        RecyclerView recyclerView2 = (RecyclerView) findViewCached(ViewIds.recycler);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "recycler");
        recyclerView2.setAdapter(this.adapter);
        // The "type" extra is required: without it a NullPointerException is thrown and nothing
        // loads.
        String stringExtra = getIntent().getStringExtra("type");
        if (stringExtra != null) {
            this.orderType = stringExtra;
            // Each case label is the hashCode of one accepted value, for example 1444 for "-1" (45
            // × 31 + 49) and 49 for "1", and the equals check confirms the match. An unrecognized
            // value still becomes orderType but selects no tab.
            switch (stringExtra.hashCode()) {
                case 1444:
                    if (stringExtra.equals("-1")) {
                        ((TabLayout) findViewCached(ViewIds.tl_tab)).getTabAt(0).select();
                        break;
                    }
                    break;
                case 49:
                    if (stringExtra.equals("1")) {
                        ((TabLayout) findViewCached(ViewIds.tl_tab)).getTabAt(1).select();
                        break;
                    }
                    break;
                case 50:
                    if (stringExtra.equals("2")) {
                        ((TabLayout) findViewCached(ViewIds.tl_tab)).getTabAt(2).select();
                        break;
                    }
                    break;
                case 51:
                    if (stringExtra.equals("3")) {
                        ((TabLayout) findViewCached(ViewIds.tl_tab)).getTabAt(3).select();
                        break;
                    }
                    break;
                case 52:
                    if (stringExtra.equals("4")) {
                        ((TabLayout) findViewCached(ViewIds.tl_tab)).getTabAt(4).select();
                        break;
                    }
                    break;
                case 53:
                    if (stringExtra.equals("5")) {
                        ((TabLayout) findViewCached(ViewIds.tl_tab)).getTabAt(5).select();
                        break;
                    }
                    break;
                default:
                    break;
            }
            // The tab listener is only added in setupListeners, so the tab selection above
            // triggers no reload. This direct call loads the first page once.
            loadOrders();
            setupListeners();
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override 
    public int getLayoutId() {
        return R.layout.activity_pin_my_order;
    }

    /**
     * Caches each view by id after its first findViewById. An id that resolves to no view is
     * looked up again on every call.
     */
    public View findViewCached(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result of 100 from the refund screen, which was opened with request code 100, clears
        // the list and reloads page 1 of the current filter.
        if (requestCode == 100 && resultCode == 100) {
            this.orders.clear();
            this.adapter.setList(this.orders);
            this.pageIndex = 1;
            loadOrders();
        }
    }

    /**
     * Only stores the filter; the tab listener reloads the list after calling this.
     */
    public final void setOrderType(String str) {
        this.orderType = str;
    }
}
