/*
 * Drives Home, the dashboard, against the backend. open signs a user in, starts Home and waits for
 * the dashboard and slider calls. Tests then read the wallet, marquee, game list and slider, click
 * drawer entries, views and bottom tabs, and check the intent each one starts. User 1 and user 2
 * differ in betting status, which decides whether the wallet entries show. Other tests cover
 * refresh, a blocked account, the logout and exit dialogs, the push-id update, and the Snackbar
 * for each dashboard failure.
 */
package com.rendaza.milangames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.denzcoskun.imageslider.ImageSlider;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rendaza.milangames.chat.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HomeTest extends AppTestBase {

    private Home open(String userId) {
        signIn(userId);
        Home home = Robolectric.setupActivity(Home.class);
        awaitCalls("api-get-dashboard-data", 1);
        awaitCalls("api-get-slider-images", 1);
        return home;
    }

    /**
     * Gives the class name for an explicit intent, the action for an implicit one, or null when
     * nothing started. getNextStartedActivity removes the intent it returns, so each call sees the
     * next start.
     */
    private String nextStarted(Home home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    @Test
    public void dashboardShowsWalletTextGamesAndSlides() {
        Home home = open("1");
        assertEquals("1500", text(home.getWindow().getDecorView(), R.id.tvwallet));
        assertEquals(backend.data.getAsJsonObject("settings").get("home_page_text").getAsString(),
                text(home.getWindow().getDecorView(), R.id.marqueeText));
        RecyclerView games = home.findViewById(R.id.rvfundhistory);
        // The dashboard answer lists three games; row 1 is the second game.
        assertEquals(3, games.getAdapter().getItemCount());
        games.measure(0, 0);
        games.layout(0, 0, 1000, 2000);
        View row = games.getChildAt(1);
        assertEquals("DAY KING", text(row, R.id.tvgamename));
        assertEquals("01:00 PM", text(row, R.id.opentime));
        assertEquals("***-*-*-***", text(row, R.id.tvdigit));
        row.findViewById(R.id.imgchart).performClick();
        // The chart icon opens that game's chart link, here game 2's.
        assertEquals("https://app.example/chart/2", shadowOf(home).getNextStartedActivity().getDataString());
        ImageSlider slider = home.findViewById(R.id.home_image_slider);
        // Each slide is one child of the slider; the first child's content description carries its
        // image url.
        assertEquals(2, slider.getChildCount());
        assertEquals("https://app.example/slider/1.png", slider.getChildAt(0).getContentDescription());
    }

    @Test
    public void swipeAndHomeTabLoadTheDashboardAgain() throws Exception {
        Home home = open("1");
        // The wallet is raised on the backend before refreshing, so the new value can only come
        // from a second dashboard answer.
        backend.user("1").addProperty("wallet", 1700);
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling it
        // directly does what a swipe gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swipeToRefresh))).onRefresh();
        // The count is 2 because open already made the first dashboard call.
        awaitCalls("api-get-dashboard-data", 2);
        assertEquals("1700", text(home.getWindow().getDecorView(), R.id.tvwallet));
        // Once the answer has arrived, the refresh spinner must be stopped.
        assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.swipeToRefresh)).isRefreshing());
        backend.user("1").addProperty("wallet", 1900);
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_home);
        awaitCalls("api-get-dashboard-data", 3);
        assertEquals("1900", text(home.getWindow().getDecorView(), R.id.tvwallet));
    }

    @Test
    public void bettingStatusZeroHidesWalletEntriesAndAddWalletSaysComingSoon() {
        // User 2's dashboard answer gives betting status zero. That hides the drawer's add-money
        // and bank entries and the wallet block.
        Home home = open("2");
        View header = home.navHeader1;
        assertEquals(View.GONE, header.findViewById(R.id.lvaddmoney).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.lvbankdetails).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rlwallet).getVisibility());
        home.findViewById(R.id.addwalletlay).performClick();
        // The Snackbar is awaited because it appears only after the main looper runs; no screen is
        // started.
        await(() -> snackbar(home) != null);
        assertEquals("Coming Soon", snackbar(home));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void otherBettingStatusShowsWalletEntriesAndAddWalletOpensAddPoints() {
        Home home = open("1");
        assertEquals(View.VISIBLE, home.navHeader1.findViewById(R.id.lvaddmoney).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlwallet).getVisibility());
        home.findViewById(R.id.addwalletlay).performClick();
        assertEquals(PointAddActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void blockedAccountClearsTheSessionAndOpensSignIn() {
        signIn("1");
        // The block flag is set to "0" on the backend's user before Home opens. The dashboard
        // answer then clears userid and starts sign-in.
        backend.user("1").addProperty("account_block_status", "0");
        Home home = Robolectric.setupActivity(Home.class);
        awaitCalls("api-get-dashboard-data", 1);
        assertNull(prefs().getString("userid", null));
        assertEquals(LoginAppActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void drawerEntriesAndTabsOpenTheirScreens() throws Exception {
        Home home = open("1");
        // Each entry is a view id in the nav header, the expected screen class, and the expected
        // extra, or null when the extra is not checked.
        Object[][] entries = {
                {R.id.lvaddmoney, PointAddActivity.class, null}, {R.id.lvwithdrawfunds, Withdrawpoint.class, null},
                {R.id.timetable, TimeTableActivity.class, null}, {R.id.lvwalletsattement, DepositHistory.class, null},
                {R.id.lvwinning, Winhistorystar.class, "1"}, {R.id.lvwallet, BithistoryStar.class, "1"},
                {R.id.lvbankdetails, PBankDetail.class, null}, {R.id.lvpaytm, UpiPayment.class, "1"},
                {R.id.lvgooglepay, UpiPayment.class, "2"}, {R.id.lvphonepe, UpiPayment.class, "3"},
                {R.id.lvprofile, Profile.class, null}, {R.id.lvcontactus, ContactusActivity.class, null},
                {R.id.tvrates, Gamerates.class, "1"}, {R.id.tvchangepssword, ChangePossword.class, null}};
        for (Object[] entry : entries) {
            home.navHeader1.findViewById((int) entry[0]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            if (entry[2] != null) {
                // UpiPayment's entries carry upi_type and the others carry screen, so a single
                // lookup covers both kinds.
                String extra = intent.hasExtra("upi_type") ? intent.getStringExtra("upi_type") : intent.getStringExtra("screen");
                assertEquals(entry[2], extra);
            }
        }
        // These ids are in Home's own layout, not the drawer header; lvstarline opens
        // Withdrawpoint.
        Object[][] views = {{R.id.StarLineGame, StarlineGame.class}, {R.id.lvstarline, Withdrawpoint.class},
                {R.id.lvwhatapp, ChatActivity.class}};
        for (Object[] view : views) {
            home.findViewById((int) view[0]).performClick();
            assertEquals(((Class<?>) view[1]).getName(), nextStarted(home));
        }
        BottomNavigationView bottom = home.findViewById(R.id.bottom_navigation);
        Object[][] tabs = {{R.id.nav_bids, BithistoryStar.class}, {R.id.nav_passbook, DepositHistory.class},
                {R.id.nav_funds, FundsActivity.class}};
        for (Object[] tab : tabs) {
            // Each tab selection starts its screen, and nextStarted removes that intent so the
            // next check starts clean.
            bottom.setSelectedItemId((int) tab[0]);
            assertEquals(((Class<?>) tab[1]).getName(), nextStarted(home));
        }
        home.findViewById(R.id.menuhome).performClick();
        // Bit 2 of openState marks the drawer as opening, so a click on a closed drawer starts
        // opening it.
        assertEquals(2, drawerState(home) & 2); // opening
        // Opening without animation leaves the drawer settled open, so the next click closes it
        // and sets bit 4.
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        home.findViewById(R.id.menuhome).performClick();
        assertEquals(4, drawerState(home) & 4); // closing
    }

    /** DrawerLayout animates and never reports open under Robolectric: its open state flags. */
    private static int drawerState(Home home) throws Exception {
        // openState is a private field of the drawer child's LayoutParams; here that child is
        // navView1.
        Field openState = DrawerLayout.LayoutParams.class.getDeclaredField("openState");
        openState.setAccessible(true);
        return (int) openState.get(home.navView1.getLayoutParams());
    }

    @Test
    public void shareRateAndSupportSendTheDashboardsValues() {
        Home home = open("1");
        // The share text and the rate link both come from the dashboard answer.
        home.navHeader1.findViewById(R.id.tvshare).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(backend.data.getAsJsonObject("settings").get("share_msg").getAsString(), share.getStringExtra(Intent.EXTRA_TEXT));
        home.navHeader1.findViewById(R.id.tvratespp).performClick();
        assertEquals("https://app.example/download", shadowOf(home).getNextStartedActivity().getDataString());
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_support);
        // The support tab opens a WhatsApp send link for the contact number the backend returns.
        assertEquals("https://api.whatsapp.com/send?phone=9000000002", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void logoutAsksThenClearsTheSession() {
        Home home = open("1");
        // The negative button closes the dialog and keeps userid. The positive button clears it
        // and opens sign-in.
        home.navHeader1.findViewById(R.id.tvlogout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dismissal finishes on the looper, so it is awaited before prefs are read.
        await(() -> !dialog.isShowing());
        assertEquals("1", prefs().getString("userid", null));
        home.navHeader1.findViewById(R.id.tvlogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> prefs().getString("userid", null) == null);
        assertEquals(LoginAppActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void backShowsTheExitDialog() {
        Home home = open("1");
        // In the exit dialog, "no" dismisses it and Home keeps running, while "yes" finishes Home.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void pushIdIsSentOnlyWhenThereIsOne() throws Exception {
        Home home = open("1");
        // After opening, no push-id call has been made.
        assertFalse(backend.calls.contains("api-update-onesignal_player_id"));
        // The update method is private and is called by reflection with an id, after which the
        // backend stores that id on user 1.
        Method update = Home.class.getDeclaredMethod("apiUpdateOneSignalPlayerId", String.class);
        update.setAccessible(true);
        update.invoke(home, "push-42");
        awaitCalls("api-update-onesignal_player_id", 1);
        assertEquals("push-42", backend.user("1").get("onesignal_player_id").getAsString());
    }

    @Test
    public void dashboardErrorsShowTheirMessages() {
        Home.app_link = null; // as in a new process, before any dashboard reply
        // Each case pairs an HTTP status with the message string it must produce. Status 0 means
        // no answer at all: the backend is stopped so the connection fails.
        int[][] cases = {{500, R.string.internalserver}, {404, R.string.error404}, {0, R.string.serverError}};
        for (int[] c : cases) {
            backend.failures.put("api-get-dashboard-data", c[0]);
            // The backend is not started again, so the 0 case must stay last.
            if (c[0] == 0) backend.stop();
            signIn("1");
            Home home = Robolectric.setupActivity(Home.class);
            await(() -> home.getString(c[1]).equals(snackbar(home)));
            // With app_link null and no successful answer, the rate entry starts nothing.
            home.navHeader1.findViewById(R.id.tvratespp).performClick();
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    /**
     * Mode 0 is MODE_PRIVATE, the same file and mode that signIn writes.
     */
    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MilnGMMEsNSharePrfs", 0);
    }
}
