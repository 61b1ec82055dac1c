/*
 * Shows one synthesis item, chosen by the "id" intent extra, and lets the user synthesize it.
 * initView wires the back and action buttons, sets up a three-column grid for the required
 * materials and calls requestDetail. The detail callback decrypts the response and stores it in
 * model. It then fills the header views, sets the action button's text, background and
 * clickability from the state fields, and appends the material list to the adapter. Tapping the
 * action button calls synthesize with the same id, and the anonymous network callbacks reach this
 * activity's private fields through the static accessors.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.SynthesisDetailAdapter2;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.event.RefreshListEvent;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.OpenBoxModel;
import com.example.sanqing.model.SynthesisDetailModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.ImageLoader;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.viewone.dialog.OpenBoxDialog;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 合成详情
 */
public final class SynthesisDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Lazy map from view id to the View found for it, created on the first lookup in
     * _$_findCachedViewById.
     */
    private HashMap viewCache;

    /**
     * Empty until the first successful detail response, then replaced as a whole by each later
     * one.
     */
    private SynthesisDetailModel model = new SynthesisDetailModel();
    /**
     * Backing list handed to the adapter. requestDetail only appends to it, so it must be cleared
     * before a second load or earlier materials stay listed; synthesize clears it before calling
     * reload.
     */
    private final ArrayList<SynthesisDetailModel.LMaterialBean> materials = new ArrayList();
    private SynthesisDetailAdapter2 adapter = new SynthesisDetailAdapter2();

    /**
     * Static accessors let the anonymous callbacks below read and replace this activity's private
     * fields; each one just forwards to the field of the given instance.
     */
    public static final SynthesisDetailModel getModel(SynthesisDetailActivity activity) {
        return activity.model;
    }

    public static final ArrayList getMaterials(SynthesisDetailActivity activity) {
        return activity.materials;
    }

    public static final SynthesisDetailAdapter2 getAdapter(SynthesisDetailActivity activity) {
        return activity.adapter;
    }

    /**
     * Only starts a new detail request; the refreshed data arrives later in the callback, not
     * before this returns.
     */
    public static final void reload(SynthesisDetailActivity activity) {
        activity.requestDetail();
    }

    public static final void setModel(SynthesisDetailActivity activity, SynthesisDetailModel model) {
        activity.model = model;
    }

    /**
     * Fetches the detail for the "id" extra from NFT/SyntProductDetail and renders it. Nothing is
     * sent if the params builder returns null, no activity is attached or no client instance
     * exists, and then the screen keeps its current content.
     */
    private final void requestDetail() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            // p_id is the same key that synthesize sends, so both requests address one item.
            params.put("p_id", this.getIntent().getStringExtra("id"), new boolean[0]);
        }

        final Activity activity =  this.getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "NFT/SyntProductDetail", new ApiClient.KeyCallback<NewServiceModel>("SyntProductDetail", activity, NewServiceModel.class) {
                    @Override
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        // A null response throws a NullPointerException here instead of being
                        // skipped.
                        if (response == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        NewServiceModel body = (NewServiceModel)response.body();
                        // Only status "1" is handled; a null body or any other status leaves the
                        // screen untouched after the superclass handling.
                        if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
                            // The payload arrives encrypted; it is decrypted with the default key
                            // and parsed by Gson into the model that every following line reads.
                            String data = AesUtil.INSTANCE.decryptWithDefaultKey(body.getData());
                            Gson gson = new Gson();
                            SynthesisDetailActivity.setModel(SynthesisDetailActivity.this, (SynthesisDetailModel)gson.fromJson(data, SynthesisDetailModel.class));
                            String value;
                            // display_type "2" shows the rl_2d layout and loads show_url as an
                            // image; every other value, including null, shows rl_3d and loads
                            // show_url into the WebView. Visibility 0 is VISIBLE and 8 is GONE, so
                            // only one of the two layouts takes space.
                            if (Intrinsics.areEqual(SynthesisDetailActivity.getModel(SynthesisDetailActivity.this).getDisplay_type(), "2")) {
                                ConstraintLayout layout2d = (ConstraintLayout)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.rl_2d);
                                Intrinsics.checkNotNullExpressionValue(layout2d, "rl_2d");
                                layout2d.setVisibility(0);
                                ConstraintLayout layout3d = (ConstraintLayout)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.rl_3d);
                                Intrinsics.checkNotNullExpressionValue(layout3d, "rl_3d");
                                layout3d.setVisibility(8);
                                ImageLoader.Companion.loadImage(SynthesisDetailActivity.this.getAttachedActivity(), SynthesisDetailActivity.getModel(SynthesisDetailActivity.this).getShow_url(), (ImageView)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.iv_product));
                            } else {
                                ConstraintLayout layout2d = (ConstraintLayout)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.rl_2d);
                                Intrinsics.checkNotNullExpressionValue(layout2d, "rl_2d");
                                layout2d.setVisibility(8);
                                ConstraintLayout layout3d = (ConstraintLayout)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.rl_3d);
                                Intrinsics.checkNotNullExpressionValue(layout3d, "rl_3d");
                                layout3d.setVisibility(0);
                                value = SynthesisDetailActivity.getModel(SynthesisDetailActivity.this).getShow_url();
                                // A null URL skips loadUrl and leaves the WebView as it was.
                                if (value != null) {
                                    ((WebView)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.iv_product_3d)).loadUrl(value);
                                }
                            }

                            TextView textView = (TextView)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.tv_product_name);
                            Intrinsics.checkNotNullExpressionValue(textView, "tv_product_name");
                            textView.setText(SynthesisDetailActivity.getModel(SynthesisDetailActivity.this).getL_name());
                            textView = (TextView)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.tv_e_num);
                            Intrinsics.checkNotNullExpressionValue(textView, "tv_e_num");
                            value = SynthesisDetailActivity.getModel(SynthesisDetailActivity.this).getE_num();
                            // e_num gets the unit 份 appended, e.g. "100" is shown as 100份.
                            textView.setText(Intrinsics.stringPlus(value, "份"));
                            textView = (TextView)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.tv_stock);
                            Intrinsics.checkNotNullExpressionValue(textView, "tv_stock");
                            // Stock is shown between 剩余 and 份, e.g. a stock of 5 reads 剩余5份.
                            textView.setText("剩余" + SynthesisDetailActivity.getModel(SynthesisDetailActivity.this).getStock() + "份");
                            textView = (TextView)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.tv_end_time);
                            Intrinsics.checkNotNullExpressionValue(textView, "tv_end_time");
                            textView.setText(SynthesisDetailActivity.getModel(SynthesisDetailActivity.this).getSynt_endTime());
                            textView = (TextView)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.tv_time);
                            Intrinsics.checkNotNullExpressionValue(textView, "tv_time");
                            // The active period is shown as the start time, 至, then the end time.
                            textView.setText(SynthesisDetailActivity.getModel(SynthesisDetailActivity.this).getSynt_startTime() + " 至 " + SynthesisDetailActivity.getModel(SynthesisDetailActivity.this).getSynt_endTime());
                            value = SynthesisDetailActivity.getModel(SynthesisDetailActivity.this).getState();
                            String state = value;
                            if (value != null){
                                // The switch tests hashCode first, then equals. For a
                                // one-character string the hash is the character code, so "0", "1"
                                // and "2" map to 48, 49 and 50. A null state or any other value
                                // leaves the button as the layout and the listener left it.
                                switch (state.hashCode()) {
                                    case 48:
                                        if (state.equals("0")) {
                                            ((TextView)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.btn_certificate)).setBackgroundResource(R.drawable.shape_solid_3e_corner_35);
                                            TextView button = (TextView)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.btn_certificate);
                                            Intrinsics.checkNotNullExpressionValue(button, "btn_certificate");
                                            button.setText("活动未开始");
                                            button = (TextView)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.btn_certificate);
                                            Intrinsics.checkNotNullExpressionValue(button, "btn_certificate");
                                            // setClickable(false) has to come after
                                            // setOnClickListener, which initView already called,
                                            // because setting a listener makes the view clickable
                                            // again.
                                            button.setClickable(false);
                                        }
                                        break;
                                    case 49:
                                        if (state.equals("1")) {
                                            // While the activity is running, is_complete "0" means
                                            // materials are short, so the button is outlined and
                                            // disabled. Any other value, including null, enables
                                            // it as 立即合成.
                                            if (Intrinsics.areEqual(SynthesisDetailActivity.getModel(SynthesisDetailActivity.this).is_complete(), "0")) {
                                                ((TextView)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.btn_certificate)).setBackgroundResource(R.drawable.shape_stroke_black_corner_35);
                                                TextView button = (TextView)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.btn_certificate);
                                                Intrinsics.checkNotNullExpressionValue(button, "btn_certificate");
                                                button.setText("材料不足");
                                                ((TextView)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.btn_certificate)).setTextColor(Color.parseColor("#333333"));
                                                button = (TextView)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.btn_certificate);
                                                Intrinsics.checkNotNullExpressionValue(button, "btn_certificate");
                                                button.setClickable(false);
                                            } else {
                                                ((TextView)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.btn_certificate)).setBackgroundResource(R.drawable.shape_solid_red_corner_35);
                                                TextView button = (TextView)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.btn_certificate);
                                                Intrinsics.checkNotNullExpressionValue(button, "btn_certificate");
                                                button.setText("立即合成");
                                                button = (TextView)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.btn_certificate);
                                                Intrinsics.checkNotNullExpressionValue(button, "btn_certificate");
                                                button.setClickable(true);
                                            }
                                        }
                                        break;
                                    case 50:
                                        // Ended: the same grey background as not started, and the
                                        // button stays disabled.
                                        if (state.equals("2")) {
                                            ((TextView)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.btn_certificate)).setBackgroundResource(R.drawable.shape_solid_3e_corner_35);
                                            TextView button = (TextView)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.btn_certificate);
                                            Intrinsics.checkNotNullExpressionValue(button, "btn_certificate");
                                            button.setText("活动已结束");
                                            button = (TextView)SynthesisDetailActivity.this._$_findCachedViewById(ViewIds.btn_certificate);
                                            Intrinsics.checkNotNullExpressionValue(button, "btn_certificate");
                                            button.setClickable(false);
                                        }
                                }
                            }

                            // New materials are appended to the shared list, and then the whole
                            // list is handed to the adapter.
                            ArrayList materialList = SynthesisDetailActivity.getMaterials(SynthesisDetailActivity.this);
                            List newMaterials = SynthesisDetailActivity.getModel(SynthesisDetailActivity.this).getL_material();
                            // A response without l_material throws a NullPointerException here
                            // instead of showing an empty grid.
                            if (newMaterials == null) {
                                Intrinsics.throwNpe();
                            }

                            materialList.addAll(newMaterials);
                            SynthesisDetailActivity.getAdapter(SynthesisDetailActivity.this).setList(SynthesisDetailActivity.getMaterials(SynthesisDetailActivity.this));
                        }
                    }
                });
            }
        }

    }

    @Override
    public void initView() {
        // The listeners and the adapter are attached before requestDetail runs. That way the first
        // response has a grid to fill, and its clickability settings are not undone by a later
        // setOnClickListener.
        TextView titleView = (TextView)this._$_findCachedViewById(ViewIds.tv_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "tv_title");
        titleView.setText("合成藏品详情");
        this._$_findCachedViewById(ViewIds.iv_back).setOnClickListener(this);
        this._$_findCachedViewById(ViewIds.btn_certificate).setOnClickListener(this);
        // Materials are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this.getAttachedActivity(), 3);
        RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(ViewIds.recycler);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler");
        recyclerView.setLayoutManager(layoutManager);
        recyclerView = (RecyclerView)this._$_findCachedViewById(ViewIds.recycler);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler");
        recyclerView.setAdapter(this.adapter);
        this.requestDetail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_synthesis_detail;
    }

    /**
     * Returns the view for the id and calls findViewById only on a cache miss. A null result is
     * stored too, but get then returns null again, so the next call searches the hierarchy once
     * more.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        // The boxed id stays null for a null view, so neither branch runs.
        Integer id = view != null ? view.getId() : null;
        if (id != null && id == R.id.iv_back){
            this.finish();
        }else if( id != null && id == R.id.btn_certificate){
            // The same id that loaded the detail is used for synthesis; a missing extra throws a
            // NullPointerException instead of sending a request.
            String productId = this.getIntent().getStringExtra("id");
            if (productId == null) {
                Intrinsics.throwNpe();
            }

            Intrinsics.checkNotNullExpressionValue(productId, "intent.getStringExtra(\"id\")!!");
            this.synthesize(productId);
        }
    }

    /**
     * Sends the synthesis request. On status "1" it clears and reloads the materials, broadcasts
     * RefreshListEvent and shows the result dialog.
     */
    private final void synthesize(String productId) {
        // Built the same way as in requestDetail, but posted to NFT/SyntNFT.
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("p_id", productId, new boolean[0]);
        }

        final Activity activity = this.getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "NFT/SyntNFT", new ApiClient.KeyCallback<NewServiceModel>("SyntNFT", activity, NewServiceModel.class) {
                    @Override
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        if (response == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        NewServiceModel body = (NewServiceModel)response.body();
                        // Any status other than "1" leaves both the list and the screen untouched.
                        if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
                            // Clearing here is what stops requestDetail, which only appends, from
                            // listing the old materials again.
                            SynthesisDetailActivity.getMaterials(SynthesisDetailActivity.this).clear();
                            // reload is asynchronous, so the result dialog below opens before the
                            // refreshed detail is drawn.
                            SynthesisDetailActivity.reload(SynthesisDetailActivity.this);
                            // Notifies every subscriber of the default EventBus that listens for
                            // RefreshListEvent.
                            EventBus.getDefault().post(new RefreshListEvent());
                            String data = AesUtil.INSTANCE.decryptWithDefaultKey(body.getData());
                            // This payload is parsed with fastjson into an OpenBoxModel, unlike
                            // the detail response, which goes through Gson.
                            OpenBoxModel result = (OpenBoxModel) JSON.parseObject(data, OpenBoxModel.class);
                            OpenBoxDialog.Builder builder = new OpenBoxDialog.Builder();
                            String value = result.getR_name();
                            // A missing result name or picture throws a NullPointerException, and
                            // then no dialog is shown.
                            if (value == null) {
                                Intrinsics.throwNpe();
                            }

                            builder.setName(value);
                            value = result.getR_pic();
                            if (value == null) {
                                Intrinsics.throwNpe();
                            }

                            builder.setUrl(value);
                            DialogFragment dialog = builder.build();
                            // The result dialog can be cancelled by the user, and it is shown
                            // under the tag fragmentDialog.
                            dialog.setCancelable(true);
                            dialog.show(SynthesisDetailActivity.this.getSupportFragmentManager(), "fragmentDialog");
                        }

                    }
                });
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the default EventBus after the superclass teardown.
        EventBus.getDefault().unregister(this);
    }

}
