/*
 * Lists the user's wallet capital records page by page. initView attaches the adapter, requests
 * page 1 and then registers the load-more listener. Each load-more raises pageIndex and calls
 * requestList again, and CapitalListCallback appends the reply and sets hasMore from its size. The
 * static getters and setters give the callback and the anonymous listeners access to the private
 * paging state.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.WalletDetailAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.WalletDetailModel;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;

public final class WalletDetailActivity extends BaseActivity {
   private HashMap viewCache;
   /**
    * Holds every record received so far. It is passed whole to the adapter after each page.
    */
   private final ArrayList<WalletDetailModel> details = new ArrayList<>();
   private WalletDetailAdapter adapter = new WalletDetailAdapter();
   /**
    * Starts true so that the first load-more sends a request. After that, only CapitalListCallback
    * changes it.
    */
   private boolean hasMore = true;
   /**
    * One-based: the first request sends page 1.
    */
   private int pageIndex = 1;

   /**
    * Sends the fixed page size and the current pageIndex to UserInfo/GetCapitalList. If params,
    * the attached activity or the client is null, nothing is sent and no state changes.
    */
   private final void requestList() {
      HttpParams params = ApiClient.Companion.getParamsBuilder().build();
      if(params != null) {
         // The page size goes as the string "10". CapitalListCallback tests the reply length
         // against 10, so the two values must change together.
         params.put("pageCount", "10", new boolean[0]);
      }

      if(params != null) {
         params.put("pageIndex", pageIndex, new boolean[0]);
      }

      Activity activity = getAttachedActivity();
      if(activity != null && params != null) {
         ApiClient client = ApiClient.Companion.getInstance();
         if(client != null) {
            client.requestKeyed(params, "UserInfo/GetCapitalList",
                  new CapitalListCallback("GetCapitalList", activity, NewServiceModel.class, activity, this, params));
         }
      }
   }

   public static final void requestNextPage(WalletDetailActivity activity) {
      activity.requestList();
   }

   public static final int getPageIndex(WalletDetailActivity activity) {
      return activity.pageIndex;
   }

   public static final ArrayList getDetails(WalletDetailActivity activity) {
      return activity.details;
   }

   public static final boolean getHasMore(WalletDetailActivity activity) {
      return activity.hasMore;
   }

   public static final WalletDetailAdapter getAdapter(WalletDetailActivity activity) {
      return activity.adapter;
   }

   public static final void setPageIndex(WalletDetailActivity activity, int pageIndex) {
      activity.pageIndex = pageIndex;
   }

   public static final void setHasMore(WalletDetailActivity activity, boolean hasMore) {
      activity.hasMore = hasMore;
   }

   private final void setListeners() {
      ((ImageView)findCachedView(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            WalletDetailActivity.this.finish();
         }
      });
      adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
         @Override
         public final void onLoadMore() {
            if(WalletDetailActivity.getHasMore(WalletDetailActivity.this)) {
               WalletDetailActivity activity = WalletDetailActivity.this;
               // The index is raised before the request so that the request carries the new page
               // number. For example, page 1 returns 10 records, the user scrolls to the end,
               // pageIndex becomes 2 and page 2 is requested.
               WalletDetailActivity.setPageIndex(activity, WalletDetailActivity.getPageIndex(activity) + 1);
               WalletDetailActivity.requestNextPage(WalletDetailActivity.this);
            } else {
               // No further pages: end the load-more state
               WalletDetailActivity.getAdapter(WalletDetailActivity.this).getLoadMoreModule().loadMoreEnd(false);
            }
         }
      });
   }

   @Override
   public void initView() {
      TextView title = (TextView)findCachedView(ViewIds.tv_title);
      title.setText("钱包明细");
      RecyclerView recycler = (RecyclerView)findCachedView(ViewIds.recycler);
      recycler.setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
      RecyclerView recycler1 = (RecyclerView)findCachedView(ViewIds.recycler);
      recycler1.setAdapter(adapter);
      // The first page is requested before the load-more listener is registered.
      requestList();
      setListeners();
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_wallet_detail;
   }

   // Looks views up once and keeps them by id
   public View findCachedView(int id) {
      // The map is created on the first lookup.
      if(viewCache == null) {
         viewCache = new HashMap<>();
      }

      View view = (View)viewCache.get(id);
      // A missing id stores null, which reads back as null, so the lookup is repeated on each
      // call.
      if(view == null) {
         view = findViewById(id);
         viewCache.put(id, view);
      }

      return view;
   }
}
