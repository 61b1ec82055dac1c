/*
 * Shows the user's blind boxes in a pull-to-refresh list and sends each row's send, open and
 * circulation buttons to other screens. initView binds the adapter and starts the first load.
 * loadBlindBoxList sends the request, and BlindBoxListCallback refills blindBoxes and the adapter
 * when the response arrives. The static accessors let the anonymous listeners and the callback
 * reach the private list, adapter and loader. The activity is registered on EventBus from onStart
 * until onDestroy, and a RefreshEvent posted in that window starts the same pull-to-refresh path,
 * which reloads the list.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.BlindBoxAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.event.RefreshEvent;
import com.example.sanqing.model.BlindBoxModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class BlindBoxActivity extends BaseActivity {
    /**
     * Backing list for the adapter. The callback clears and refills it, and click positions index
     * into it, so it must hold the same rows the adapter shows.
     */
    private final ArrayList<BlindBoxModel> blindBoxes = new ArrayList<>();
    private BlindBoxAdapter adapter = new BlindBoxAdapter();
    /**
     * Lazily created map from view id to the found view, filled by getViewCached.
     */
    private HashMap viewCache;

    /**
     * Sends one request for the whole list with no paging parameters, so each successful response
     * replaces everything shown.
     */
    private final void loadBlindBoxList() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        Activity activity = getAttachedActivity();
        // When there is no attached activity or no params, no request is sent and the list keeps
        // its current contents.
        if (activity == null || params == null) {
            return;
        }
        ApiClient client = ApiClient.Companion.getInstance();
        if (client != null) {
            // The callback is keyed "GetMyBlindBoxList" and holds this activity so it can stop the
            // refresh and update the list.
            client.requestKeyed(params, "BlindBox/GetMyBlindBoxList", new BlindBoxListCallback("GetMyBlindBoxList", activity, NewServiceModel.class, activity, this, params));
        }
    }

    private final void initListeners() {
        ((ImageView) getViewCached(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BlindBoxActivity.this.finish();
            }
        });
        // Only views registered here report clicks to the child click listener below, so a button
        // left off this list would never reach it.
        adapter.addChildClickViewIds(R.id.tv_send);
        adapter.addChildClickViewIds(R.id.tv_open);
        adapter.addChildClickViewIds(R.id.tv_circulation);
        ((SmartRefreshLayout) getViewCached(ViewIds.refreshLayout)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout it) {
                // Pull-to-refresh reloads the whole list, and the callback's finishRefresh ends
                // the spinner.
                BlindBoxActivity.reloadBlindBoxList(BlindBoxActivity.this);
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Checks the clicked button in the order circulation, open, send. Any other id
                // returns without opening a screen.
                int id = view.getId();
                Activity activity;
                Intent intent;
                if (id != R.id.tv_circulation) {
                    if (id != R.id.tv_open) {
                        if (id != R.id.tv_send) {
                            return;
                        }
                        activity = BlindBoxActivity.this;
                        // The send button passes the whole model as a Serializable extra, so the
                        // list element must stay serializable for this to work.
                        intent = new Intent(BlindBoxActivity.this.getAttachedActivity(), BoxTransferActivity.class)
                                .putExtra("model", (Serializable) BlindBoxActivity.getBlindBoxes(BlindBoxActivity.this).get(position));
                    } else {
                        SmartRefreshLayout layout = (SmartRefreshLayout) BlindBoxActivity.this.getViewCached(ViewIds.refreshLayout);
                        // Opening is ignored while the list is reloading
                        if (layout.isRefreshing()) {
                            return;
                        }
                        activity = BlindBoxActivity.this;
                        // Opening passes only the box's b_id.
                        intent = new Intent(BlindBoxActivity.this.getAttachedActivity(), NewBoxActivity.class)
                                .putExtra("id",
                                ((BlindBoxModel) BlindBoxActivity.getBlindBoxes(BlindBoxActivity.this).get(position)).getB_id());
                    }
                } else {
                    activity = BlindBoxActivity.this;
                    // Circulation passes type "2", the box's b_id and first "0" as extras.
                    intent = new Intent(BlindBoxActivity.this.getAttachedActivity(), CirculationActivity.class).putExtra("type", "2")
                            .putExtra("id",
                            ((BlindBoxModel) BlindBoxActivity.getBlindBoxes(BlindBoxActivity.this).get(position)).getB_id())
                            .putExtra("first", "0");
                }
                // A single startActivity call serves all three branches, and each branch has set
                // both activity and intent before reaching it.
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) getViewCached(ViewIds.tv_title);
        tv_title.setText("我的盲盒");
        RecyclerView recycler = (RecyclerView) getViewCached(ViewIds.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
        RecyclerView recycler1 = (RecyclerView) getViewCached(ViewIds.recycler);
        recycler1.setAdapter(adapter);
        ((SmartRefreshLayout) getViewCached(ViewIds.refreshLayout)).setRefreshHeader(new ClassicsHeader(getAttachedActivity()));
        // The first load is sent before initListeners installs the refresh listener, so this load
        // does not go through the pull-to-refresh path.
        loadBlindBoxList();
        initListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blind_box;
    }

    /**
     * Looks each view up once with findViewById and caches it by id. A null result is stored too,
     * but because the null check treats it as a miss, the view is looked up again on the next
     * call.
     */
    public View getViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart, so EventBus no longer delivers events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because autoRefresh drives the view. It plays the refresh animation
     * and fires onRefresh, which reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(RefreshEvent event) {
        ((SmartRefreshLayout) getViewCached(ViewIds.refreshLayout)).autoRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen returns, and EventBus throws if the same subscriber
        // registers twice, so registration happens only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Static bridges used by the anonymous listeners and by BlindBoxListCallback.
     */
    public static final void reloadBlindBoxList(BlindBoxActivity activity) {
        activity.loadBlindBoxList();
    }

    public static final BlindBoxAdapter getAdapter(BlindBoxActivity activity) {
        return activity.adapter;
    }

    public static final ArrayList getBlindBoxes(BlindBoxActivity activity) {
        return activity.blindBoxes;
    }
}
