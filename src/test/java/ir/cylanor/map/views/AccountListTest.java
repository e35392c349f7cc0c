/*
 * Covers the account statement opened from drawer item 3 and the settle form shown from it. Server
 * state is built directly through call: deliverCod registers a cash-on-delivery order and moves it
 * to status 200, and settle posts amounts without the form. Screen rows are compared with
 * ledger(), which is page 0 of the server's statement, newest row first. deliverCod, ledger and
 * settle all use the token field, so signInWithCodDelivered must run before them.
 */
package ir.cylanor.map.views;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ir.cylanor.map.R;
import ir.cylanor.map.stub.StubServer;
import ir.cylanor.map.viewmodels.AccountListViewModel;

import static ir.cylanor.map.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J27 and J28: the account statement from the drawer, and the settle request made from it. */
public class AccountListTest extends DrawerJobTest {

    /**
     * Set by signInWithCodDelivered; setUser needs the mobile and every server call needs the
     * token.
     */
    private String mobile;
    private String token;

    /** Signs in and has an order with this cash on delivery delivered, which credits the wallet. */
    private void signInWithCodDelivered(int cod) {
        mobile = newMobile();
        token = signIn(mobile, "مریم رضایی");
        deliverCod(cod);
    }

    /** Has an order with this cash on delivery registered and delivered. */
    private void deliverCod(int cod) {
        JsonObject order = new JsonObject();
        order.addProperty("type", 3);
        order.addProperty("carTypeId", 2);
        order.addProperty("payType", 3);
        order.addProperty("darHave", 1);
        // The cash-on-delivery amount is the only value that varies between tests; the other
        // fields and the coordinates stay fixed.
        order.addProperty("darAmount", cod);
        order.addProperty("source_latitude", 36.2974);
        order.addProperty("source_longitude", 59.6030);
        order.addProperty("destination_latitude", 36.3100);
        order.addProperty("destination_longitude", 59.5800);
        JsonObject registered = call("POST", "/orders/", token, order);
        // The new order's id is read from the first element of the response's data array.
        int id = registered.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        StubServer.setOrderStatus(id, 200, "رضا محمدی", "09150000001");
    }

    private JsonArray ledger() {
        return call("GET", "/users/accList/0", token, null).getAsJsonArray("data");
    }

    private void settle(int amount) {
        JsonObject body = new JsonObject();
        body.addProperty("amount", amount);
        // Posts straight to the server, bypassing the form, to add rows to the statement quickly.
        call("POST", "/users/settleRequest/0", token, body);
    }

    private AccountListActivity openStatement() {
        MainActivity main = openMap();
        tapMenu(main, 3);
        return next(AccountListActivity.class);
    }

    /** Taps the settle button; the settle form's dialog. */
    private static Dialog openSettleForm(AccountListActivity statement) {
        statement.findViewById(R.id.floating_settle).performClick();
        // The dialog shown most recently after the tap is taken to be the settle form.
        return ShadowDialog.getLatestDialog();
    }

    private static RecyclerView rows(AccountListActivity statement) {
        return statement.findViewById(R.id.rv_paging);
    }

    @Test
    public void statementListsTheRowsWithTheirAmountsAndBalance() {
        signInWithCodDelivered(50000);
        AccountListActivity statement = openStatement();
        View credit = row(rows(statement), 0);
        JsonObject server = ledger().get(0).getAsJsonObject();
        assertEquals(server.get("accTypeStr").getAsString(), text(credit, R.id.text_view_order_des));
        assertEquals(server.get("tarInsert").getAsString(), text(credit, R.id.text_view_order_date));
        // Amounts are shown with grouping separators, so a 50000 credit reads "50,000".
        assertEquals("50,000", text(credit, R.id.text_view_order_cost));
        assertEquals(statement.getString(R.string.recycler_account_order_bes_balance, "50,000"),
                text(credit, R.id.text_view_order_balance));
    }

    @Test
    public void closedStatementEndsItsFetchThreads() throws Exception {
        signIn(newMobile(), "مریم رضایی");
        assertTrue(fetchPoolEndsWith(AccountListActivity.class, AccountListViewModel.class));
    }

    @Test
    public void settlingSendsTheRequestAndTheStatementShowsItsDebits() {
        signInWithCodDelivered(50000);
        // With an IBAN on the account, the form sends the request instead of opening the profile
        // editor, as happens in settlingWithoutAnIbanOpensTheProfileEditor.
        StubServer.setUser(mobile, "shaba", "IR820540102680020817909002");
        AccountListActivity statement = openStatement();
        Dialog dialog = openSettleForm(statement);
        View form = dialog.getWindow().getDecorView();
        waitFor("the balance", () -> text(form, R.id.text_view_account)
                .equals(statement.getString(R.string.cod_account, "50,000")));
        // The form shows a 2,000 wage, so 48000 is the whole 50,000 balance minus that wage.
        assertEquals(statement.getString(R.string.cod_settle_wage, "2,000"), text(form, R.id.text_view_settle_wage));
        ((EditText) form.findViewById(R.id.edit_text_amount)).setText("48000");
        ((EditText) form.findViewById(R.id.edit_text_description)).setText("تسویه آذر");
        form.findViewById(R.id.button_ok).performClick();
        // The dialog closing marks the request's end; its toast must match the codSettleOk text
        // saved in prefs.
        waitFor("the settle toast", () -> !dialog.isShowing());
        assertEquals(prefs().getString("codSettleOk", null), ShadowToast.getTextOfLatestToast());
        // Row 0 is the wage and row 1 the settled amount, which carries the description.
        assertEquals("تسویه آذر", ledger().get(1).getAsJsonObject().get("des").getAsString());

        // Newest first: the wage, the settled amount, then the delivery's credit.
        pullDown((SwipeRefreshLayout) statement.findViewById(R.id.swipe_container));
        // Worked balances: the credit leaves 50,000, the 48,000 settlement leaves 2,000 and the
        // 2,000 wage leaves 0, matching rows 1 and 0.
        waitFor("the three rows", () -> layout(rows(statement)).getChildCount() == 3);
        assertEquals("2,000", text(row(rows(statement), 0), R.id.text_view_order_cost));
        assertEquals("0", text(row(rows(statement), 0), R.id.text_view_order_balance));
        assertEquals("48,000", text(row(rows(statement), 1), R.id.text_view_order_cost));
        assertEquals(statement.getString(R.string.recycler_account_order_bes_balance, "2,000"),
                text(row(rows(statement), 1), R.id.text_view_order_balance));
    }

