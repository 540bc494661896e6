/*
 * Drives screens under Robolectric the way a user and Android would. It clicks and types into
 * views, reads toasts and on-screen text, and builds the next activity from the intent the app
 * started. Background answers, such as Volley responses, arrive on the main looper, so waitFor
 * repeatedly idles that looper and sleeps until a condition holds or 20 seconds pass. The other
 * waits are built on waitFor. leaveWhileLoading stops the app's request queue and blocks
 * AsyncTask's serial executor. This keeps a screen's load pending while the screen is destroyed,
 * and both are released afterwards.
 */
package com.teldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.teldabex.Utils.AppController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** Drives the app's screens under Robolectric as a user and Android would. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds, so background work can answer. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling runs callbacks that background threads posted to the main thread. Only then
            // can the condition see their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Once the 20-second deadline has passed, the failed assertion ends the loop.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                // The short sleep gives worker threads time to post their results before the next
                // idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no dialog (the screens' progress dialogs) is showing. */
    public static void waitForDialogs() {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A null latest dialog counts as done, because no screen showed one.
            return dialog == null || !dialog.isShowing();
        });
    }

    /** Waits for the next screen the app starts and creates it from the started intent. */
    public static <T extends Activity> T follow(Class<T> expected) {
        // peek leaves the intent queued. getNextStartedActivity then consumes it, so a later
        // follow sees the next started screen.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The started intent is passed to buildActivity, so its extras reach the new screen's
        // onCreate.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Opens a screen and leaves it while its request is still pending (Volley's queue is stopped
     * and AsyncTask's executor held meanwhile): its dialog must go with it.
     */
    public static <T extends Activity> void leaveWhileLoading(Class<T> screen, Intent intent) {
        RequestQueue queue = AppController.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        CountDownLatch hold = new CountDownLatch(1);
        queue.stop();
        // The latch holds this task on the serial executor, so any AsyncTask the screen starts
        // waits behind it and cannot finish.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        try {
            ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Going through pause, stop and destroy must dismiss the dialog that was showing.
            controller.pause().stop().destroy();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The release runs even when an assertion fails. Otherwise the queue would stay
            // stopped and the executor blocked for the tests that follow.
            hold.countDown();
            queue.start();
        }
    }

    public static void click(Activity activity, int viewId) {
        assertTrue(activity.findViewById(viewId).performClick());
        // Idling runs the work the click handler posted, such as toasts, snackbars or started
        // requests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int viewId, String text) {
        ((TextView) activity.findViewById(viewId)).setText(text);
    }

    public static String lastToast() {
        // Idling first lets a toast that has been posted but not yet shown be counted as the
        // latest.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts the screen shows, in view order. */
    public static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // isShown is false when the view or any ancestor is hidden, so the whole hidden subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each non-empty text is followed by " | ". For example, texts "A" and "B" give "A | B
            // | ", which is why tests can match "A | B".
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
