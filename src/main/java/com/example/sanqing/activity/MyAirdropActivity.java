/*
 * Screen listing the user's airdrop help records, with pull-to-refresh and a link to the record
 * history. initView attaches an AirdropAdapter to the list, loads the data and installs the
 * refresh listener. The activity owns helpList. AirdropHelpCallback reaches the list and adapter
 * through the static getters, appends new entries and passes the list on. A refresh empties the
 * list before reloading.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.AirdropAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.AirdropModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public final class MyAirdropActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared with AirdropHelpCallback, which only appends; the list is cleared only in the refresh
     * listener.
     */
    private final ArrayList<AirdropModel.LHelpBean> helpList = new ArrayList();
    private AirdropAdapter adapter = new AirdropAdapter();

    /**
     * Static accessors let the separate callback class reach the private adapter and list.
     */
    public static final AirdropAdapter getAdapter(MyAirdropActivity activity) {
        return activity.adapter;
    }

    public static final ArrayList getHelpList(MyAirdropActivity activity) {
        return activity.helpList;
    }

    @Override
    public void initView() {
        ((TextView) findCachedView(ViewIds.tv_title)).setText("我的空投");

        ((SmartRefreshLayout) this.findCachedView(ViewIds.refreshLayout)).setRefreshHeader(new ClassicsHeader(getAttachedActivity()));
        RecyclerView recycler = (RecyclerView) findCachedView(ViewIds.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
        recycler.setAdapter(adapter);

        // Every load shows the loading dialog; AirdropHelpCallback dismisses it and ends the
        // refresh when a reply arrives.
        loadAirdropHelp();
        setupRefresh();
        findCachedView(ViewIds.iv_back).setOnClickListener(this);
        findCachedView(ViewIds.tv_share).setOnClickListener(this);
    }

    /**
     * Used for both the first load and every pull-to-refresh; it sends the GetAirdropHelp key and
     * the UserInfo/GetAirdropHelp path through requestKeyed.
     */
    private void loadAirdropHelp() {
        Dialog dialog = getLoadingDialog();
        if (dialog != null) {
            dialog.show();
        }

        HttpParams params = ApiClient.Companion.getParamsBuilder().build();

        Activity activity = getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "UserInfo/GetAirdropHelp", new AirdropHelpCallback("GetAirdropHelp", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }

    private void setupRefresh() {
        ((SmartRefreshLayout) findCachedView(ViewIds.refreshLayout)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout it) {
                // Clearing must come before reloading because the callback appends; without it,
                // every refresh would repeat the existing rows.
                helpList.clear();
                loadAirdropHelp();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_airdrop;
    }

    private HashMap _$_findViewCache;

    /** Looks up a view by id once and keeps it for later calls. */
    public View findCachedView(int id) {
        // Lazy map from id to view; a null lookup is stored but retried on the next call.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        Integer id = v != null ? v.getId() : null;
        if ((id != null && id == R.id.iv_back)) {
            finish();
        } else if ((id != null && id == R.id.tv_share)) {
            // tv_share opens AirdropRecordingActivity; nothing is reloaded when it returns.
            startActivity(new Intent(getAttachedActivity(), AirdropRecordingActivity.class));
        }
    }
}
