/*
 * Shows the user's collection as a two-column grid that reloads on pull-to-refresh and whenever a
 * RefreshEvent arrives. The list and the adapter live here, but CollectionListCallback fills them
 * through static accessors: loadCollection calls NFT/GetMyNFTClass, and the callback clears and
 * refills shopList and hands it to the adapter. Tapping an item opens MyShopListActivity for that
 * entry. The EventBus registration lasts from onStart to onDestroy, so the screen still receives
 * events posted while another activity covers it.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.ShopListAdapter2;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.event.RefreshEvent;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.ShopListModel;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 藏品列表
 */
public final class CollectionActivity extends BaseActivity {

    /**
     * Per-id view cache, filled lazily by getViewById and also used by the callback.
     */
    private HashMap viewCache;
    /**
     * Backing list for the grid; it is owned here, but only CollectionListCallback clears and
     * refills it, and item positions index into it.
     */
    private final ArrayList<ShopListModel> shopList = new ArrayList<>();
    private ShopListAdapter2 adapter = new ShopListAdapter2();

    /**
     * Sends the request with only the builder's default parameters; nothing is sent if the
     * activity is detached or the builder returns null.
     */
    private final void loadCollection() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        Activity activity = getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "NFT/GetMyNFTClass", new CollectionListCallback("GetMyNFTClass", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }

    public static final void triggerLoadCollection(CollectionActivity collectionActivity) {
        collectionActivity.loadCollection();
    }

    /**
     * Returns the live list, not a copy, so callers change this activity's data directly.
     */
    public static final ArrayList getShopList(CollectionActivity collectionActivity) {
        return collectionActivity.shopList;
    }

    public static final ShopListAdapter2 getAdapter(CollectionActivity collectionActivity) {
        return collectionActivity.adapter;
    }

    private final void setupListeners() {
        ((ImageView) getViewById(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CollectionActivity.this.finish();
            }
        });
        // Clicks are ignored while refreshing because the callback may clear and refill shopList
        // at that moment, leaving position pointing at a different entry or past the end.
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                Intrinsics.checkParameterIsNotNull(baseQuickAdapter, "adapter");
                Intrinsics.checkParameterIsNotNull(view, "view");
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) CollectionActivity.this.getViewById(ViewIds.refreshLayout);
                Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "refreshLayout");
                // Ignore item clicks while the list is being refreshed
                if (!refreshLayout.isRefreshing()) {
                    // Passes the entry's p_id as "id" and its name as "title" to
                    // MyShopListActivity.
                    CollectionActivity.this.startActivity(new Intent(CollectionActivity.this.getAttachedActivity(), MyShopListActivity.class).putExtra("id", ((ShopListModel) CollectionActivity.getShopList(CollectionActivity.this).get(position)).getP_id()).putExtra("title", ((ShopListModel) CollectionActivity.getShopList(CollectionActivity.this).get(position)).getName()));
                }
            }
        });
        ((SmartRefreshLayout) getViewById(ViewIds.refreshLayout)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Pull-to-refresh re-requests the whole list; CollectionListCallback ends the
                // refresh animation.
                CollectionActivity.triggerLoadCollection(CollectionActivity.this);
            }
        });
    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) getViewById(ViewIds.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(tv_title, "tv_title");
        tv_title.setText("我的藏品");
        // Two items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getAttachedActivity(), 2);
        RecyclerView recyclerView = (RecyclerView) getViewById(ViewIds.recycler);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler");
        recyclerView.setLayoutManager(gridLayoutManager);
        RecyclerView recyclerView2 = (RecyclerView) getViewById(ViewIds.recycler);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "recycler");
        recyclerView2.setAdapter(this.adapter);
        ((SmartRefreshLayout) getViewById(ViewIds.refreshLayout)).setRefreshHeader(new ClassicsHeader(getAttachedActivity()));
        // The first load starts here without a pull; the refresh listener attached next handles
        // later reloads.
        loadCollection();
        setupListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collection;
    }

    /**
     * Same caching lookup as in CirculationActivity: found views are reused, and a null result is
     * looked up again next time.
     */
    public View getViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it touches the refresh layout; autoRefresh shows the
     * header and fires the refresh listener, which calls loadCollection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(RefreshEvent event) {
        ((SmartRefreshLayout) getViewById(ViewIds.refreshLayout)).autoRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the screen, and the isRegistered check keeps EventBus
        // from rejecting a second register call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
