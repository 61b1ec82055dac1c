/*
 * Handles the reply to the paged list request sent by MyShopListActivity.loadList. It closes that
 * screen's loading dialog, then, only when the status is "1", decrypts the payload and parses it
 * as an array of list models. It appends the rows to the activity's items, records whether another
 * page may exist, and hands the grown list to the adapter.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import kotlin.collections.ArraysKt;

import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.model.MyShopListModel;
import com.example.sanqing.model.NewServiceModel;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

public final class ListCallback extends ApiClient.KeyCallback<NewServiceModel>  {

    final MyShopListActivity listActivity;

    ListCallback(String callback, Context context, Class responseClass, Activity activity, MyShopListActivity owner, HttpParams httpParams) {

        super(callback, context, responseClass);
        listActivity=owner;

    }

    @Override

    public void onSuccess(Response<NewServiceModel> response) {

        super.onSuccess(response);

        // The dialog is dismissed before the status check, so it closes for every reply that
        // reaches onSuccess, whatever its status.
        Dialog loadingDialog = listActivity.getLoadingDialog();

        if (loadingDialog != null) {

            loadingDialog.dismiss();

        }
        NewServiceModel body = response.body();

        if (body != null && "1".equals(body.getStatus())) {

            String data = AesUtil.INSTANCE.decryptWithDefaultKey(body.getData());

            Gson gson = new Gson();

            MyShopListModel[] data1 = gson.fromJson(data, MyShopListModel[].class);

            List<MyShopListModel> returned = ArraysKt.asList(data1);

            MyShopListActivity.getItems(listActivity).addAll(returned);

            // A full page of 10 rows matches the pageCount "10" sent by loadList, so another page
            // may exist; a page of 7 rows sets hasMore to false.
            boolean hasMoreResult = returned.size() == 10;

            MyShopListActivity.setHasMore(listActivity, hasMoreResult);

            MyShopListActivity.getAdapter(listActivity).setList(MyShopListActivity.getItems(listActivity));

        }

    }

}
