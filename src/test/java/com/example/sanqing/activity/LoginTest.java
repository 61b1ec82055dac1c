/*
 * Covers the start and login screens: the first-start agreement dialog, automatic login from a
 * stored session, password login with its local and server checks, and login by SMS code. The
 * launch screen acts only after a delay, so those tests advance the main looper's clock by three
 * seconds before looking. Results that depend on the network are then awaited with idleUntil.
 */
package com.example.sanqing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.sanqing.AppTest;
import com.example.sanqing.ViewIds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends AppTest {

    private LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Also ticks the agreement box, which login requires before it sends anything.
     */
    private static void fill(LoginActivity login, String phone, String password) {
        type(login, ViewIds.et_phone, phone);
        type(login, ViewIds.et_password, password);
        ((CheckBox) login.findViewById(ViewIds.checkbox)).setChecked(true);
    }

    @Test
    public void firstStartShowsAgreementAndAcceptLeadsToLoginOnce() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // idleFor advances the paused main looper's clock, running the launch screen's delayed
        // work without any real-time wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(ShadowDialog.getLatestDialog());
        // Clicking bt_cancelPlan in the dialog leads on to login.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.bt_cancelPlan).performClick();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // remembered: the next start goes to login without the dialog (no stored session)
        ShadowDialog.reset();
        // ShadowDialog.reset above cleared the dialog record, so the null check below proves this
        // second start showed no dialog.
        LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedSessionLogsInAutomaticallyAndStaleTokenLeadsToLogin() throws Exception {
        signIn("13800000001");
        // Marks the first start as done so the agreement dialog does not block the automatic
        // login.
        RuntimeEnvironment.getApplication().getSharedPreferences("Config", 0).edit().putBoolean("is_first_start", false).commit();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The session check needs a server reply, so the test still waits for the start after the
        // delay has passed.
        idleUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000001", launch.getSharedPreferences("appinfo", 0).getString("u_sj", ""));

        // With a token the server does not recognise, the next launch goes to login.
        launch.getSharedPreferences("appinfo", 0).edit().putString("token", "stale").commit();
        LaunchActivity stale = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil(() -> shadowOf(stale).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(stale).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordLoginOpensHomeAndSavesTheSession() throws Exception {
        signUp("13800000002", "secret2");
        LoginActivity login = openLogin();
        fill(login, "13800000002", "secret2");
        click(login, ViewIds.tv_login);
        // Navigation follows the server's reply, hence the wait.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.getSharedPreferences("appinfo", 0).getString("token", "").length() > 0);
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        signUp("13800000003", "secret3");
        LoginActivity login = openLogin();
        click(login, ViewIds.tv_login);
        // Checks run in this order: empty phone, a length other than 11 ("1380000" has 7 digits),
        // the unticked box, an empty password, and only then the server.
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, ViewIds.et_phone, "1380000");
        click(login, ViewIds.tv_login);
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        type(login, ViewIds.et_phone, "13800000003");
        click(login, ViewIds.tv_login);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请勾选"));
        ((CheckBox) login.findViewById(ViewIds.checkbox)).setChecked(true);
        click(login, ViewIds.tv_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, ViewIds.et_password, "wrong");
        click(login, ViewIds.tv_login);
        idleUntilToast("密码错误");
        // A refused login starts no other screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void codeLoginSendsACodeCountsDownAndLogsIn() throws Exception {
        signUp("13800000004", "secret4");
        LoginActivity login = openLogin();
        // tv_type switches the screen to code login.
        click(login, ViewIds.tv_type);
        type(login, ViewIds.et_phone, "13800000004");
        click(login, ViewIds.tv_code);
        // Waits until the server holds a code and the button shows the countdown before typing the
        // code in.
        idleUntil(() -> server.lastCode("13800000004") != null
                && ((TextView) login.findViewById(ViewIds.tv_code)).getText().toString().endsWith("秒后可重发"));
        ((CheckBox) login.findViewById(ViewIds.checkbox)).setChecked(true);
        type(login, ViewIds.et_code, server.lastCode("13800000004"));
        click(login, ViewIds.tv_login);
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
