/*
 * One list, addresses, feeds both the adapter and tap positions. loadAddresses fills it from
 * GroupBuying/GetAddressList and hands it to the adapter, and the item listener indexes into it.
 * onActivityResult reloads it after AddressAddActivity reports a save. The add button and row
 * edits both use request code 1, so both paths share that reload.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.AddressAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.AddressModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址: the user's addresses. Started with "formOrder" true it is a picker: a tapped row goes back
 * as RESULT_OK with "data" = the AddressModel; otherwise a tapped row opens for editing. Once an
 * address has been added or edited here the result is 50 ("list changed, reload the default")
 * unless a row is picked afterwards.
 */
public final class AddressListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled only by loadAddresses. Adapter positions index into this list, so it must stay the
     * list the adapter shows.
     */
    private final ArrayList<AddressModel> addresses = new ArrayList<>();
    private final AddressAdapter adapter = new AddressAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(ViewIds.tv_title)).setText("收货地址");
        RecyclerView list = (RecyclerView) findViewById(ViewIds.rv_list);
        list.setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
                // The picker flag is read from the starting intent at tap time; without the extra,
                // a tap opens the row for editing.
                if (getIntent().getBooleanExtra("formOrder", false)) {
                    // The tapped model goes back under "data", the same key AddressAddActivity
                    // reads for editing.
                    setResult(Activity.RESULT_OK, new Intent().putExtra("data", addresses.get(position)));
                    finish();
                } else {
                    // Request code 1 sends the edit's result to onActivityResult below.
                    startActivityForResult(new Intent(getAttachedActivity(), AddressAddActivity.class).putExtra("data", addresses.get(position)), 1);
                }
            }
        });
        findViewById(ViewIds.iv_back).setOnClickListener(this);
        findViewById(ViewIds.btn_confirm).setOnClickListener(this);
        loadAddresses();
    }

    private void loadAddresses() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        ApiClient.Companion.getInstance().requestKeyed(params, "GroupBuying/GetAddressList",
                new ApiClient.KeyCallback<NewServiceModel>("GetAddressList", this, NewServiceModel.class) {
                    @Override
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        NewServiceModel body = response.body();
                        if (body != null && "1".equals(body.getStatus())) {
                            // The data field is decrypted with AesUtil's default key, then parsed
                            // by fastjson as an array of AddressModel.
                            List<AddressModel> rows = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(body.getData()), AddressModel.class);
                            // Cleared before adding, so a reload replaces the rows instead of
                            // appending them. If parsing yields null, the list ends up empty.
                            addresses.clear();
                            if (rows != null) {
                                addresses.addAll(rows);
                            }
                            // The same list object is handed to the adapter on every reload.
                            adapter.setList(addresses);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.iv_back) {
            finish();
        } else if (id == ViewIds.btn_confirm) {
            startActivityForResult(new Intent(getAttachedActivity(), AddressAddActivity.class), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed save counts. Backing out of AddressAddActivity gives RESULT_CANCELED,
        // and neither the result nor the list changes.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Sent with an empty intent, since ShopOrderConfirmActivity ignores results without one.
            setResult(50, new Intent());
            // Reloads so that the new or edited row appears in the list.
            loadAddresses();
        }
    }
}
