/*
 * Runs the search screen. On start it sets the title, wires the back, search and clear controls,
 * and requests the user's search log and the hot-search list, each filled in by its own callback.
 * Searching, or tapping a listed keyword, opens SelectFinalActivity with the keyword and type "1".
 * Clearing posts a delete request whose success callback triggers a fresh search-log request, so
 * the shown list is reloaded from the server.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;

public final class SelectActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select;
    }

    @Override
    public void initView() {
        ((TextView) findViewCached(ViewIds.tv_title)).setText("搜索");
        // Listeners are bound before the two requests go out. The requests are independent, and
        // their replies may arrive in either order.
        bindListeners();
        requestSearchLog();
        requestHotSearchLog();
    }

    private final void bindListeners() {
        ((ImageView) findViewCached(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SelectActivity.this.finish();
            }
        });
        ((TextView) findViewCached(ViewIds.tv_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditText et_search = (EditText) SelectActivity.this.findViewCached(ViewIds.et_search);
                // An empty box does nothing. Whitespace-only text still counts as a search, since
                // only the length is tested.
                if (et_search.getText().toString().length() > 0) {
                    Activity activity = SelectActivity.this;
                    Intent intent = new Intent(SelectActivity.this.getAttachedActivity(), SelectFinalActivity.class);
                    EditText et_search2 = (EditText) SelectActivity.this.findViewCached(ViewIds.et_search);
                    activity.startActivity(intent.putExtra("keyword", et_search2.getText().toString()).putExtra("type", "1"));
                }
            }
        });
        ((TextView) findViewCached(ViewIds.tv_clean)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Goes through the static helper to the private delete request. The list is
                // refreshed only after ClearLogCallback sees status "1".
                SelectActivity.clearSearchLog(SelectActivity.this);
            }
        });
    }

    /**
     * The three requests share one shape: empty params from the builder, sent only when an
     * activity is attached, the params are non-null and an ApiClient instance exists. Otherwise
     * nothing happens and no error is shown.
     */
    private final void requestDeleteSearchLog() {
        HttpParams hashMap = ApiClient.Companion.getParamsBuilder().build();
        Activity attachedActivity = getAttachedActivity();
        if (attachedActivity != null && hashMap != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                SelectActivity selectActivity = this;
                client.requestKeyed(hashMap, "BusMall/DelSearchLog", new ClearLogCallback("DelSearchLog", attachedActivity, NewServiceModel.class, attachedActivity, selectActivity, hashMap));
            }
        }
    }

    /**
     * Also called by onSearchLogCleared, so each successful clear reloads this list.
     */
    private final void requestSearchLog() {
        HttpParams hashMap = ApiClient.Companion.getParamsBuilder().build();
        Activity attachedActivity = getAttachedActivity();
        if (attachedActivity != null && hashMap != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                SelectActivity selectActivity = this;
                client.requestKeyed(hashMap, "BusMall/GetSearchLogList", new SearchLogCallback("GetSearchLogList", attachedActivity, NewServiceModel.class, attachedActivity, selectActivity, hashMap));
            }
        }
    }

    private final void requestHotSearchLog() {
        HttpParams hashMap = ApiClient.Companion.getParamsBuilder().build();
        Activity attachedActivity = getAttachedActivity();
        if (attachedActivity != null && hashMap != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                SelectActivity selectActivity = this;
                client.requestKeyed(hashMap, "BusMall/HotSearchLog", new HotSearchCallback("HotSearchLog", attachedActivity, NewServiceModel.class, attachedActivity, selectActivity, hashMap));
            }
        }
    }

    /**
     * Static entry points used by the clear listener and by ClearLogCallback to reach the private
     * request methods.
     */
    public static final void clearSearchLog(SelectActivity activity) {
        activity.requestDeleteSearchLog();
    }

    public static final void onSearchLogCleared(SelectActivity activity) {
        activity.requestSearchLog();
    }

    /**
     * Same per-id cache as in RegisterActivity: each id is looked up once, though a null result is
     * looked up again on the next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
