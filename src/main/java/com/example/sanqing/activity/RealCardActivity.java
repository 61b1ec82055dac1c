/*
 * Lists physical vouchers filtered by exchange state, with one TabLayout tab per filter, and opens
 * an exchange screen for rows not yet exchanged. exchangeStatus holds the current filter, which
 * loadCards sends as "is_exchange". VoucherEntityCallback appends the decrypted rows to cards and
 * hands them to adapter through the static accessors. Selecting a tab, or returning from the
 * exchange screen with result 100, clears the list, shows it empty at once and loads again.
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
import com.example.sanqing.adapter.RealCardAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.RealCardModel;
import com.example.sanqing.h.api.ApiClient;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.model.HttpParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class RealCardActivity extends BaseActivity {
   /**
    * Lazily created map from view id to view; an id that is not found is looked up again each
    * time, because a null entry counts as missing.
    */
   private HashMap viewCache;

   // Looks up a view by id and caches it for later calls.
   public View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view;
      View cached = (View)this.viewCache.get(Integer.valueOf(id));
      if((view = cached) == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   private final ArrayList<RealCardModel> cards = new ArrayList();
   private RealCardAdapter adapter = new RealCardAdapter();
   /**
    * Starts as "0", matching tab 0, and is replaced by the selected tab's position as text.
    */
   private String exchangeStatus = "0";

   private final void loadCards() {
      HttpParams createdParams = ApiClient.Companion.getParamsBuilder().build();
      HttpParams params = createdParams;
      if(createdParams != null) {
         createdParams.put("is_exchange", this.exchangeStatus, new boolean[0]);
      }

      Activity activity = this.getAttachedActivity();
      // Without an attached activity or built params nothing is sent, and the list keeps its
      // current content.
      if(activity != null) {
         if(params != null) {
            ApiClient apiClient = ApiClient.Companion.getInstance();
            if(apiClient != null) {
               apiClient.requestKeyed((HttpParams)params, "UserInfo/GetVoucherEntity", new VoucherEntityCallback("GetVoucherEntity", activity, NewServiceModel.class, activity, this, (HttpParams)params));
            }
         }
      }

   }

   public static final void reloadCards(RealCardActivity activity) {
      activity.loadCards();
   }

   public static final ArrayList getCards(RealCardActivity activity) {
      return activity.cards;
   }

   public static final RealCardAdapter getAdapter(RealCardActivity activity) {
      return activity.adapter;
   }

   /**
    * Lets the tab listener in setupListeners change the filter that the next loadCards uses.
    */
   public static final void setExchangeStatus(RealCardActivity activity, String status) {
      activity.exchangeStatus = status;
   }

   private final void setupListeners() {
      ((ImageView)this.findCachedView(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            RealCardActivity.this.finish();
         }
      });
      ((TabLayout)this.findCachedView(ViewIds.tl_tab)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
         public void onTabReselected(TabLayout.Tab tab) {
         }
         public void onTabUnselected(TabLayout.Tab tab) {
         }

         // The selected tab's position becomes the exchange filter.
         public void onTabSelected(TabLayout.Tab tab) {
            RealCardActivity activity = RealCardActivity.this;
            String status;
            if(tab != null) {
               // Tab positions map straight to filter values: the second tab, at position 1, sends
               // is_exchange "1".
               status = String.valueOf(tab.getPosition());
            } else {
               // A null tab gives the four-letter string "null", which is then sent as the filter.
               status = String.valueOf((Object) null);
            }

            setExchangeStatus(activity, status);
            // The list is emptied and pushed to the adapter at once, so rows from the old filter
            // disappear before the new response arrives and the callback's append starts from
            // nothing.
            getCards(RealCardActivity.this).clear();
            getAdapter(RealCardActivity.this).setList(getCards(RealCardActivity.this));
            RealCardActivity.reloadCards(RealCardActivity.this);
         }
      });
      adapter.addChildClickViewIds(new int[]{R.id.tv_look});
      adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
         public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Intrinsics.checkNotNullParameter(view, "view");
            if(view.getId() == R.id.tv_look) {
               // Only rows whose is_exchange is "0" open the exchange screen; for any other value
               // the tap does nothing.
               if(Intrinsics.areEqual(((RealCardModel)RealCardActivity.getCards(RealCardActivity.this).get(position)).is_exchange(), "0")) {
                  // Request code 100 ties this launch to the check in onActivityResult.
                  RealCardActivity.this.startActivityForResult((new Intent(RealCardActivity.this.getAttachedActivity(), ExchangeShopActivity.class)).putExtra("bean", (Serializable)RealCardActivity.getCards(RealCardActivity.this).get(position)), 100);
               }
            }
         }
      });
   }

   public void initView() {
      TextView tv = (TextView)this.findCachedView(ViewIds.tv_title);
      Intrinsics.checkNotNullExpressionValue(tv, "tv_title");
      tv.setText("\u5b9e\u7269\u5238");
      RecyclerView recycler = (RecyclerView)this.findCachedView(ViewIds.recycler);
      Intrinsics.checkNotNullExpressionValue(recycler, "recycler");
      Context context = (Context)this.getAttachedActivity();
      recycler.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(context)));
      recycler = (RecyclerView)this.findCachedView(ViewIds.recycler);
      Intrinsics.checkNotNullExpressionValue(recycler, "recycler");
      recycler.setAdapter((RecyclerView.Adapter)this.adapter);
      // The first load uses the default filter "0" before the tab listener exists.
      this.loadCards();
      this.setupListeners();
   }

   public int getLayoutId() {
      return R.layout.activity_real_card;
   }

   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Both codes must be 100; a cancelled or any other result leaves the list as it is.
      if(requestCode == 100 && resultCode == 100) {
         this.cards.clear();
         this.adapter.setList(this.cards);
         this.loadCards();
      }

   }
}
