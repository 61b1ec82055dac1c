/*
 * Lists notices in tabs by type, ten per page, with load-more paging. Notice types are fetched
 * once. NoticeTypeCallback appends them to typeList and adds one tab per type in the same order,
 * so a tab's position indexes typeList. Selecting a tab stores its type id and calls init, which
 * resets to page 1 and fetches. NoticeListCallback appends each page to noticeList, sets hasMore
 * from the page size and refreshes the adapter.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.NoticeAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.GetTitleDictBean;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.NoticeModel;
import com.example.sanqing.h.api.ApiClient;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;

public final class NoticeActivity extends BaseActivity {

    private HashMap viewCache;
    /**
     * The list is kept in tab order, because onTabSelected relies on typeList.get(tabPosition)
     * being the tab shown.
     */
    private final ArrayList<GetTitleDictBean> typeList = new ArrayList<>();
    /**
     * Holds every page loaded for the current type. init clears it when the type changes or the
     * screen restarts.
     */
    private final ArrayList<NoticeModel> noticeList = new ArrayList<>();
    private NoticeAdapter adapter = new NoticeAdapter();
    /**
     * NoticeListCallback sets this to whether the last page came back full. Load-more stops once
     * it is false.
     */
    private boolean hasMore = true;
    /**
     * The 1-based page number sent to the server. init resets it to 1 and only load-more advances
     * it.
     */
    private int pageIndex = 1;
    private String typeId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initView() {
        ((TextView) findCachedViewById(ViewIds.tv_title)).setText("公告列表");
        ((RecyclerView) findCachedViewById(ViewIds.recycler)).setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
        ((RecyclerView) findCachedViewById(ViewIds.recycler)).setAdapter(adapter);

        setListeners();
        // Types load once per creation. Adding the first tab selects it, which loads the list; after
        // that onStart reloads it, so it restarts from page 1 whenever the screen comes back.
        loadNoticeTypes();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!typeList.isEmpty()) init();
    }

    private void init() {
        pageIndex = 1;
        noticeList.clear();
        // Pushes the emptied list to the adapter at once, so old items disappear before the new
        // page arrives.
        adapter.setList(noticeList);
        loadNotices();
    }

    private void loadNotices() {
        // NoticeListCallback dismisses this dialog when the reply arrives.
        Dialog dialog = getLoadingDialog();
        if (dialog != null) {
            dialog.show();
        }
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            // The page size of 10 must match the size check in NoticeListCallback, where a page of
            // exactly 10 means more pages may follow.
            params.put("pageCount", "10");
        }
        if (params != null) {
            params.put("pageIndex", pageIndex);
        }
        if (params != null) {
            params.put("typeid", this.typeId);
        }
        Activity activity = getAttachedActivity();
        if (activity == null || params == null) {
            return;
        }
        ApiClient apiClient = ApiClient.Companion.getInstance();
        if (apiClient == null) {
            return;
        }
        apiClient.requestKeyed(params, "Index/GetNoticeList", new NoticeListCallback("GetNoticeList", activity, NewServiceModel.class, activity, this, params));
    }

    private void loadNoticeTypes() {
        HttpParams params = ApiClient.Companion
                .getParamsBuilder()
                .build();
        Activity activity = getAttachedActivity();
        if (activity == null || params == null) {
            return;
        }
        ApiClient apiClient = ApiClient.Companion.getInstance();
        if (apiClient == null) {
            return;
        }
        apiClient.requestKeyed(params, "Index/GetNoticeType", new NoticeTypeCallback("GetNoticeType", activity, NewServiceModel.class, activity, this, params));
    }

    private void setListeners() {
        ((ImageView) findCachedViewById(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        ((TabLayout) findCachedViewById(ViewIds.tl_tab)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The position maps into typeList because tabs were added in the order the types
                // were appended. The id is turned into a string for the typeid parameter.
                typeId = String.valueOf(typeList.get(tab.getPosition()).getTypeid());
                init();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore() {
                // Example: page 2 returned 10 items, so hasMore is true and page 3 is requested.
                // If page 3 returns 4, hasMore becomes false and the next load-more call ends
                // loading instead.
                if (hasMore) {
                    pageIndex++;
                    loadNotices();
                } else {
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Taps are ignored while a page is loading, so a position is only looked up in
                // noticeList when no fetch is in flight.
                if (adapter.getLoadMoreModule().isLoading())
                    return;
                // The doc id goes in the "id" extra, which NoticeDetailActivity sends back to the
                // server as doc_id.
                startActivity(new Intent(getAttachedActivity(), NoticeDetailActivity.class).putExtra("id", noticeList.get(position).getDoc_id()));
            }
        });
    }

    /**
     * These accessors are package-private so the callbacks in this package can fill the lists and
     * update the adapter.
     */
    ArrayList<GetTitleDictBean> getTypeList() {
        return typeList;
    }

    ArrayList<NoticeModel> getNoticeList() {
        return noticeList;
    }

    NoticeAdapter getAdapter() {
        return adapter;
    }

    void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * 按 id 缓存查找到的视图
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
