/*
 * Shows the user's car-mall orders page by page, filtered by a status code chosen on a tab bar,
 * and lets the user pay, confirm receipt, cancel or track each order. loadOrders posts the current
 * page index and status to the order endpoint. It decrypts the returned data into CarOrderModel
 * entries, appends them to the shared orders list and hands that list to the adapter. Tab changes,
 * a successful confirm or cancel, and a RefreshOrderEvent each clear the list and reset the page
 * to 1 before reloading. The load-more listener advances the page only while hasMore is set.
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

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.CarOrderAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.event.RefreshOrderEvent;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.CarOrderModel;
import com.example.sanqing.model.NewServiceModel;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class MyCarOrderActivity extends BaseActivity {
   /**
    * Status code sent as o_zt. It starts as the empty string and is replaced through
    * setOrderStatus when a tab is selected.
    */
   private   String orderStatus ="";
    /**
     * Recomputed after every successful page from whether that page came back full, and read by
     * the load-more listener through isHasMore.
     */
    private  boolean hasMore = true;
    /**
     * 1-based page number sent with each request; it goes back to 1 whenever the list is rebuilt
     * from scratch.
     */
    private  int pageIndex = 1;
    /**
     * Accumulates every loaded page in order. Adapter positions index straight into it, so the
     * click handlers read orders.get(i).
     */
    private  final  ArrayList<CarOrderModel> orders =new ArrayList<>();
    private    CarOrderAdapter orderAdapter = new CarOrderAdapter();

    /**
     * Requests one page of 10 orders for pageIndex and orderStatus and only appends the result. A
     * caller wanting a fresh list must clear orders and reset pageIndex first.
     */
    private final void loadOrders() {
        Dialog it = this.getLoadingDialog();
        if (it != null) {
            it.show();
        }

        // Each put is guarded because build() is checked for null; if it returns null, no
        // parameter is added and no request is sent.
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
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
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "BusMall/GetMyOrderByZT", new ApiClient.KeyCallback<NewServiceModel>("GetMyOrderByZT", activity, NewServiceModel.class) {
                    @Override
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        Dialog loadingDialog =getLoadingDialog();
                        Dialog dialog = loadingDialog;
                        if (loadingDialog != null) {
                            dialog.dismiss();
                        }

                        if (response == null) {
                            Intrinsics.throwNpe();
                        }

                        NewServiceModel body = response.body();
                        // Only a status of "1" counts as success. The data field holds
                        // AES-encrypted JSON that is decrypted with the default key and parsed
                        // into CarOrderModel entries.
                        if (body != null && Intrinsics.areEqual("1", body.getStatus() )) {
                            List list = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(body.getData()), CarOrderModel.class);
                            if (list != null) {
                                orders.addAll(list);
                                // a full page of 10 means more pages may follow
                                hasMore = list.size() == 10;
                            }

                            // The whole accumulated list is passed on every call, so the adapter
                            // shows all pages loaded so far. Example: pages of 10 and 4 orders
                            // leave 14 entries and hasMore false.
                            orderAdapter.setList(orders);
                        }

                    }
                });
            }
        }

    }

    /**
     * Sends a confirm-receipt or cancel request for one order number. On success it shows a toast
     * and rebuilds the list from page 1, so the affected order appears in its new state.
     */
    private final void sendOrderOperation(final String opCode, String orderNo) {
        HttpParams it = ApiClient.Companion.getParamsBuilder().build();
        if (it != null) {
            it.put("o_dh", orderNo, new boolean[0]);
        }

        // "1" confirms receipt, anything else cancels the order
        if (it != null) {
            it.put("op", Intrinsics.areEqual(opCode, "1") ? "dan" : "cancel", new boolean[0]);
        }

        Activity activity = this.getAttachedActivity();
        if (activity != null && it != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(it, "BusMall/OperOrder", new ApiClient.KeyCallback<NewServiceModel>("OperOrder", activity, NewServiceModel.class) {
                    @Override
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        if (response == null) {
                            Intrinsics.throwNpe();
                        }

                        NewServiceModel body = response.body();
                        if (body != null && Intrinsics.areEqual("1", body.getStatus() )) {
                            // The message is picked by the same opCode test that chose the op
                            // parameter, so it always matches the action sent.
                            ToastUtil.Companion.showShortToast(getAttachedActivity(), Intrinsics.areEqual(opCode, "1") ? "确认收货成功" : "取消订单成功");
                            // Clearing and resetting must happen before loadOrders because that
                            // method appends. Without it, page 1 would be added after the stale
                            // entries.
                            orders.clear();
                            orderAdapter.setList(orders);
                            pageIndex = 1;
                            loadOrders();
                        }

                    }
                });
            }
        }

    }

    /**
     * Wires the back button, paging, row taps, row buttons and tab changes. initView calls it
     * right after starting the first load.
     */
    private final void initListeners() {
        // Child click ids must be registered with the adapter, or onItemChildClick never fires for
        // these buttons.
        orderAdapter.addChildClickViewIds(R.id.tv_pay);
        orderAdapter.addChildClickViewIds(R.id.tv_confirm);
        orderAdapter.addChildClickViewIds(R.id.tv_wl);
        orderAdapter.addChildClickViewIds(R.id.tv_cancel);
        ((ImageView) getCachedView(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MyCarOrderActivity.this.finish();
            }
        });
        orderAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore() {
                // After a short page, loadMoreEnd(false) ends paging with the end-of-list footer
                // left visible.
                if (isHasMore(MyCarOrderActivity.this)) {
                    // The page number is advanced before the call so that loadOrders asks for the
                    // next page.
                    pageIndex = pageIndex + 1;
                    loadOrders();
                } else {
                    orderAdapter.getLoadMoreModule().loadMoreEnd(false);
                }

            }
        });
        orderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                Intrinsics.checkNotNullParameter(adapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                // A row tap opens the detail screen keyed by the order number o_dh.
                startActivity((new Intent(getAttachedActivity(), CarOrderDetailActivity.class)).putExtra("o_dh", ((CarOrderModel)orders.get(i)).getO_dh()));
            }
        });
        orderAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                Intrinsics.checkNotNullParameter(adapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "view");
                Intent it;
                MyCarOrderActivity act;
                String op;
                String dh;
                int id=view.getId();
                if( id==R.id.tv_pay)
                {

                    act=MyCarOrderActivity.this;
                    // Pay sends the order number, type "3", the first product name from the detail
                    // list, the total and the expiry time. The order's detail list must therefore
                    // hold at least one item.
                    it=new Intent(getAttachedActivity(),  PayActivity.class)
                             .putExtra("o_dh",((CarOrderModel)orders.get(i)).getO_dh())
                             .putExtra("type","3")
                             .putExtra("name",((CarOrderModel)orders.get(i)).getL_detail().get(0).getProd_name())
                             .putExtra("price",((CarOrderModel)orders.get(i)).getTotal_pay())
                             .putExtra("time",((CarOrderModel)orders.get(i)).getExpire_time());
                    act.startActivity(it);
                    return;
                }

                if (id == R.id.tv_confirm) {
                    // The static operateOrder helper forwards to sendOrderOperation with this code
                    // and the order number.
                    op = "1";
                    dh = String.valueOf( ((CarOrderModel)(orders.get(i))).getO_dh());
                    operateOrder(MyCarOrderActivity.this, op,dh );
                    return;
                }
                if (id == R.id.tv_cancel) {
                    op = "0";
                    dh = String.valueOf( ((CarOrderModel)(orders.get(i))).getO_dh());
                    operateOrder(MyCarOrderActivity.this,op,dh);
                    return;
                }
                // The logistics button opens the tracking screen for the order.
                if (id==R.id.tv_wl) {
                    act=MyCarOrderActivity.this;
                    it=new Intent(getAttachedActivity(),WuliuDetailActivity.class)
                            .putExtra("o_dh",((CarOrderModel)(orders.get(i))).getO_dh());
                    act.startActivity(it);
                }


            }
        });
        ((TabLayout) getCachedView(ViewIds.tl_tab)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tabItem) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabItem) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tabItem) {
                // Maps positions to codes: 0 → "", 1 → "1", 2 → "2", 3 → "3", 4 → "6". Any other
                // position, or a null tab, keeps the previous status.
                Integer i = tabItem != null ? tabItem.getPosition() : null;
                if (i!=null) {
                    if (i == 0) {
                        setOrderStatus("");
                    }
                    if (i == 1) {
                        setOrderStatus("1");
                    }
                    if (i == 2) {

                        setOrderStatus("2");
                    }
                    if (i == 3) {

                        setOrderStatus("3");
                    }
                    if (i == 4) {

                        setOrderStatus("6");
                    }
                }
                // Every selection, matched or not, empties the list and reloads from page 1.
                orders.clear();
                orderAdapter.setList(orders);
                pageIndex = 1;
                loadOrders();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_car_order;
    }

    @Override
    public void initView() {
        ((TextView) getCachedView(ViewIds.tv_title)).setText("我的订单");
        RecyclerView recycler = (RecyclerView) getCachedView(ViewIds.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
        recycler.setAdapter(orderAdapter);
        // The first page loads with the initial empty status before any listener is attached.
        loadOrders();
        initListeners();
    }

    /**
     * Returns the view for an id, calling findViewById only when the cache holds no view for it. A
     * null result is stored too, and because of the null check it is looked up again on the next
     * call.
     */
    public View getCachedView(int view) {

         if( viewCache==null)
         {
             viewCache=new HashMap();
         }
         View r= (View) viewCache.get(view);
            if( r==null)
            {
                r=this.findViewById(view);
                viewCache.put(view,r);
            }
            return r;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the default EventBus registration made in onStart.
        EventBus.getDefault().unregister(MyCarOrderActivity.this );
    }

    /**
     * Delivered on the main thread, so the list and adapter are changed on the UI thread. It
     * rebuilds the list from page 1.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEvent(RefreshOrderEvent event) {
        orders.clear();
        orderAdapter.setList(orders);
        pageIndex = 1;
        loadOrders();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check matters because onStart runs again each time the activity returns
        // to view, and EventBus rejects registering the same subscriber twice.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(MyCarOrderActivity.this )) {
            org.greenrobot.eventbus.EventBus.getDefault().register(MyCarOrderActivity.this );
        }

    }

   /**
    * These static helpers give the anonymous listeners, or any other caller, access to a given
    * instance's private state and methods.
    */
   public static final void operateOrder(MyCarOrderActivity act, String op, String dh){

       act.sendOrderOperation(op, dh);
    }
    public static final  void  reloadOrders(MyCarOrderActivity act)
    {
        act.loadOrders();
    }


    public static final ArrayList getOrders(MyCarOrderActivity actObject)
    {
        return actObject.orders;
    }
    public final void setOrderStatus( String status) {
        // Rejects null, so the value later sent as o_zt is never null.
        Intrinsics.checkNotNullParameter(status, "<set-?>");
        orderStatus = status;
    }
    public static final boolean isHasMore(MyCarOrderActivity actObj)
    {
        return  actObj.hasMore;
    }
    public static final int getPageIndex(MyCarOrderActivity actObj)
    {
        return   actObj.pageIndex;
    }
    public static final CarOrderAdapter getOrderAdapter(MyCarOrderActivity actObj)
    {
        return  actObj.orderAdapter;
    }
    public static final void setHasMore(MyCarOrderActivity act,boolean hasMore)
    {
        act.hasMore=hasMore;
    }
    public static final void setPageIndex(MyCarOrderActivity act,int pageIndex)
    {
        act.pageIndex=pageIndex;
    }

    /**
     * Created lazily by getCachedView; maps view ids to the views found for them.
     */
    private HashMap viewCache;
}
