/*
 * Lists the user's past wins by giving the win-history request to UserScreen's list helper,
 * together with the layout ids and answer keys it fills.
 */
package com.rendaza.milangames;

import android.os.Bundle;

import com.rendaza.milangames.Utility.ApiCallback;
import com.rendaza.milangames.Utility.ApiClient;

/** The user's wins: game, digits, points won and date. */
public class Winhistorystar extends UserScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.activity_winhistorystar);
        // The view-id array and the key array pair up by position, so reordering one without the
        // other puts values in the wrong fields; win_data names the array in the answer.
        list(ApiClient.getClient().apiwininghistorydata(ApiCallback.request(userid)), "win_data", R.id.rvlist,
                R.id.mlnistremtkatvdata, R.layout.winningresquesthistorylist,
                new int[]{R.id.tvgamename, R.id.tv_digits, R.id.tvwin, R.id.tvdate},
                new String[]{"game_name", "digits", "points", "win_date"});
    }
}
