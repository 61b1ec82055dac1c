/*
 * Shows a paged list of lucky-value records. initView asks for page 1, and each load-more event
 * asks for the next page while the last page came back full. Results come back through
 * RecordsCallback, which appends them to records and hands the whole list to the adapter. The
 * static helpers give that callback access to the private paging state.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.LuckyRecordAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.LuckyDecordModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;

//幸运记录
public final class LuckyRecordingActivity extends BaseActivity {
	private HashMap viewCache;
	/**
	 * Grows with every page that arrives and is never cleared, so the adapter always receives
	 * every page loaded so far.
	 */
	private final ArrayList<LuckyDecordModel> records = new ArrayList<>();//列表数据
	private LuckyRecordAdapter adapter = new LuckyRecordAdapter();
	/**
	 * RecordsCallback sets this to true only when the last page held exactly 10 items, which is
	 * the page size sent in loadRecords.
	 */
	private boolean moreAvailable = true;//是否展示加载更多
	/**
	 * The page number for the next request. It starts at 1, and onLoadMore increments it before it
	 * fetches.
	 */
	private int pageIndex = 1;//当前页数

	@Override
	public int getLayoutId() {
		return R.layout.activity_airdrop_recording;
	}

	@Override
	public void initView() {
		((TextView) getView(ViewIds.tv_title)).setText("幸运值记录");
		((RecyclerView) getView(ViewIds.recycler)).setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
		((RecyclerView) getView(ViewIds.recycler)).setAdapter(adapter);
		// Fetches the first page before the listeners are bound. The adapter was already attached
		// above, so the results have somewhere to go.
		loadRecords();
		bindListeners();
	}

	private void bindListeners() {
		((ImageView) getView(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				finish();
			}
		});
		adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public final void onLoadMore() {
				// For example, pages of 10, 10 and 4 items leave this false after the third page.
				// The next scroll then ends paging without sending another request.
				if (moreAvailable) {
					++pageIndex;
					reloadRecords(LuckyRecordingActivity.this);
				} else {
					adapter.getLoadMoreModule().loadMoreEnd();
				}

			}
		});
	}

	/**
	 * Shows the loading dialog, which RecordsCallback dismisses. The request is skipped if the
	 * builder returns null or the activity is detached.
	 */
	private void loadRecords() {
		Dialog loading = getLoadingDialog();
		if (loading != null) loading.show();
		HttpParams params = ApiClient.Companion.getParamsBuilder().build();
		if (params != null) params.put("pageCount", "10");
		if (params != null) params.put("pageIndex", pageIndex);
		Activity activity = getAttachedActivity();
		if (activity != null && params != null) {
			ApiClient client = ApiClient.Companion.getInstance();
			if (client != null) {
				String key = "UserInfo/GetLuckyDetailsyList";
				client.requestKeyed(params, key, new RecordsCallback("GetLuckyDetailsyList", activity, NewServiceModel.class, activity, this, params));
			}
		}
	}

	/**
	 * These static helpers let RecordsCallback, a separate class, reach the private paging state
	 * and the adapter.
	 */
	public static final void reloadRecords(LuckyRecordingActivity activity) {
		activity.loadRecords();
	}

	public static final LuckyRecordAdapter getAdapter(LuckyRecordingActivity activity) {
		return activity.adapter;
	}

	public static final int getPageIndex(LuckyRecordingActivity activity) {
		return activity.pageIndex;
	}

	public static final ArrayList getRecords(LuckyRecordingActivity activity) {
		return activity.records;
	}

	public static final boolean isMoreAvailable(LuckyRecordingActivity activity) {
		return activity.moreAvailable;
	}

	public static final void setPageIndex(LuckyRecordingActivity activity, int pageIndex) {
		activity.pageIndex = pageIndex;
	}

	public static final void setMoreAvailable(LuckyRecordingActivity activity, boolean moreAvailable) {
		activity.moreAvailable = moreAvailable;
	}

	/**
	 * Caches views by id in a map created on first use. A null lookup is retried on the next call.
	 */
	public View getView(int viewId) {
		if( viewCache == null) {
			viewCache = new HashMap();
		}
		View view = (View) viewCache.get(viewId);
		if(view == null) {
			view = findViewById(viewId);
			viewCache.put(viewId, view);
		}
		return view;
	}
}
