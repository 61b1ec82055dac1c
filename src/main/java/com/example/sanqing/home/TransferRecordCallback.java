/*
 * Receives one page of NFT/GetTransferRecord results for TransferBoxFragment. It decrypts and
 * parses the data into TransferListModel rows, appends them to the fragment's transfers and sets
 * the accumulated list on the adapter, deciding from the page size whether more pages may exist.
 */
package com.example.sanqing.home;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.TransferListModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

public final class TransferRecordCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final TransferBoxFragment fragment;

    TransferRecordCallback(String tag, Context context, Class model, Activity activity, TransferBoxFragment fragment, HttpParams params) {
        super(tag, context, model);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        NewServiceModel model = response.body();
        // An empty body or any status other than "1" leaves transfers, hasMore and the adapter
        // unchanged.
        if (model != null && "1".equals(model.getStatus())) {
            // The data field is decrypted with AesUtil's default key, then fastjson parses the
            // text as a JSON array of TransferListModel.
            List list = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(model.getData()), TransferListModel.class);
            // A null parse result adds nothing and keeps hasMore, but the adapter still receives
            // the current list.
            if (list != null) {
                TransferBoxFragment.getTransfers(fragment).addAll(list);
                // Exactly 10 rows, the requested page size, keeps paging on. For example, 10 rows
                // set hasMore true, while 3 rows set it false and the next load-more ends paging.
                TransferBoxFragment.setHasMore(fragment, list.size() == 10);
            }
            // The adapter receives the whole accumulated list, so earlier pages stay visible below
            // the new rows.
            TransferBoxFragment.getAdapter(fragment).setList(TransferBoxFragment.getTransfers(fragment));
        }
    }
}
