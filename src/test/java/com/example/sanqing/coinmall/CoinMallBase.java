/*
 * Drives the coin-mall screens and the test server for the tests that extend it. callAs makes
 * direct server calls by putting the user's uid and token in front of the fields, and product
 * decrypts and parses a product the same way the detail page does. setPayPassword has to run
 * before any balance payment: it stores the password on the server and also marks it as set in the
 * app's preferences. payByBalance then opens the pay screen, picks the first method and enters the
 * pin on the popup keypad.
 */
package com.example.sanqing.coinmall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import com.example.sanqing.AppTest;
import com.example.sanqing.ViewIds;
import com.example.sanqing.activity.PayActivity;
import com.example.sanqing.model.MainShopListModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.Md5Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the coin-mall tests: views, direct calls in a session, the operation password and balance payment. */
abstract class CoinMallBase extends AppTest {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The product as the detail page loads it (the model the buy buttons hand on). */
    MainShopListModel product(String id) throws Exception {
        return JSON.parseObject(AesUtil.INSTANCE.decryptWithDefaultKey(call("CoinMall/ProductDetail", "p_id", id).getData()), MainShopListModel.class);
    }

    /** A direct server call in the user's session. */
    NewServiceModel callAs(UserInfo.MUserInfoBean user, String key, String... fields) throws Exception {
        // The first four slots hold the session pair, and the fields follow as name/value pairs in
        // order. For example, callAs(user, key, "p_id", "2") sends "uid", the id, "token", the
        // token, "p_id", "2".
        String[] all = new String[fields.length + 4];
        all[0] = "uid";
        all[1] = user.getId();
        all[2] = "token";
        all[3] = user.getToken();
        System.arraycopy(fields, 0, all, 4, fields.length);
        return call(key, all);
    }

    /** Sets the operation password through the SMS stand-in, as the settings screen does. */
    void setPayPassword(UserInfo.MUserInfoBean user, String pin) throws Exception {
        // The code must be requested first, because UpdatePwdPay checks the keyword against the
        // last code the server issued to this user's phone number.
        callAs(user, "LoginRegist/SendCodeByUid", "p_type", "4");
        // The server receives the pin only as its 16-character MD5 hash, the same form later
        // payments send.
        callAs(user, "LoginRegist/UpdatePwdPay", "pwd_new", Md5Util.INSTANCE.md5Hex16(pin), "keyword", server.lastCode(user.getU_sj()));
        // The app keeps whether an operation password exists under flag_pwd in the "appinfo"
        // preferences. The server change alone does not set it.
        RuntimeEnvironment.getApplication().getSharedPreferences("appinfo", 0).edit().putString("flag_pwd", "1").commit();
    }

    /** Opens the pay screen with the intent, picks the balance method and types the pin on the password pad. */
    static PayActivity payByBalance(Intent intent, String pin) {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        RecyclerView methods = pay.findViewById(ViewIds.recycler);
        // The payment methods load asynchronously, and three entries means the list is ready.
        idleUntil(() -> methods.getAdapter().getItemCount() == 3);
        // RecyclerView creates no child views until it is measured and laid out, so getChildAt(0)
        // would return null without these two calls.
        methods.measure(0, 0);
        methods.layout(0, 0, 1000, 1000);
        methods.getChildAt(0).performClick(); // 余额支付, code "3"
        click(pay, ViewIds.btn_purchase);
        // The keypad lives in the popup window that the purchase tap opens, not in the activity's
        // own views.
        GridView keys = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(ViewIds.numbers_gridView);
        for (char c : pin.toCharArray()) {
            // Maps digits to keypad positions: '1' to '9' go to 0 to 8 and '0' goes to 10, so
            // position 9 is never pressed. For example, "135790" taps positions 0, 2, 4, 6, 8 and
            // 10.
            keys.performItemClick(keys, c == '0' ? 10 : c - '1', 0);
        }
        return pay;
    }
}
