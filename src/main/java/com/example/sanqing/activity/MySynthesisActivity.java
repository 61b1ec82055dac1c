/*
 * Shows the signed-in user's synthesis records in a list that loads more as it scrolls.
 * loadRecords posts the current pageIndex, decrypts the reply's data into models and appends them
 * to records, which the adapter then shows in full. The load-more callback advances pageIndex
 * while the last page came back full. onPageFailed steps it back on failure, so the same page is
 * asked for again. Item taps read from records by position, which relies on the adapter showing
 * that same list.
 */
package com.example.sanqing.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.MySynthesisAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.MySynthesisModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的合成: the user's synthesis records, 10 a page. A finished one (synt_zt not "0") opens the
 * NFT it made.
 */
public final class MySynthesisActivity extends BaseActivity {
    /**
     * Grows by one page per successful load and is never cleared while the screen lives; adapter
     * positions map straight onto it.
     */
    private final ArrayList<MySynthesisModel> records = new ArrayList<>();
    private final MySynthesisAdapter adapter = new MySynthesisAdapter();
    /**
     * Assumes more pages exist until a page returns fewer than 10 rows.
     */
    private boolean hasMore = true;
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_synthesis;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(ViewIds.tv_title)).setText("我的合成");
        RecyclerView list = (RecyclerView) findViewById(ViewIds.recycler);
        list.setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
        list.setAdapter(adapter);
        findViewById(ViewIds.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
                MySynthesisModel item = records.get(position);
                // Records whose synt_zt is "0" are ignored on tap; any other value, including
                // null, opens the detail with n_id.
                if (!"0".equals(item.getSynt_zt())) {
                    startActivity(new Intent(getAttachedActivity(), MyShop2DDetailActivity.class).putExtra("id", item.getN_id()));
                }
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // The page number is advanced before the request, and onPageFailed undoes it
                    // if the request fails.
                    pageIndex++;
                    loadRecords();
                } else {
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                }
            }
        });
        loadRecords();
    }

    private void loadRecords() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        params.put("pageCount", "10");
        params.put("pageIndex", pageIndex);
        ApiClient.Companion.getInstance().requestKeyed(params, "NFT/GetMySyntList",
                new ApiClient.KeyCallback<NewServiceModel>("GetMySyntList", this, NewServiceModel.class) {
                    @Override
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        NewServiceModel body = response.body();
                        if (body != null && "1".equals(body.getStatus())) {
                            List<MySynthesisModel> page = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(body.getData()), MySynthesisModel.class);
                            if (page != null) {
                                records.addAll(page);
                                // A full page of 10 means another may exist: 10 rows keep paging,
                                // 7 rows stop it. With exactly 20 records in all, the third
                                // request returns no rows, and only then does paging end.
                                hasMore = page.size() == 10;
                            }
                            // The whole accumulated list is handed over each time, not just the
                            // new page.
                            adapter.setList(records);
                        } else {
                            onPageFailed();
                        }
                    }

                    @Override
                    public void onError(Response<NewServiceModel> response) {
                        super.onError(response);
                        onPageFailed();
                    }
                });
    }

    private void onPageFailed() {
        // A failed first page leaves pageIndex at 1 with nothing to roll back. A failed later page
        // steps back one: a failed page 3 returns pageIndex to 2, so the next load-more asks for
        // page 3 again.
        if (pageIndex > 1) {
            pageIndex--;
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }
}
