/*
 * Shows a paged, filterable list of group-buying products and keeps the request filters in fields.
 * initView sends the count-type and category requests, whose callbacks fill the payment spinner
 * and the category tabs, and then binds the listeners. Each filter change (spinner, tab, search
 * box, price or sales header, pull to refresh) stores its value and calls init, which resets to
 * page 1, clears the list and sends a new list request. ShopListCallback appends each page's rows
 * to shopList, and load-more raises pageIndex and asks for the next page while hasMore holds. The
 * callbacks reach this private state through the static accessors.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.ShopListAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.GetBankDictBean;
import com.example.sanqing.model.MainShopListBean;
import com.example.sanqing.model.NewServiceModel;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PeopleShopListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Relative request paths, each passed both as the endpoint and as the callback key.
     */
    private static final String GET_SHOP_LIST = "GroupBuying/GetDtProdList_Group";
    private static final String GET_TYPE_LIST = "GroupBuying/GetGroupCountType";
    private static final String GET_CATE_LIST = "GroupBuying/GetProdCateList_Group";

    /**
     * Rows from every page loaded since the last init; the adapter shows this list and item clicks
     * index into it.
     */
    private final ArrayList<MainShopListBean> shopList = new ArrayList<>();
    /**
     * Category entries in tab order, so a tab's position indexes this list.
     */
    private final ArrayList<GetBankDictBean> tabList = new ArrayList<>();
    /**
     * Payment-type entries, kept in the same order as payNames.
     */
    private final ArrayList<GetBankDictBean> payList = new ArrayList<>();
    private ShopListAdapter shopAdapter = new ShopListAdapter();
    /**
     * Set from each list reply; it is true when a full page of 10 rows came back.
     */
    private boolean hasMore = true;

    /**
     * The 1-based page sent as pageIndex; init resets it and load-more raises it.
     */
    private int pageIndex = 1;

    /**
     * These filters go with every list request; they are sent as empty strings until a control
     * sets them.
     */
    private String cateId = "";
    private String keyword = "";// 搜索关键字
    private String typeId = "";
    /**
     * cols names the sort column (price or sales) and sort holds the direction (asc, desc or
     * empty).
     */
    private String cols = "";
    private String sort = "";
    private final List<String> payNames = new ArrayList<>();
    /** The last list request sent; ShopListCallback drops replies to older ones, whose rows would join the new list. */
    ShopListCallback pending;

    /**
     * Registers the handlers that change filters or pages; each filter handler ends in reload, so
     * the list restarts from page 1 with the new value.
     */
    private void bindListeners() {

        ((Spinner) _$_findCachedViewById(ViewIds.spinner_pay)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                // Position 0 selects type "3"; any other position takes payList's entry.
                if (position == 0) {
                    typeId = "3";
                } else {
                    // The entry's Param1 is sent as typeID; String.valueOf yields "null" when it
                    // is null.
                    typeId = String.valueOf(payList.get(position).getParam1());
                }
                reload(PeopleShopListActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ((TabLayout) _$_findCachedViewById(ViewIds.tl_tab)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A null tab is rejected with a NullPointerException.
                if (tab == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The tab position can index tabList because CategoryCallback adds tabs in the
                // order of its entries.
                cateId = String.valueOf(tabList.get(tab.getPosition()).getParam1());
                reload(PeopleShopListActivity.this);
            }
        });

        ((SmartRefreshLayout) _$_findCachedViewById(ViewIds.refreshLayout)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout it) {
                reload(PeopleShopListActivity.this);
            }
        });

        shopAdapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
            @Override
            public final void onLoadMore() {
                // With hasMore set, the page number is raised before the request so the reply is
                // appended as the next page; otherwise load-more is marked finished. Example:
                // after pages 1 and 2 each returned 10 rows, reaching the end requests page 3.
                if (hasMore) {
                    pageIndex++;
                    loadNextPage(PeopleShopListActivity.this);
                } else {
                    shopAdapter.getLoadMoreModule().loadMoreEnd(false);
                }
            }
        });
        shopAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position indexes shopList, the same list the adapter shows, and the row id
                // is passed to the detail screen as p_id.
                startActivity(new Intent(getAttachedActivity(), PeopleShopDetailActivity.class).putExtra("p_id", shopList.get(position).getId()));
            }
        });


    }

    /**
     * Restarts the list: page 1, and an emptied shopList pushed to the adapter so old rows
     * disappear at once, then a fresh request. hasMore keeps its value until the reply sets it.
     */
    private void init() {
        pageIndex = 1;
        shopList.clear();
        shopAdapter.setList(shopList);
        loadShopList();
    }

    /**
     * Requests the count types, which BankDictCallback handles; nothing is sent without an
     * attached activity, built params and an ApiClient instance.
     */
    private void loadCountTypes() {
        Activity activity;
        ApiClient instance;
        HttpParams params;
        params = ApiClient.Companion.getParamsBuilder().build();

        if ((activity = getAttachedActivity()) != null && (params != null) && (instance = ApiClient.Companion.getInstance()) != null) {
            instance.requestKeyed(params, GET_TYPE_LIST, new BankDictCallback(GET_TYPE_LIST, activity, NewServiceModel.class, activity, PeopleShopListActivity.this, params));
        }
    }

    /**
     * Builds the list request from the current filters and page, with a fixed page size of 10 that
     * ShopListCallback compares against to set hasMore.
     */
    private void loadShopList() {
        Activity activity;
        ApiClient instance;
        HttpParams params;
        HttpParams params2 = ApiClient.Companion.getParamsBuilder().build();
        if (params2 != null) {
            params2.put("pageCount", "10", new boolean[0]);
        }
        if (params2 != null) {
            params2.put("pageIndex", pageIndex, new boolean[0]);
        }
        if (params2 != null) {
            params2.put("cateID", cateId, new boolean[0]);
        }
        if (params2 != null) {
            params2.put("typeID", typeId, new boolean[0]);
        }
        if (params2 != null) {
            params2.put("keyword", keyword, new boolean[0]);
        }
        if (params2 != null) {
            params2.put("cols", cols, new boolean[0]);
        }
        if (params2 != null) {
            params2.put("sort", sort, new boolean[0]);
        }

        // pending is assigned only when the request is actually sent, so a skipped request leaves
        // the previous callback as the current one.
        if ((activity = getAttachedActivity()) != null && (params = params2) != null && (instance = ApiClient.Companion.getInstance()) != null) {
            instance.requestKeyed(params, GET_SHOP_LIST, pending = new ShopListCallback(GET_SHOP_LIST, activity, NewServiceModel.class, activity, PeopleShopListActivity.this, params2));
        }
    }

    /**
     * Requests the categories, which CategoryCallback turns into tabs; the same three conditions
     * gate sending.
     */
    private void loadCategories() {
        Activity activity;
        ApiClient instance;
        HttpParams params;
        HttpParams params2 = ApiClient.Companion.getParamsBuilder().build();

        if ((activity = getAttachedActivity()) != null && (params = params2) != null && (instance = ApiClient.Companion.getInstance()) != null) {
            instance.requestKeyed(params, GET_CATE_LIST, new CategoryCallback(GET_CATE_LIST, activity, NewServiceModel.class, activity, PeopleShopListActivity.this, params2));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_people_shop;
    }

    @Override
    public void initView() {

        ((TextView) _$_findCachedViewById(ViewIds.tv_title)).setText("搜索");
        ((RecyclerView) _$_findCachedViewById(ViewIds.recycler)).setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
        ((RecyclerView) _$_findCachedViewById(ViewIds.recycler)).setAdapter(shopAdapter);
        ((SmartRefreshLayout) _$_findCachedViewById(ViewIds.refreshLayout)).setRefreshHeader(new ClassicsHeader(getAttachedActivity()));
        // Both dictionary requests are sent before the listeners are bound; their callbacks fill
        // the spinner and the tabs.
        loadCountTypes();
        loadCategories();
        bindListeners();
        // The search box sets the keyword and reloads from page 1.
        ((EditText) _$_findCachedViewById(ViewIds.et_search)).setOnEditorActionListener((v, actionId, event) -> {
            keyword = v.getText().toString();
            init();
            // Returning true marks the editor action as handled.
            return true;
        });
        // Back, price and sales share onClick, which tells them apart by id.
        for (int id : new int[]{ViewIds.iv_back, ViewIds.tv_price, ViewIds.tv_sales}) {
            _$_findCachedViewById(id).setOnClickListener(this);
        }
    }

    // Looks views up once and keeps them in a cache keyed by id.
    public View _$_findCachedViewById(int id) {
        // The map is created on first use.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A view that is not found is stored as null, and because get returns null for it, the
        // next call looks it up again.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        // A null view gives a null id, which matches no branch and returns without reloading.
        Integer id = view != null ? view.getId() : null;
        if (id != null && id == R.id.iv_back) {
            this.finish();
        } else if (id != null && id == R.id.tv_price) {
            this.cols = "price";
            ImageView priceIcon;
            int iconRes;
            // The price header toggles direction: from empty or asc it goes to desc, and from desc
            // to asc. Example: the first tap sets desc with shop_text_bottom, the second sets asc
            // with shop_text_top, and the third sets desc again.
            if (!Intrinsics.areEqual("", this.sort) && !Intrinsics.areEqual("asc", this.sort)) {
                this.sort = "asc";
                priceIcon = (ImageView) _$_findCachedViewById(ViewIds.iv_price);
                iconRes = R.mipmap.shop_text_top;
            } else {
                this.sort = "desc";
                priceIcon = (ImageView) _$_findCachedViewById(ViewIds.iv_price);
                iconRes = R.mipmap.shop_text_bottom;
            }

            priceIcon.setImageResource(iconRes);
            ((TextView) _$_findCachedViewById(ViewIds.tv_price)).setTextColor(Color.parseColor("#F7422E"));
            ((TextView) _$_findCachedViewById(ViewIds.tv_sales)).setTextColor(Color.parseColor("#666666"));
        } else if (id != null && id == R.id.tv_sales) {
            // Sales sorting has no direction, so sort is cleared and the price icon is reset.
            this.cols = "sales";
            this.sort = "";
            ((TextView) _$_findCachedViewById(ViewIds.tv_sales)).setTextColor(Color.parseColor("#F7422E"));
            ((TextView) _$_findCachedViewById(ViewIds.tv_price)).setTextColor(Color.parseColor("#666666"));
            ((ImageView) _$_findCachedViewById(ViewIds.iv_price)).setImageResource(R.mipmap.shop_text_icon);
        } else {
            // Any other id returns here, so only the three handled views trigger a reload.
            return;
        }

        // Every sort change restarts the list from page 1.
        this.init();
    }

    /**
     * Created lazily by _$_findCachedViewById; it maps view ids to views.
     */
    private HashMap viewCache;

    // Static accessors used by the request callbacks in this package.
    public static final void setPageIndex(PeopleShopListActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
    }

    public static final ArrayList getShopList(PeopleShopListActivity activity) {
        return activity.shopList;
    }

    public static final ShopListAdapter getShopAdapter(PeopleShopListActivity activity) {
        return activity.shopAdapter;
    }

    public static final void setHasMore(PeopleShopListActivity activity, boolean hasMore) {
        activity.hasMore = hasMore;
    }

    public static final ArrayList getTabList(PeopleShopListActivity activity) {
        return activity.tabList;
    }

    public static final ArrayList getPayList(PeopleShopListActivity activity) {
        return activity.payList;
    }

    public static final void setCateId(PeopleShopListActivity activity, String cateId) {
        activity.cateId = cateId;
    }

    public static final int getPageIndex(PeopleShopListActivity activity) {
        return activity.pageIndex;
    }

    public static final void reload(PeopleShopListActivity activity) {
        // Every reload goes through init, so callers always restart from page 1.
        activity.init();
    }

    public static final List getPayNames(PeopleShopListActivity activity) {
        return activity.payNames;
    }

    public static final boolean isHasMore(PeopleShopListActivity activity) {
        return activity.hasMore;
    }

    public static final void setTypeId(PeopleShopListActivity activity, String typeId) {
        activity.typeId = typeId;
    }

    public static final void loadNextPage(PeopleShopListActivity activity) {
        // Sends a request with the current pageIndex without clearing the list, so the reply is
        // appended.
        activity.loadShopList();
    }

/**
 * Handles the category reply: on status "1" it decrypts and parses the entries, appends them to
 * tabList and adds one tab per entry, labelled with its code name.
 */
public static final class CategoryCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final PeopleShopListActivity owner;

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<NewServiceModel> response) {
        super.onSuccess(response);
        ((SmartRefreshLayout)this.owner._$_findCachedViewById(ViewIds.refreshLayout)).finishRefresh();
        if (response == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        } else {
            NewServiceModel body = response.body();
            // Any status other than "1", or a missing body, adds no tabs.
            if (body != null && kotlin.jvm.internal.Intrinsics.areEqual("1", body.getStatus())) {
                String str = com.example.sanqing.util.AesUtil.INSTANCE.decryptWithDefaultKey(body.getData());
                List result = com.alibaba.fastjson.JSON.parseArray(str, GetBankDictBean.class);

                // tabList is filled before the tabs are added, so any tab selection handled while
                // adding can already index its entry.
                PeopleShopListActivity.getTabList(this.owner).addAll(result);
                java.util.Iterator iterator = result.iterator();
                while(iterator.hasNext()) {
                    GetBankDictBean bean = (GetBankDictBean)iterator.next();
                    TabLayout tabLayout = (TabLayout) this.owner._$_findCachedViewById(ViewIds.tl_tab);
                    TabLayout.Tab tab = ((TabLayout) this.owner._$_findCachedViewById(ViewIds.tl_tab)).newTab();
                    tab.setText(bean.getCodeName());
                    tabLayout.addTab(tab);
                }

            }
        }
    }

    /**
     * Keeps only the owner; the key, context and data class go to the base callback.
     */
    CategoryCallback(String requestKey, android.content.Context context, Class dataClass, Activity activity, PeopleShopListActivity owner, HttpParams httpParams) {
        super(requestKey, context, dataClass);
        this.owner = owner;
    }
}
}
