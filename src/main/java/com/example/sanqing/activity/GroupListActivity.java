/*
 * Shows the members of one group-buying group in a vertical list. initView sets up the title,
 * recycler and back button, then loadGroupUsers shows the loading dialog and sends the "id" intent
 * extra as "gid" to GroupBuying/GetGroupUser. GroupUserCallback gets the reply, dismisses the
 * dialog and pushes the parsed members into groupUsers and the adapter through the static access
 * methods. The list and the adapter are therefore state shared between this activity and its
 * callback.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.GroupListAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.GroupListModel;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;

public final class GroupListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only ever grows: the callback appends each parsed reply and then hands the whole list to the
     * adapter.
     */
    private final ArrayList<GroupListModel> groupUsers = new ArrayList<>();
    private GroupListAdapter adapter = new GroupListAdapter();
    /**
     * Created on first lookup; maps view ids to views for _$_findCachedViewById.
     */
    private HashMap __$_findViewCache;

    private final void loadGroupUsers() {
        Dialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        final HttpParams httpParams = ApiClient.Companion.getParamsBuilder().build();
        // The builder may return null, so the gid is only added when there is a params object to
        // hold it.
        if (httpParams != null) {
            httpParams.put("gid", getIntent().getStringExtra("id"),new boolean[0]);
        }
        final Activity attachedActivity = getAttachedActivity();
        // With no attached activity or no params, no request is sent.
        if (attachedActivity == null || httpParams == null) {
            return;
        }
        ApiClient apiClient = ApiClient.Companion.getInstance();
        if (apiClient != null) {
            // The callback keeps this activity as its host so it can reach the loading dialog, the
            // member list and the adapter.
            apiClient.requestKeyed(httpParams,"GroupBuying/GetGroupUser",new GroupUserCallback("GetGroupUser",attachedActivity,NewServiceModel.class,attachedActivity,this,httpParams));
        }
    }

    /**
     * Static accessors let GroupUserCallback, a separate class, read the private list and adapter
     * fields.
     */
    public static final ArrayList access$getGroupUsers$p(GroupListActivity $this) {
        return $this.groupUsers;
    }

    public static final GroupListAdapter access$getAdapter$p(GroupListActivity $this) {
        return $this.adapter;
    }

    private final void initExtras() {
    }

    @Override 
    public void initView() {
        TextView tv_title = (TextView) _$_findCachedViewById(ViewIds.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(tv_title,"tv_title");
        tv_title.setText("拼团成员");
        RecyclerView recycler = (RecyclerView) _$_findCachedViewById(ViewIds.recycler);
        Intrinsics.checkExpressionValueIsNotNull(recycler,"recycler");
        // The layout manager is set before the adapter so rows are laid out one under another as
        // soon as data arrives.
        recycler.setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
        RecyclerView recycler2 = (RecyclerView) _$_findCachedViewById(ViewIds.recycler);
        Intrinsics.checkExpressionValueIsNotNull(recycler2,"recycler");
        recycler2.setAdapter(adapter);
        _$_findCachedViewById(ViewIds.iv_back).setOnClickListener(this);
        // The request starts only after the recycler and its adapter are wired, so the callback's
        // setList always has a bound list to fill.
        loadGroupUsers();
        initExtras();
    }

    @Override 
    public int getLayoutId() {
        return R.layout.activity_group_list;
    }

    @Override 
    public void onClick(View view) {
        // A null view yields a null id, which matches nothing and leaves the screen open.
        Integer num = view != null ? Integer.valueOf(view.getId()) : null;
        if (num != null && num.intValue() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Each id is looked up once and then served from the map. A lookup that returns null is stored
     * as null, and that null counts as a miss, so the next call looks it up again.
     */
    public View _$_findCachedViewById(int i) {
        if (this.__$_findViewCache == null) {
            this.__$_findViewCache = new HashMap();
        }
        View findViewById = (View) this.__$_findViewCache.get(Integer.valueOf(i));
        if (findViewById == null) {
            findViewById = findViewById(i);
            this.__$_findViewCache.put(Integer.valueOf(i), findViewById);
        }
        return findViewById;
    }
}
