/*
 * Loads BankCard/GetBankCardList into the adapter on open and again on every BankCardChangeEvent,
 * so a card added elsewhere refreshes this list. The activity registers with the default EventBus
 * in initView and unregisters in onDestroy. The add link starts BankCardAddActivity without
 * awaiting a result, because the event does the refreshing.
 */
package com.example.sanqing.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.BankCardAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.event.BankCardChangeEvent;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.BankCardModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 我的银行卡: the bound cards, with a link to add one; reloads when a card is added.
 */
public final class BankCardActivity extends BaseActivity implements View.OnClickListener {
    private final BankCardAdapter adapter = new BankCardAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_card;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(ViewIds.tv_title)).setText("我的银行卡");
        RecyclerView list = (RecyclerView) findViewById(ViewIds.recycler);
        list.setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
        list.setAdapter(adapter);
        findViewById(ViewIds.iv_back).setOnClickListener(this);
        findViewById(ViewIds.add_card_tv).setOnClickListener(this);
        // Registered after the adapter is attached, so an event can only reload into a list that
        // is ready. EventBus throws if the same subscriber registers twice, so this must stay the
        // only register call.
        EventBus.getDefault().register(this);
        loadCards();
    }

    private void loadCards() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        ApiClient.Companion.getInstance().requestKeyed(params, "BankCard/GetBankCardList",
                new ApiClient.KeyCallback<NewServiceModel>("GetBankCardList", this, NewServiceModel.class) {
                    @Override
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        NewServiceModel body = response.body();
                        if (body != null && "1".equals(body.getStatus())) {
                            List<BankCardModel> cards = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(body.getData()), BankCardModel.class);
                            if (cards != null) {
                                // A null parse keeps the current rows; otherwise setList replaces
                                // them all.
                                adapter.setList(cards);
                            }
                        }
                    }
                });
    }

    /**
     * MAIN mode delivers the event on the UI thread, so the reload starts there even when the
     * event is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BankCardChangeEvent event) {
        loadCards();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.iv_back) {
            finish();
        } else if (id == ViewIds.add_card_tv) {
            startActivity(new Intent(getAttachedActivity(), BankCardAddActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView. Without it the bus keeps a reference to the
        // destroyed activity and keeps calling onEvent.
        EventBus.getDefault().unregister(this);
    }
}
