/*
 * Handles the ConsignMarket/CancelOrder response for BuyOrderFragment. On status "1" it shows a
 * short toast and rebuilds the purchase list from page 1, which issues a new list request.
 */
package com.example.sanqing.home;

import android.app.Activity;
import android.content.Context;

import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class CancelOrderCallback extends ApiClient.KeyCallback<NewServiceModel> {
    /**
     * Supplies the toast context and the list state that is reset after a successful cancel.
     */
    final BuyOrderFragment fragment;

    CancelOrderCallback(String tag, Context context, Class model, Activity activity, BuyOrderFragment fragment, HttpParams params) {
        super(tag, context, model);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        NewServiceModel model = response.body();
        // An empty body or any status other than "1" leaves the list and page untouched.
        if (model != null && "1".equals(model.getStatus())) {
            ToastUtil.Companion.showShortToast(fragment.getHostActivity(), "\u53d6\u6d88\u6210\u529f");
            // The list is emptied before the reload, and page is set to 1 before
            // requestPurchaseOrders because the request reads page at call time.
            BuyOrderFragment.getOrders(fragment).clear();
            BuyOrderFragment.getAdapter(fragment).setList(BuyOrderFragment.getOrders(fragment));
            BuyOrderFragment.setPage(fragment, 1);
            BuyOrderFragment.requestPurchaseOrders(fragment);
        }
    }
}
