/*
 * Exercises the settings, operation-password, cancellation and phone-change screens under
 * Robolectric, then checks both what the screens show and what the server stored. Each test signs
 * in its own phone number, so no two tests share an account. Screens are built with open and
 * reached with follow. Server state is read back through call replies, decrypted with AesUtil's
 * default key. Asynchronous replies are awaited with idleUntil, awaitCode or settle, depending on
 * whether there is a condition to wait for.
 */
package com.example.sanqing.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.example.sanqing.AppTest;
import com.example.sanqing.ViewIds;
import com.example.sanqing.activity.AccountSafeActivity;
import com.example.sanqing.activity.AuthActivity;
import com.example.sanqing.activity.BoxTransferActivity;
import com.example.sanqing.activity.EditPhoneFinalActivity;
import com.example.sanqing.activity.EditPhoneSecondActivity;
import com.example.sanqing.activity.HomeActivity;
import com.example.sanqing.activity.LoginActivity;
import com.example.sanqing.activity.PhoneChangeActivity;
import com.example.sanqing.activity.SetPayPasswordActivity;
import com.example.sanqing.activity.SettingActivity;
import com.example.sanqing.model.BlindBoxModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.Md5Util;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, operation password, account cancellation and phone change, against the server. */
public class AccountTest extends AppTest {

    /** Signs in and stores the phone too, as the login screen does. */
    private UserInfo.MUserInfoBean login(String phone) throws Exception {
        // Tests that use this expect the set-password and account-safe screens to show this
        // number. commit writes synchronously, so a screen built right after it already sees the
        // value.
        UserInfo.MUserInfoBean me = signIn(phone);
        RuntimeEnvironment.getApplication().getSharedPreferences("appinfo", 0).edit().putString("u_sj", phone).commit();
        return me;
    }

    /**
     * setup takes the activity through create, start and resume, so its views and any first
     * requests exist when this returns.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen the activity asked for, with the intent it sent. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so a start earlier in the test
        // must already be consumed or this assertion sees the wrong screen. Reusing the intent
        // passes its extras to the new screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String profile(String uid, String token, String field) throws Exception {
        // Reads the value from the server rather than from the screen, so a test can prove that a
        // change was saved. The reply data is AES text holding JSON with the profile under
        // "m_UserInfo". A missing field makes get return null, and getAsString then throws.
        NewServiceModel reply = call("LoginRegist/GetUserInfo", "uid", uid, "token", token);
        String json = AesUtil.INSTANCE.decryptWithDefaultKey(reply.getData());
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("m_UserInfo").get(field).getAsString();
    }

    /** Lets a request that may have gone out reach the server, then runs the replies. */
    private static void settle() throws InterruptedException {
        // The request runs off the main thread, so real time has to pass before idling the main
        // looper delivers its callback. This is used where a test expects nothing to happen, so
        // there is no condition idleUntil could wait for. The pause is a fixed 500 ms, not tied to
        // any event.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitCode(Activity activity, int button) {
        // Tests read server.lastCode only after this, relying on the countdown label (seconds
        // until resend) appearing once the code was sent.
        idleUntil(() -> text(activity, button).endsWith("秒后可重发"));
    }