    @Test
    public void settlingWithoutAnIbanOpensTheProfileEditor() {
        signInWithCodDelivered(50000);
        AccountListActivity statement = openStatement();
        View form = openSettleForm(statement).getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.edit_text_amount)).setText("10000");
        form.findViewById(R.id.button_ok).performClick();
        // Without an IBAN, OK goes to the profile editor and nothing is settled, so the ledger
        // keeps only the credit row.
        next(EditProfileActivity.class);
        assertEquals(1, ledger().size());
    }

    @Test
    public void anAmountPastTheNumbersRangeIsRefusedAndTheFormStays() {
        signInWithCodDelivered(50000);
        StubServer.setUser(mobile, "shaba", "IR820540102680020817909002");
        AccountListActivity statement = openStatement();
        Dialog dialog = openSettleForm(statement);
        View form = dialog.getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.edit_text_amount)).setText("3000000000");
        form.findViewById(R.id.button_ok).performClick();
        assertEquals(statement.getString(R.string.toast_settle_amount), ShadowToast.getTextOfLatestToast());
        assertEquals(true, dialog.isShowing());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // No progress dialog may still be showing, since the request must never start.
            assertEquals("the spinner stays", false, d instanceof android.app.ProgressDialog && d.isShowing());
        }
        assertEquals(1, ledger().size());
    }

    /** Scrolls the list down to its end, as the user would, until it lists this many rows. */
    private static void readToEnd(RecyclerView list, int count) {
        waitFor(count + " rows", () -> {
            // Each poll scrolls to the last loaded row so that the next page is requested; it
            // waits for an exact count, so more rows than expected also time out.
            layout(list).scrollToPosition(list.getAdapter().getItemCount() - 1);
            return layout(list).getAdapter().getItemCount() == count;
        });
    }

    @Test
    public void statementKeepsPagingAfterAPullDown() {
        signInWithCodDelivered(100000);
        StubServer.setUser(mobile, "shaba", "IR820540102680020817909002");
        for (int i = 0; i < 5; i++) {
            settle(1000);
        }
        AccountListActivity statement = openStatement();
        // Each settlement adds two rows, its amount and its wage, so 1 + 5 × 2 = 11.
        readToEnd(rows(statement), 11);
        deliverCod(30000);
        pullDown((SwipeRefreshLayout) statement.findViewById(R.id.swipe_container));
        waitFor("the new row on top", () -> text(row(rows(statement), 0), R.id.text_view_order_cost).equals("30,000"));
        // The pull-down adds the new 30,000 credit on top, and paging must still reach all 12 rows
        // afterwards.
        readToEnd(rows(statement), 12);

        JsonArray server = ledger();
        for (int i = 0; i < 12; i++) {
            layout(rows(statement)).scrollToPosition(i);
            View row = layout(rows(statement)).findViewHolderForAdapterPosition(i).itemView;
            int balance = server.get(i).getAsJsonObject().get("mande").getAsInt();
            // A zero balance shows as plain "0"; any other balance is grouped and formatted, e.g.
            // 97000 becomes "97,000" inside the bes_balance string.
            assertEquals(balance == 0 ? "0" : statement.getString(R.string.recycler_account_order_bes_balance,
                    String.format("%,d", balance)), text(row, R.id.text_view_order_balance));
        }
    }

    @Test
    public void statementLoadsItsNextPageAndSettleCanBeTurnedOff() {
        signInWithCodDelivered(100000);
        StubServer.setUser(mobile, "shaba", "IR820540102680020817909002");
        // Six settlements give 1 + 6 × 2 = 13 rows, which the test names as needing the next page
        // to load.
        for (int i = 0; i < 6; i++) {
            settle(1000);
        }
        MainActivity main = openMap();
        // The server's settings turn settling off.
        prefs().edit().putString("codSettleEnable", "0").commit();
        tapMenu(main, 3);
        AccountListActivity statement = next(AccountListActivity.class);
        waitFor("all 13 rows", () -> layout(rows(statement)).getAdapter().getItemCount() == 13);
        assertEquals(View.GONE, statement.findViewById(R.id.floating_settle).getVisibility());
    }

    @Test
    public void aStatementThatCannotLoadSaysSo() {
        signInWithCodDelivered(50000);
        MainActivity main = openMap();
        // The failure is registered before the menu tap, so the statement's very first load
        // already fails.
        StubServer.fail("GET", "/users/accList/0", 0);
        tapMenu(main, 3);
        next(AccountListActivity.class);
        waitFor("the no-network toast",
                () -> app().getString(R.string.toast_internet).equals(ShadowToast.getTextOfLatestToast()));
    }
}
