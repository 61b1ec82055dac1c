/*
 * Pages through UserInfo/GetAirdropRecord. records gathers every fetched page, pageIndex is the
 * page last requested, and hasMore says whether that page came back full. initView loads page 1.
 * Each load-more callback then either advances pageIndex and fetches again, or marks the load-more
 * footer as ended.
 */
package com.example.sanqing.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.AirdropRecordAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.AirdropDecordModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 空投记录: the airdrops the user received, 10 a page (the airdrop twin of LuckyRecordingActivity,
 * sharing its layout).
 */
public final class AirdropRecordingActivity extends BaseActivity {
    /**
     * Grows page by page and is never cleared, so the adapter shows pages 1 through pageIndex in
     * order.
     */
    private final ArrayList<AirdropDecordModel> records = new ArrayList<>();
    private final AirdropRecordAdapter adapter = new AirdropRecordAdapter();
    /**
     * Starts true so the first load-more is allowed; after that it is set from the size of each
     * non-null page.
     */
    private boolean hasMore = true;
    /**
     * Counts from 1 and is sent to the server as is.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_airdrop_recording;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(ViewIds.tv_title)).setText("空投记录");
        RecyclerView list = (RecyclerView) findViewById(ViewIds.recycler);
        list.setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
        list.setAdapter(adapter);
        findViewById(ViewIds.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // Advanced before the request so loadRecords asks for the next page; on the
                    // first scroll to the bottom, 1 becomes 2.
                    pageIndex++;
                    loadRecords();
                } else {
                    // loadMoreEnd(false) tells the BaseQuickAdapter load-more module that nothing
                    // is left, and false keeps its end view visible.
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                }
            }
        });
        loadRecords();
    }

    private void loadRecords() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        // The "10" here must match the 10 in the hasMore test below; changing one without the
        // other misjudges the last page.
        params.put("pageCount", "10");
        params.put("pageIndex", pageIndex);
        ApiClient.Companion.getInstance().requestKeyed(params, "UserInfo/GetAirdropRecord",
                new ApiClient.KeyCallback<NewServiceModel>("GetAirdropRecord", this, NewServiceModel.class) {
                    @Override
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        NewServiceModel body = response.body();
                        if (body != null && "1".equals(body.getStatus())) {
                            List<AirdropDecordModel> page = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(body.getData()), AirdropDecordModel.class);
                            if (page != null) {
                                records.addAll(page);
                                // A full page means more may follow: 10 rows keep hasMore true,
                                // while 7 rows set it false, so the next load-more ends.
                                hasMore = page.size() == 10;
                            }
                            // setList receives the whole accumulated list, not just the new page.
                            adapter.setList(records);
                        }
                    }
                });
    }
}
