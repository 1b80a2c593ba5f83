/*
 * Tests the sign-in screen. login() types a mobile number and password and clicks the button.
 * Tests then wait either for Home to start with the session stored in shared preferences, or for a
 * Snackbar. An empty password is refused before any request is made, and a stored session skips
 * the form.
 */
package com.rendaza.milangames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginAppActivityTest extends AppTestBase {

    private LoginAppActivity login(String mobile, String password) {
        LoginAppActivity activity = Robolectric.setupActivity(LoginAppActivity.class);
        ((EditText) activity.findViewById(R.id.usermobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.userpassword)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void goodLoginKeepsTheSessionAndOpensHome() {
        LoginAppActivity activity = login("9876543210", "ravi1234");
        // peekNextStartedActivity leaves the intent in place, so the next line can still read it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The stored keys match the ones signIn in the base class writes, with the email kept
        // under "mail".
        assertEquals("1", prefs().getString("userid", null));
        assertEquals("Ravi Kumar", prefs().getString("user_name", null));
        assertEquals("ravi@example.com", prefs().getString("mail", null));
    }

    @Test
    public void wrongPasswordShowsTheAnswersMsg() {
        LoginAppActivity activity = login("9876543210", "wrong");
        await(() -> snackbar(activity) != null);
        // The Snackbar shows the backend's answer message as it is, and no session is stored.
        assertEquals("Invalid mobile number or password", snackbar(activity));
        assertNull(prefs().getString("userid", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldSendsNothing() {
        LoginAppActivity activity = login("9876543210", "");
        await(() -> snackbar(activity) != null);
        assertEquals(activity.getString(R.string.enter_mlnistremtka_user_password), snackbar(activity));
        // calls is empty: the empty field stops the click before any request is sent.
        assertTrue(backend.calls.isEmpty());
    }

    @Test
    public void keptSessionOpensHomeAtOnce() {
        // With a userid already in prefs, setup alone starts Home, with no click needed.
        signIn("1");
        LoginAppActivity activity = Robolectric.setupActivity(LoginAppActivity.class);
        assertEquals(Home.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("MilnGMMEsNSharePrfs", Context.MODE_PRIVATE);
    }
}
