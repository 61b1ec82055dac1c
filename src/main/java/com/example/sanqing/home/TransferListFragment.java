/*
 * Shows transfer records as a tabbed list that loads more as it scrolls. initView resets the
 * paging state, loads page 1 of the first type and wires the listeners. The tab listener restarts
 * from page 1 with a new tran_type, and load-more advances the page while the last page came back
 * full. Each reply is decrypted, parsed and appended to transfers, which the adapter always shows
 * in full. Subclasses change only recordType and showCode.
 */
package com.example.sanqing.home;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.TransferListAdapter;
import com.example.sanqing.base.BaseFragment;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.TransferListModel;
import com.example.sanqing.util.AesUtil;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Paged list of transfer records of collectibles (tab "藏品"), with their codes shown. The tab
 * selects tran_type, and the request carries the type of recordType().
 */
public class TransferListFragment extends BaseFragment {
    /**
     * Holds every page loaded for the current tab; it is cleared whenever the tab changes or the
     * view is rebuilt.
     */
    private final ArrayList<TransferListModel> transfers = new ArrayList<>();
    private TransferListAdapter adapter = new TransferListAdapter();
    private boolean hasMore = true;
    private int page = 1;
    /**
     * Starts at "1", the first tab's type.
     */
    private String tranType = "1";
    /**
     * Maps view ids to views found under the current root view; it is emptied in onDestroyView.
     */
    private HashMap viewCache;

    /**
     * Requests one page for the current tranType and page, and appends the results to transfers.
     */
    private final void loadTransfers() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        params.put("tran_type", tranType);
        params.put("pageCount", "10");
        params.put("pageIndex", page);
        params.put("type", recordType());
        // With no host activity, no request is sent and the list keeps whatever it had.
        Activity activity = getHostActivity();
        if (activity != null) {
            ApiClient.Companion.getInstance().requestKeyed(params, "NFT/GetTransferRecord",
                    new ApiClient.KeyCallback<NewServiceModel>("GetTransferRecord", activity, NewServiceModel.class) {
                        @Override
                        public void onSuccess(Response<NewServiceModel> response) {
                            super.onSuccess(response);
                            NewServiceModel model = response.body();
                            if (model != null && "1".equals(model.getStatus())) {
                                List<TransferListModel> list = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(model.getData()), TransferListModel.class);
                                if (list != null) {
                                    transfers.addAll(list);
                                    // Fewer than 10 rows ends paging: 10 rows allow another load,
                                    // and 4 rows stop it.
                                    hasMore = list.size() == 10;
                                }
                                // The adapter is handed the whole accumulated list, not just the
                                // new page.
                                adapter.setList(transfers);
                            }
                        }
                    });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_box;
    }

    @Override
    public void initView(View view) {
        RecyclerView recycler = (RecyclerView) getCachedView(ViewIds.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        recycler.setAdapter(adapter);
        // Set before the first load, so the first rows already use the subclass's code display.
        adapter.setShowCode(showCode());
        // Fields outlive the fragment's view, so a rebuilt view starts over at type "1", page 1,
        // instead of appending to old rows.
        transfers.clear();
        tranType = "1";
        page = 1;
        loadTransfers();
        // Listeners are attached after the first request. The TabLayout listener fires only on
        // later tab changes, so the first type is not loaded twice.
        bindListeners();
    }

    private final void bindListeners() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore() {
                if (hasMore) {
                    page++;
                    loadTransfers();
                } else {
                    // Tells the load-more module there is nothing more, without hiding its end
                    // footer.
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                }
            }
        });
        ((TabLayout) getCachedView(ViewIds.tl_tab)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Transfer types are numbered from 1 in tab order.
                tranType = String.valueOf(tab.getPosition() + 1);
                // Clearing the list and resetting the page make the new type start from its first
                // page instead of adding to the previous tab's rows.
                transfers.clear();
                page = 1;
                loadTransfers();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied here because the cached views belong to the view tree being destroyed.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    // Finds a view under the fragment's root view and caches it by id.
    public View getCachedView(int id) {
        // Created on first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            // With no root view there is nothing to search, and nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A missing id is stored as null, and the next call searches again, since null reads
            // as not cached.
            this.viewCache.put(id, view);
        }
        return view;
    }

    /** The record type this tab asks for: "1" collectibles. */
    protected String recordType() {
        return "1";
    }

    /** "1" shows each record's code. */
    protected String showCode() {
        return "1";
    }
}
