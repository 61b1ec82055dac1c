/*
 * Shop fragment with a five-column top grid fed by BusMall/BusProdCateList and a two-column
 * product grid fed by BusMall/GetDtProdList, inside a pull-to-refresh layout. initView lays out
 * both grids, starts both requests and then binds the listeners. Each response is accepted only
 * when its status is "1"; its data field is decrypted with AesUtil's default key and parsed by
 * fastjson into models, which are appended to itemList or hotList before the adapter is handed
 * that list. Paging lives in pageIndex and hasMore: a refresh goes back to page 1 with the
 * products cleared, and load-more advances a page only while the last page was full.
 */
package com.example.sanqing.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.activity.BuyActivity;
import com.example.sanqing.activity.GoodsCarActivity;
import com.example.sanqing.activity.SelectActivity;
import com.example.sanqing.activity.ShopDetailActivity;
import com.example.sanqing.adapter.BrandListAdapter;
import com.example.sanqing.adapter.HotListAdapter;
import com.example.sanqing.base.BaseFragment;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.MainHotListModel;
import com.example.sanqing.model.MainItemModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BuyFragment extends BaseFragment {
   /**
    * Holds every product page loaded so far, in order; after each response the adapter is handed
    * this whole list, so appending plus setList shows all pages.
    */
   private final ArrayList<MainHotListModel> hotList = new ArrayList<>();
   private HotListAdapter hotAdapter;
   private final ArrayList<MainItemModel> itemList = new ArrayList<>();
   private BrandListAdapter itemAdapter;
   /**
    * Page number sent as pageIndex, starting at 1 from the constructor and reset to 1 on refresh.
    */
   private int pageIndex;
   /**
    * True when the last parsed page had exactly 10 items, the size sent as pageCount; it keeps its
    * old value when a response is not parsed.
    */
   private boolean hasMore;
   private HashMap viewCache;

   /**
    * Sends page pageIndex of size 10 with empty cateID and keyword and is_tj set to "1". If the
    * builder yields null or there is no host activity, no request is sent.
    */
   private void loadProductList() {
      HttpParams params = ApiClient.Companion.getParamsBuilder().build();
      if(params != null) {
         params.put("pageCount", "10", new boolean[0]);
      }

      if(params != null) {
         params.put("pageIndex", this.pageIndex, new boolean[0]);
      }

      if(params != null) {
         params.put("cateID", "", new boolean[0]);
      }

      if(params != null) {
         params.put("keyword", "", new boolean[0]);
      }

      if(params != null) {
         params.put("is_tj", "1", new boolean[0]);
      }

      Activity activity = this.getHostActivity();
      if(activity != null && params != null) {
         ApiClient client = ApiClient.Companion.getInstance();
         if(client != null) {
            client.requestKeyed(params, "BusMall/GetDtProdList", new ApiClient.KeyCallback<NewServiceModel>("GetDtProdList", activity, NewServiceModel.class) {
               public void onSuccess(Response<NewServiceModel> response) {
                  super.onSuccess(response);
                  // The refresh animation is finished on both success and error, before any
                  // parsing, so a pull-to-refresh ends once any response arrives.
                  SmartRefreshLayout refreshLayout = (SmartRefreshLayout)findCachedViewById(ViewIds.refreshLayout);
                  if(refreshLayout != null) {
                     refreshLayout.finishRefresh();
                  }
                  if(response == null) {
                     Intrinsics.throwNpe();
                     throw null;
                  }

                  NewServiceModel model = response.body();
                  // A null body or any status other than "1" leaves hotList unchanged, though the
                  // adapter is still reset below.
                  if(model != null && Intrinsics.areEqual("1", model.getStatus())) {
                     List<MainHotListModel> list = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(model.getData()), MainHotListModel.class);
                     if(list != null) {
                        BuyFragment.this.hotList.addAll(list);
                        // Example: a page of 10 items sets hasMore true, so the next load-more
                        // requests pageIndex + 1; a page of 7 sets it false, so the next load-more
                        // ends the list instead.
                        BuyFragment.this.hasMore = list.size() == 10;
                     }
                  }

                  BuyFragment.this.hotAdapter.setList(BuyFragment.this.hotList);

               }

               public void onError(Response<NewServiceModel> response) {
                  super.onError(response);
                  SmartRefreshLayout refreshLayout = (SmartRefreshLayout)findCachedViewById(ViewIds.refreshLayout);
                  if(refreshLayout != null) {
                     refreshLayout.finishRefresh();
                  }
                  // On error the list is shown again unchanged, which keeps the adapter and
                  // hotList in step.
                  BuyFragment.this.hotAdapter.setList(BuyFragment.this.hotList);
               }
            });
         }
      }

   }

   /**
    * Called at the end of initView, when the root view exists; findCachedViewById returns null
    * before that.
    */
   private final void bindListeners() {
      ((ImageView)this.findCachedViewById(ViewIds.iv_car)).setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
         public final void onClick(View it) {
            BuyFragment.this.startActivity(new Intent(BuyFragment.this.getHostActivity(), GoodsCarActivity.class));
         }
      }));
      ((LinearLayout)this.findCachedViewById(ViewIds.ll_search)).setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
         public final void onClick(View it) {
            BuyFragment.this.startActivity(new Intent(BuyFragment.this.getHostActivity(), SelectActivity.class));
         }
      }));
      ((SmartRefreshLayout)this.findCachedViewById(ViewIds.refreshLayout)).setOnRefreshListener((OnRefreshListener)(new OnRefreshListener() {
         public final void onRefresh(RefreshLayout it) {
            Intrinsics.checkNotNullParameter(it, "it");
            // Refresh restarts paging: page 1, with the products cleared before the request, so
            // the response replaces the list rather than adding to it. The top grid is not
            // reloaded.
            BuyFragment.this.pageIndex = 1;
            BuyFragment.this.hotList.clear();
            BuyFragment.this.loadProductList();
         }
      }));
      this.hotAdapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
         public final void onLoadMore() {
            // The hasMore value from the last product response decides between fetching the next
            // page and ending load-more.
            if(BuyFragment.this.hasMore) {
               ++BuyFragment.this.pageIndex;
               BuyFragment.this.loadProductList();
            } else {
               BuyFragment.this.hotAdapter.getLoadMoreModule().loadMoreEnd(false);
            }

         }
      });
      this.itemAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
         public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Intrinsics.checkNotNullParameter(view, "view");
            // position indexes itemList directly; this matches the adapter because setList is
            // always given itemList itself.
            BuyFragment.this.startActivity((new Intent(BuyFragment.this.getHostActivity(), BuyActivity.class)).putExtra("id", ((MainItemModel)BuyFragment.this.itemList.get(position)).getParam1()).putExtra("title", ((MainItemModel)BuyFragment.this.itemList.get(position)).getCodeName()));
         }
      });
      this.hotAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
         public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
            Intrinsics.checkNotNullParameter(adapter, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
            SmartRefreshLayout layout = (SmartRefreshLayout)BuyFragment.this.findCachedViewById(ViewIds.refreshLayout);
            Intrinsics.checkNotNullExpressionValue(layout, "refreshLayout");
            // Clicks are ignored while refreshing, since the refresh listener has already cleared
            // hotList and indexing it by position could fail.
            if(!layout.isRefreshing()) {
               BuyFragment.this.startActivity((new Intent(BuyFragment.this.getHostActivity(), ShopDetailActivity.class)).putExtra("id", ((MainHotListModel)BuyFragment.this.hotList.get(position)).getId()));
            }

         }
      });
   }

   /**
    * Loads the top grid once per initView call through getContext; there is no onError override
    * and the refresh animation is not touched here.
    */
   private final void loadCategories() {
      HttpParams params = ApiClient.Companion.getParamsBuilder().build();
      Context context = this.getContext();
      if(context != null && params != null) {
         ApiClient client = ApiClient.Companion.getInstance();
         if(client != null) {
            Intrinsics.checkNotNullExpressionValue(context, "it");
            client.requestKeyed(params, "BusMall/BusProdCateList", new ApiClient.KeyCallback<NewServiceModel>("BusProdCateList", context, NewServiceModel.class) {
               public void onSuccess(Response<NewServiceModel> response) {
                  super.onSuccess(response);
                  if(response == null) {
                     Intrinsics.throwNpe();
                     throw null;
                  }

                  NewServiceModel model = response.body();
                  if(model != null && Intrinsics.areEqual("1", model.getStatus())) {
                     List<MainItemModel> list = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(model.getData()), MainItemModel.class);
                     // As with the product list, a null parse result is skipped.
                     if(list != null) {
                        BuyFragment.this.itemList.addAll(list);
                     }
                     // Runs only for status "1"; otherwise the top grid keeps whatever it held.
                     BuyFragment.this.itemAdapter.setList(BuyFragment.this.itemList);
                  }

               }
            });
         }
      }

   }

   /**
    * Empties this fragment's own view cache so that lookups after the view is recreated do not
    * return views from the old one.
    */
   public void clearViewCache() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   public void initView(View view) {
      ImageView backView = (ImageView)this.findCachedViewById(ViewIds.iv_back);
      Intrinsics.checkNotNullExpressionValue(backView, "iv_back");
      backView.setVisibility(8);
      TextView titleView = (TextView)this.findCachedViewById(ViewIds.tv_title);
      Intrinsics.checkNotNullExpressionValue(titleView, "tv_title");
      titleView.setText((CharSequence)"星河商城");
      // Two columns for the product grid; the top grid below uses five.
      GridLayoutManager gridLayoutManager = new GridLayoutManager((Context)this.getHostActivity(), 2);
      RecyclerView recyclerView = (RecyclerView)this.findCachedViewById(ViewIds.recycler);
      Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler");
      recyclerView.setLayoutManager(gridLayoutManager);
      recyclerView = (RecyclerView)this.findCachedViewById(ViewIds.recycler);
      Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler");
      recyclerView.setAdapter(this.hotAdapter);
      ((SmartRefreshLayout)this.findCachedViewById(ViewIds.refreshLayout)).setRefreshHeader(new ClassicsHeader(this.getHostActivity()));
      gridLayoutManager = new GridLayoutManager((Context)this.getHostActivity(), 5);
      recyclerView = (RecyclerView)this.findCachedViewById(ViewIds.recycler_top);
      Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler_top");
      recyclerView.setLayoutManager(gridLayoutManager);
      recyclerView = (RecyclerView)this.findCachedViewById(ViewIds.recycler_top);
      Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler_top");
      recyclerView.setAdapter(this.itemAdapter);
      // Both requests are issued before the listeners are bound.
      this.loadCategories();
      this.loadProductList();
      this.bindListeners();
   }

   public int getLayoutId() {
      return R.layout.fragment_buy;
   }

   // Looks up a view of the fragment's root by id and caches it; null while there is no root view.
   public View findCachedViewById(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      // A cached null counts as a miss, so an id that is not in the layout is looked up again on
      // every call.
      View view = (View)this.viewCache.get(Integer.valueOf(id));
      if(view == null) {
         View root = this.getView();
         if(root != null) {
            view = root.findViewById(id);
            // Stores whatever findViewById returned, null included.
            this.viewCache.put(Integer.valueOf(id), view);
         } else {
            view = null;
         }
      }

      return view;
   }

   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   /**
    * Static entry that runs the private loadProductList on the given fragment.
    */
   public static final void reloadProducts(BuyFragment $this) {
      $this.loadProductList();
   }

   /**
    * These static accessors read and write the fragment's private state from outside the instance;
    * the setters change paging state without starting a load.
    */
   public static final BrandListAdapter access$getItemAdapter$p(BuyFragment $this) {
      return $this.itemAdapter;
   }

   public static final int access$getPageIndex$p(BuyFragment $this) {
      return $this.pageIndex;
   }

   public static final ArrayList access$getItemList$p(BuyFragment $this) {
      return $this.itemList;
   }

   public static final ArrayList access$getHotList$p(BuyFragment $this) {
      return $this.hotList;
   }

   public static final HotListAdapter access$getHotAdapter$p(BuyFragment $this) {
      return $this.hotAdapter;
   }

   public static final boolean access$hasMoreData$p(BuyFragment $this) {
      return $this.hasMore;
   }

   public static final void access$setPageIndex$p(BuyFragment $this, int pageIndex) {
      $this.pageIndex = pageIndex;
   }

   public static final void access$setHasMoreData$p(BuyFragment $this, boolean hasMore) {
      $this.hasMore = hasMore;
   }

   /**
    * The adapters exist from construction, so initView and bindListeners can use them at once;
    * paging starts at page 1 with hasMore true, so the first load-more is allowed.
    */
   public BuyFragment() {
      this.hotAdapter = new HotListAdapter();
      this.itemAdapter = new BrandListAdapter();
      this.hasMore = true;
      this.pageIndex = 1;
   }
}
