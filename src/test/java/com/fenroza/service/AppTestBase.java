package com.fenroza.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenroza.service.activity.retailers.RetailerHomeActivity;
import com.fenroza.service.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app tests: the backend replacement in-process on a free port, and screen helpers. */
public abstract class AppTestBase {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(0);
        System.setProperty("fenroza.api", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    protected static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the message dialog (MyDialog.errorDialog) when it is the latest one showing. */
    protected static String message() {
        Dialog d = latestDialog();
        TextView msg = d == null || !d.isShowing() ? null : d.findViewById(R.id.msg_txv);
        return msg == null ? null : msg.getText().toString();
    }

    /** Waits until the message dialog shows text, and returns it. */
    protected static String awaitMessage() {
        waitFor(() -> message() != null);
        return message();
    }

    /** The activity that a started, once it has been asked for. */
    protected static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Pulls a SwipeRefreshLayout down: it has no public way to fire its listener. */
    protected static void pullToRefresh(View swipe) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    /** Runs the main looper's clock on by ms (timed posts, such as the homes' 200 ms wait). */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Logs the retailer in and lets the home place its fragment. */
    protected static RetailerHomeActivity retailerHome() {
        RetailerHomeActivity h = LoginTest.loginTo(RetailerHomeActivity.class, "RT1001", "retail123", "1234");
        idle(300);
        return h;
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }
}
