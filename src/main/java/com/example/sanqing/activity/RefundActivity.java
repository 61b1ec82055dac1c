/*
 * Shows the refund details of one order and submits the refund after the user confirms. The order
 * number comes from the o_dh intent extra and goes with both requests. The detail request is sent
 * on start, and RefundDetailCallback uses its reply to fill the views and the refund statement.
 * The submit request is sent only from the dialog's positive button, and the dialog's statement
 * stays empty until the detail reply has arrived.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.DialogUtils;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;

public final class RefundActivity extends BaseActivity {
    /**
     * Text for the confirmation dialog, set by RefundDetailCallback through the static setter;
     * empty before that.
     */
    private String refundStatement = "";

    /**
     * Created on first use by findCachedView.
     */
    private HashMap viewCache;

    @Override
    public void initView() {
        TextView title = (TextView)this.findCachedView(ViewIds.tv_title);
        title.setText("退款");
        ((ImageView)this.findCachedView(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        ((TextView)this.findCachedView(ViewIds.tv_refund)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The statement is read at click time, so the dialog shows whatever the detail
                // reply has stored by then.
                Activity activity = RefundActivity.this.getAttachedActivity();
                String statement = RefundActivity.access$getRefundStatement$p(RefundActivity.this);
                DialogUtils.ConfirmListener listener = new DialogUtils.ConfirmListener() {
                    // Declining the dialog does nothing.
                    @Override
                    public void onNegative() {
                    }

                    @Override
                    public void onPositive() {
                        // Only the positive button sends the refund request.
                        RefundActivity.access$submitRefund(RefundActivity.this);
                    }
                };
                DialogUtils.INSTANCE.showRefundDialog(activity, true, statement, listener);
            }
        });
        this.loadRefundDetail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund;
    }

    private final void loadRefundDetail() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            // The order number is read from the intent on each request; when the extra is missing,
            // getStringExtra gives null and that null is passed to put.
            params.put("o_dh", this.getIntent().getStringExtra("o_dh"), new boolean[0]);
        }

        Activity activity = this.getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient apiClient = ApiClient.Companion.getInstance();
            if (apiClient != null) {
                apiClient.requestKeyed(params, "GroupBuying/BeforeRefund", new RefundDetailCallback("BeforeRefund", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }

    /**
     * Sends the same order number to the submit endpoint, and RefundSubmitCallback closes the
     * screen on success. Nothing is sent if the activity, the params or the client is null.
     */
    private final void submitRefund() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("o_dh", this.getIntent().getStringExtra("o_dh"), new boolean[0]);
        }

        Activity activity = this.getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient apiClient = ApiClient.Companion.getInstance();
            if (apiClient != null) {
                apiClient.requestKeyed(params, "GroupBuying/SubmitRefund", new RefundSubmitCallback("SubmitRefund", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }

    /**
     * Static bridges let the listeners and callbacks reach the private submit method and statement
     * field.
     */
    public static final void access$submitRefund(RefundActivity activity) {
        activity.submitRefund();
    }

    public static final String access$getRefundStatement$p(RefundActivity activity) {
        return activity.refundStatement;
    }

    public static final void access$setRefundStatement$p(RefundActivity activity, String statement) {
        activity.refundStatement = statement;
    }

    // Looks a view up once and keeps it by id
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A missing id stores null and is looked up again on the next call.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
