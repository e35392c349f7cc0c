/*
 * Drives the order Confirm screen under Robolectric against the stub server and checks what the
 * screen shows against what the server returns for the same order. Each test opens the map for a
 * fresh mobile and reaches the Confirm screen through the inherited confirmScreen helper. It then
 * clicks and types on the screen's views and uses waitFor to poll texts that refresh
 * asynchronously. Finally it reads the server's own view of the quote or the registered orders
 * through call and compares. Screens that the Confirm screen starts are built from the started
 * intent, and their results are handed back with receiveResult so the flow continues.
 */
package ir.cylanor.map.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import ir.cylanor.map.R;
import ir.cylanor.map.stub.StubServer;

import static ir.cylanor.map.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 and J14: the Confirm screen prices, registers the order and breaks its price down. */
public class ConfirmRequestTest extends OrderJobTest {

    @Test
    public void registersTheOrderWithPayTypeCashOnDeliveryAndAnExtraDestination() {
        openMap(newMobile());
        ConfirmRequestActivity confirm = confirmScreen(3, null);
        RecyclerView places = confirm.findViewById(R.id.recycler_view_places);
        // The list is measured and laid out by hand because no layout pass runs here; without it
        // getChildAt returns null and the address checks cannot read the rows.
        places.measure(0, 0);
        places.layout(0, 0, 1080, 1920);
        assertEquals("خیابان آزادی", ((TextView) places.getChildAt(0).findViewById(R.id.text_view_address)).getText());
        assertEquals("بلوار وکیل‌آباد", ((TextView) places.getChildAt(1).findViewById(R.id.text_view_address)).getText());
        // The expected price is the server's quote for the same arguments, grouped as the balance
        // string shows it, for example 120,000. It is kept so the later waits can tell when the
        // price text changes.
        String quoted = confirm.getString(R.string.balance, String.format("%,d", quote(3, null)));
        assertEquals(quoted, text(confirm, R.id.text_view_price));
        // The balance arrives separately and later than the price, so the test polls until it
        // reads zero for this fresh user.
        waitFor("the balance", () -> confirm.getString(R.string.balance, "0").equals(text(confirm, R.id.text_view_account)));

        // Ticking cash on delivery first shows an info dialog whose message is the codDescription
        // preference. The dialog is dismissed before the amount is typed.
        click(confirm, R.id.checkbox_cod);
        Dialog info = dialogWith(R.id.ok);
        assertEquals(prefs().getString("codDescription", null), text(info, R.id.message));
        info.findViewById(R.id.ok).performClick();
        type(confirm, R.id.edit_cod, "50000");
        // The hint repeats the typed amount with grouping, so 50000 is shown as 50,000.
        assertEquals(confirm.getString(R.string.cod_hint, "50,000", "رضا کریمی"), text(confirm, R.id.text_view_cod));
        // Only a change from the earlier quote is checked here; the re-priced values are checked
        // against the registered orders further down.
        waitFor("the price with cash on delivery", () -> !quoted.equals(text(confirm, R.id.text_view_price)));

        click(confirm, R.id.button_add_des);
        // Adding a destination starts the map with the selectNewDestination extra. The test builds
        // that map itself from the started intent and picks a point on it.
        Intent pickPoint = nextStarted();
        assertTrue(pickPoint.getBooleanExtra("selectNewDestination", false));
        MainActivity map = Robolectric.buildActivity(MainActivity.class, pickPoint).setup().get();
        moveMap(map, 36.28, 59.62);
        click(map, R.id.button_request_cylanor);
        type(map, R.id.edit_text_name, "مینا رحیمی");
        type(map, R.id.edit_text_phone, "09152222222");
        click(map, R.id.button_ok);
        // The price is captured before the picked point is delivered, so the wait below can see
        // the price for two deliveries replace it.
        String withCod = text(confirm, R.id.text_view_price);
        shadowOf(confirm).receiveResult(pickPoint, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        waitFor("the price of two deliveries", () -> !withCod.equals(text(confirm, R.id.text_view_price)));

        // These two clicks set the payment choice that both registered orders must later carry as
        // payType 3.
        click(confirm, R.id.text_view_cash);
        click(confirm, R.id.text_view_des);
        click(confirm, R.id.button_next);
        Dialog registered = dialogWith(R.id.yes);
        // The test relies on the list being newest first: index 0 is the added destination's
        // order, and index 1 is the order started on the map.
        JsonArray orders = call("GET", "/analytics/users/orders", token(), null).getAsJsonArray("data");
        assertEquals(2, orders.size());
        JsonObject second = orders.get(0).getAsJsonObject();
        JsonObject first = orders.get(1).getAsJsonObject();
        assertEquals("2 سفارش با کدهای " + first.get("customCode").getAsString() + "، "
                + second.get("customCode").getAsString() + " ثبت شد.", text(registered, R.id.message));
        // After registering, the price text shows the sum of both final prices. For example,
        // 120000 and 80000 are shown as 200,000.
        assertEquals(confirm.getString(R.string.balance, String.format("%,d",
                first.get("finalPrice").getAsInt() + second.get("finalPrice").getAsInt())), text(confirm, R.id.text_view_price));
        // Only the first order carries the cash-on-delivery amount, while the picked destination's
        // name is on the second order.
        assertEquals(50000, first.get("darAmount").getAsInt());
        assertEquals("مینا رحیمی", second.get("destination_name").getAsString());
        assertEquals(3, first.get("payType").getAsInt());
        assertEquals(3, second.get("payType").getAsInt());

        // Confirming the dialog finishes the screen with RESULT_OK for the screen that started it.
        registered.findViewById(R.id.yes).performClick();
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
    }

    @Test
    public void breakdownShowsTheBasePriceAndEachAdditionAndDeduction() {
        openMap(newMobile());
        // The same arguments are passed to orderBody below, so the quote requested directly from
        // the server matches the screen's quote.
        ConfirmRequestActivity confirm = confirmScreen(4, "OFF20");
        String quoted = text(confirm, R.id.text_view_price);
        click(confirm, R.id.checkbox_cod);
        type(confirm, R.id.edit_cod, "50000");
        waitFor("the price with cash on delivery", () -> !quoted.equals(text(confirm, R.id.text_view_price)));
        // The image button opens the price breakdown dialog, which is found by its table.
        click(confirm, R.id.image_button_riz);
        Dialog breakdown = dialogWith(R.id.tableLayout);

        // The same order, with cash on delivery of 50000 added, is quoted straight from the server
        // to get the expected rows.
        JsonObject body = orderBody(4, "OFF20", 0);
        body.addProperty("darHave", 1);
        body.addProperty("darAmount", 50000);
        JsonObject quote = call("POST", "/orders/registerOrderDetails/", token(), body);
        // Entry 0 of the first priceDetail list is the base price shown above the table. The
        // remaining entries are the additions and deductions.
        JsonArray rows = quote.getAsJsonArray("priceDetail").get(0).getAsJsonArray();
        assertEquals(rows.get(0).getAsJsonObject().get("bed").getAsString(), text(breakdown, R.id.text_view_price));
        TableLayout table = breakdown.findViewById(R.id.tableLayout);
        assertEquals(3, table.getChildCount());
        // List entry i is expected at table row i - 1 because the base price entry has no table
        // row.
        for (int i = 1; i < rows.size(); i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            TableRow shown = (TableRow) table.getChildAt(i - 1);
            // A row with a positive bed is an addition shown with a plus; otherwise its bes is
            // shown as a deduction. For example, bed 0 and bes 10000 give -10000.
            String amount = row.get("bed").getAsInt() > 0 ? "+" + row.get("bed").getAsInt() : "-" + row.get("bes").getAsInt();
            assertEquals(amount, ((TextView) shown.getChildAt(0)).getText().toString());
            assertEquals(row.get("des").getAsString(), ((TextView) shown.getChildAt(1)).getText().toString());
        }
        assertEquals(quote.get("allPriceFinal").getAsString(), text(breakdown, R.id.text_view_total));
    }

    @Test
    public void walletShortfallWarnsWithTheMissingAmountAndAddOpensItsPayment() {
        openMap(newMobile());
        // This leaves 30000 in the wallet, as the balance wait below confirms.
        collectCashOnDelivery(30000);
        ConfirmRequestActivity confirm = confirmScreen(4, null);
        waitFor("the balance", () -> confirm.getString(R.string.balance, "30,000").equals(text(confirm, R.id.text_view_account)));
        // The shortfall is the quote minus the balance. For example, a quote of 45000 leaves 15000
        // missing.
        int missing = quote(4, null) - 30000;
        click(confirm, R.id.button_next);

        Dialog warning = dialogWith(R.id.text_view_needed);
        assertTrue(text(warning, R.id.text_view_main).contains(String.format("%,d", missing) + " ریال کم دارید"));
        // The needed field shows the whole price again, missing + 30000, without grouping, while
        // the add field prefixes only the shortfall with a plus.
        assertEquals(String.valueOf(missing + 30000), text(warning, R.id.text_view_needed));
        assertEquals("+" + missing, text(warning, R.id.text_view_add));
        // nothing registered: the user's one order is the delivered one
        assertEquals(1, call("GET", "/analytics/users/orders", token(), null).getAsJsonArray("data").size());
        // Add opens the payment gateway as a VIEW intent. The page itself is fetched to check that
        // it asks for the missing amount.
        warning.findViewById(R.id.button_add).performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("http://api.mapservice.example/gateway/"));
        assertTrue(page(browser.getDataString()).contains(String.format("%,d", missing) + " ریال"));

        // while the gateway is open, the user's other phone pays an order from the wallet
        int paid = call("POST", "/orders/", token(), orderBody(3, null, 1)).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("finalPrice").getAsInt();
        // Coming back from the browser with RESULT_CANCELED must still make the screen read its
        // balance again. That balance now reflects the order paid meanwhile: 30000 minus its final
        // price.
        shadowOf(confirm).receiveResult(browser, Activity.RESULT_CANCELED, null);
        String left = confirm.getString(R.string.balance, String.format("%,d", 30000 - paid));
        waitFor("the balance read again", () -> left.equals(text(confirm, R.id.text_view_account)));
    }

