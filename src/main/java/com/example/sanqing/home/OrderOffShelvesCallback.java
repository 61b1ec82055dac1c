/*
 * Handles the ConsignMarket/OrderOffShelves response for SellOrderFragment. When the status is
 * "1", it shows a short toast, empties the sell list and requests it again from page 1.
 */
package com.example.sanqing.home;

import android.app.Activity;
import android.content.Context;

import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class OrderOffShelvesCallback extends ApiClient.KeyCallback<NewServiceModel> {
    /**
     * Supplies the toast context and the list state that is reset after an order is taken off the
     * shelf.
     */
    final SellOrderFragment fragment;

    OrderOffShelvesCallback(String tag, Context context, Class model, Activity activity, SellOrderFragment fragment, HttpParams params) {
        super(tag, context, model);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        NewServiceModel model = response.body();
        // An empty body or any status other than "1" changes nothing in the fragment.
        if (model != null && "1".equals(model.getStatus())) {
            ToastUtil.Companion.showShortToast(fragment.getHostActivity(), "\u53d6\u6d88\u6210\u529f");
            // The list is cleared and pushed to the adapter first, so the old rows disappear. Page
            // is reset before requestSellerOrders reads it.
            SellOrderFragment.getOrders(fragment).clear();
            SellOrderFragment.getAdapter(fragment).setList(SellOrderFragment.getOrders(fragment));
            SellOrderFragment.setPage(fragment, 1);
            SellOrderFragment.requestSellerOrders(fragment);
        }
    }
}