    @Test
    public void settingsShowsProfileAndChangesNamePushAndAvatar() throws Exception {
        UserInfo.MUserInfoBean me = signIn("13800000101");
        SettingActivity settings = open(SettingActivity.class, new Intent());
        // Name and address load asynchronously. The expected name is the prefix followed by the
        // phone's last four digits: 13800000101 gives 0101.
        idleUntil(() -> "用户0101".equals(text(settings, ViewIds.tv_name)) && "未绑定".equals(text(settings, ViewIds.tv_address)));
        assertEquals("13800000101", text(settings, ViewIds.tv_phone));
        assertEquals("未认证", text(settings, ViewIds.tv_auth));
        // Push starts enabled, so the click below turns it off.
        assertTrue(((Switch) settings.findViewById(ViewIds.switcher)).isChecked());

        click(settings, ViewIds.ll_name);
        // The name editor opens as a dialog, and getLatestDialog returns the one just shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.et_name)).setText("山水客");
        dialog.findViewById(ViewIds.bt_agree).performClick();
        idleUntil(() -> "山水客".equals(text(settings, ViewIds.tv_name)));

        // Clearing earlier toasts means the wait below can only match a toast caused by the switch
        // click.
        ShadowToast.reset();
        click(settings, ViewIds.switcher);
        idleUntilToast("修改成功");
        assertEquals("0", profile(me.getId(), me.getToken(), "flag_push"));

        click(settings, ViewIds.iv_avatar);
        // The image picker is started for a result. Building it from the same intent and handing
        // its result code and intent back through receiveResult lets the settings screen process
        // the chosen image as it would on a device.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        shadowOf(settings).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Polls the server until the uploaded avatar's URL is stored. The condition cannot throw
        // checked exceptions, so a failed call is rethrown as an AssertionError.
        idleUntil(() -> {
            try {
                return profile(me.getId(), me.getToken(), "u_headimgurl").contains("/img/head_");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void settingsOpensAuthAndCancellationAndLogsOut() throws Exception {
        signIn("13800000102");
        SettingActivity settings = open(SettingActivity.class, new Intent());
        // Waiting for the auth label and the name ensures the profile reply has arrived before the
        // rows are tapped.
        idleUntil(() -> "未认证".equals(text(settings, ViewIds.tv_auth)) && text(settings, ViewIds.tv_name).length() > 0);
        click(settings, ViewIds.ll_auth);
        // Each getNextStartedActivity pops one intent, so every navigation is checked right after
        // its own click.
        assertEquals(AuthActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings, ViewIds.ll_chang);
        assertEquals(PhoneChangeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings, ViewIds.btn_exit);
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Logout starts login with FLAG_ACTIVITY_CLEAR_TASK, tested as a bit of the flags, and
        // empties the stored token.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", settings.getSharedPreferences("appinfo", 0).getString("token", ""));
    }

    /** Enters the six digits on the PIN pad the pay and transfer screens show. */
    private static void enterPin(String pin) {
        // The PIN pad is a PopupWindow, which is tracked by the application's shadow rather than
        // by the activity.
        PopupWindow pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView keys = pad.getContentView().findViewById(ViewIds.numbers_gridView);
        for (char c : pin.toCharArray()) {
            // Keys 1 to 9 sit at grid positions 0 to 8, and 0 sits at position 10; position 9 is
            // never clicked. For example, "246810" clicks positions 1, 3, 5, 7, 0 and 10.
            keys.performItemClick(keys, c == '0' ? 10 : c - '1', 0);
        }
    }

    @Test
    public void transferWithoutPasswordOpensSetPayPasswordAndThenTheNewPasswordWorks() throws Exception {
        UserInfo.MUserInfoBean me = login("13800000103");
        // The recipient has to be a registered number for the transfer to be accepted.
        signUp("13800000104", "other1");
        server.airdrop(me.getId(), "5");
        NewServiceModel boxes = call("BlindBox/GetMyBlindBoxList", "uid", me.getId(), "token", me.getToken());
        // Takes the first box; an empty list throws ArrayIndexOutOfBoundsException.
        BlindBoxModel box = new Gson().fromJson(AesUtil.INSTANCE.decryptWithDefaultKey(boxes.getData()), BlindBoxModel[].class)[0];
        // The box is passed to the transfer screen as the "model" extra.
        BoxTransferActivity transfer = open(BoxTransferActivity.class, new Intent().putExtra("model", box));
        type(transfer, ViewIds.et_user, "13800000104");
        click(transfer, ViewIds.tv_transfer);
        // With no operation password set, the transfer stops with this toast and starts the
        // set-password screen.
        assertEquals("请先设置操作密码", ShadowToast.getTextOfLatestToast());
        SetPayPasswordActivity setPwd = follow(transfer, SetPayPasswordActivity.class);
        // The phone field is prefilled from the "u_sj" value that login stored.
        assertEquals("13800000103", text(setPwd, ViewIds.phone_edit_text));

        click(setPwd, ViewIds.tv_send);
        awaitCode(setPwd, ViewIds.tv_send);
        // The code is read back from the server for this number, so the test never has to predict
        // it.
        type(setPwd, ViewIds.code_edit_tv, server.lastCode("13800000103"));
        type(setPwd, ViewIds.pwd_edit_tv, "246810");
        type(setPwd, ViewIds.pwd_edit_tv1, "246810");
        click(setPwd, ViewIds.save_tv);
        idleUntilToast("设置成功");
        assertTrue(setPwd.isFinishing());
        // The saved flag_pwd "1" is what lets the next transfer attempt go on to the PIN pad
        // instead of the set-password screen.
        assertEquals("1", setPwd.getSharedPreferences("appinfo", 0).getString("flag_pwd", ""));

        // The transfer screen stayed open under the set-password screen, so the same instance is
        // tapped again.
        click(transfer, ViewIds.tv_transfer);
        enterPin("246810");
        idleUntilToast("转赠成功");
        assertTrue(transfer.isFinishing());
    }

    @Test
    public void setPayPasswordChecksItsFieldsAndTheCode() throws Exception {
        signIn("13800000105");
        SetPayPasswordActivity setPwd = open(SetPayPasswordActivity.class, new Intent());
        // Checks run in field order (code, password, repeat, then match), and each stops at the
        // first failure with its own toast.
        click(setPwd, ViewIds.save_tv);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(setPwd, ViewIds.code_edit_tv, "000000");
        click(setPwd, ViewIds.save_tv);
        assertEquals("操作密码不能为空", ShadowToast.getTextOfLatestToast());
        type(setPwd, ViewIds.pwd_edit_tv, "135790");
        click(setPwd, ViewIds.save_tv);
        assertEquals("重复密码不能为空", ShadowToast.getTextOfLatestToast());
        type(setPwd, ViewIds.pwd_edit_tv1, "135791");
        click(setPwd, ViewIds.save_tv);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(setPwd, ViewIds.pwd_edit_tv1, "135790");
        click(setPwd, ViewIds.save_tv);
        // All local checks pass, so the request goes out, and the server refuses "000000" because
        // no code was requested for this number.
        idleUntilToast("验证码错误");
        // A refused save leaves flag_pwd at "0".
        assertEquals("0", setPwd.getSharedPreferences("appinfo", 0).getString("flag_pwd", ""));
    }

    @Test
    public void accountCancellationEndsTheAccount() throws Exception {
        signIn("13800000106");
        // PhoneChangeActivity acts here as the cancellation screen: it verifies the account's own
        // phone by code and then ends the account.
        PhoneChangeActivity logOff = open(PhoneChangeActivity.class, new Intent());
        click(logOff, ViewIds.tv_get_code);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(logOff, ViewIds.et_phone, "13800000106");
        // Confirm checks the phone before the code, so with a phone entered but no code it reports
        // the missing code.
        click(logOff, ViewIds.bt_determine);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        click(logOff, ViewIds.tv_get_code);
        awaitCode(logOff, ViewIds.tv_get_code);
        type(logOff, ViewIds.et_code, "wrong");
        click(logOff, ViewIds.bt_determine);
        idleUntilToast("验证码错误");

        // The code is captured before the second tap so the comparison below can tell whether a
        // new one was issued.
        String code = server.lastCode("13800000106");
        click(logOff, ViewIds.tv_get_code);
        // settle is used rather than idleUntil, because the expected outcome is that no request
        // goes out.
        settle();
        assertEquals("a tap during the countdown sends nothing", code, server.lastCode("13800000106"));
        type(logOff, ViewIds.et_code, code);
        click(logOff, ViewIds.bt_determine);
        // Navigation follows the server's reply, so the test waits for the start.
        idleUntil(() -> shadowOf(logOff).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(logOff).getNextStartedActivity().getComponent().getClassName());
        // Cancellation clears the stored uid.
        assertEquals("", logOff.getSharedPreferences("appinfo", 0).getString("uid", ""));
        // The ended account can no longer log in with the password signIn registered. Status "0"
        // is a refusal, just as "1" is a success below.
        NewServiceModel login = call("LoginRegist/UserLogin", "phone", "13800000106", "pwd", Md5Util.INSTANCE.md5Hex16("secret1"));
        assertEquals("0", login.getStatus());
    }

    @Test
    public void phoneChangeFromAccountSafeMovesTheLoginToTheNewPhone() throws Exception {
        login("13800000107");
        HomeActivity home = open(HomeActivity.class, new Intent());
        // selectMine switches home to its mine tab, whose views appear only after idling, hence
        // the wait for tv_safe.
        home.selectMine();
        idleUntil(() -> home.findViewById(ViewIds.tv_safe) != null);
        home.findViewById(ViewIds.tv_safe).performClick();
        AccountSafeActivity safe = follow(home, AccountSafeActivity.class);
        assertEquals("13800000107", text(safe, ViewIds.tv_phone));
        click(safe, ViewIds.tv_operate_password);
        // This start is popped here so that follow below sees the phone-change screen and not the
        // set-password one.
        assertEquals(SetPayPasswordActivity.class.getName(), shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
        click(safe, ViewIds.ll_phone);
        EditPhoneSecondActivity second = follow(safe, EditPhoneSecondActivity.class);
        // The second step verifies the current phone by code before a new phone can be entered.
        click(second, ViewIds.tv_send);
        awaitCode(second, ViewIds.tv_send);
        String oldCode = server.lastCode("13800000107");
        click(second, ViewIds.tv_send);
        settle();
        assertEquals("a second tap during the countdown sends nothing", oldCode, server.lastCode("13800000107"));
        type(second, ViewIds.code_edit_tv, oldCode);
        click(second, ViewIds.save_tv);
        idleUntil(() -> shadowOf(second).peekNextStartedActivity() != null);
        EditPhoneFinalActivity last = follow(second, EditPhoneFinalActivity.class);

        signUp("13800000108", "taken1");
        type(last, ViewIds.et_phone, "13800000108");
        // A number that is already registered is refused when its code is requested.
        click(last, ViewIds.tv_send);
        idleUntilToast("手机号已注册");
        type(last, ViewIds.et_phone, "13800000109");
        click(last, ViewIds.tv_send);
        awaitCode(last, ViewIds.tv_send);
        String newCode = server.lastCode("13800000109");
        click(last, ViewIds.tv_send);
        settle();
        // As on the earlier screen, a tap during the countdown must not replace the code.
        assertEquals(newCode, server.lastCode("13800000109"));
        type(last, ViewIds.et_code, newCode);
        click(last, ViewIds.btn_confirm);
        idleUntil(() -> shadowOf(last).peekNextStartedActivity() != null);
        assertEquals(AccountSafeActivity.class.getName(), shadowOf(last).getNextStartedActivity().getComponent().getClassName());
        // The new number replaces "u_sj" in local storage.
        assertEquals("13800000109", last.getSharedPreferences("appinfo", 0).getString("u_sj", ""));

        // On the server the login has moved: the new number logs in with the old password, and the
        // old number is refused.
        assertEquals("1", call("LoginRegist/UserLogin", "phone", "13800000109", "pwd", Md5Util.INSTANCE.md5Hex16("secret1")).getStatus());
        assertEquals("0", call("LoginRegist/UserLogin", "phone", "13800000107", "pwd", Md5Util.INSTANCE.md5Hex16("secret1")).getStatus());
    }
}