    @Test
    public void cashOnDeliveryIsOfferedOnlyWhenTheSettingEnablesIt() {
        openMap(newMobile());
        assertEquals(View.VISIBLE, confirmScreen(3, null).findViewById(R.id.linearLayout_cod).getVisibility());
        // The setting is committed before a fresh Confirm screen is opened. The new screen hides
        // the cash-on-delivery row, while the first screen was built with the setting as it stood.
        prefs().edit().putString("codEnable", "0").commit();
        assertEquals(View.GONE, confirmScreen(3, null).findViewById(R.id.linearLayout_cod).getVisibility());
    }

    @Test
    public void registrationAnsweredWithAnEmptyBodyLeavesTheScreenForAnotherTry() {
        openMap(newMobile());
        ConfirmRequestActivity confirm = confirmScreen(3, null);
        // The first registration attempt is answered with 410, with an empty body as the test's
        // name says.
        StubServer.fail("POST", "/orders/", 410);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Errors that RxJava would send to its global handler are collected instead, so the test
        // can assert that none occurred.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            click(confirm, R.id.button_next);
            Dialog progress = ShadowDialog.getLatestDialog();
            waitFor("the progress to close", () -> !progress.isShowing());
            // Faults are cleared before the 500 is added, so only the 500 answers the second try.
            StubServer.clearFaults();
            StubServer.fail("POST", "/orders/", 500);
            click(confirm, R.id.button_next);
            Dialog again = ShadowDialog.getLatestDialog();
            waitFor("the progress to close", () -> !again.isShowing());
        } finally {
            // The handler is reset in finally, so a failure here cannot carry over into later
            // tests.
            RxJavaPlugins.setErrorHandler(null);
        }
        // Comparing the list's string form with [] makes a failure print the collected errors.
        assertEquals("[]", crashes.toString());
        assertFalse(confirm.isFinishing());
    }

    /**
     * Reads a whole page: the \A delimiter matches only at the input's start, so next returns
     * everything. An IO failure fails the test.
     */
    private static String page(String url) {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
