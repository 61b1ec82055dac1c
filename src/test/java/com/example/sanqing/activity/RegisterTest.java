/*
 * Drives registration from the login screen with an invite code, registration's own checks, the
 * forgotten-password reset and the privacy agreement link. Registration is started for a result;
 * the test builds that screen from the request intent and passes its result back, so the login
 * screen receives the new phone as it would on a device. Each new password is then proved by
 * logging in, either directly on the server or through the login screen.
 */
package com.example.sanqing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.sanqing.AppTest;
import com.example.sanqing.ViewIds;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.Md5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

    @Test
    public void registerWithInviteCodeFillsThePhoneOnTheLoginScreen() throws Exception {
        UserInfo.MUserInfoBean inviter = signIn("13900000001");
        String shareUrl = AesUtil.INSTANCE.decryptWithDefaultKey(
                call("Index/GetShareUrl", "uid", inviter.getId(), "token", inviter.getToken()).getData());
        // Keeps the run of digits and capital letters after "code=" in the share URL. If the URL
        // has no such part, replaceAll returns it unchanged and the whole URL becomes the invite.
        String invite = shareUrl.replaceAll(".*code=([0-9A-Z]+).*", "$1");

        ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = loginController.get();
        click(login, ViewIds.tv_register);
        // The request intent is kept so the result can be delivered back to login later.
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), forResult.intent.getComponent().getClassName());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, forResult.intent).setup().get();
        type(register, ViewIds.et_phone, "13900000002");
        click(register, ViewIds.tv_code);
        // The code exists on the server only once the request has been handled, so the test waits
        // before reading it.
        idleUntil(() -> server.lastCode("13900000002") != null);
        type(register, ViewIds.et_password, "newpass");
        type(register, ViewIds.et_code, server.lastCode("13900000002"));
        type(register, ViewIds.et_recommend, invite);
        ((CheckBox) register.findViewById(ViewIds.checkbox)).setChecked(true);
        click(register, ViewIds.tv_login);
        // Success finishes the screen after the server replies.
        idleUntil(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // Passing the same intent matches the request code, so login's result handler fills in the
        // registered phone.
        shadowOf(login).receiveResult(forResult.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals("13900000002", ((EditText) login.findViewById(ViewIds.et_phone)).getText().toString());
        // The new account logs in on the server with its password hashed by md5Hex16, and status
        // "1" means success.
        assertEquals("1", call("LoginRegist/UserLogin", "phone", "13900000002", "pwd", Md5Util.INSTANCE.md5Hex16("newpass")).getStatus());
    }

    @Test
    public void registerChecksItsFieldsAndTheServerRefusesAWrongCode() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Checks run in this order: empty phone, length ("139" is too short), password, code, then
        // the unticked box, each with its own toast.
        click(register, ViewIds.tv_login);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(register, ViewIds.et_phone, "139");
        click(register, ViewIds.tv_login);
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        type(register, ViewIds.et_phone, "13900000003");
        click(register, ViewIds.tv_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(register, ViewIds.et_password, "pw");
        click(register, ViewIds.tv_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(register, ViewIds.et_code, "000000");
        click(register, ViewIds.tv_login);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请勾选"));
        ((CheckBox) register.findViewById(ViewIds.checkbox)).setChecked(true);
        click(register, ViewIds.tv_login);
        // All local checks pass, so the server decides, and it refuses "000000", a code never
        // issued for this number.
        idleUntilToast("验证码错误");
        assertTrue(!register.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetThenTheNewOneLogsIn() throws Exception {
        signUp("13900000004", "oldpass");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        click(forget, ViewIds.save_tv);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(forget, ViewIds.et_phone, "13900000004");
        // The send is confirmed by a toast once the server replies.
        click(forget, ViewIds.tv_send);
        idleUntilToast("验证码已发送");
        // The code check comes before the password check.
        click(forget, ViewIds.save_tv);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(forget, ViewIds.et_code, server.lastCode("13900000004"));
        type(forget, ViewIds.et_password, "newpass");
        click(forget, ViewIds.save_tv);
        // Saving finishes the screen after the reply.
        idleUntil(forget::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // A fresh login screen proves the new password through the UI, not only on the server.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, ViewIds.et_phone, "13900000004");
        type(login, ViewIds.et_password, "newpass");
        ((CheckBox) login.findViewById(ViewIds.checkbox)).setChecked(true);
        click(login, ViewIds.tv_login);
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyAgreementOpensInTheWebScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, ViewIds.tv_agreement);
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The agreement opens in the X5 web screen, with the page address passed as the "url"
        // extra.
        assertEquals(X5WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/page/ruler", intent.getStringExtra("url"));
        // Built from the started intent, the web screen receives the extras the login screen set.
        Activity web = Robolectric.buildActivity(X5WebViewActivity.class, intent).setup().get();
        assertEquals("隐私政策", ((android.widget.TextView) web.findViewById(ViewIds.tv_title)).getText().toString());
    }
}
