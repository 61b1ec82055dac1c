/*
 * Shows a searchable, paged list of users with totals, asking "UserInfo/DirectUser" for ten per
 * page. loadUsers sends the current pageIndex and keyword. UserListCallback appends the page to
 * users, sets hasMore from the page size, and updates the adapter and the totals through the
 * static accessors. Load-more advances pageIndex while hasMore holds, and a search goes back to
 * page one with an empty list.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.FriendListAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.FriendListModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.KeyboardUtil;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;

public final class FriendListActivity extends BaseActivity implements View.OnClickListener {
    private HashMap viewCache;
    /**
     * Holds every page loaded for the current keyword; the adapter is given this list.
     */
    private final ArrayList<FriendListModel.LUserBean> users = new ArrayList<>();
    private FriendListAdapter adapter=new FriendListAdapter();
    /**
     * UserListCallback sets this to whether the last page came back full.
     */
    private boolean hasMore = true;
    /**
     * One-based page number sent with each request.
     */
    private int pageIndex = 1;
    /**
     * Stays empty until a search, so the first load sends an empty keyword.
     */
    private String keyword = "";

    private final void loadUsers(){
    // Shown here and dismissed by UserListCallback when the reply arrives.
    Dialog loadingDialog = this.getLoadingDialog();
    if (loadingDialog != null) {
        loadingDialog.show();
    }

    HttpParams httpParams = ApiClient.Companion.getParamsBuilder().build();

    if (httpParams != null) {
        // This "10" must match the full-page size that UserListCallback checks when it sets
        // hasMore.
        httpParams.put("pageCount", "10", new boolean[0]);
    }

    if (httpParams != null) {
        httpParams.put("pageIndex", pageIndex, new boolean[0]);
    }

    if (httpParams != null) {
        httpParams.put("keyword", keyword, new boolean[0]);
    }

    Activity activity = this.getAttachedActivity();
    if (activity != null&&httpParams!=null) {
        ApiClient apiClient = ApiClient.Companion.getInstance();
        if (apiClient != null) {
            apiClient.requestKeyed(httpParams, "UserInfo/DirectUser", new UserListCallback("DirectUser", activity, NewServiceModel.class, activity, this, httpParams));
        }
    }
    }

    // Accessors used by the request callback.
    public static final void access$loadUsers(FriendListActivity activity) {
        activity.loadUsers();
    }

    public static final int access$getPageIndex(FriendListActivity activity) {
        return activity.pageIndex;
    }

    public static final ArrayList access$getUsers(FriendListActivity activity) {
        return activity.users;
    }

    public static final FriendListAdapter access$getAdapter(FriendListActivity activity) {
        return activity.adapter;
    }

    public static final boolean access$getHasMore(FriendListActivity activity) {
        return activity.hasMore;
    }

    public static final void access$setPageIndex(FriendListActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
    }

    public static final void access$setHasMore(FriendListActivity activity, boolean hasMore) {
        activity.hasMore = hasMore;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_list;
    }

    @Override
    public void initView() {
            TextView thisTv = (TextView) this.findView(ViewIds.tv_title);
            thisTv.setText("邀请好友列表");

            RecyclerView thisRecycler = (RecyclerView) this.findView(ViewIds.recycler);
            thisRecycler.setLayoutManager(new LinearLayoutManager(getAttachedActivity()));

            RecyclerView thisRecycler2 = (RecyclerView) this.findView(ViewIds.recycler);
            thisRecycler2.setAdapter(adapter);
            this.findView(ViewIds.iv_back).setOnClickListener(this);
            this.findView(ViewIds.btn_search).setOnClickListener(this);

            loadUsers();
            bindListeners();
    }

    public View findView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        int id;
        dispatch: {
            Integer viewId;
            if (view != null) {
                id = view.getId();
                viewId = Integer.valueOf(id);
            } else {
                viewId = null;
            }

            id = R.id.iv_back;
            if (viewId == null || viewId != id) {
                id = R.id.btn_search;
                if (viewId == null || viewId != id) {
                    break dispatch;
                }

                KeyboardUtil.INSTANCE.hideKeyboard(view);
                EditText searchText = (EditText)this.findView(ViewIds.et_search);
                // A new keyword restarts paging at page 1 with no old rows, so results from
                // different searches are never mixed.
                keyword = searchText.getText().toString();
                pageIndex = 1;
                users.clear();
                loadUsers();
                return;
            }

            this.finish();
        }

    }

private final void bindListeners() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore() {
                // With 25 users, pages 1 and 2 return 10 each and keep hasMore true. Page 3
                // returns 5 and clears it, so the next load-more only calls loadMoreEnd. With
                // exactly 20 users a third request still goes out and returns none.
                if (hasMore) {
                    // pageIndex is raised before the request so that loadUsers sends the next
                    // page.
                    ++pageIndex;
                    loadUsers();
                } else {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }

            }
        });
    }

}
