/*
 * Shared setup for the market and pay tests on top of AppTest: it makes users with an operation
 * password, calls the server as a given user, decrypts replies, creates listings and counts NFTs,
 * and drives the Robolectric main looper, list layout and PIN pad. user() signs in, sets the
 * password through the code the server records, then writes the session to prefs, so the last user
 * made is the one the screens act as. Server replies carry encrypted data that data() turns back
 * into models or map arrays.
 */
package com.example.sanqing.market;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.sanqing.AppTest;
import com.example.sanqing.ViewIds;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.Md5Util;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

/** Users with an operation password, listings, orders and the pay screen's gestures, for the market and pay tests. */
abstract class MarketFixture extends AppTest {
    /**
     * Every user() gets this six-digit operation password; the server only receives its md5Hex16
     * form.
     */
    static final String PIN = "123456";

    static SharedPreferences prefs() {
        // The app's "appinfo" preferences in private mode (0), where screens read uid, token and
        // flag_pwd.
        return RuntimeEnvironment.getApplication().getSharedPreferences("appinfo", 0);
    }

    /** A signed-in user (its session in prefs) with the operation password PIN, set through the SMS stand-in. */
    UserInfo.MUserInfoBean user(String phone) throws Exception {
        UserInfo.MUserInfoBean u = signIn(phone);
        // Requests a code of p_type "4", which UpdatePwdPay then takes from the server's record of
        // the last code sent to that phone.
        as(u, "LoginRegist/SendCodeByUid", "p_type", "4");
        as(u, "LoginRegist/UpdatePwdPay", "keyword", server.lastCode(phone), "pwd_new", Md5Util.INSTANCE.md5Hex16(PIN));
        // Done last so the new user's session replaces any earlier one.
        use(u);
        return u;
    }

    /** Puts the user's session in prefs, as after a login. */
    static void use(UserInfo.MUserInfoBean u) {
        // flag_pwd "1" lets the pay screens open the PIN pad, while "0" sends the user to set a
        // password; commit writes at once so a screen built next reads it.
        prefs().edit().putString("uid", u.getId()).putString("token", u.getToken()).putString("flag_pwd", "1").commit();
    }

    NewServiceModel as(UserInfo.MUserInfoBean u, String key, String... fields) throws Exception {
        // Prepends uid and token to the name-value pairs; for fields ("o_zt", "1") the array is
        // uid, id, token, token value, "o_zt", "1", six entries.
        String[] all = new String[fields.length + 4];
        all[0] = "uid";
        all[1] = u.getId();
        all[2] = "token";
        all[3] = u.getToken();
        System.arraycopy(fields, 0, all, 4, fields.length);
        return call(key, all);
    }

    static <T> T data(NewServiceModel reply, Class<T> type) {
        // Decrypts the reply's data string with the default key and parses the JSON into the type,
        // such as Map[].class for list replies.
        return new Gson().fromJson(AesUtil.INSTANCE.decryptWithDefaultKey(reply.getData()), type);
    }

    /** The operator airdrops a 青山 NFT to the seller, who lists it at the amount; returns the listing row (id, o_dh). */
    @SuppressWarnings("unchecked")
    Map<String, Object> listing(UserInfo.MUserInfoBean seller, String amount) throws Exception {
        // Each call adds one NFT of product "1" to the seller.
        server.airdrop(seller.getId(), "1");
        String item = "";
        // Keeps the n_id of the last NFT with is_frozen "0", skipping any marked otherwise; if
        // none qualifies, item stays empty.
        for (Map<String, Object> n : data(as(seller, "NFT/GetMyNFTList", "p_id", "1", "pageCount", "100"), Map[].class))
            if ("0".equals(n.get("is_frozen"))) item = (String) n.get("n_id");
        // Lists that NFT at the amount, confirmed with the hashed PIN.
        as(seller, "ConsignMarket/CirculateExec", "order_type", "1", "rel_id", item, "amount", amount, "pay_pwd", Md5Util.INSTANCE.md5Hex16(PIN));
        // Returns the first row of the seller's on-sale (o_zt "0") list.
        return data(as(seller, "ConsignMarket/SellerOrderList", "o_zt", "0"), Map[].class)[0];
    }

    /** The user's NFTs of product 1. */
    int nfts(UserInfo.MUserInfoBean u) throws Exception {
        return data(as(u, "NFT/GetMyNFTList", "p_id", "1", "pageCount", "100"), Map[].class).length;
    }

    /** Runs the main looper with its clock moving: animations, countdowns. */
    static void idleFor(long millis) {
        // Moves the paused main looper's clock by the given time and runs what falls due, so
        // delayed posts and countdowns fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lays the list out and returns the row at the position. */
    static View row(RecyclerView list, int position) {
        // A fixed 1080 by 6000 layout binds the rows so their holders exist; a position outside
        // the laid-out rows yields null and the call fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows the list's adapter holds (without its load-more footer). */
    static int count(RecyclerView list) {
        // Counts the adapter's data list, so footer and header views are never counted.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Types the PIN on the password pad the pay screens open. */
    static void typePin(String pin) {
        // The pad is the newest popup window the application shadow recorded.
        PopupWindow pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView keys = pad.getContentView().findViewById(ViewIds.numbers_gridView);
        for (char c : pin.toCharArray()) {
            // '1' to '9' map to positions 0 to 8 and '0' to 10, so "123456" taps positions 0
            // through 5.
            int key = c == '0' ? 10 : c - '1';
            keys.performItemClick(keys, key, key);
        }
    }
}
