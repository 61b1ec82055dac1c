/*
 * Shows the vouchers fetched with type "1" in a pull-to-refresh RecyclerView, and opens a transfer
 * or use screen for a tapped row. initView sets up the list and starts the first load. loadCards
 * sends the request, and VoucherListCallback uses the static accessors to append the results to
 * cards and hand the list to adapter. A pull to refresh, or a RefreshEvent posted on the EventBus
 * while the activity is registered, clears cards and loads again. cards is therefore the one list
 * shared by this activity, its listeners and the callback.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.UseCardAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.event.RefreshEvent;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.UseCardModel;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

// 优先购卡列表
public final class PrecedenceCardActivity extends BaseActivity {
   /**
    * Created on the first lookup, so it stays null until findCachedView runs.
    */
   private HashMap viewCache;

   // Looks up a view by id and caches it for later calls.
   public View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view;
      View cached = (View)this.viewCache.get(Integer.valueOf(id));
      // A null entry reads the same as a missing one, so an id with no view in the layout is
      // looked up again on every call instead of being served from the map.
      if((view = cached) == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   /**
    * Only VoucherListCallback fills this list, and it appends, so every reload path must clear it
    * first or rows would be duplicated.
    */
   private final ArrayList<UseCardModel> cards = new ArrayList();
   private UseCardAdapter adapter = new UseCardAdapter();

   private final void loadCards() {
      // The request goes out only if both the built params and the attached activity are non-null;
      // otherwise nothing is sent and no callback runs.
      HttpParams params = ApiClient.Companion.getParamsBuilder().build();
      if (null != params) {
         params.put("type", "1", new boolean[0]);
      }
      Activity activity = this.getAttachedActivity();
      if(activity != null && params != null) {
         ApiClient apiClient = ApiClient.Companion.getInstance();
         if (null != apiClient) {
            // The result arrives asynchronously in VoucherListCallback, which holds this activity
            // as its owner.
            apiClient.requestKeyed((HttpParams)params,
                    "UserInfo/GetVoucherList",
                    new VoucherListCallback(
                            "GetVoucherList",
                            activity,
                            NewServiceModel.class,
                            activity,
                            this,
                            (HttpParams) params));
         }
      }
   }

   /**
    * These static accessors give the callback classes in this package access to the private list,
    * adapter and load method.
    */
   public static final void reloadCards(PrecedenceCardActivity activity) {
      activity.loadCards();
   }

   public static final ArrayList getCards(PrecedenceCardActivity activity) {
      return activity.cards;
   }

   public static final UseCardAdapter getAdapter(PrecedenceCardActivity activity) {
      return activity.adapter;
   }

   private final void setupListeners() {
      // Only taps on these two child views reach the listener below; other taps inside a row are
      // not reported.
      this.adapter.addChildClickViewIds(new int[]{R.id.tv_transfer});
      this.adapter.addChildClickViewIds(new int[]{R.id.tv_use});
      this.adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
         public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Intrinsics.checkNotNullParameter(view, "view");
            switch(view.getId()) {
            case R.id.tv_transfer:
               SmartRefreshLayout transferLayout = (SmartRefreshLayout)PrecedenceCardActivity.this.findCachedView(ViewIds.refreshLayout);
               Intrinsics.checkNotNullExpressionValue(transferLayout, "refreshLayout");
               // onRefresh empties cards before the reload answers, so during a refresh the
               // position could point past the end of the list; ignoring the tap avoids indexing
               // into the emptied list.
               if(transferLayout.isRefreshing()) {
                  return;
               }
               // The whole row model is passed as a Serializable extra, so UseCardModel must stay
               // serializable.
               PrecedenceCardActivity.this.startActivity((new Intent(PrecedenceCardActivity.this.getAttachedActivity(), TransferCardActivity.class)).putExtra("type", "1").putExtra("model", (Serializable)PrecedenceCardActivity.getCards(PrecedenceCardActivity.this).get(position)));
               return;
            case R.id.tv_use:
               SmartRefreshLayout useLayout = (SmartRefreshLayout)PrecedenceCardActivity.this.findCachedView(ViewIds.refreshLayout);
               Intrinsics.checkNotNullExpressionValue(useLayout, "refreshLayout");
               if(useLayout.isRefreshing()) {
                  return;
               }

               // Unlike the transfer path, only the voucher id from getV_id is passed, with fixed
               // extras type "3" and first "0".
               PrecedenceCardActivity.this.startActivity((new Intent(PrecedenceCardActivity.this.getAttachedActivity(), CirculationActivity.class)).putExtra("type", "3").putExtra("first", "0").putExtra("id", ((UseCardModel)PrecedenceCardActivity.getCards(PrecedenceCardActivity.this).get(position)).getV_id()));
               return;
            default:
            }
         }
      });
      ((SmartRefreshLayout)this.findCachedView(ViewIds.refreshLayout)).setOnRefreshListener(new OnRefreshListener() {
         public final void onRefresh(RefreshLayout it) {
            Intrinsics.checkNotNullParameter(it, "it");
            // Clearing before reloading stops the callback's append from doubling the rows; the
            // adapter is not given the list again until the response arrives.
            PrecedenceCardActivity.getCards(PrecedenceCardActivity.this).clear();
            PrecedenceCardActivity.reloadCards(PrecedenceCardActivity.this);
         }
      });
   }

   public void initView() {
      TextView title = (TextView)this.findCachedView(ViewIds.tv_title);
      Intrinsics.checkNotNullExpressionValue(title, "tv_title");
      title.setText("我的卡包");
      ((ImageView)this.findCachedView(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            PrecedenceCardActivity.this.finish();
         }
      });
      // The layout manager is set before the adapter, and the second lookup of the recycler below
      // is served from the view cache.
      RecyclerView recycler = (RecyclerView)this.findCachedView(ViewIds.recycler);
      Intrinsics.checkNotNullExpressionValue(recycler, "recycler");
      Context context = (Context)this.getAttachedActivity();
      recycler.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(context)));
      recycler = (RecyclerView)this.findCachedView(ViewIds.recycler);
      Intrinsics.checkNotNullExpressionValue(recycler, "recycler");
      recycler.setAdapter((RecyclerView.Adapter)this.adapter);
      Context headerContext = (Context)this.getAttachedActivity();
      ((SmartRefreshLayout)this.findCachedView(ViewIds.refreshLayout)).setRefreshHeader(new ClassicsHeader(headerContext));
      // The first load runs before the listeners are attached and does not clear cards, so it
      // relies on the list starting empty.
      this.loadCards();
      this.setupListeners();
   }

   public int getLayoutId() {
      return R.layout.fragment_precedence_card;
   }

   protected void onDestroy() {
      super.onDestroy();
      // Pairs with the registration in onStart, so the bus holds no reference to a destroyed
      // activity.
      EventBus.getDefault().unregister(this);
   }

   // Triggers a refresh of the list when the event is posted.
   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public final void onEvent(RefreshEvent event) {
      ((SmartRefreshLayout)this.findCachedView(ViewIds.refreshLayout)).autoRefresh();
   }

   protected void onStart() {
      super.onStart();
      // onStart can run many times in one lifetime, and EventBus throws when a subscriber
      // registers twice, so registration happens only when the activity is not yet registered.
      if(!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this);
      }

   }
}
