/*
 * Lists the products that can be synthesised and opens a product's detail on tap. initView wires
 * the recycler and calls loadSynthesisList, which shows the loading dialog and requests the list.
 * SynthesisListCallback appends the decrypted items to synthesisList and hands that list to the
 * adapter. A RefreshListEvent on EventBus clears the list and loads it again. The right header
 * text opens the user's own synthesis list.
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

import com.chad.library.adapter.base.listener.OnItemClickListener;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.SynthesisAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.event.RefreshListEvent;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.SynthesisModel;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The private list and adapter are shared with SynthesisListCallback through the static accessors.
 */
public final class SynthesisActivity extends BaseActivity {
    private HashMap viewCache;
    /**
     * Filled only by SynthesisListCallback appending to it; item clicks index into it by position.
     */
    private final ArrayList<SynthesisModel> synthesisList = new ArrayList<SynthesisModel>();
    private SynthesisAdapter adapter = new SynthesisAdapter();

    /**
     * Used by SynthesisListCallback to append results and refresh the adapter.
     */
    public static final ArrayList getSynthesisList(SynthesisActivity activity) {
        return activity.synthesisList;
    }

    public static final SynthesisAdapter getAdapter(SynthesisActivity activity) {
        return activity.adapter;
    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) this.findViewCached(ViewIds.tv_title);
        Intrinsics.checkNotNullExpressionValue(tv_title, "tv_title");
        tv_title.setText("合成藏品");
        TextView tv_right = (TextView) this.findViewCached(ViewIds.tv_right);
        Intrinsics.checkNotNullExpressionValue(tv_right, "tv_right");
        tv_right.setVisibility(View.VISIBLE);

        // Returns the same cached tv_right view as above.
        TextView tv_right1 = (TextView) this.findViewCached(ViewIds.tv_right);
        Intrinsics.checkNotNullExpressionValue(tv_right1, "tv_right");
        tv_right1.setText("我的合成");

        RecyclerView recycler_old = (RecyclerView) this.findViewCached(ViewIds.recycler);
        Intrinsics.checkNotNullExpressionValue(recycler_old, "recycler");
        recycler_old.setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
        RecyclerView recycler_old1 = (RecyclerView) this.findViewCached(ViewIds.recycler);
        Intrinsics.checkNotNullExpressionValue(recycler_old1, "recycler");
        // The adapter is attached before any data arrives and receives the list once the callback
        // runs.
        recycler_old1.setAdapter(this.adapter);
        this.loadSynthesisList();
        this.setupListeners();
    }

    private final void loadSynthesisList() {
        // Shown here and dismissed by SynthesisListCallback.onSuccess.
        Dialog dialog = getLoadingDialog();
        if(dialog != null){
            dialog.show();
        }

        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        Activity activity = getAttachedActivity();
        // With no attached activity or params, no request is sent and the dialog stays shown.
        if (activity != null && params != null) {
            ApiClient apiClient = ApiClient.Companion.getInstance();
            if (apiClient != null) {
                apiClient.requestKeyed(params, "NFT/GetSyntProdList", new SynthesisListCallback("GetSyntProdList", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }

    private final void setupListeners() {
        ImageView iv_back = (ImageView) this.findViewCached(ViewIds.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        TextView tv_right = (TextView) this.findViewCached(ViewIds.tv_right);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                startActivity((new Intent(getAttachedActivity(), MySynthesisActivity.class)));
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intrinsics.checkNotNullParameter(adapter, "adapter");
                Intrinsics.checkNotNullParameter(view, "view");
                // The position maps onto synthesisList because the callback gives the adapter this
                // same list, in the same order.
                startActivity((new Intent(getAttachedActivity(), SynthesisDetailActivity.class)).putExtra("id", synthesisList.get(position).getId()));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_synthesis;
    }

    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View viewInMap = (View)this.viewCache.get(id);
        if (viewInMap == null) {
            viewInMap = this.findViewById(id);
            this.viewCache.put(id, viewInMap);
        }

        return viewInMap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(RefreshListEvent event) {
        // The callback appends rather than replaces, so the list is cleared first to avoid
        // duplicate rows after reload.
        synthesisList.clear();
        adapter.setList(synthesisList);
        loadSynthesisList();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs each time the screen returns to the foreground, and EventBus throws if the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }
}
