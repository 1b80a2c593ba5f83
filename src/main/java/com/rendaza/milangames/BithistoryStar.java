/*
 * Shows the signed-in user's bid history as a list, using UserScreen's setUp and list.
 */
package com.rendaza.milangames;

import android.os.Bundle;

import com.rendaza.milangames.Utility.ApiCallback;
import com.rendaza.milangames.Utility.ApiClient;

/** The user's bids: game, session, digits, points and date. */
public class BithistoryStar extends UserScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.activity_bidhistory_app_star);
        // Each item of the answer's bid_data array fills one bidresquesthistorylist row, with the
        // five keys going into the five ids in the same order. mlnistremtkatvdata shows when the
        // array is empty.
        list(ApiClient.getClient().apibidhistorydata(ApiCallback.request(userid)), "bid_data", R.id.rvlist,
                R.id.mlnistremtkatvdata, R.layout.bidresquesthistorylist,
                new int[]{R.id.tvgamename, R.id.tvsession, R.id.tv_digits, R.id.tv_points, R.id.tvdate},
                new String[]{"game_name", "session", "digits", "points", "bid_date"});
    }
}
