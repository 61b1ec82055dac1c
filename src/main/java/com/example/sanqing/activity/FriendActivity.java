/*
 * Shows an invite screen with a task list that has a confirm button per row, a referrer line, a
 * people count and links to other screens. The task list and team count are fetched through
 * ApiClient and filled in by TaskListCallback and TeamCountCallback. Those callbacks reach the
 * private list, adapter and load methods through the static accessors. A row's confirm button
 * sends a draw request, and DrawNewTaskCallback then clears the list and reloads both parts;
 * pull-to-refresh does the same. taskList is the one list the adapter shows and the callbacks
 * append to, so it has to be emptied before each reload.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.FriendTaskAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.FriendTaskModel;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public final class FriendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created on the first findView call and then keyed by view id.
     */
    private HashMap viewCache;
    /**
     * Shared with the callbacks: TaskListCallback appends to it and the adapter is given this same
     * list, so adapter row positions index into it.
     */
    private final ArrayList<FriendTaskModel> taskList = new ArrayList<>();
        private FriendTaskAdapter adapter=new FriendTaskAdapter();

/**
 * Sends task_id to "UserInfo/DrawNewTask". Nothing is sent, and nothing is shown, if there is no
 * attached activity, no params or no client.
 */
private final void drawNewTask(String taskId){
    HttpParams httpParams = ApiClient.Companion.getParamsBuilder().build();
    if (httpParams != null) {
        // The empty flag array passes no extra options to put.
        httpParams.put("task_id",taskId,new boolean[0]);
    }
    Activity activity = getAttachedActivity();
    if (activity != null&&httpParams!=null) {
        ApiClient apiClient = ApiClient.Companion.getInstance();
        if (apiClient != null) {
            apiClient.requestKeyed(httpParams, "UserInfo/DrawNewTask", new DrawNewTaskCallback("DrawNewTask", activity, NewServiceModel.class, activity, FriendActivity.this, httpParams));
        }
    }
}

    // Accessors used by the request callbacks.
    public static final void access$drawNewTask(FriendActivity activity, String taskId) {
        activity.drawNewTask(taskId);
    }

    public static final void access$loadTaskList(FriendActivity activity) {
        activity.loadTaskList();
    }

    public static final void access$loadTeamCount(FriendActivity activity) {
        activity.loadTeamCount();
    }

    /**
     * Returns the live list rather than a copy, so a caller's clear or addAll changes what the
     * adapter is showing.
     */
    public static final ArrayList access$getTaskList(FriendActivity activity) {
        return activity.taskList;
    }

    public static final FriendTaskAdapter access$getAdapter(FriendActivity activity) {
        return activity.adapter;
    }

@Override
public int getLayoutId() {
    return R.layout.activity_friend;
}

@Override
public void initView() {
        TextView thisTv = (TextView) this.findView(ViewIds.tv_title);
        thisTv.setText("邀请好友");

            RecyclerView thisRecycler = (RecyclerView) this.findView(ViewIds.recycler);
            thisRecycler.setLayoutManager(new LinearLayoutManager(getAttachedActivity()));

            RecyclerView thisRecycler2 = (RecyclerView) this.findView(ViewIds.recycler);
            thisRecycler2.setAdapter(adapter);
            ((SmartRefreshLayout)findView(ViewIds.refreshLayout)).setRefreshHeader(new ClassicsHeader(this.getAttachedActivity()));
            this.findView(ViewIds.iv_back).setOnClickListener(this);
            this.findView(ViewIds.tv_b).setOnClickListener(this);
            this.findView(ViewIds.friend_left).setOnClickListener(this);
            this.findView(ViewIds.friend_right).setOnClickListener(this);
            this.findView(ViewIds.tv_share).setOnClickListener(this);

            // Both requests start here, and each reply fills its own part of the screen through
            // its own callback.
            loadTaskList();
            loadTeamCount();
            bindListeners();

}

