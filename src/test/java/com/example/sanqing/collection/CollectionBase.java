/*
 * Opens the collection screens under Robolectric, reads what they show, and reaches the server
 * directly for setup. Rows are counted from the adapter's data, or laid out on demand to reach a
 * row view, and next consumes each started intent. payPassword must run before any flow that asks
 * for the operation password. list and myNft put the session's uid and token ahead of the
 * endpoint's own fields.
 */
package com.example.sanqing.collection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.sanqing.AppTest;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.Md5Util;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the collection tests: opening screens, their lists, the PIN pad, the operation password. */
abstract class CollectionBase extends AppTest {

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last (and forgets it). */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows of the screen's list (its load-more footer not counted). */
    static int rows(View root) {
        RecyclerView list = root.findViewById(ViewIds.recycler);
        // Counts the adapter's data, not the laid-out children. Before the screen sets an adapter
        // the count is 0, so a test can start polling at once.
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The row at the position of the screen's list, laid out as on a phone. */
    static View row(View root, int position) {
        RecyclerView list = root.findViewById(ViewIds.recycler);
        // Only positions inside the laid-out area get views, so the list is laid out at 1080 by
        // 6000 first. A row below that height comes back null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static View row(Activity activity, int position) {
        return row(activity.getWindow().getDecorView(), position);
    }

    /** Types the PIN on the pad the screen opened. */
    static void pin(String digits) {
        PopupWindow pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView keys = pad.getContentView().findViewById(R.id.numbers_gridView);
        for (char c : digits.toCharArray()) {
            // Maps each digit to its grid position: '1' to '9' become 0 to 8, and '0' becomes 10.
            // So "123456" clicks positions 0 through 5, and only digit characters are expected.
            int key = c == '0' ? 10 : c - '1';
            keys.performItemClick(keys, key, key);
        }
    }

    /** Sets the operation password through the server's SMS stand-in, and the flag the app keeps. */
    void payPassword(UserInfo.MUserInfoBean user, String digits) throws Exception {
        // The code has to be requested first, so that lastCode returns the one sent for this
        // change. The new password goes out as md5Hex16 of the digits.
        call("LoginRegist/SendCodeByUid", "uid", user.getId(), "token", user.getToken(), "p_type", "4");
        call("LoginRegist/UpdatePwdPay", "uid", user.getId(), "token", user.getToken(),
                "pwd_new", Md5Util.INSTANCE.md5Hex16(digits), "keyword", server.lastCode(user.getU_sj()));
        // commit writes synchronously, so the next screen that reads the appinfo preferences
        // already sees the flag.
        RuntimeEnvironment.getApplication().getSharedPreferences("appinfo", 0).edit().putString("flag_pwd", "1").commit();
    }

    /** The decrypted rows of a list endpoint, as the user. */
    JsonArray list(UserInfo.MUserInfoBean user, String key, String... fields) throws Exception {
        String[] all = new String[fields.length + 4];
        // For fields {"p_id", "1"} the array becomes {"uid", id, "token", token, "p_id", "1"}: the
        // session pairs first, then the endpoint's own pairs.
        System.arraycopy(new String[] {"uid", user.getId(), "token", user.getToken()}, 0, all, 0, 4);
        System.arraycopy(fields, 0, all, 4, fields.length);
        return JsonParser.parseString(AesUtil.INSTANCE.decryptWithDefaultKey(call(key, all).getData())).getAsJsonArray();
    }

    String myNft(UserInfo.MUserInfoBean user, String productId) throws Exception {
        // Takes the n_id of the first row only, so with several items of the product it returns
        // whichever the server lists first. With none, get(0) throws.
        return list(user, "NFT/GetMyNFTList", "p_id", productId).get(0).getAsJsonObject().get("n_id").getAsString();
    }
}
