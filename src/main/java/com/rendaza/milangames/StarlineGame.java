/*
 * Starts two independent list calls for the signed-in user, and they may finish in either order.
 * Each gets its own progress dialog through list.
 */
package com.rendaza.milangames;

import android.os.Bundle;

import com.rendaza.milangames.Utility.ApiCallback;
import com.rendaza.milangames.Utility.ApiClient;

/** The starline rates, and each starline game with its time, result and status. */
public class StarlineGame extends UserScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.activity_starline_game);
        // Rates go into rvlist, with tvtexthint as their empty view instead of the usual data
        // text.
        list(ApiClient.getClient().apistarlinegamerates(ApiCallback.request(userid)), "game_rates", R.id.rvlist,
                R.id.tvtexthint, R.layout.item_game,
                new int[]{R.id.tvname, R.id.tvamount, R.id.tvwin}, new String[]{"name", "cost", "earning"});
        // The games use mlnistremtkatvdata as their empty view, so each list has its own empty
        // message.
        list(ApiClient.getClient().apistarlinegame(ApiCallback.request(userid)), "result", R.id.rvGame,
                R.id.mlnistremtkatvdata, R.layout.homestarlist,
                new int[]{R.id.tvgamename, R.id.tvdigit, R.id.txtmktstts}, new String[]{"game_name", "result", "msg"});
    }
}
