/*
 * Lists the user's lucky-value prizes and lets the user exchange one. loadPrizeList fetches the
 * list in one request, decrypts and parses it into LuckyTaskModel entries, appends them to prizes
 * and hands the list to the adapter. Pull-to-refresh clears the list before reloading. A confirm
 * button on a prize whose change flag is "1" sends an exchange request. A successful exchange
 * calls autoRefresh, so the list is rebuilt through the refresh listener.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.LuckyTaskAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.LuckyTaskModel;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public  final class  MyLuckyActivity extends  BaseActivity implements View.OnClickListener{
    /**
     * Holds every loaded prize. Adapter positions index straight into it, so the button handler
     * reads prizes.get(pos).
     */
    private final ArrayList<LuckyTaskModel> prizes = new  ArrayList<LuckyTaskModel>();
    private LuckyTaskAdapter prizeAdapter = new LuckyTaskAdapter();
    /**
     * Posts prize_id to the exchange endpoint while the loading dialog is shown. The response
     * handler closes the dialog and finishes the refresh header before checking the result.
     */
    private final void exchangePrize(String prizeId) {
        Dialog it = getLoadingDialog();
        if (it != null) {
            it.show();
        }

        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("prize_id", prizeId, new boolean[0]);
        }

        Activity activity = getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "UserInfo/ChangeLuckyPrize", new ApiClient.KeyCallback<NewServiceModel>("ChangeLuckyPrize", activity, NewServiceModel.class) {
                    @Override
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        Dialog loadingDialog = getLoadingDialog();
                        Dialog dialog = loadingDialog;
                        if (loadingDialog != null) {
                            dialog.dismiss();
                        }

                        ((SmartRefreshLayout) getCachedView(ViewIds.refreshLayout)).finishRefresh();
                        if (response == null) {
                            Intrinsics.throwNpe();
                        }

                        NewServiceModel body = response.body();
                        // Only a status of "1" counts as success. Any other reply just ends the
                        // refresh without a message or a reload.
                        if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
                            ToastUtil.Companion.showShortToast(getAttachedActivity(), "兑换成功");
                            // triggers the refresh listener, which reloads the list
                            ((SmartRefreshLayout) getCachedView(ViewIds.refreshLayout)).autoRefresh();
                        }

                    }
                });
            }
        }

    }

    /**
     * Fetches the prize list with only the builder's base parameters. It appends to prizes, so a
     * caller wanting a fresh list must clear it first.
     */
    private final void loadPrizeList() {
        Dialog it = getLoadingDialog();
        if (it != null) {
            it.show();
        }

        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        Activity activity = getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "UserInfo/GetLuckyPrizeList", new ApiClient.KeyCallback<NewServiceModel>("GetLuckyPrizeList", activity, NewServiceModel.class) {
                    @Override
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        Dialog loadingDialog = getLoadingDialog();
                        Dialog dialog = loadingDialog;
                        if (loadingDialog != null) {
                            dialog.dismiss();
                        }

                        ((SmartRefreshLayout) getCachedView(ViewIds.refreshLayout)).finishRefresh();
                        if (response == null) {
                            Intrinsics.throwNpe();
                        }

                        NewServiceModel body = response.body();
                        if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
                            // The data field is AES-encrypted JSON, decrypted with the default key
                            // and parsed into LuckyTaskModel entries.
                            List list = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(body.getData()), LuckyTaskModel.class);
                            if (list != null) {
                                prizes.addAll(list);
                            }

                            // Runs even when parsing gave null, so the adapter then shows whatever
                            // prizes already held.
                            prizeAdapter.setList(prizes);
                        }

                    }
                });
            }
        }

    }
    private   HashMap viewCache;

    /**
     * These static helpers let the listeners, or another caller, reach a given instance's private
     * methods and fields.
     */
    public static final  void  requestExchange(MyLuckyActivity actObj,String prizeId)
    {
        actObj.exchangePrize(prizeId);
    }
    public static final  void  reloadPrizeList(MyLuckyActivity actObj)
    {
        actObj.loadPrizeList();
    }
    public static final LuckyTaskAdapter getPrizeAdapter(MyLuckyActivity actObj){
        return actObj.prizeAdapter;
    }
    public static final ArrayList getPrizes(MyLuckyActivity actObj){
        return actObj.prizes;
    }

    private final void initListeners() {
        ((SmartRefreshLayout) getCachedView(ViewIds.refreshLayout)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // Clearing first is needed because loadPrizeList appends. Without it, each pull
                // would add a second copy of the list.
                prizes.clear();
                prizeAdapter.setList(prizes);
              reloadPrizeList(MyLuckyActivity.this);
            }
        });
            prizeAdapter.addChildClickViewIds(R.id.btn_confirm);
            prizeAdapter.setOnItemChildClickListener( new  OnItemChildClickListener() {
                @Override
                public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int pos) {
                    Intrinsics.checkNotNullParameter(adapter, "adapter");
                    Intrinsics.checkNotNullParameter(view, "view");
                    // Only entries with change_flag "1" can be exchanged; taps on other entries do
                    // nothing. The prize_id sent is the entry's task_id turned into a string.
                    if (view.getId() == R.id.btn_confirm  &&Intrinsics.areEqual( ((LuckyTaskModel)prizes.get(pos)).getChange_flag(),  "1")) {
                        requestExchange(MyLuckyActivity.this, String.valueOf( ((LuckyTaskModel)(prizes.get(pos))).getTask_id()));
                    }

                }
            });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_lucky;
    }

    @Override
    public void initView() {
        ((TextView) getCachedView(ViewIds.tv_title)).setText("我的幸运值");
        ((TextView) getCachedView(ViewIds.tv_people)).setText(getIntent().getStringExtra("money"));
        ((SmartRefreshLayout) getCachedView(ViewIds.refreshLayout)).setRefreshHeader(new ClassicsHeader(getAttachedActivity()));
        // The first load starts before the refresh listener and button handler are attached.
        RecyclerView recycler = (RecyclerView) getCachedView(ViewIds.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
        recycler.setAdapter(prizeAdapter);
        loadPrizeList();
        initListeners();
        getCachedView(ViewIds.iv_back).setOnClickListener(this);
        getCachedView(ViewIds.tv_share).setOnClickListener(this);
    }

    /**
     * Returns the view for an id, calling findViewById only when the lazily created cache holds no
     * view for it. A null result is stored but looked up again on the next call.
     */
    public  View getCachedView(int id) {

        if( viewCache==null)
        {
            viewCache=new HashMap();
        }
        View r= (View) viewCache.get(id);
        if( r==null)
        {
            r=this.findViewById(id);
            viewCache.put(id,r);
        }
        return r;
    }
    @Override
    public void onClick(View v) {
        // Back finishes the screen and tv_share opens LuckyRecordingActivity. A null view or any
        // other id does nothing.
        Integer id = v != null ? v.getId() : null;
        if (id != null) {
            switch (id) {
                case R.id.iv_back:
                    this.finish();
                    return;
                case R.id.tv_share:
                    Intent it=new Intent(this.getAttachedActivity(), LuckyRecordingActivity.class);
                    this.startActivity(it);
                    break;
                default:
                    return;
            }
        }

    }
}
