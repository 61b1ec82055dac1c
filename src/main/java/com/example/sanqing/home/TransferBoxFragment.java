/*
 * Shows transfer records in a paged list, with tabs selecting the transfer type. initView sets up
 * the RecyclerView and makes the first request. loadTransfers posts tran_type, page size 10, page
 * index and a fixed type "2" to NFT/GetTransferRecord. TransferRecordCallback then appends the
 * parsed rows to transfers and hands them to the adapter. Load-more advances page, while a tab
 * change resets transfers and page before reloading; both share that state with the callback
 * through the static accessors.
 */
package com.example.sanqing.home;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.TransferListAdapter;
import com.example.sanqing.base.BaseFragment;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.TransferListModel;
import com.example.sanqing.h.api.ApiClient;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;

public final class TransferBoxFragment extends BaseFragment {
    /**
     * Rows from all pages loaded for the current transfer type. It is final and cleared in place,
     * never replaced.
     */
    private final ArrayList<TransferListModel> transfers = new ArrayList<>();
    private TransferListAdapter adapter = new TransferListAdapter();
    /**
     * Set by TransferRecordCallback to whether the last page held exactly 10 rows.
     */
    private boolean hasMore = true;
    /**
     * One-based page number, sent as pageIndex.
     */
    private int page = 1;
    /**
     * Sent as tran_type. It is one more than the selected tab position.
     */
    private String tranType = "1";
    private HashMap viewCache;

    // Static accessors used by the request callback and listeners.
    public static final void requestTransfers(TransferBoxFragment fragment) {
        // Used by load-more and the tab listener to request the list with the current page and
        // tranType.
        fragment.loadTransfers();
    }

    public static final int getPage(TransferBoxFragment fragment) {
        return fragment.page;
    }

    public static final ArrayList getTransfers(TransferBoxFragment fragment) {
        return fragment.transfers;
    }

    public static final boolean getHasMore(TransferBoxFragment fragment) {
        return fragment.hasMore;
    }

    public static final TransferListAdapter getAdapter(TransferBoxFragment fragment) {
        return fragment.adapter;
    }

    public static final void setPage(TransferBoxFragment fragment, int page) {
        fragment.page = page;
    }

    public static final void setHasMore(TransferBoxFragment fragment, boolean hasMore) {
        fragment.hasMore = hasMore;
    }

    public static final void setTranType(TransferBoxFragment fragment, String tranType) {
        fragment.tranType = tranType;
    }

    private final void loadTransfers() {
        // Each call builds new params: tran_type, a fixed page size of 10, the page index and a
        // constant type "2".
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("tran_type", tranType);
        }
        if (params != null) {
            // TransferRecordCallback's size() == 10 check for hasMore relies on this page size.
            params.put("pageCount", "10");
        }
        if (params != null) {
            params.put("pageIndex", page);
        }
        if (params != null) {
            params.put("type", "2");
        }
        Activity activity = getHostActivity();
        // No request is sent without a host activity or params.
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                // The callback receives this fragment so it can append the rows and refresh the
                // adapter.
                client.requestKeyed(params, "NFT/GetTransferRecord",
                        new TransferRecordCallback("GetTransferRecord", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_box;
    }

    @Override
    public void initView(View view) {
        // getCachedView returns null without a root view, so the layout must already be inflated
        // here.
        RecyclerView recycler = (RecyclerView) getCachedView(ViewIds.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        // The same id again, so this lookup is served from viewCache.
        RecyclerView adapterTarget = (RecyclerView) getCachedView(ViewIds.recycler);
        adapterTarget.setAdapter(adapter);
        adapter.setShowCode("2");
        transfers.clear();
        // Resets to the first tab's type and page 1 before the request, which reads both fields at
        // call time.
        tranType = "1";
        page = 1;
        loadTransfers();
        bindListeners();
    }

    private final void bindListeners() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore() {
                // If the last page was full, the page is incremented and fetched. For example,
                // page 1 with 10 rows leads to page 2. Otherwise paging ends with
                // loadMoreEnd(false).
                if (TransferBoxFragment.getHasMore(TransferBoxFragment.this)) {
                    TransferBoxFragment fragment = TransferBoxFragment.this;
                    TransferBoxFragment.setPage(fragment, TransferBoxFragment.getPage(fragment) + 1);
                    TransferBoxFragment.requestTransfers(TransferBoxFragment.this);
                } else {
                    TransferBoxFragment.getAdapter(TransferBoxFragment.this).getLoadMoreModule().loadMoreEnd(false);
                }
            }
        });
        ((TabLayout) getCachedView(ViewIds.tl_tab)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            // Position 0 sends tran_type "1" and position 2 sends "3". A null tab makes
            // String.valueOf receive a null Integer, giving the text "null".
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Transfer types are numbered from 1 in tab order.
                TransferBoxFragment.setTranType(TransferBoxFragment.this, String.valueOf(tab != null ? Integer.valueOf(tab.getPosition() + 1) : null));
                // The list and page are reset, but the adapter is not given the emptied list here.
                // It keeps showing the old rows until TransferRecordCallback calls setList.
                TransferBoxFragment.getTransfers(TransferBoxFragment.this).clear();
                TransferBoxFragment.setPage(TransferBoxFragment.this, 1);
                TransferBoxFragment.requestTransfers(TransferBoxFragment.this);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed view tree, so the map is emptied for the next
        // one.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    // Finds a view under the fragment's root view and caches it by id.
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        // A miss, or a cached null, falls back to findViewById on the root view.
        if (view == null) {
            View root = getView();
            // Nothing is cached when there is no root view, so a later call can still find the
            // view.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
