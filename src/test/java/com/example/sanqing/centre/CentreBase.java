/*
 * Shared helpers for the user-centre tests, built on the app-level test base. Robolectric builds
 * screens fully set up, and the helpers read started intents, list rows, dialog fragments and the
 * PIN pad popup. Lists are read from the adapter's data, while row views come from forcing a
 * layout, because nothing draws in tests. Server-side helpers seed invitees and the operation
 * password with direct calls, and list() decrypts a list endpoint's reply. None of these calls
 * disturb the app's stored session.
 */
package com.example.sanqing.centre;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.sanqing.AppTest;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.activity.HomeActivity;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.Md5Util;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the user-centre tests: screens and their lists, invitees, the PIN pad, the operation password. */
abstract class CentreBase extends AppTest {

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs the whole lifecycle to resumed, so the screen's first requests are already
        // queued when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The Mine tab of Home, where the user centre's screens start. */
    static HomeActivity mine() {
        // The extra this test passes makes Home open on the Mine tab.
        HomeActivity home = open(HomeActivity.class, new Intent().putExtra("statuCar", "1"));
        // Runs the work queued during setup so the tab's views exist before callers click them.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The screen the activity started last (and forgets it). */
    static Intent next(Activity activity) {
        // Null if nothing was started. Each call consumes one intent, so calling it twice returns
        // the next screen, not the same one.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows of the screen's list (its load-more footer not counted). */
    static int rows(Activity activity) {
        RecyclerView list = activity.findViewById(ViewIds.recycler);
        // Counts the adapter's data instead of getItemCount(), so load-more footers and headers
        // never count. A list with no adapter yet counts 0.
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The row at the position of the list, laid out as on a phone. */
    static View row(RecyclerView list, int position) {
        // Nothing draws in tests, so the list is measured and laid out at 1080 by 6000 pixels to
        // create row views. Rows beyond that height, or not yet loaded, give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A view of the row at the position of the screen's list. */
    static View cell(Activity activity, int position, int id) {
        // Throws if the row is not laid out, so callers idle until rows() reaches the count they
        // need.
        return row((RecyclerView) activity.findViewById(ViewIds.recycler), position).findViewById(id);
    }

    static String cellText(Activity activity, int position, int id) {
        return ((TextView) cell(activity, position, id)).getText().toString();
    }

    /** The title of the reward dialog the screen opened. */
    static String rewardTitle(FragmentActivity screen) {
        // The dialog fragment is committed asynchronously, and its view exists only after
        // creation. Both must hold before its title can be read.
        idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("fragmentDialog") != null
                && ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("fragmentDialog")).getView() != null);
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("fragmentDialog")).requireView();
        return ((TextView) dialog.findViewById(ViewIds.tv_title)).getText().toString();
    }

    /** Types the PIN on the pad the screen opened. */
    static void pin(String digits) {
        // Reads the pad from the latest popup window the application recorded, so it must be
        // called right after the screen opens the pad.
        PopupWindow pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView keys = pad.getContentView().findViewById(R.id.numbers_gridView);
        for (char c : digits.toCharArray()) {
            // Digits '1'..'9' map to grid positions 0..8 and '0' to position 10, so "123456"
            // clicks positions 0, 1, 2, 3, 4, 5 and position 9 is never clicked.
            int key = c == '0' ? 10 : c - '1';
            keys.performItemClick(keys, key, key);
        }
    }

    /** Sets the operation password through the server's SMS stand-in, and the flag the app keeps. */
    void payPassword(UserInfo.MUserInfoBean user, String digits) throws Exception {
        // The code must be sent first: server.lastCode() returns the last code sent to that phone,
        // which UpdatePwdPay then checks.
        call("LoginRegist/SendCodeByUid", "uid", user.getId(), "token", user.getToken(), "p_type", "4");
        call("LoginRegist/UpdatePwdPay", "uid", user.getId(), "token", user.getToken(),
                "pwd_new", Md5Util.INSTANCE.md5Hex16(digits), "keyword", server.lastCode(user.getU_sj()));
        // The app decides between the PIN pad and the set-password screen from this flag. commit()
        // writes it synchronously, so the next click sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences("appinfo", 0).edit().putString("flag_pwd", "1").commit();
    }

    /** A user invited by the referrer (bound by phone), real-name authenticated when asked; the app's session stays. */
    UserInfo.MUserInfoBean invitee(String phone, String referrer, boolean auth) throws Exception {
        signUp(phone, "secret1");
        // Logs in with a direct call instead of signIn, so the app's stored session stays the
        // referrer's. The decrypted data holds the invitee's id and token.
        UserInfo.MUserInfoBean u = new Gson().fromJson(AesUtil.INSTANCE.decryptWithDefaultKey(
                call("LoginRegist/UserLogin", "phone", phone, "pwd", Md5Util.INSTANCE.md5Hex16("secret1")).getData()), UserInfo.class).getM_UserInfo();
        // Binds by the referrer's phone number.
        call("UserInfo/BindFriend", "uid", u.getId(), "token", u.getToken(), "keyword", referrer);
        if (auth) {
            // A 17-digit base from a fixed prefix and the phone's last seven digits, so
            // "13900140002" gives "11010119900140002" and distinct phones give distinct IDs.
            String id = "1101011990" + phone.substring(4);
            int sum = 0;
            // Each digit is weighted by 2^(17-i) mod 11, giving 7, 9, 10, 5 and onward for i = 0,
            // 1, 2, 3. The sum mod 11 then picks the 18th character from the table, for example a
            // remainder of 2 gives 'X'.
            for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
            // The bank card reuses the ID's last 11 digits after a fixed 8-digit prefix, giving 19
            // digits.
            call("UserInfo/RealNameAuth", "uid", u.getId(), "token", u.getToken(), "realName", "张三", "IdCardNum", id + "10X98765432".charAt(sum % 11),
                    "bankCardID", "62220200" + id.substring(6), "cardPhone", "13900000000");
        }
        return u;
    }

    /** The decrypted rows of a list endpoint, as the user. */
    JsonArray list(UserInfo.MUserInfoBean user, String key, String... fields) throws Exception {
        // The user's uid and token come first, then the given pairs, so fields ("type", "1")
        // become {"uid", id, "token", token, "type", "1"}.
        String[] all = new String[fields.length + 4];
        System.arraycopy(new String[] {"uid", user.getId(), "token", user.getToken()}, 0, all, 0, 4);
        System.arraycopy(fields, 0, all, 4, fields.length);
        // The reply's data is decrypted and must be a JSON array, otherwise getAsJsonArray()
        // throws.
        return JsonParser.parseString(AesUtil.INSTANCE.decryptWithDefaultKey(call(key, all).getData())).getAsJsonArray();
    }
}
