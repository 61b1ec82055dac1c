/*
 * Opens one blind box as soon as the screen is built. The prizes appear in a three-column grid,
 * along with a joined list of their names. The loading dialog is shown before the request and
 * dismissed in onSuccess; if the request fails, ApiClient's error path dismisses it. After an
 * accepted open it posts RefreshEvent for other screens. Back and confirm both just close the
 * screen.
 */
package com.example.sanqing.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.NewBoxAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.event.RefreshEvent;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.NewBoxModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 开启盲盒: opens the box given as extra "id" (b_id) and shows what came out. RefreshEvent makes the
 * box list and the collection reload.
 */
public final class NewBoxActivity extends BaseActivity implements View.OnClickListener {
    private final NewBoxAdapter adapter = new NewBoxAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_box;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(ViewIds.tv_title)).setText("开启盲盒");
        RecyclerView list = (RecyclerView) findViewById(ViewIds.recycler);
        list.setLayoutManager(new GridLayoutManager(getAttachedActivity(), 3));
        list.setAdapter(adapter);
        findViewById(ViewIds.iv_back).setOnClickListener(this);
        findViewById(ViewIds.btn_confirm).setOnClickListener(this);
        // Runs once each time the screen is created, so every new start of this screen sends one
        // open request for the given box.
        openBox();
    }

    private void openBox() {
        Dialog loading = getLoadingDialog();
        if (loading != null) {
            loading.show();
        }
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        params.put("b_id", getIntent().getStringExtra("id"));
        ApiClient.Companion.getInstance().requestKeyed(params, "BlindBox/OpenBlindBox",
                new ApiClient.KeyCallback<NewServiceModel>("OpenBlindBox", this, NewServiceModel.class) {
                    @Override
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        Dialog dialog = getLoadingDialog();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        NewServiceModel body = response.body();
                        if (body != null && "1".equals(body.getStatus())) {
                            List<NewBoxModel> prizes = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(body.getData()), NewBoxModel.class);
                            if (prizes != null) {
                                StringBuilder names = new StringBuilder();
                                for (NewBoxModel prize : prizes) {
                                    // The separator goes before every name but the first, so
                                    // prizes A and B read "A、B" and a single prize shows no
                                    // separator.
                                    names.append(names.length() == 0 ? "" : "、").append(prize.getR_name());
                                }
                                ((TextView) findViewById(ViewIds.tv_tips)).setText("恭喜获得：" + names);
                                adapter.setList(prizes);
                            }
                            // Posted for any status-"1" reply, even one whose data parses to no
                            // list, so listeners reload either way.
                            EventBus.getDefault().post(new RefreshEvent());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Both registered views lead here, so no id check is needed.
        finish();
    }
}
