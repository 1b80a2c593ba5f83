package com.rendaza.milangames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.rendaza.milangames.Utility.AppConstent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import backend.BackendStub;

/** Starts the backend stand-in for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStub();
        // Set before any activity is built, so calls made during onCreate already go to this
        // test's backend.
        AppConstent.baseUrl = backend.baseUrl();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Keeps the session of a seeded user in the prefs file, as a sign-in does. */
    protected JsonObject signIn(String userId) {
        JsonObject user = backend.user(userId);
        // These are the prefs file and keys the app reads for its session. The email goes under
        // "mail", not "email". commit() writes at once, so the session is there before the next
        // activity starts.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("MilnGMMEsNSharePrfs", Context.MODE_PRIVATE).edit()
                .putString("userid", userId)
                .putString("user_name", user.get("user_name").getAsString())
                .putString("mobile", user.get("mobile").getAsString())
                .putString("mail", user.get("email").getAsString())
                .commit();
        return user;
    }

    /**
     * Runs the main looper until the condition holds, as the app's calls answer; its clock moves
     * with real time, so a Snackbar's show and hide animations run as they would on a device.
     */
    protected static void await(BooleanSupplier condition) {
        // A 10 s real-time deadline. Each pass moves the looper clock 10 ms and then sleeps 10 ms
        // of real time, so background HTTP threads also get to run.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the route's calls to reach count, then lets their answers arrive. */
    protected void awaitCalls(String route, int count) {
        // The count only shows that the request reached the backend. The reply still has to come
        // back and be posted to the main looper, which is why there is a sleep and an idle() after
        // it.
        await(() -> backend.calls.stream().filter(route::equals).count() >= count);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the Snackbar the activity shows, or null. */
    protected static String snackbar(Activity activity) {
        View view = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        // Null while no Snackbar is attached, including during its show animation.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
