/*
 * Lets the user redeem a card from the intent's "bean" extra for a physical item by choosing a
 * delivery address and sending an exchange request. initView shows the card, starts an
 * asynchronous address fetch and wires the click handlers. AddressListCallback fills
 * mAddressModel, switches between the address card and the add-address prompt, and preselects the
 * first address. onActivityResult replaces that choice with one returned from AddressListActivity.
 * Both paths go through showAddress, which sets mSelectId. The confirm button needs a non-empty
 * mSelectId before submitExchange sends the card and address ids, and ChangeEntityCallback closes
 * the page on success.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.AddressModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.RealCardModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.ImageLoader;
import com.example.sanqing.util.StringUtils;
import com.example.sanqing.util.ToastUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class ExchangeShopActivity extends BaseActivity {
    /**
     * Read once in initView from the "bean" extra. Both initView and submitExchange call
     * Intrinsics.throwNpe when it is null, so the page cannot work without that extra.
     */
    private RealCardModel realCard;
    /**
     * Filled only by AddressListCallback, which appends with addAll. Only index 0 is ever read
     * back.
     */
    private ArrayList<AddressModel> mAddressModel = new ArrayList<>();
    /**
     * Holds the address picked through onActivityResult. Its runtime class, AddressModel from this
     * initializer, is also the element type AddressListCallback passes to JSON.parseArray.
     */
    private AddressModel mSelectedModel = new AddressModel();
    /**
     * Stays empty until showAddress runs. The confirm button refuses to submit while it is empty,
     * and submitExchange sends it as "ad_id".
     */
    private String mSelectId = "";
    /**
     * Raw map from view id to View, created on first lookup by findCachedViewById.
     */
    private HashMap findViewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_shop;
    }

    @Override
    public void initView() {
        TextView textView = (TextView)this.findCachedViewById(ViewIds.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_title");
        textView.setText((CharSequence)"选择兑换");
        // The extra must be a serialized RealCardModel. A missing extra leaves realCard null, and
        // the throwNpe check below then fails.
        this.realCard = (RealCardModel)this.getIntent().getSerializableExtra("bean");
        ImageLoader.Companion loader = ImageLoader.Companion;
        Activity page = this.getAttachedActivity();
        RealCardModel card = this.realCard;
        if (card == null) {
            Intrinsics.throwNpe();
        }

        loader.loadImage(page, card.getV_pic(), (ImageView)this.findCachedViewById(ViewIds.banner));
        textView = (TextView)this.findCachedViewById(ViewIds.tv_product_name);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_product_name");
        card = this.realCard;
        if (card == null) {
            Intrinsics.throwNpe();
        }

        textView.setText((CharSequence)card.getV_name());
        // The request returns later. Until AddressListCallback runs, the address area shows
        // whatever the layout declares by default.
        this.loadAddressList();
        this.bindClickListeners();
    }

    private final void bindClickListeners() {
        ((ImageView)this.findCachedViewById(ViewIds.iv_back)).setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ExchangeShopActivity.this.finish();
            }
        }));
        ((TextView)this.findCachedViewById(ViewIds.btn_confirm)).setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Blocks submission until an address id exists, either preselected from the list
                // or returned by the picker.
                if (StringUtils.INSTANCE.isEmpty(ExchangeShopActivity.this.mSelectId)) {
                    ToastUtil.Companion.showShortToast(ExchangeShopActivity.this.getAttachedActivity(), "收货地址不能为空");
                } else {
                    ExchangeShopActivity.this.submitExchange();
                }

            }
        }));
        ((ConstraintLayout)this.findCachedViewById(ViewIds.cl_address)).setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Request code 1 is the value onActivityResult checks. The "formOrder" flag is
                // passed to the address list as true.
                ExchangeShopActivity.this.startActivityForResult((new Intent(ExchangeShopActivity.this.getAttachedActivity(), AddressListActivity.class)).putExtra("formOrder", true), 1);
            }
        }));
        ((RelativeLayout)this.findCachedViewById(ViewIds.rl_address_add)).setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Uses the same intent and request code as tapping the address card, so both entry
                // points come back through the same onActivityResult branch.
                ExchangeShopActivity.this.startActivityForResult((new Intent(ExchangeShopActivity.this.getAttachedActivity(), AddressListActivity.class)).putExtra("formOrder", true), 1);
            }
        }));
    }

    // Looks views up once and caches them by id.
    public View findCachedViewById(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }

        View view = (View)this.findViewCache.get(id);
        // A null result covers two cases: an id never looked up, and an id cached as null because
        // findViewById found nothing. Both trigger a fresh findViewById.
        if (view == null) {
            view = this.findViewById(id);
            this.findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Shows the name, phone and city of the given address, then records its id as a string. For
     * example, id 42 becomes "42", which becomes the "ad_id" sent by submitExchange.
     */
    private final void showAddress(AddressModel bean) {
        TextView textView = (TextView)this.findCachedViewById(ViewIds.tv_name);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_name");
        textView.setText((CharSequence)bean.getU_name());
        textView = (TextView)this.findCachedViewById(ViewIds.tv_phone);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_phone");
        textView.setText((CharSequence)bean.getU_sj());
        textView = (TextView)this.findCachedViewById(ViewIds.tv_address);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_address");
        textView.setText((CharSequence)bean.getCityname());
        this.mSelectId = String.valueOf(bean.getId());
    }

    private final void loadAddressList() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        Activity page = this.getAttachedActivity();
        // With no attached activity or no params, the fetch is skipped silently and both address
        // layouts keep their layout defaults.
        if (page != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                // The callback keeps a reference to this activity so it can update the address
                // views when the response arrives.
                client.requestKeyed(params, "GroupBuying/GetAddressList", (new ExchangeShopActivity.AddressListCallback("GetAddressList", page, NewServiceModel.class, page, this, params)));
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. A cancelled picker, another request code or a null intent
        // leaves the current selection and mSelectId unchanged.
        if (requestCode == 1 && resultCode == -1 && data != null) {
            // A result without a "data" extra reaches throwNpe.
            AddressModel selected = (AddressModel)data.getSerializableExtra("data");
            if (selected == null) {
                Intrinsics.throwNpe();
            }

            this.mSelectedModel = selected;
            ConstraintLayout addressLayout = (ConstraintLayout)this.findCachedViewById(ViewIds.cl_address);
            Intrinsics.checkExpressionValueIsNotNull(addressLayout, "cl_address");
            // 0 is View.VISIBLE and 8 is View.GONE. This swaps the add prompt for the address
            // card, which matters when the initial list was empty and the prompt was showing.
            addressLayout.setVisibility(0);
            RelativeLayout addLayout = (RelativeLayout)this.findCachedViewById(ViewIds.rl_address_add);
            Intrinsics.checkExpressionValueIsNotNull(addLayout, "rl_address_add");
            addLayout.setVisibility(8);
            this.showAddress(this.mSelectedModel);
        }

    }

    /**
     * Sends the card's v_id and the selected address id. realCard must be set, which initView
     * already requires.
     */
    private final void submitExchange() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            RealCardModel card = this.realCard;
            if (card == null) {
                Intrinsics.throwNpe();
            }

            // The empty boolean array fills OkGo's varargs replace flag, leaving it at the library
            // default.
            params.put("v_id", card.getV_id(), new boolean[0]);
        }

        if (params != null) {
            params.put("ad_id", this.mSelectId, new boolean[0]);
        }

        Activity page = this.getAttachedActivity();
        if (page != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "UserInfo/ChangeEntity", (new ExchangeShopActivity.ChangeEntityCallback("ChangeEntity", page, NewServiceModel.class, page, this, params)));
            }
        }

    }

    /**
     * Handles the address-list response. On status "1" it decrypts and parses the payload, then
     * either shows the add prompt or preselects the first address.
     */
    public static final class AddressListCallback extends ApiClient.KeyCallback<NewServiceModel> {
        final ExchangeShopActivity shop;

        @Override
        public void onSuccess(Response<NewServiceModel> response) {
            super.onSuccess(response);
            if (response == null) {
                Intrinsics.throwNpe();
            }

            NewServiceModel model = (NewServiceModel)response.body();
            // A null body or any status other than "1" leaves the layouts untouched and mSelectId
            // empty.
            if (model != null && Intrinsics.areEqual("1", model.getStatus())) {
                // The data field is encrypted. It is decrypted with AesUtil's default key before
                // being parsed as a JSON array of the selected-model class.
                List list = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(model.getData()), this.shop.mSelectedModel.getClass());
                this.shop.mAddressModel.addAll((Collection)list);
                // An empty list hides the address card and shows the add prompt. The user must
                // then pick an address through the list screen before confirming.
                if (this.shop.mAddressModel.isEmpty()) {
                    ConstraintLayout addressLayout = (ConstraintLayout)this.shop.findCachedViewById(ViewIds.cl_address);
                    Intrinsics.checkExpressionValueIsNotNull(addressLayout, "cl_address");
                    addressLayout.setVisibility(8);
                    RelativeLayout addLayout = (RelativeLayout)this.shop.findCachedViewById(ViewIds.rl_address_add);
                    Intrinsics.checkExpressionValueIsNotNull(addLayout, "rl_address_add");
                    addLayout.setVisibility(0);
                } else {
                    ConstraintLayout addressLayout = (ConstraintLayout)this.shop.findCachedViewById(ViewIds.cl_address);
                    Intrinsics.checkExpressionValueIsNotNull(addressLayout, "cl_address");
                    addressLayout.setVisibility(0);
                    RelativeLayout addLayout = (RelativeLayout)this.shop.findCachedViewById(ViewIds.rl_address_add);
                    Intrinsics.checkExpressionValueIsNotNull(addLayout, "rl_address_add");
                    addLayout.setVisibility(8);
                    ExchangeShopActivity activity = this.shop;
                    // The first address is selected automatically, so confirm works without
                    // opening the picker. showAddress sets mSelectId from it.
                    Object first = activity.mAddressModel.get(0);
                    Intrinsics.checkExpressionValueIsNotNull(first, "mAddressModel[0]");
                    activity.showAddress((AddressModel)first);
                }

            }

        }

        /**
         * The page and params arguments are accepted but never stored. Only the owning activity is
         * kept.
         */
        AddressListCallback(String requestName, Context context, Class modelClass, Activity page, ExchangeShopActivity shop, HttpParams params) {
            super(requestName, context, modelClass);
            this.shop = shop;
        }
    }

    /**
     * Handles the exchange response. Only status "1" shows the success toast and closes the page
     * with result code 100; any other outcome leaves the page open.
     */
    public static final class ChangeEntityCallback extends ApiClient.KeyCallback<NewServiceModel> {
        final ExchangeShopActivity shop;

        @Override
        public void onSuccess(Response<NewServiceModel> response) {
            super.onSuccess(response);
            if (response == null) {
                Intrinsics.throwNpe();
            }

            NewServiceModel model = (NewServiceModel)response.body();
            if (model != null && Intrinsics.areEqual("1", model.getStatus())) {
                ToastUtil.Companion.showShortToast(this.shop.getAttachedActivity(), "兑换成功");
                // The result code is set before finish so the calling activity receives it.
                this.shop.setResult(100);
                this.shop.finish();
            }

        }

        ChangeEntityCallback(String requestName, Context context, Class modelClass, Activity page, ExchangeShopActivity shop, HttpParams params) {
            super(requestName, context, modelClass);
            this.shop = shop;
        }
    }
}
