/*
 * Lists the user's withdrawal records page by page. initView sets the title, attaches the adapter,
 * asks for page 1 and then hooks up the back button and load-more handling. Load-more raises
 * pageIndex and calls requestList, while CashListCallback appends each reply to details and
 * decides hasMore from its size. The public static accessors let the callback and the anonymous
 * listeners read and change the private fields.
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
import com.example.sanqing.adapter.WithdrawalDetailAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.WithdrawalDetailModel;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;

public final class WithdrawalDetailActivity extends BaseActivity {
   private HashMap viewCache;
   /**
    * Accumulates the records of all pages. The adapter is given this list after every reply.
    */
   private final ArrayList<WithdrawalDetailModel> details = new ArrayList<>();
   private WithdrawalDetailAdapter adapter = new WithdrawalDetailAdapter();
   /**
    * True at the start so that the first load-more sends a request. CashListCallback sets it after
    * each page.
    */
   private boolean hasMore = true;
   /**
    * Page numbers start at 1.
    */
   private int pageIndex = 1;

   /**
    * Posts pageCount and pageIndex to UserInfo/GetUserCashList_Group with a CashListCallback bound
    * to this activity. If params, the attached activity or the client is null, the call does
    * nothing.
    */
   private final void requestList() {
      HttpParams params = ApiClient.Companion.getParamsBuilder().build();
      if(params != null) {
         // The fixed size of 10 is also the threshold CashListCallback uses to set hasMore.
         params.put("pageCount", "10", new boolean[0]);
      }

      if(params != null) {
         params.put("pageIndex", pageIndex, new boolean[0]);
      }

      Activity activity = getAttachedActivity();
      if(activity != null && params != null) {
         ApiClient client = ApiClient.Companion.getInstance();
         if(client != null) {
            client.requestKeyed(params, "UserInfo/GetUserCashList_Group",
                  new CashListCallback("GetUserCashList_Group", activity, NewServiceModel.class,
                  activity, this, params));
         }
      }
   }

   public static final void requestNextPage(WithdrawalDetailActivity activity) {
      activity.requestList();
   }

   public static final int getPageIndex(WithdrawalDetailActivity activity) {
      return activity.pageIndex;
   }

   public static final ArrayList getDetails(WithdrawalDetailActivity activity) {
      return activity.details;
   }

   public static final boolean getHasMore(WithdrawalDetailActivity activity) {
      return activity.hasMore;
   }

   public static final WithdrawalDetailAdapter getAdapter(WithdrawalDetailActivity activity) {
      return activity.adapter;
   }

   public static final void setPageIndex(WithdrawalDetailActivity activity, int pageIndex) {
      activity.pageIndex = pageIndex;
   }

   public static final void setHasMore(WithdrawalDetailActivity activity, boolean hasMore) {
      activity.hasMore = hasMore;
   }

   private final void setListeners() {
      ((ImageView)findCachedView(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            WithdrawalDetailActivity.this.finish();
         }
      });
      adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
         @Override
         public final void onLoadMore() {
            if(WithdrawalDetailActivity.getHasMore(WithdrawalDetailActivity.this)) {
               WithdrawalDetailActivity activity = WithdrawalDetailActivity.this;
               // The index is increased before requestList reads it. If page 2 came back with 10
               // records, the next scroll sends pageIndex 3; if it came back with 4, hasMore is
               // false and the list is ended instead.
               WithdrawalDetailActivity.setPageIndex(activity, WithdrawalDetailActivity.getPageIndex(activity) + 1);
               WithdrawalDetailActivity.requestNextPage(WithdrawalDetailActivity.this);
            } else {
               // No further pages: end the load-more state
               WithdrawalDetailActivity.getAdapter(WithdrawalDetailActivity.this).getLoadMoreModule().loadMoreEnd(false);
            }
         }
      });
   }

   @Override
   public void initView() {
      TextView title = (TextView)findCachedView(ViewIds.tv_title);
      title.setText("提现明细");
      RecyclerView recycler = (RecyclerView)findCachedView(ViewIds.recycler);
      recycler.setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
      RecyclerView recycler1 = (RecyclerView)findCachedView(ViewIds.recycler);
      recycler1.setAdapter(adapter);
      // The first page is requested before the load-more listener is set.
      requestList();
      setListeners();
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_withdrawal_detail;
   }

   // Looks views up once and keeps them by id
   public View findCachedView(int id) {
      // The map is created lazily on first use.
      if(viewCache == null) {
         viewCache = new HashMap<>();
      }

      View view = (View)viewCache.get(id);
      if(view == null) {
         // A null lookup result is stored as well, but it reads back as null, so that id is looked
         // up again next time.
         view = findViewById(id);
         viewCache.put(id, view);
      }

      return view;
   }
}
