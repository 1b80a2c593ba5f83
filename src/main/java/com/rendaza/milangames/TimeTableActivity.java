/*
 * Shows each game's open and close time by reusing the dashboard call through list.
 */
package com.rendaza.milangames;

import android.os.Bundle;

import com.rendaza.milangames.Utility.ApiCallback;
import com.rendaza.milangames.Utility.ApiClient;

/** Each game with its open and close time, from the dashboard's games. */
public class TimeTableActivity extends UserScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.activity_time_table);
        // Only game_name, open_time and close_time are read from each result item; the rest of the
        // dashboard answer is ignored.
        list(ApiClient.getClient().apigetdashboarddata(ApiCallback.request(userid)), "result", R.id.rvlist,
                R.id.mlnistremtkatvdata, R.layout.timetablelist,
                new int[]{R.id.tvgamename, R.id.opentime, R.id.closetime}, new String[]{"game_name", "open_time", "close_time"});
    }
}