public View findView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        // A view that findViewById cannot find is stored as null, which reads the same as a miss,
        // so it is looked up again on every call.
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The team count is reloaded only when the BindPeopleActivity request started from tv_b
        // (request code 100) also returns result code 100; a result of 0, for example, leaves the
        // count as it is.
        if(requestCode == 100&&resultCode==100){
            loadTeamCount();
        }
    }

    private final void loadTeamCount() {
    HttpParams httpParams = ApiClient.Companion.getParamsBuilder().build();
    Activity activity = this.getAttachedActivity();
    if (activity != null&&httpParams!=null) {
        ApiClient apiClient = ApiClient.Companion.getInstance();
        if (apiClient != null) {
            apiClient.requestKeyed(httpParams, "UserInfo/GetTeamCount", new TeamCountCallback("GetTeamCount", activity, NewServiceModel.class, activity, this, httpParams));
        }
    }
}

private final void loadTaskList(){
    HttpParams httpParams = ApiClient.Companion.getParamsBuilder().build();
    Activity activity = this.getAttachedActivity();
    if (activity != null&&httpParams!=null) {
        ApiClient apiClient = ApiClient.Companion.getInstance();
        if (apiClient != null) {
            apiClient.requestKeyed(httpParams, "UserInfo/GetNewTaskList", new TaskListCallback("GetNewTaskList", activity, NewServiceModel.class, activity, this, httpParams));
        }
    }
}

@Override
    public void onClick(View view) {
        int id;
        // Each branch tests one id and then falls through to the next. A null view or an unmatched
        // id breaks out of the block and does nothing.
        dispatch: {
            Integer viewId;
            if (view != null) {
                id = view.getId();
                viewId = Integer.valueOf(id);
            } else {
                viewId = null;
            }

            id = R.id.iv_back;
            // viewId is unboxed for this test, so the ids are compared by value.
            if (viewId == null || viewId != id) {
                id = R.id.tv_b;
                if (viewId == null || viewId != id) {
                    id = R.id.friend_left;
                    Intent intent;
                    if (viewId == null || viewId != id) {
                        id = R.id.friend_right;
                        if (viewId == null || viewId != id) {
                            id = R.id.tv_share;
                            if (viewId == null || viewId != id) {
                                break dispatch;
                            }

                            intent = new Intent(this.getAttachedActivity(), ShareImageActivity.class);
                        } else {
                            intent = new Intent(this.getAttachedActivity(), FriendListActivity.class);
                        }
                    } else {
                        intent = new Intent(this.getAttachedActivity(), WebActivity.class);
                    }

                    // This start is shared by the web, friend-list and share branches, which
                    // differ only in the target activity.
                    this.startActivity(intent);
                    return;
                }

                // Request code 100 ties this launch to the check in onActivityResult.
                this.startActivityForResult(new Intent(getAttachedActivity(), BindPeopleActivity.class), 100);
                return;
            }

            this.finish();
        }

    }

private final void bindListeners() {
        // btn_confirm has to be registered as a child-click id, or the listener below would never
        // be called for it.
        adapter.addChildClickViewIds(R.id.btn_confirm);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
          public final void onItemChildClick(BaseQuickAdapter<?, ?> baseAdapter, View view, final int position) {
                if (R.id.btn_confirm == view.getId()) {
                    // position indexes taskList, the list the adapter was given. A null task id
                    // throws NullPointerException and no request is sent.
                    String taskId = taskList.get(position).getTask_id();
                    if (taskId == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    drawNewTask(taskId);
                }
            }
        });
        ((SmartRefreshLayout)this.findView(ViewIds.refreshLayout)).setOnRefreshListener(new OnRefreshListener() {
            @Override
           public final void onRefresh(RefreshLayout it) {
                // Clearing the list and handing the empty list to the adapter leaves the screen
                // empty until TaskListCallback appends the new rows; TeamCountCallback is what
                // ends the refresh animation.
                taskList.clear();
                adapter.setList(taskList);
                loadTeamCount();
                loadTaskList();
            }
        });
    }

}
