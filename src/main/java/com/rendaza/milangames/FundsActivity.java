/*
 * Menu screen with no network calls. Each card starts one funds activity, and the back button
 * returns to the previous screen.
 */
package com.rendaza.milangames;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

/** The bottom bar's Funds: one card each for adding, withdrawing, the statement and bank details. */
public class FundsActivity extends AppCompatActivity {

    /**
     * Found here by this class, because it extends AppCompatActivity directly and not UserScreen,
     * whose setUp would do it.
     */
    ImageView mlnistremtkabackpagebtn;
    CardView cardAddFund, cardWithdrawFund, cardAddFundHistory, cardBankDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds);
        mlnistremtkabackpagebtn = findViewById(R.id.mlnistremtkabackpagebtn);
        cardAddFund = findViewById(R.id.cardAddFund);
        cardWithdrawFund = findViewById(R.id.cardWithdrawFund);
        cardAddFundHistory = findViewById(R.id.cardAddFundHistory);
        cardBankDetails = findViewById(R.id.cardBankDetails);

        // Behaves like the system back key and goes to whichever screen opened this one.
        mlnistremtkabackpagebtn.setOnClickListener(view -> onBackPressed());
        // Each card opens a new activity on top and leaves this menu on the back stack.
        cardAddFund.setOnClickListener(view -> startActivity(new Intent(FundsActivity.this, PointAddActivity.class)));
        cardWithdrawFund.setOnClickListener(view -> startActivity(new Intent(FundsActivity.this, Withdrawpoint.class)));
        cardAddFundHistory.setOnClickListener(view -> startActivity(new Intent(FundsActivity.this, DepositHistory.class)));
        cardBankDetails.setOnClickListener(view -> startActivity(new Intent(FundsActivity.this, PBankDetail.class)));
    }
}
