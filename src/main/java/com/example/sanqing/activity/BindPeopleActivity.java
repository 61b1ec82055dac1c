/*
 * Runs two requests in order. findReferrer looks up the typed keyword; on a non-null result it
 * stores the keyword in foundKeyword and shows the referrer's name and round avatar. bind then
 * sends that stored keyword to UserInfo/BindFriend. Confirm is refused until a lookup has
 * succeeded, and only a status "1" reply returns code 100 and closes the screen.
 */
package com.example.sanqing.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.BindFriendModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.ImageLoader;
import com.example.sanqing.util.ToastUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

/**
 * 绑定推荐人: finds the referrer by phone/account (UserInfo/CheckUserInfo), shows who it is, and
 * binds on confirm. Returns result code 100 once bound, which FriendActivity reloads on.
 */
public final class BindPeopleActivity extends BaseActivity implements View.OnClickListener {
    /** The account the shown referrer was found by; null until a search succeeds. */
    private String foundKeyword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_people;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(ViewIds.tv_title)).setText("绑定推荐人");
        findViewById(ViewIds.iv_back).setOnClickListener(this);
        findViewById(ViewIds.tv_search).setOnClickListener(this);
        findViewById(ViewIds.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.iv_back) {
            finish();
        } else if (id == ViewIds.tv_search) {
            // Trimmed, so spaces alone count as empty.
            String keyword = ((EditText) findViewById(ViewIds.et_phone)).getText().toString().trim();
            if (keyword.isEmpty()) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "请输入推荐人手机号");
            } else {
                findReferrer(keyword);
            }
        } else if (id == ViewIds.btn_confirm) {
            // Binding uses the keyword that was found, not what the box holds now. Editing the box
            // after a search does not change who gets bound.
            if (foundKeyword == null) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "请先查找推荐人");
            } else {
                bind(foundKeyword);
            }
        }
    }

    /**
     * keyword is final because the anonymous callback captures it and stores it on success.
     */
    private void findReferrer(final String keyword) {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        params.put("keyword", keyword);
        ApiClient.Companion.getInstance().requestKeyed(params, "UserInfo/CheckUserInfo",
                new ApiClient.KeyCallback<NewServiceModel>("CheckUserInfo", this, NewServiceModel.class) {
                    @Override
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        NewServiceModel body = response.body();
                        if (body != null && "1".equals(body.getStatus())) {
                            BindFriendModel model = JSON.parseObject(AesUtil.INSTANCE.decryptWithDefaultKey(body.getData()), BindFriendModel.class);
                            if (model != null) {
                                // Set only after a successful, non-null lookup. A later failed
                                // search leaves the earlier result and its display in place.
                                foundKeyword = keyword;
                                // The referrer block first becomes visible here; before any
                                // successful lookup it stays as the layout defined it.
                                findViewById(ViewIds.ll_people).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(ViewIds.tv_name)).setText(model.getU_name());
                                ImageLoader.Companion.loadCircleHeadImage(getAttachedActivity(), model.getU_headimgurl(), (ImageView) findViewById(ViewIds.iv_avatar));
                            }
                        }
                    }
                });
    }

    private void bind(String keyword) {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        params.put("keyword", keyword);
        ApiClient.Companion.getInstance().requestKeyed(params, "UserInfo/BindFriend",
                new ApiClient.KeyCallback<NewServiceModel>("BindFriend", this, NewServiceModel.class) {
                    @Override
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        NewServiceModel body = response.body();
                        if (body != null && "1".equals(body.getStatus())) {
                            ToastUtil.Companion.showShortToast(getAttachedActivity(), "绑定成功");
                            // setResult runs before finish, so the code is delivered when the
                            // screen closes. No intent is attached, so the caller gets only the
                            // code.
                            setResult(100);
                            finish();
                        }
                    }
                });
    }
}
