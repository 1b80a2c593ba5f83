/*
 * Lists each game type's rates through UserScreen's list helper.
 */
package com.rendaza.milangames;

import android.os.Bundle;

import com.rendaza.milangames.Utility.ApiCallback;
import com.rendaza.milangames.Utility.ApiClient;

/** Each game type with what it costs and what it earns. */
public class Gamerates extends UserScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.activity_gamerates);
        // Each game_rates item fills an item_game row with its name, cost and earning, and the
        // empty text shows if there are none.
        list(ApiClient.getClient().apigamerates(ApiCallback.request(userid)), "game_rates", R.id.rvlist,
                R.id.mlnistremtkatvdata, R.layout.item_game,
                new int[]{R.id.tvname, R.id.tvamount, R.id.tvwin}, new String[]{"name", "cost", "earning"});
    }
}
