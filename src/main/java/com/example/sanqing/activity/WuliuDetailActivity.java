/*
 * Shows the logistics details of one order. initView attaches a LogisticsAdapter to the recycler
 * view and calls requestWuliuInfo. That method shows the loading dialog and posts the order number
 * from the "o_dh" intent extra to BusMall/GetWuLiuInfo. WuliuInfoCallback dismisses the dialog,
 * fills the header text views and adds the returned entries to items, reached through the static
 * accessors.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.LogisticsAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.WuliuBean;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;

public final class WuliuDetailActivity extends BaseActivity {
   private HashMap viewCache;
   /**
    * Filled by WuliuInfoCallback, which appends. initView makes a single request, so the list
    * holds one reply's entries.
    */
   private final ArrayList<WuliuBean.ListBean> items = new ArrayList<>();
   private LogisticsAdapter adapter = new LogisticsAdapter();

   public static final ArrayList getItems(WuliuDetailActivity activity) {
      return activity.items;
   }

   public static final LogisticsAdapter getAdapter(WuliuDetailActivity activity) {
      return activity.adapter;
   }

   private final void requestWuliuInfo() {
      // The dialog is shown here and dismissed only in WuliuInfoCallback.onSuccess.
      Dialog dialog = getLoadingDialog();
      if(dialog != null) {
         dialog.show();
      }

      HttpParams params = ApiClient.Companion.getParamsBuilder().build();
      if(params != null) {
         // getStringExtra returns null when the caller set no "o_dh" extra, and that value is
         // passed on as it is.
         params.put("o_dh", getIntent().getStringExtra("o_dh"), new boolean[0]);
      }

      Activity activity = getAttachedActivity();
      if(activity != null && params != null) {
         ApiClient client = ApiClient.Companion.getInstance();
         if(client != null) {
            client.requestKeyed(params, "BusMall/GetWuLiuInfo",
                  new WuliuInfoCallback("GetWuLiuInfo", activity, NewServiceModel.class, activity, this, params));
         }
      }
   }

   @Override
   public void initView() {
      TextView title = (TextView)findCachedView(ViewIds.tv_title);
      title.setText("物流详情");
      ((ImageView)findCachedView(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            WuliuDetailActivity.this.finish();
         }
      });
      RecyclerView recycler = (RecyclerView)findCachedView(ViewIds.recycler);
      recycler.setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
      RecyclerView recycler1 = (RecyclerView)findCachedView(ViewIds.recycler);
      recycler1.setAdapter(adapter);
      // The request is sent after the adapter is attached, so the callback's setList shows its
      // entries in this recycler view.
      requestWuliuInfo();
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_wu_liu;
   }

   // Looks views up once and keeps them by id
   public View findCachedView(int id) {
      // The map is created on the first lookup. A missing id stores null and is looked up again on
      // later calls.
      if(viewCache == null) {
         viewCache = new HashMap<>();
      }

      View view = (View)viewCache.get(id);
      if(view == null) {
         view = findViewById(id);
         viewCache.put(id, view);
      }

      return view;
   }
}
