/*
 * Lets the user choose how to withdraw. The back button closes the screen, and tapping the ll_ali
 * row opens WithdrawalActivity. It keeps no state besides the view cache and returns no result to
 * its caller.
 */
package com.example.sanqing.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;

import java.util.HashMap;

public final class WithdrawalMethodActivity extends BaseActivity {
   private HashMap viewCache;

   @Override
   public void initView() {
      TextView title = (TextView)findCachedView(ViewIds.tv_title);
      title.setText("选择提现方式");
      ((ImageView)findCachedView(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            WithdrawalMethodActivity.this.finish();
         }
      });
      ((LinearLayout)findCachedView(ViewIds.ll_ali)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // The new screen opens on top of this one, which stays open, so pressing back returns
            // here.
            WithdrawalMethodActivity.this.startActivity(new Intent(WithdrawalMethodActivity.this.getAttachedActivity(),
                  WithdrawalActivity.class));
         }
      });
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_withdrawal_method;
   }

   // Looks views up once and keeps them by id
   public View findCachedView(int id) {
      // The map is made on the first lookup. A missing id stores null and is looked up again on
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
