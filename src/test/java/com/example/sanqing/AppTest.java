/*
 * Base for screen tests. Before each test it clears static state one Robolectric application would
 * leave for the next, makes OkGo's network calls run on the thread that starts them, and starts
 * Server. After each test it stops Server and ends leftover Timer threads. Subclasses drive
 * screens with type and click, wait with idleUntil, and use call, signUp and signIn to set up
 * accounts directly through the server.
 */
package com.example.sanqing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import backend.Server;

import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.Md5Util;
import com.example.sanqing.util.SharedPrefs;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Runs the app under Robolectric against the backend replacement, started on the address base_url names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * One server per test, created in startServer and stopped in stopServer.
     */
    protected Server server;

    @Before
    public void startServer() throws Exception {
        // the app keeps its "Config" preferences in a static; each test has a new application
        SharedPrefs.access$setInstance$cp(null);
        // a fresh event bus: screens left open by earlier tests stay subscribed to the old one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // A null static field makes EventBus.getDefault() build a new bus on its next call.
        bus.set(null, null);
        // OkGo's client answers on its own threads, at whatever point the looper clock has reached by then: a
        // refresh spinner's frames move it up to 20 s in one idle. Answered on the asking thread, a reply is
        // posted at the moment of its request.
        Field pool = Dispatcher.class.getDeclaredField("executorServiceOrNull");
        pool.setAccessible(true);
        // OkHttp's Dispatcher runs queued calls on this executor; the direct one runs each inside
        // the enqueue call itself.
        pool.set(OkGo.getInstance().getOkHttpClient().dispatcher(), MoreExecutors.newDirectExecutorService());
        server = Server.start(8090);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        cancelTimers();
    }

    /**
     * The screens' countdowns run on java.util.Timer threads that their screens never cancel; they would post to the
     * main looper while the next test sets up. Cancels every Timer, as Timer.cancel() does.
     */
    private static void cancelTimers() throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // TimerThread is not public, so it is matched by class name, and its queue and
            // newTasksMayBeScheduled fields are reached by reflection.
            if (!thread.getClass().getName().equals("java.util.TimerThread")) {
                continue;
            }
            Field queueField = thread.getClass().getDeclaredField("queue");
            queueField.setAccessible(true);
            Object queue = queueField.get(thread);
            Field open = thread.getClass().getDeclaredField("newTasksMayBeScheduled");
            open.setAccessible(true);
            Method clear = queue.getClass().getDeclaredMethod("clear");
            clear.setAccessible(true);
            synchronized (queue) {
                // With the flag off and the queue empty, the thread leaves its loop. notify wakes
                // it if it is waiting on the queue, and notify needs the queue's monitor, hence
                // the lock.
                open.setBoolean(thread, false);
                clear.invoke(queue);
                queue.notify();
            }
        }
    }

    /** Runs the main looper until the condition holds: replies arrive from OkHttp's threads. */
    protected static void idleUntil(BooleanSupplier condition) {
        // 200 rounds with a 25 ms sleep wait about 5 s of real time before failing.
        for (int i = 0; i < 200; i++) {
            // Runs every main-looper task that is due, including replies posted from other
            // threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    protected static void idleUntilToast(String text) {
        // Calling equals on the expected text makes a missing toast compare as false instead of
        // throwing.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** A direct call to the server, as the app makes it; returns the reply. */
    protected NewServiceModel call(String key, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // fields are name, value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
        // last name.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // A new OkHttpClient with a blocking execute, separate from OkGo's client and its direct
        // executor.
        Request request = new Request.Builder().url("http://127.0.0.1:8090/" + key).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), NewServiceModel.class);
        }
    }

    /** Registers the phone with the password through the server's SMS stand-in. */
    protected void signUp(String phone, String password) throws Exception {
        call("LoginRegist/SendCode", "phone", phone, "p_type", "1");
        // The password goes out as Md5Util.md5Hex16 of the plain text, the same hash signIn logs
        // in with; the keyword is read back from server.lastCode for this phone.
        call("LoginRegist/Register", "phone", phone, "pwd", Md5Util.INSTANCE.md5Hex16(password),
                "keyword", server.lastCode(phone), "code", "");
    }

    /** Registers and logs the phone in, and stores the session as the login screen does. */
    protected UserInfo.MUserInfoBean signIn(String phone) throws Exception {
        signUp(phone, "secret1");
        NewServiceModel reply = call("LoginRegist/UserLogin", "phone", phone, "pwd", Md5Util.INSTANCE.md5Hex16("secret1"));
        // The login data is AES-decrypted with AesUtil's default key and parsed as UserInfo.
        UserInfo.MUserInfoBean user = new Gson().fromJson(AesUtil.INSTANCE.decryptWithDefaultKey(reply.getData()), UserInfo.class).getM_UserInfo();
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the session is in appinfo before any screen reads it.
        context.getSharedPreferences("appinfo", 0).edit().putString("uid", user.getId()).putString("token", user.getToken())
                .putString("realAuth", user.getRealAuth()).putString("flag_pwd", user.getFlag_pwd()).commit();
        return user;
    }
}
