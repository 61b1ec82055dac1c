/*
 * A shopping cart screen. Cart items appear in a vertical list, and recommended products appear in
 * a two-column grid that pages in on scroll. The user can check items to see a running total and
 * go to order confirmation, change quantities, or switch to edit mode to delete checked items.
 * This activity owns carList and goodsList. Each request goes through ApiClient, and its callback
 * class changes these lists through the static accessors at the bottom, then refreshes the
 * adapter. A CartRefreshEvent on the default EventBus clears the cart and fetches it again.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.CarAdapter;
import com.example.sanqing.adapter.HotListAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.event.CartRefreshEvent;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.model.CarModel;
import com.example.sanqing.model.MainHotListModel;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class GoodsCarActivity extends BaseActivity {

    /**
     * Created on first use by findCachedViewById.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Positions here match the cart adapter's rows, because every refresh passes this same list.
     * Item check flags live on the models.
     */
    private final ArrayList<CarModel> carList = new ArrayList<>();

    private CarAdapter cartAdapter = new CarAdapter();

    /**
     * Holds every page loaded so far, in order. Grid click positions index into it.
     */
    private final ArrayList<MainHotListModel> goodsList = new ArrayList<>();

    private HotListAdapter likeAdapter = new HotListAdapter();

    /**
     * A 1-based page number, raised just before each load-more request.
     */
    private int pageIndex = 1;
    private boolean hasMore = true;

    @Override
    public void initView() {
        ((TextView) findCachedViewById(ViewIds.tv_title)).setText("购物车");
        ((TextView) findCachedViewById(ViewIds.tv_right)).setText("编辑");
        ((TextView) findCachedViewById(ViewIds.tv_right)).setVisibility(View.VISIBLE);
        ((RecyclerView) findCachedViewById(ViewIds.recycler)).setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
        ((RecyclerView) findCachedViewById(ViewIds.recycler)).setAdapter(cartAdapter);

        // The recommended products show in two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getAttachedActivity(), 2);
        ((RecyclerView) findCachedViewById(ViewIds.recycler_like)).setLayoutManager(gridLayoutManager);
        ((RecyclerView) findCachedViewById(ViewIds.recycler_like)).setAdapter(likeAdapter);

        // Both requests are sent before the listeners are attached. Their replies arrive later
        // through the callback classes.
        getCart();
        loadHotList();

        initListeners();
    }


    private void initListeners() {
        ((ImageView) findCachedViewById(ViewIds.iv_back)).setOnClickListener(v -> finish());
        ((TextView) findCachedViewById(ViewIds.tv_right)).setOnClickListener(v -> {
            // Edit mode has no separate flag. The label on tv_right ("编辑" or "完成") is the state,
            // so the two branches must keep it and the button text in step.
            TextView tvRight = (TextView) findCachedViewById(ViewIds.tv_right);
            if (tvRight.getText().toString().equals("编辑")) {
                // Edit mode hides the total and its neighbours and relabels the purchase button as
                // delete. The branch below restores them.
                findCachedViewById(ViewIds.view_line).setVisibility(View.GONE);
                ((TextView) findCachedViewById(ViewIds.tv_service)).setVisibility(View.GONE);
                ((TextView) findCachedViewById(ViewIds.tv_all_money)).setVisibility(View.GONE);

                ((TextView) findCachedViewById(ViewIds.btn_purchase)).setText("删除");
                ((TextView) findCachedViewById(ViewIds.tv_right)).setText("完成");
            } else {
                findCachedViewById(ViewIds.view_line).setVisibility(View.VISIBLE);
                ((TextView) findCachedViewById(ViewIds.tv_service)).setVisibility(View.VISIBLE);
                ((TextView) findCachedViewById(ViewIds.tv_all_money)).setVisibility(View.VISIBLE);

                ((TextView) findCachedViewById(ViewIds.btn_purchase)).setText("结算");
                ((TextView) findCachedViewById(ViewIds.tv_right)).setText("编辑");
            }

        });

        ((TextView) findCachedViewById(ViewIds.btn_purchase)).setOnClickListener(v -> {
            // The button's current label chooses between deleting and checking out.
            if (((TextView) findCachedViewById(ViewIds.btn_purchase)).getText().equals("删除")) {

                deleteSelected();

            } else {
                // This collects the checked items for checkout.
                ArrayList<CarModel> newList = new ArrayList<>();
                for (CarModel model : carList) {
                    if (model.getCheck()) {
                        newList.add(model);
                    }
                }
                if (newList.isEmpty()) {
                    ToastUtil.Companion.showShortToast(getAttachedActivity(), "暂无选中商品");
                    return;
                }

                // The money extra is the displayed text, currency sign included, for example
                // "￥15.70".
                startActivity(new Intent(getAttachedActivity(), CarOrderConfirmActivity.class)
                    .putExtra("list", newList)
                    .putExtra("money", ((TextView) findCachedViewById(ViewIds.tv_all_money)).getText().toString()));
            }
        });

        likeAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {

            // The page number moves first, so a load-more from page 1 requests page 2.
            if (hasMore) {
                pageIndex++;
                loadHotList();
            } else {
                likeAdapter.getLoadMoreModule().loadMoreEnd();
            }

        });

        // The position maps straight into goodsList, since the like adapter is always given that
        // list.
        likeAdapter.setOnItemClickListener((adapter, view, position) ->
            startActivity(
                new Intent(getAttachedActivity(), ShopDetailActivity.class)
                    .putExtra("id", goodsList.get(position).getId())
            )
        );

        ((CheckBox) findCachedViewById(ViewIds.checkbox)).setOnClickListener(v -> {
            // The select-all box's new state is copied to every item, then the total is
            // recomputed.
            for (CarModel model : carList) {
                model.setCheck(((CheckBox) findCachedViewById(ViewIds.checkbox)).isChecked());
            }
            cartAdapter.setList(carList);
            updateTotalMoney();

        });
        // These registrations are what let the child click listener below receive taps on those
        // row views.
        cartAdapter.addChildClickViewIds(R.id.tv_item_sub);
        cartAdapter.addChildClickViewIds(R.id.tv_item_plus);
        cartAdapter.addChildClickViewIds(R.id.checkbox);
        cartAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_item_sub:
                    // The quantity never drops below one
                    if (!"1".equals(carList.get(position).getProd_numb())) {
                        // This sends the absolute new count, not a step. For example, "3" is sent
                        // as count 2. The item changes only when EditCartCallback gets a
                        // successful reply. Integer.parseInt throws on a non-numeric quantity.
                        editCart(
                            carList.get(position).getCart_id(),
                            Integer.parseInt(carList.get(position).getProd_numb()) - 1, position
                        );
                    }
                    break;
                case R.id.tv_item_plus:
                    // No upper limit is checked here. For example, "3" is sent as 4.
                    editCart(
                        carList.get(position).getCart_id(),
                        Integer.parseInt(carList.get(position).getProd_numb()) + 1, position
                    );
                    break;
                case R.id.checkbox:
                    // This flips the item's flag. The total is then recomputed before the
                    // select-all box is synced.
                    carList.get(position).setCheck(!carList.get(position).getCheck());
                    updateTotalMoney();
                    // The "select all" box stays checked only while every item is checked
                    for (CarModel model : carList) {
                        // The loop returns at the first unchecked item, after clearing the box.
                        // With an empty cart the loop never runs, and the box keeps its state.
                        if (!model.getCheck()) {
                            ((CheckBox) findCachedViewById(ViewIds.checkbox)).setChecked(false);
                            return;
                        } else {
                            ((CheckBox) findCachedViewById(ViewIds.checkbox)).setChecked(true);
                        }
                    }
                    break;
                default:
                    break;
            }

        });

    }


    /**
     * Sums prod_mxmony of checked items with BigDecimal, which avoids binary rounding. For
     * example, checked amounts "12.50" and "3.2" give 15.70, shown as "￥15.70". With nothing
     * checked it shows "￥0.0".
     */
    private void updateTotalMoney() {
        java.math.BigDecimal money = new java.math.BigDecimal("0.0");
        for (CarModel model : carList) {
            if (model.getCheck()) {
                // Each amount is parsed as a decimal, so a non-numeric value throws
                // NumberFormatException.
                money = money.add(new java.math.BigDecimal(model.getProd_mxmony()));
            }
        }
        ((TextView) findCachedViewById(ViewIds.tv_all_money)).setText("￥" + money);
    }

    /**
     * Sends the base parameters with no extra keys. It does nothing if the activity, the params or
     * the client is null. Because the reply is appended, refresh callers clear carList first.
     */
    private void getCart() {
        HttpParams httpParams = ApiClient.Companion.getParamsBuilder().build();

        Activity context = getAttachedActivity();
        if (context != null && httpParams != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(
                    httpParams,
                    "BusMall/GetCart",
                    new GetCartCallback("GetCart", context, NewServiceModel.class, context, this, httpParams)
                );
            }
        }
    }

    private void loadHotList() {
        HttpParams httpParams = ApiClient.Companion.getParamsBuilder().build();

        if (httpParams != null) {
            // This page size must match the 10 that GetGoodsListCallback compares against to
            // decide hasMore.
            httpParams.put("pageCount", "10");
            // This sends the current page, already advanced by the load-more listener.
            httpParams.put("pageIndex", pageIndex);
            httpParams.put("cateID", "");
            httpParams.put("keyword", "");
            httpParams.put("is_tj", "1");
        }


        Activity context = getAttachedActivity();
        if (context != null && httpParams != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(
                    httpParams,
                    "BusMall/GetDtProdList",
                    new GetGoodsListCallback(
                        "GetDtProdList",
                        context,
                        NewServiceModel.class, context, this, httpParams
                    )
                );
            }
        }
    }

    /**
     * Sends the target count as a string. The row position travels to the callback, which writes
     * the reply back to that row.
     */
    private void editCart(String cart_id, int count, int position) {
        HttpParams httpParams = ApiClient.Companion.getParamsBuilder().build();

        if (httpParams != null) {
            httpParams.put("cart_id", cart_id);
            httpParams.put("count", String.valueOf(count));
        }

        Activity context = getAttachedActivity();
        if (context != null && httpParams != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(
                    httpParams,
                    "BusMall/EditCart",
                    new EditCartCallback(
                        "EditCart",
                        context,
                        NewServiceModel.class, context, this, httpParams, position
                    )
                );
            }
        }
    }

    private void deleteSelected() {
        List<String> list = new ArrayList<>();
        for (CarModel model : carList) {
            if (model.getCheck()) {
                // This collects the cart ids of the checked items.
                list.add(String.valueOf(model.getCart_id()));
            }
        }
        // If nothing is checked, it shows a toast and sends no request.
        if (list.isEmpty()) {
            ToastUtil.Companion.showShortToast(getAttachedActivity(), "暂无选中商品");
            return;
        }
        HttpParams httpParams = ApiClient.Companion.getParamsBuilder().build();
        Activity context = getAttachedActivity();
        if (context != null && httpParams != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                // This uses requestList, not requestKeyed. The ids and the name "l_IDs" are handed
                // to the callback's ListCallback superclass.
                client.requestList(
                    httpParams,
                    "BusMall/DelCart",
                    new DelCartCallback(
                        "DelCart",
                        list,
                        "l_IDs",
                        context,
                        NewServiceModel.class, context, this, httpParams, list
                    )
                );
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_shopping_car;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check keeps a second onStart from registering again, which the default EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the main thread. The list is cleared before getCart because the cart reply appends.
     * Select-all and the total are reset to match the empty selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(CartRefreshEvent event) {
        carList.clear();
        cartAdapter.setList(carList);
        getCart();
        ((CheckBox) findCachedViewById(ViewIds.checkbox)).setChecked(false);
        ((TextView) findCachedViewById(ViewIds.tv_all_money)).setText("￥0.0");

    }

    // Looks a view up once and keeps it for later calls
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null from findViewById is stored too. It reads back as null, so the lookup is retried
        // on the next call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * These static accessors give the callback classes the live list and adapter objects held by
     * the activity.
     */
    public static final CarAdapter getCartAdapter(GoodsCarActivity activity) {
        return activity.cartAdapter;
    }

    /**
     * This sends a fresh GetCart request whose reply appends, so callers clear carList first.
     */
    public static final void reloadCart(GoodsCarActivity activity) {
        activity.getCart();
    }

    public static final ArrayList<CarModel> getCarList(GoodsCarActivity activity) {
        return activity.carList;
    }

    public static final ArrayList<MainHotListModel> getGoodsList(GoodsCarActivity activity) {
        return activity.goodsList;
    }

    public static final HotListAdapter getLikeAdapter(GoodsCarActivity activity) {
        return activity.likeAdapter;
    }

    public static final void updateTotalMoneyOf(GoodsCarActivity activity) {
        activity.updateTotalMoney();
    }

    /**
     * GetGoodsListCallback sets this from the page size. The load-more listener reads it.
     */
    public static final void setHasMore(GoodsCarActivity activity, boolean hasMore) {
        activity.hasMore = hasMore;
    }


}
