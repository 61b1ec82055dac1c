/*
 * Shows a paged two-column grid of consigned items for the series named by the intent's "id"
 * extra, with price sorting, newest sorting, pull-to-refresh, load-more and a batch-select mode.
 * requestList builds the paging, sort and filter parameters from this activity's fields and posts
 * them to ConsignMarket/ConsignSeries. SeriesCallback then appends the decrypted page to models,
 * sets hasMore and hands the list to the adapter. Refresh, sort changes and MallRefreshEvent all
 * go through resetAndLoad, which empties models and restarts at page 1, while load-more increments
 * pageIndex first. The models list is shared by the adapter, the click handlers and the callback,
 * so a click position indexes straight into it.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.example.sanqing.adapter.CheckableMallListAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.event.MallRefreshEvent;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.MallListModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AppInfoPrefs;
import com.example.sanqing.util.ToastUtil;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 藏品系列列表页面
 * 支持浏览模式和批量选择模式
 */
public final class MallListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set by SeriesCallback from whether the last page came back full with 10 items; load-more
     * requests another page only while it is true.
     */
    private boolean hasMore = true;
    /**
     * A 1-based page number. resetAndLoad sets it back to 1, and load-more increments it before
     * calling requestList.
     */
    private int pageIndex = 1;

    /**
     * Sent as sort_column. The price tab sets it to amount and the newest tab to shelf_time;
     * nothing in this class sets it back to empty.
     */
    private String sortColumn = ""; // 排序字段：空：默认，amount：价格排序，shelf_time：最新

    /**
     * Sent as o_zt. Price sorting sets it to "0" and newest sorting sets it to "2".
     */
    private String orderStatus = "0"; // 订单状态

    /**
     * Only the price tab flips this between asc and desc; newest sorting sends whatever order the
     * price tab last left.
     */
    private String sortOrder = "desc"; // 排序类型，升序：asc，降序：desc

    /**
     * Kept in step with the adapter through setEditMode. It decides whether an item click toggles
     * the item's check flag or opens the detail screen.
     */
    private String viewMode = "1"; // 1: 浏览模式, 2: 编辑模式(批量选择)
    /**
     * Holds every page loaded since the last reset, in server order. The adapter receives this
     * same list through setList, and the click and buy handlers read check flags from it.
     */
    private final ArrayList<MallListModel> models = new ArrayList<>();
    /**
     * The adapter's edit mode is updated at every place viewMode changes: initView, the iv_more
     * branch and onEvent.
     */
    private CheckableMallListAdapter adapter = new CheckableMallListAdapter();
    /**
     * Created lazily by _$_findCachedViewById and maps a view id to the view found for it.
     */
    private HashMap _$_findViewCache;

    /**
     * These static accessors let the listener classes and SeriesCallback reach the private fields.
     * access$loadData forwards to requestList, and access$refreshData forwards to resetAndLoad.
     */
    public static final /* synthetic */ ArrayList access$getModels$p(MallListActivity $this) {
        return $this.models;
    }

    public static final /* synthetic */ CheckableMallListAdapter access$getAdapter$p(MallListActivity $this) {
        return $this.adapter;
    }

    public static final /* synthetic */ void access$loadData(MallListActivity $this) {
        $this.requestList();
    }

    public static final /* synthetic */ int access$getPageIndex$p(MallListActivity $this) {
        return $this.pageIndex;
    }

    public static final /* synthetic */ String access$getViewMode$p(MallListActivity $this) {
        return $this.viewMode;
    }

    public static final /* synthetic */ void access$setPageIndex$p(MallListActivity $this, int pageIndex) {
        $this.pageIndex = pageIndex;
    }

    public static final /* synthetic */ boolean access$getHasMore$p(MallListActivity $this) {
        return $this.hasMore;
    }

    public static final /* synthetic */ void access$setHasMore$p(MallListActivity $this, boolean hasMore) {
        $this.hasMore = hasMore;
    }

    public static final /* synthetic */ void access$refreshData(MallListActivity $this) {
        $this.resetAndLoad();
    }

    /**
     * Wires the load-more, refresh and item-click listeners. initView calls it after the first
     * page request has already been sent.
     */
    private final void bindListeners() {
        ((SmartRefreshLayout) this._$_findCachedViewById(ViewIds.refreshLayout)).setOnLoadMoreListener(new OnLoadMoreListener() {
        @Override
        public final void onLoadMore(RefreshLayout it) {
            Intrinsics.checkNotNullParameter(it, "it");
            // With more pages, the index is incremented before the request so it asks for the next
            // page. Otherwise the footer spinner is stopped here, because no request will be made
            // to stop it.
            if (MallListActivity.access$getHasMore$p(MallListActivity.this)) {
               MallListActivity.access$setPageIndex$p(MallListActivity.this, MallListActivity.access$getPageIndex$p(MallListActivity.this) + 1);
               MallListActivity.access$loadData(MallListActivity.this);
            } else {
               ((SmartRefreshLayout) MallListActivity.this._$_findCachedViewById(ViewIds.refreshLayout)).finishLoadMore();
            }
        }
        });
        ((SmartRefreshLayout) this._$_findCachedViewById(ViewIds.refreshLayout)).setOnRefreshListener(new OnRefreshListener() {
        @Override
        public final void onRefresh(RefreshLayout it) {
            Intrinsics.checkNotNullParameter(it, "it");
            // Pull-to-refresh and the autoRefresh calls in onClick both land here and restart from
            // page 1. SeriesCallback ends the refresh animation when the response arrives.
            MallListActivity.access$refreshData(MallListActivity.this);
        }
    });
        access$getAdapter$p(this).setOnItemClickListener(new OnItemClickListener() {
        @Override
        public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
            // While a refresh runs, models may have just been cleared, so a click position could
            // point past its end; such clicks are ignored.
            if (((SmartRefreshLayout) MallListActivity.this._$_findCachedViewById(ViewIds.refreshLayout)).isRefreshing()) {
               return;
            } else {
                // Only items whose o_zt is "0" react to clicks, in both modes.
                if (!Intrinsics.areEqual(((MallListModel) MallListActivity.access$getModels$p(MallListActivity.this).get(position)).getO_zt(), "0")) {
                   return;
                } else {
                    // In edit mode the click flips the item's check flag and redraws the whole
                    // grid. In browse mode it opens MallListDetailActivity with the item's o_dh as
                    // the "o_dh" extra, which that screen sends to the server.
                    if (Intrinsics.areEqual(MallListActivity.access$getViewMode$p(MallListActivity.this), "2")) {
                       ((MallListModel) MallListActivity.access$getModels$p(MallListActivity.this).get(position)).setCheck(!((MallListModel) MallListActivity.access$getModels$p(MallListActivity.this).get(position)).getCheck());
                       adapter.notifyDataSetChanged();
                    } else {
                       MallListActivity.this.startActivity((new Intent(MallListActivity.this.getAttachedActivity(), MallListDetailActivity.class)).putExtra("o_dh", ((MallListModel) MallListActivity.access$getModels$p(MallListActivity.this).get(position)).getO_dh()));
                    }
                }
            }
        }
        });
    }

    /**
     * Builds one page request from the current fields. The page size is fixed at 10, and that
     * number must match the full-page test in SeriesCallback that sets hasMore.
     */
    private final void requestList() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        // Each put below sits behind the same null check; if the builder returns no params,
        // nothing is added and the request at the end is skipped.
        if (params == null)
           ;
        else {
            params.put("pageCount", "10", new boolean[0]);
        }

        if (params == null)
           ;
        else {
            params.put("pageIndex", this.pageIndex, new boolean[0]);
        }

        if (params == null)
           ;
        else {
            // The series id, and order_type further down, are read from the intent extras on every
            // request, so all pages share them.
            params.put("p_id", this.getIntent().getStringExtra("id"), new boolean[0]);
        }

        if (params == null)
           ;
        else {
            params.put("sort_column", this.sortColumn, new boolean[0]);
        }

        if (params == null)
           ;
        else {
            params.put("sort_order", this.sortOrder, new boolean[0]);
        }

        if (params == null)
           ;
        else {
            params.put("o_zt", this.orderStatus, new boolean[0]);
        }

        if (params == null)
           ;
        else {
            params.put("order_type", this.getIntent().getStringExtra("order_type"), new boolean[0]);
        }

        // 调用API获取藏品系列列表
        Activity activity = this.getAttachedActivity();
        // With no attached activity, params or client, nothing is sent. The refresh or load-more
        // spinner is then left running, because only SeriesCallback stops it.
        if (activity != null && params != null) {
           ApiClient client = ApiClient.Companion.getInstance();
           if (client != null) {
               // 回调处理藏品系列列表响应
               client.requestKeyed(params, "ConsignMarket/ConsignSeries",
               new SeriesCallback("ConsignSeries", activity, NewServiceModel.class, activity,
                  this, params));
           }
        }
    }

    /**
     * Clears models and pushes the empty list to the adapter before requesting page 1. The grid
     * empties at once, and the callback's addAll starts from nothing.
     */
    private final void resetAndLoad() {
        this.models.clear();
        this.adapter.setList(this.models);
        this.pageIndex = 1;
        this.requestList();
    }

    @Override
    public int getLayoutId() {
        return com.example.sanqing.R.layout.activity_mall_list;
    }

    @Override
    public void initView() {
        TextView titleView = (TextView) this._$_findCachedViewById(ViewIds.tv_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "tv_title");
        titleView.setText((CharSequence)"藏品系列");
        // Two items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this.getAttachedActivity(), 2);
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(ViewIds.recycler);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler");
        recyclerView.setLayoutManager(layoutManager);
        recyclerView = (RecyclerView) this._$_findCachedViewById(ViewIds.recycler);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler");
        recyclerView.setAdapter(this.adapter);
        // The adapter starts in the same mode as viewMode, which begins as browse mode "1".
        this.adapter.setTabType("2");
        this.adapter.setEditMode(this.viewMode);
        ImageView moreView = (ImageView) this._$_findCachedViewById(ViewIds.iv_more);
        Intrinsics.checkNotNullExpressionValue(moreView, "iv_more");
        AppInfoPrefs prefs = AppInfoPrefs.instance;
        Activity activity = this.getAttachedActivity();
        // A null attached activity throws a NullPointerException here, before the batch button's
        // visibility is set.
        if (activity == null) {
           Intrinsics.throwNpe();
           throw null;
        }

        byte visibility;
        // The batch button is hidden with GONE (8) when the stored is_batch value is "0" and shown
        // with VISIBLE (0) for any other value.
        if (Intrinsics.areEqual(prefs.getAppInfo("is_batch", activity), "0")) {
           visibility = 8;
        } else {
           visibility = 0;
        }

        moreView.setVisibility(visibility);
        ((SmartRefreshLayout) this._$_findCachedViewById(ViewIds.refreshLayout)).setRefreshFooter(new com.scwang.smart.refresh.footer.ClassicsFooter(this.getAttachedActivity()));
        ((SmartRefreshLayout) this._$_findCachedViewById(ViewIds.refreshLayout)).setRefreshHeader(new ClassicsHeader(this.getAttachedActivity()));
        // The first page request is sent before the listeners are attached; the response path goes
        // through SeriesCallback, not these listeners.
        this.requestList();
        this.bindListeners();
        // All five clickable views share onClick, which dispatches on the view id.
        for (int id : new int[]{ViewIds.iv_back, ViewIds.tv_buy, ViewIds.ll_price, ViewIds.tv_new, ViewIds.iv_more}) {
            this._$_findCachedViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Looks each id up with findViewById and caches the result. A cached null counts as a miss, so
     * an id not found in the layout is searched again on every call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
           this._$_findViewCache = new HashMap();
        }

        View cachedView = (View)this._$_findViewCache.get(id);
        if (cachedView == null) {
           View foundView = this.findViewById(id);
           this._$_findViewCache.put(id, foundView);
           return foundView;
        } else {
           return cachedView;
        }
    }

    @Override
    public void onClick(View it) {
        // A null view maps to id -1, which matches none of the branches, so the click does
        // nothing.
        int id = it != null ? it.getId() : -1;
        if (it != null && id == com.example.sanqing.R.id.iv_back) {
           this.finish();
        } else {
            if (it != null && id == R.id.tv_buy) {
               // 批量购买模式：获取所有已选中的藏品并跳转到购买确认页面
               ArrayList<MallListModel> checkedModels = new ArrayList<>();
               // Collects checked items across every loaded page. Checks survive load-more but
               // disappear on resetAndLoad, because models is cleared.
               for (MallListModel model : this.models) {
                  if (model.getCheck()) {
                     checkedModels.add(model);
                  }
               }

               if (checkedModels.isEmpty()) {
                  // 没有选中任何藏品时提示用户
                  ToastUtil.Companion.showShortToast(this.getAttachedActivity(), "暂无选中商品");
                  return;
               }

               // The checked items go to MallCarOrderConfirmActivity as the "list" extra, in grid
               // order.
               this.startActivity((new Intent(this.getAttachedActivity(), MallCarOrderConfirmActivity.class)).putExtra("list", checkedModels));
               return;
            }

            boolean refreshing;
            if (it != null && id == R.id.ll_price) {
               // 价格排序：点击切换升序/降序
               refreshing = ((SmartRefreshLayout) this._$_findCachedViewById(ViewIds.refreshLayout)).isRefreshing();
               if (refreshing) {
                  return;
               }

               // 切换排序顺序
               if (Intrinsics.areEqual(this.sortOrder, "desc")) {
                  this.sortOrder = "asc";
               } else {
                  this.sortOrder = "desc";
               }

               // 更新UI显示：选中价格排序标签
               ((TextView) this._$_findCachedViewById(ViewIds.tv_price)).setTextColor(Color.parseColor("#55ADC1"));
               ((TextView) this._$_findCachedViewById(ViewIds.tv_new)).setTextColor(Color.parseColor("#999999"));
               ((ImageView) this._$_findCachedViewById(ViewIds.iv_price)).setImageResource(Intrinsics.areEqual(this.sortOrder, "desc") ? R.mipmap.gray_down : R.mipmap.gray_up);
               // 设置排序字段为 amount（价格）
               this.sortColumn = "amount";
               // 订单状态恢复为默认值
               this.orderStatus = "0";
               ((SmartRefreshLayout) this._$_findCachedViewById(ViewIds.refreshLayout)).autoRefresh();
            } else if (it != null && id == R.id.tv_new) {
               // 最新排序：按上架时间排序
               refreshing = ((SmartRefreshLayout) this._$_findCachedViewById(ViewIds.refreshLayout)).isRefreshing();
               if (refreshing) {
                  return;
               }

               // 选中最新排序标签
               ((TextView) this._$_findCachedViewById(ViewIds.tv_new)).setTextColor(Color.parseColor("#55ADC1"));
               ((TextView) this._$_findCachedViewById(ViewIds.tv_price)).setTextColor(Color.parseColor("#999999"));
               // Newest sorting keeps the current sortOrder. For example, after one price tap it
               // requests shelf_time in asc order.
               this.sortColumn = "shelf_time";
               this.orderStatus = "2";
               ((SmartRefreshLayout) this._$_findCachedViewById(ViewIds.refreshLayout)).autoRefresh();
            } else if (it != null && id == R.id.iv_more) {
               // 切换浏览模式和编辑模式
               if (Intrinsics.areEqual(this.viewMode, "1")) {
                  // 从浏览模式切换到批量购买模式
                  this.viewMode = "2";
                  ((ImageView) this._$_findCachedViewById(ViewIds.iv_more)).setImageResource(R.mipmap.mall_more2);
                  TextView buyView = (TextView) this._$_findCachedViewById(ViewIds.tv_buy);
                  Intrinsics.checkNotNullExpressionValue(buyView, "tv_buy");
                  // VISIBLE: the buy button is shown only in batch mode.
                  buyView.setVisibility(0);
               } else {
                  // 从批量购买模式切换回浏览模式，并清空所有选中状态
                  this.viewMode = "1";
                  ((ImageView) this._$_findCachedViewById(ViewIds.iv_more)).setImageResource(R.mipmap.mall_more);
                  TextView buyView = (TextView) this._$_findCachedViewById(ViewIds.tv_buy);
                  Intrinsics.checkNotNullExpressionValue(buyView, "tv_buy");
                  // INVISIBLE (4) hides the buy button but keeps its space in the layout.
                  buyView.setVisibility(4);

                  // 清除所有选中状态
                  for(int index = 0; index < this.models.size(); ++index) {
                     ((MallListModel)this.models.get(index)).setCheck(false);
                  }
               }

               // The adapter is given the new mode and fully redrawn, so every item switches its
               // check display at once.
               this.adapter.setEditMode(this.viewMode);
               this.adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens in onStart and removal only here, so the activity keeps receiving
        // events while stopped but still alive.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
       threadMode = ThreadMode.MAIN
    )
    public final void onEvent(MallRefreshEvent event) {
        // Reloads from page 1 and forces browse mode. The check flags are lost along with the
        // cleared models, and the buy button is hidden again.
        this.resetAndLoad();
        this.viewMode = "1";
        this.adapter.setEditMode(this.viewMode);
        ((ImageView) this._$_findCachedViewById(ViewIds.iv_more)).setImageResource(R.mipmap.mall_more);
        TextView buyView = (TextView) this._$_findCachedViewById(ViewIds.tv_buy);
        Intrinsics.checkNotNullExpressionValue(buyView, "tv_buy");
        buyView.setVisibility(4);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run many times for one instance. The isRegistered check prevents a second
        // register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
           EventBus.getDefault().register(this);
        }

    }
}
