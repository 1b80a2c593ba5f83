/*
 * Checks the list screens reached from Home: bid history, win history, game rates, time table and
 * starline. Each is opened for user 1 with the "screen" extra Home passes, and the test waits for
 * its routes. It then reads the first laid-out row's texts as one pipe-joined string. Empty and
 * failing answers are tested by changing the backend's data or failures map and opening a second
 * instance of the screen.
 */
package com.rendaza.milangames;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HistoryScreensTest extends AppTestBase {

    /** Opens the screen with the extras Home gives it, for user 1, once its calls have answered. */
    private Activity open(Class<? extends Activity> screen, String... routes) {
        signIn("1");
        // setup() runs the activity through create, start and resume, so its requests are already
        // sent when the routes are awaited.
        Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("screen", "1")).setup().get();
        for (String route : routes) awaitCalls(route, 1);
        return activity;
    }

    /** The texts of the list's first row, in the row's order. */
    private static String firstRow(Activity activity, int list, int... ids) {
        RecyclerView rv = activity.findViewById(list);
        rv.measure(0, 0);
        // Without a layout pass the RecyclerView has no child views and getChildAt(0) would be
        // null.
        rv.layout(0, 0, 1000, 1000);
        StringBuilder row = new StringBuilder();
        // Every field ends with '|', so "A|B|" reads as fields A and B, and an empty field still
        // shows up as "||".
        for (int id : ids) row.append(text(rv.getChildAt(0), id)).append('|');
        return row.toString();
    }

    @Test
    public void bidHistoryListsTheUsersBids() {
        Activity bids = open(BithistoryStar.class, "api-bid-history-data");
        assertEquals("MORNING STAR|Open|123|50|11 Dec 2026|",
                firstRow(bids, R.id.rvlist, R.id.tvgamename, R.id.tvsession, R.id.tv_digits, R.id.tv_points, R.id.tvdate));
        // With rows present, the no-data text stays hidden.
        assertEquals(View.GONE, bids.findViewById(R.id.mlnistremtkatvdata).getVisibility());
    }

    @Test
    public void winHistoryListsTheUsersWinsOrSaysThereAreNone() {
        Activity wins = open(Winhistorystar.class, "api-wining-history-data");
        assertEquals("MORNING STAR|6|450|11 Dec 2026|", firstRow(wins, R.id.rvlist, R.id.tvgamename, R.id.tv_digits, R.id.tvwin, R.id.tvdate));
        // Removing the first win leaves user 1 with no wins, so the next screen must show its
        // no-data view.
        backend.data.getAsJsonArray("wins").remove(0);
        Activity none = Robolectric.buildActivity(Winhistorystar.class).setup().get();
        // The count is 2 because the first screen's call is still in calls.
        awaitCalls("api-wining-history-data", 2);
        assertEquals(View.VISIBLE, none.findViewById(R.id.mlnistremtkatvdata).getVisibility());
    }

    @Test
    public void gameRatesListCostAndEarning() {
        Activity rates = open(Gamerates.class, "api-game-rates");
        assertEquals("Single Digit|10|95|", firstRow(rates, R.id.rvlist, R.id.tvname, R.id.tvamount, R.id.tvwin));
        // Single Digit costs 10 and earns 95; the rates answer holds two games.
        assertEquals(2, ((RecyclerView) rates.findViewById(R.id.rvlist)).getAdapter().getItemCount());
    }

    @Test
    public void timeTableListsEachGamesTimes() {
        Activity table = open(TimeTableActivity.class, "api-get-dashboard-data");
        assertEquals("MORNING STAR|10:00 AM|11:00 AM|", firstRow(table, R.id.rvlist, R.id.tvgamename, R.id.opentime, R.id.closetime));
    }

    @Test
    public void starlineShowsRatesAndGamesOrTheCallsError() {
        Activity starline = open(StarlineGame.class, "api-starline-game-rates", "api-starline-game");
        assertEquals("Single Digit|10|95|", firstRow(starline, R.id.rvlist, R.id.tvname, R.id.tvamount, R.id.tvwin));
        // The games list has its own columns: time, result digits and market status.
        assertEquals("11:00 AM|123-6|Closed|", firstRow(starline, R.id.rvGame, R.id.tvgamename, R.id.tvdigit, R.id.txtmktstts));
        // failures maps a route to an HTTP status. A 500 on the games route makes the new screen
        // show the internalserver string, awaited because the Snackbar appears only after the
        // answer.
        backend.failures.put("api-starline-game", 500);
        Activity failed = Robolectric.buildActivity(StarlineGame.class).setup().get();
        await(() -> failed.getString(R.string.internalserver).equals(snackbar(failed)));
    }
}
