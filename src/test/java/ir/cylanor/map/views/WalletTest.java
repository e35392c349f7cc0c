/*
 * Covers the wallet balance and charging. `collectCashOnDelivery` from OrderJobTest puts the given
 * amount into the signed-in user's balance. The charging screen is opened from the drawer header's
 * account button and built from the recorded intent; paying opens the gateway in a browser.
 * Stepping the controller through pause, stop, restart, start and resume stands for returning from
 * that browser. Balance texts use grouped thousands, such as 40,000.
 */
package ir.cylanor.map.views;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ir.cylanor.map.R;

import static ir.cylanor.map.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J15 and J16: charging the wallet from the drawer, and the balance on the drawer and the Confirm screen. */
public class WalletTest extends OrderJobTest {

    private static View drawerHeader(MainActivity main) {
        // The drawer's balance and account button sit in the header at index 0 of the
        // NavigationView.
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    @Test
    public void chargeOpensTheGatewayForTheChosenAmountAndReadsTheBalanceAgainOnReturn() {
        MainActivity main = openMap(newMobile());
        collectCashOnDelivery(40000);
        drawerHeader(main).findViewById(R.id.button_account).performClick();
        Intent opened = nextStarted();
        assertEquals(ChargingActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<ChargingActivity> screen = Robolectric.buildActivity(ChargingActivity.class, opened).setup();
        ChargingActivity charging = screen.get();
        // The balance is formatted into the string resource, so 40000 shows as 40,000.
        waitFor("the balance", () -> charging.getString(R.string.balance, "40,000").equals(text(charging, R.id.text_view_account)));

        // The first preset adds 10,000, so the final amount is 40,000 + 10,000 = 50,000.
        click(charging, R.id.text_view_val1);
        assertEquals("10,000", text(charging, R.id.text_view_add));
        assertEquals("50,000", text(charging, R.id.text_view_final));
        click(charging, R.id.button_pay);
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The pay button opens the gateway page in a browser, under the server's gateway path.
        assertTrue(browser.getDataString().startsWith("http://api.mapservice.example/gateway/"));

        // while the gateway is open, the user's other phone pays an order from the wallet
        int paid = call("POST", "/orders/", token(), orderBody(3, null, 1)).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("finalPrice").getAsInt();
        // This lifecycle path is what returning from the browser runs, and on it the screen must
        // read the balance again rather than keep 40,000.
        screen.pause().stop().restart().start().resume();
        // For example, if the order cost 15,000, the balance reads 25,000 and the final amount
        // 35,000.
        String left = charging.getString(R.string.balance, String.format("%,d", 40000 - paid));
        waitFor("the balance read again", () -> left.equals(text(charging, R.id.text_view_account)));
        assertEquals(String.format("%,d", 40000 - paid + 10000), text(charging, R.id.text_view_final));
        // The server's own balance must agree with the screen.
        assertEquals(40000 - paid, call("GET", "/users/mande/0", token(), null).get("mande").getAsInt());
    }

    @Test
    public void drawerAndConfirmScreenShowTheBalance() {
        MainActivity main = openMap(newMobile());
        TextView balance = drawerHeader(main).findViewById(R.id.text_view_balance);
        // A new user starts with a balance of 0.
        waitFor("the balance", () -> main.getString(R.string.balance_, "0").equals(balance.getText().toString()));
        collectCashOnDelivery(12000);
        click(main, R.id.drawerToggle);
        // Opening the drawer must read the balance again: 0 + 12,000 = 12,000.
        waitFor("the balance on opening the drawer", () -> main.getString(R.string.balance_, "12,000").equals(balance.getText().toString()));

        ConfirmRequestActivity confirm = confirmScreen(3, null);
        // The Confirm screen shows the same 12,000 when it opens.
        waitFor("the balance", () -> confirm.getString(R.string.balance, "12,000").equals(text(confirm, R.id.text_view_account)));
        collectCashOnDelivery(8000);
        click(confirm, R.id.image_button_refresh);
        // The refresh button reads it again: 12,000 + 8,000 = 20,000.
        waitFor("the refreshed balance", () -> confirm.getString(R.string.balance, "20,000").equals(text(confirm, R.id.text_view_account)));
    }
}
