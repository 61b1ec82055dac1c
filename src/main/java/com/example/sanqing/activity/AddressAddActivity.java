/*
 * One form handles both new and edited addresses. initView reads the optional "data" model and
 * fills in the fields. onClick checks the four texts and the phone length. save posts the fields
 * and the default flag to GroupBuying/AddAddress, adding "id" only for an edited address. Only a
 * reply with status "1" closes the form with RESULT_OK; any other reply leaves the user on the
 * form.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.event.AddressChangedEvent;
import com.example.sanqing.event.AddressRefreshEvent;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.AddressModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.ToastUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增收货地址 (or, started with "data" = an AddressModel, 编辑收货地址): saves one address and
 * returns RESULT_OK. The order screens wait for
 * AddressChangedEvent and the settings screen for AddressRefreshEvent, so both are posted.
 */
public final class AddressAddActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_add;
    }

    /** The address being edited ("data" from the list), or null for a new one. */
    private AddressModel edited;

    @Override
    public void initView() {
        // getSerializableExtra returns null when no "data" extra was put, and that null is what
        // marks the form as a new address.
        edited = (AddressModel) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(ViewIds.tv_title)).setText(edited == null ? "新增收货地址" : "编辑收货地址");
        findViewById(ViewIds.iv_back).setOnClickListener(this);
        findViewById(ViewIds.btn_address_save).setOnClickListener(this);
        if (edited != null) {
            ((EditText) findViewById(ViewIds.et_address_name)).setText(edited.getU_name());
            ((EditText) findViewById(ViewIds.et_address_phone)).setText(edited.getU_sj());
            ((EditText) findViewById(ViewIds.tv_area)).setText(edited.getCityname());
            ((EditText) findViewById(ViewIds.et_address_detail)).setText(edited.getU_dz());
            ((Switch) findViewById(ViewIds.switcher)).setChecked("1".equals(edited.getU_fig()));
        }
    }

    /**
     * Reads a field by id and trims it, so a field holding only spaces counts as empty. tv_area is
     * read as an EditText too, the same way initView fills it.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.iv_back) {
            finish();
        } else if (id == ViewIds.btn_address_save) {
            String name = text(ViewIds.et_address_name);
            String phone = text(ViewIds.et_address_phone);
            String area = text(ViewIds.tv_area);
            String detail = text(ViewIds.et_address_detail);
            // The empty check runs first, so a blank phone gets the incomplete-info toast, not the
            // phone toast.
            if (name.isEmpty() || phone.isEmpty() || area.isEmpty() || detail.isEmpty()) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "请填写完整的收货信息");
            } else if (phone.length() != 11) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "请输入正确的手机号");
            } else {
                // The default flag is sent as the string "1" or "0", the same form initView reads
                // back from u_fig.
                save(name, phone, area, detail, ((Switch) findViewById(ViewIds.switcher)).isChecked() ? "1" : "0");
            }
        }
    }

    private void save(String name, String phone, String area, String detail, String isDefault) {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        params.put("u_name", name);
        params.put("u_sj", phone);
        params.put("cityname", area);
        params.put("u_dz", detail);
        params.put("u_fig", isDefault);
        // Only an edit carries the row id; a new address sends no "id" key.
        if (edited != null) {
            params.put("id", edited.getId());
        }
        ApiClient.Companion.getInstance().requestKeyed(params, "GroupBuying/AddAddress",
                new ApiClient.KeyCallback<NewServiceModel>("AddAddress", this, NewServiceModel.class) {
                    @Override
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        NewServiceModel body = response.body();
                        // Only status "1" counts as saved. A null body or any other status changes
                        // nothing, and the form stays open.
                        if (body != null && "1".equals(body.getStatus())) {
                            ToastUtil.Companion.showShortToast(getAttachedActivity(), "保存成功");
                            EventBus.getDefault().post(new AddressChangedEvent());
                            EventBus.getDefault().post(new AddressRefreshEvent());
                            // AddressListActivity checks for RESULT_OK on request 1 before it sets
                            // result 50 and reloads.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                });
    }
}
