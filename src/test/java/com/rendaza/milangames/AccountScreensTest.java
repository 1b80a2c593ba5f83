/*
 * Robolectric tests that drive the profile, password-change and contact screens as user "1"
 * against AppTestBase's backend. Each test opens a screen, waits for the call it makes on opening,
 * then types into fields and clicks. Checks cover the Snackbar text, what the backend stored, and
 * the intents the screen started.
 */
package com.rendaza.milangames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


public class AccountScreensTest extends AppTestBase {

    /**
     * Sign-in comes before the activity starts, so the screen finds a user on creation. route
     * names the call made on opening, and null skips the wait for screens that make none.
     */
    private <T extends Activity> T open(Class<T> screen, String route) {
        signIn("1");
        T activity = Robolectric.setupActivity(screen);
        // Waiting for the opening call lets the fields hold server values before any assertion
        // reads them.
        if (route != null) awaitCalls(route, 1);
        return activity;
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    @Test
    public void profileShowsTheUserAndSavesNameAndEmail() {
        Profile profile = open(Profile.class, "api-get-profile");
        assertEquals("Ravi Kumar", text(profile.getWindow().getDecorView(), R.id.edtname));
        assertEquals("9876543210", text(profile.getWindow().getDecorView(), R.id.tvmobile));
        // An empty name is refused on the device with a Snackbar, before any update request.
        type(profile, R.id.edtname, "");
        profile.findViewById(R.id.btnsubmit).performClick();
        await(() -> profile.getString(R.string.Enteryourname).equals(snackbar(profile)));
        type(profile, R.id.edtname, "Ravi K");
        type(profile, R.id.edtemail, "ravik@example.com");
        profile.findViewById(R.id.btnsubmit).performClick();
        // A count of 1 relies on the earlier empty-name click having sent nothing.
        awaitCalls("api-profile-update", 1);
        assertEquals("Ravi K", backend.user("1").get("user_name").getAsString());
        assertEquals("ravik@example.com", backend.user("1").get("email").getAsString());
        // The new name is also written to the prefs file, where other screens read it.
        assertEquals("Ravi K", profile.getSharedPreferences("MilnGMMEsNSharePrfs", 0).getString("user_name", null));
    }

    @Test
    public void passwordChangeRefusesGapsMismatchAndAWrongOldPassword() {
        ChangePossword change = open(ChangePossword.class, null);
        // Each row holds old password, new password, confirmation and the expected Snackbar. The
        // first two rows are refused on the device, the third by the server, and the fourth
        // succeeds.
        String[][] tries = {{"ravi1234", "", "new12345", "Please fill in all fields"},
                {"ravi1234", "new12345", "new54321", "New password and confirmation do not match"},
                {"wrong", "new12345", "new12345", "Old password is wrong"},
                {"ravi1234", "new12345", "new12345", "Password changed"}};
        for (String[] attempt : tries) {
            type(change, R.id.password_old, attempt[0]);
            type(change, R.id.password_new, attempt[1]);
            type(change, R.id.con_password_new, attempt[2]);
            change.findViewById(R.id.btnsubmit).performClick();
            // Only rows whose new password is filled and confirmed reach the server. Calls
            // accumulate, so the wrong-old row expects 1 and the last row expects 2.
            if (!attempt[1].isEmpty() && attempt[1].equals(attempt[2])) {
                awaitCalls("api-change-password", attempt[0].equals("wrong") ? 1 : 2);
            }
            await(() -> attempt[3].equals(snackbar(change)));
        }
        // Two calls in total confirm that the first two rows stayed local and that opening this
        // screen made no call.
        assertEquals(2, backend.calls.size());
        // userid is removed so the login screen starts from a signed-out state.
        change.getSharedPreferences("MilnGMMEsNSharePrfs", 0).edit().remove("userid").commit();
        LoginAppActivity login = Robolectric.setupActivity(LoginAppActivity.class);
        type(login, R.id.usermobile, "9876543210");
        type(login, R.id.userpassword, "ravi1234");
        login.findViewById(R.id.btn_login).performClick();
        // The old password is refused, which shows the change was stored.
        await(() -> "Invalid mobile number or password".equals(snackbar(login)));
        type(login, R.id.userpassword, "new12345");
        login.findViewById(R.id.btn_login).performClick();
        // The check waits until an activity has started, then confirms that the next started
        // activity is Home.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Home.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactShowsDetailsCallsWhatsAppsAndSendsAnEnquiry() {
        ContactusActivity contact = open(ContactusActivity.class, "api-get-contact-details");
        assertEquals("support@app.example", text(contact.getWindow().getDecorView(), R.id.tvemail));
        contact.findViewById(R.id.tvmobile).performClick();
        // Without the permission, the first click only requests CALL_PHONE and starts no call.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // After the grant, the same click starts the dial intent.
        contact.findViewById(R.id.tvmobile).performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        // Action and number are joined into one string, so a failure shows both.
        assertEquals(Intent.ACTION_CALL + " tel:9000000001", call.getAction() + " " + call.getDataString());
        contact.findViewById(R.id.tvwhatappnuber).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=9000000002", shadowOf(contact).getNextStartedActivity().getDataString());
        // An empty enquiry is refused on the device with a Snackbar, before any request.
        contact.findViewById(R.id.btnsubmit).performClick();
        await(() -> contact.getString(R.string.Enteryourenquirymessage).equals(snackbar(contact)));
        type(contact, R.id.edtnote, "When is the next result?");
        contact.findViewById(R.id.btnsubmit).performClick();
        awaitCalls("api-submit-contact-us", 1);
        // The enquiry is stored as the first element of the backend's enquiries array.
        assertEquals("When is the next result?", backend.data.getAsJsonArray("enquiries").get(0).getAsJsonObject().get("enquiry").getAsString());
    }
}
