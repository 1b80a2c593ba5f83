package com.rendaza.milangames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WalletScreensTest extends AppTestBase {

    /** Opens the screen as Home does, for user 1, once its first call has answered. */
    private <T extends Activity> T open(Class<T> screen, String route, String... extra) {
        signIn("1");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (extra.length > 0) intent.putExtra(extra[0], extra[1]);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        if (route != null) awaitCalls(route, 1);
        return activity;
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String field(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void fundsCardsOpenTheirScreens() {
        FundsActivity funds = open(FundsActivity.class, null);
        Object[][] cards = {{R.id.cardAddFund, PointAddActivity.class}, {R.id.cardWithdrawFund, Withdrawpoint.class},
                {R.id.cardAddFundHistory, DepositHistory.class}, {R.id.cardBankDetails, PBankDetail.class}};
        for (Object[] card : cards) {
            funds.findViewById((int) card[0]).performClick();
            assertEquals(((Class<?>) card[1]).getName(), shadowOf(funds).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void withdrawDebitsTheWalletOrShowsTheRefusal() {
        Withdrawpoint withdraw = open(Withdrawpoint.class, "api-user-wallet-balance");
        assertEquals("1500", field(withdraw, R.id.tvwallet));
        withdraw.findViewById(R.id.btnsubmit).performClick();
        await(() -> withdraw.getString(R.string.mlnistremtka_EnterPointstoWithdraw).equals(snackbar(withdraw)));
        String[][] tries = {{"2000", "1", "Insufficient wallet balance"}, {"100", "0", "Withdrawals are closed now"},
                {"400", "1", "Withdrawal request submitted"}};
        int sent = 0;
        for (String[] attempt : tries) {
            backend.user("1").addProperty("withdraw_status", attempt[1]);
            type(withdraw, R.id.edtpoints, attempt[0]);
            withdraw.findViewById(R.id.btnsubmit).performClick();
            awaitCalls("api-user-withdraw-fund-request", ++sent);
            assertEquals(attempt[2], snackbar(withdraw));
        }
        assertEquals(1100, backend.user("1").get("wallet").getAsLong());
        assertEquals("1100", field(withdraw, R.id.tvwallet));
    }

    @Test
    public void statementListsCreditsAndDebitsOrSaysItIsEmpty() {
        Withdrawpoint withdraw = open(Withdrawpoint.class, "api-user-wallet-balance");
        type(withdraw, R.id.edtpoints, "250");
        withdraw.findViewById(R.id.btnsubmit).performClick();
        awaitCalls("api-user-withdraw-fund-request", 1);
        DepositHistory history = open(DepositHistory.class, "api-wallet-transaction-history");
        RecyclerView list = history.findViewById(R.id.rvtransaction);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("250", text(list.getChildAt(0), R.id.tvamount));
        assertEquals("Debit", text(list.getChildAt(0), R.id.tvstatus));
        assertEquals("Credit", text(list.getChildAt(1), R.id.tvstatus));
        assertEquals(View.GONE, history.findViewById(R.id.mlnistremtkatvdata).getVisibility());
        backend.data.getAsJsonArray("transactions").remove(0);
        backend.data.getAsJsonArray("transactions").remove(0);
        DepositHistory empty = open(DepositHistory.class, "api-wallet-transaction-history");
        awaitCalls("api-wallet-transaction-history", 2);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.mlnistremtkatvdata).getVisibility());
    }

    @Test
    public void bankDetailsRefuseGapsAndMismatchThenComeBackSaved() {
        PBankDetail bank = open(PBankDetail.class, "api-get-user-payment-details");
        int[] ids = {R.id.edtacholdername, R.id.edtnumber, R.id.edtnumberconfirm, R.id.edtcode, R.id.edtbankname, R.id.edtaddress1};
        String[] values = {"Ravi Kumar", "5550001111", "5550002222", "HDFC0000123", "HDFC Bank", "MG Road"};
        for (int i = 0; i < ids.length; i++) type(bank, ids[i], i == 4 ? "" : values[i]);
        bank.findViewById(R.id.btnsubmit).performClick();
        await(() -> "Please fill in all bank details".equals(snackbar(bank)));
        type(bank, R.id.edtbankname, values[4]);
        bank.findViewById(R.id.btnsubmit).performClick();
        await(() -> "Account numbers do not match".equals(snackbar(bank)));
        assertEquals(1, backend.calls.size());
        type(bank, R.id.edtnumberconfirm, values[1]);
        bank.findViewById(R.id.btnsubmit).performClick();
        awaitCalls("api-add-user-bank-details", 1);
        PBankDetail again = open(PBankDetail.class, "api-get-user-payment-details");
        awaitCalls("api-get-user-payment-details", 2);
        assertEquals("5550001111", field(again, R.id.edtnumber));
        assertEquals("MG Road", field(again, R.id.edtaddress1));
    }

    @Test
    public void upiScreenNamesItsAppAndKeepsItsNumber() {
        UpiPayment upi = open(UpiPayment.class, "api-get-user-payment-details", "upi_type", "2");
        assertEquals("Google Pay", field(upi, R.id.tvtitle));
        upi.findViewById(R.id.btnsubmit).performClick();
        await(() -> upi.getString(R.string.mlnistremtka_enternumberhere).equals(snackbar(upi)));
        type(upi, R.id.edtnumber, "9876500000");
        upi.findViewById(R.id.btnsubmit).performClick();
        awaitCalls("api-add-user-upi-details", 1);
        UpiPayment phonePe = open(UpiPayment.class, "api-get-user-payment-details", "upi_type", "3");
        awaitCalls("api-get-user-payment-details", 2);
        assertEquals("PhonePe", field(phonePe, R.id.tvtitle));
        assertEquals("", field(phonePe, R.id.edtnumber));
        UpiPayment googlePay = open(UpiPayment.class, "api-get-user-payment-details", "upi_type", "2");
        awaitCalls("api-get-user-payment-details", 3);
        assertEquals("9876500000", field(googlePay, R.id.edtnumber));
    }
}
