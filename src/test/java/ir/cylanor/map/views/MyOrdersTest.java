/*
 * Tests the my-orders screen. Orders are registered straight on the server with order(), the
 * screen is opened through the map's drawer or built directly, and rows are found by the custom
 * code that the server returned. Rows are read only after the whole window has been laid out at
 * 1080x1920, because a RecyclerView creates children only during layout. row() keeps scrolling to
 * the last item until the code appears, which also pulls in further pages. Server state is read
 * through held(), which finds the order by id in the user's list.
 */
package ir.cylanor.map.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ir.cylanor.map.JobTest;
import ir.cylanor.map.R;
import ir.cylanor.map.stub.StubServer;
import ir.cylanor.map.viewmodels.MyOrdersViewModel;

import static ir.cylanor.map.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17–J21 and J14: the user's orders in three tabs, and what an order's row offers. */
public class MyOrdersTest extends JobTest {

    /**
     * Lists of the three tabs; the first test asserts that the tabs, from position 0, are
     * cancelled, in progress and delivered.
     */
    private static final int IN_PROGRESS = R.id.rv_paging_inprogress;
    private static final int CANCELLED = R.id.rv_paging_canceled;
    private static final int DELIVERED = R.id.rv_paging_delivered;

    /** Registers an order on the server as the Confirm screen does; returns it (id, customCode). */
    public static JsonObject order(String token, int payType, int darAmount, String coupon) {
        // Type 3 and car type 2 are fixed, as are both points. darHave is 1 only for a positive
        // amount: 100000 gives darHave 1, and 0 gives darHave 0.
        JsonObject b = new JsonObject();
        b.addProperty("type", 3);
        b.addProperty("carTypeId", 2);
        b.addProperty("isMultiPoint", 0);
        b.addProperty("payType", payType);
        b.addProperty("coupon", coupon);
        b.addProperty("source_latitude", 36.2974);
        b.addProperty("source_longitude", 59.6030);
        b.addProperty("source_address", "میدان شهدا");
        b.addProperty("source_name", "فرستنده");
        b.addProperty("source_phone", "09150000001");
        b.addProperty("destination_latitude", 36.3100);
        b.addProperty("destination_longitude", 59.5800);
        b.addProperty("destination_address", "بلوار وکیل‌آباد");
        b.addProperty("destination_name", "گیرنده");
        b.addProperty("destination_phone", "09150000002");
        b.addProperty("darHave", darAmount > 0 ? 1 : 0);
        b.addProperty("darAmount", darAmount);
        b.addProperty("version", 9.0);
        // The created order is the first element of the response's "data" array.
        return call("POST", "/orders/", token, b).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    private static String code(JsonObject order) {
        return order.get("customCode").getAsString();
    }

    private static int id(JsonObject order) {
        return order.get("id").getAsInt();
    }

    /** The order as the server now lists it. */
    private static JsonObject held(String token, JsonObject order) {
        // Reads the whole list on every call; an order that is not there fails the test with its
        // id.
        for (JsonElement e : call("GET", "/analytics/users/orders", token, null).getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id(order)) return e.getAsJsonObject();
        }
        throw new AssertionError("no order " + id(order));
    }

    /** Opens "my orders" from the map's drawer, as the user does. */
    public static MyOrdersActivity openMyOrders(MainActivity main) {
        // Opens the drawer, then lays the window out so the menu list has children; item 0 is my
        // orders.
        main.findViewById(R.id.drawerToggle).performClick();
        layout(main);
        ((RecyclerView) main.findViewById(R.id.recycler_view_menu_items)).getChildAt(0).performClick();
        return follow(MyOrdersActivity.class);
    }

    /**
     * Measures the decor view at exactly 1080x1920 and lays it out there, so lists bind the rows
     * that fit that size.
     */
    private static void layout(android.app.Activity a) {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The codes of the rows the list now shows. */
    private static List<String> codes(MyOrdersActivity a, int listId) {
        layout(a);
        RecyclerView rv = a.findViewById(listId);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            codes.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvCustomCode)).getText().toString());
        }
        return codes;
    }

    /** Waits until the list shows the row of this order, scrolling down as the user would. */
    public static View row(MyOrdersActivity a, int listId, JsonObject order) {
        RecyclerView rv = a.findViewById(listId);
        // While the code is missing, each poll scrolls to the last loaded item, which lets paging
        // add the next items until the order appears.
        waitFor("the row of " + code(order), () -> {
            if (codes(a, listId).contains(code(order))) return true;
            if (rv.getAdapter().getItemCount() > 0) rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return false;
        });
        // codes() lays out again, and the index of the code among the children gives the row, e.g.
        // a code at index 3 returns getChildAt(3).
        return rv.getChildAt(codes(a, listId).indexOf(code(order)));
    }

    private static void waitGone(MyOrdersActivity a, int listId, JsonObject order) {
        waitFor(code(order) + " to leave the list", () -> !codes(a, listId).contains(code(order)));
    }

    public static View emptyText(MyOrdersActivity a, int listId) {
        // The list's parent is the SwipeRefreshLayout that the tests pull, and the empty text is
        // looked up in that layout's parent.
        return ((View) a.findViewById(listId).getParent().getParent()).findViewById(R.id.text_view_empty);
    }

    private static void selectTab(MyOrdersActivity a, int position) {
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(position).select();
        layout(a);
    }

    /** Expands a row and taps one of its controls. */
    private static Dialog tapInRow(View row, int id) {
        // The control sits in the expanded part, so "more" is pressed first. The latest dialog is
        // returned whether or not the tap opened one, so callers must tap a control that does.
        row.findViewById(R.id.image_button_more).performClick();
        row.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void waitToast(String start) {
        // Matches only the start of the toast, so messages with a varying tail, such as a limit
        // amount, can be checked; null means no toast has been shown yet.
        waitFor("a toast " + start, () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(start));
    }

    /** All the texts inside a view, depth first. */
    private static List<String> texts(View v) {
        // Depth first, with a parent's text before its children's texts.
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void myOrdersOpensThreeTabsAndRefreshesOnPull() throws Exception {
        String token = signIn(newMobile(), "مینا رضایی");
        launch();
        MyOrdersActivity a = openMyOrders(follow(MainActivity.class));
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        assertEquals("لغوشده", tabs.getTabAt(0).getText());
        assertEquals("در حال انجام", tabs.getTabAt(1).getText());
        assertEquals("تحویل‌شده", tabs.getTabAt(2).getText());
        // Position 1, in progress, is selected on opening.
        assertEquals(1, tabs.getSelectedTabPosition());
        waitFor("the empty text", () -> emptyText(a, IN_PROGRESS).getVisibility() == View.VISIBLE);

        // Created after the screen has loaded, so it shows only after the pull refresh.
        JsonObject o = order(token, 2, 0, null);
        pullDown((SwipeRefreshLayout) a.findViewById(IN_PROGRESS).getParent());
        View r = row(a, IN_PROGRESS, o);
        assertEquals(View.GONE, emptyText(a, IN_PROGRESS).getVisibility());
        assertEquals("نقدی", text(r, R.id.tvtype));
        assertEquals("مبدأ", text(r, R.id.tvside));
        assertEquals("در انتظار پیک", text(r, R.id.text_view_state));
    }

    @Test
    public void cancelledOrderLeavesInProgressAndShowsUnderCancelled() throws Exception {
        String token = signIn(newMobile(), "مینا رضایی");
        JsonObject o = order(token, 2, 0, null);
        launch();
        MyOrdersActivity a = openMyOrders(follow(MainActivity.class));
        View r = row(a, IN_PROGRESS, o);
        r.findViewById(R.id.button_cancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("این سفارش لغو شود؟", text(confirm.getWindow().getDecorView(), R.id.message));
        confirm.findViewById(R.id.yes).performClick();

        waitGone(a, IN_PROGRESS, o);
        assertFalse(confirm.isShowing());
        // On the server the cancelled order has status 101.
        assertEquals(101, held(token, o).get("status").getAsInt());
        selectTab(a, 0);
        pullDown((SwipeRefreshLayout) a.findViewById(CANCELLED).getParent());
        // Shown under cancelled after a refresh, with its status layout hidden; in
        // reusedRowsShowTheirOwnOrdersStateAndDriver, 101 rows hide that layout and 199 rows show
        // it.
        assertEquals(View.GONE, row(a, CANCELLED, o).findViewById(R.id.linearLayout_status).getVisibility());
    }

    @Test
    public void cancelsFromTwoRowsInTurnEachCancelTheirOwnOrder() {
        String token = signIn(newMobile(), "مینا رضایی");
        JsonObject oldest = order(token, 2, 0, null);
        JsonObject second = order(token, 2, 0, null);
        JsonObject newest = order(token, 2, 0, null);
        launch();
        MyOrdersActivity a = openMyOrders(follow(MainActivity.class));
        // The newest order and then the second are cancelled in turn, each through its own row,
        // and each must leave the list before the next is tapped.
        for (JsonObject o : new JsonObject[] {newest, second}) {
            row(a, IN_PROGRESS, o).findViewById(R.id.button_cancel).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            waitGone(a, IN_PROGRESS, o);
            assertEquals(101, held(token, o).get("status").getAsInt());
        }
        // The untouched oldest order keeps status 1 and stays as the first row.
        assertEquals(1, held(token, oldest).get("status").getAsInt());
        assertEquals(code(oldest), codes(a, IN_PROGRESS).get(0));
    }

    @Test
    public void pullDownShowsTheNewStateOfAShownOrder() {
        String token = signIn(newMobile(), "مینا رضایی");
        JsonObject o = order(token, 2, 0, null);
        launch();
        MyOrdersActivity a = openMyOrders(follow(MainActivity.class));
        assertEquals("در انتظار پیک", text(row(a, IN_PROGRESS, o), R.id.text_view_state));
        // Status 3 with a driver is set on the server after the row is shown; the expected state
        // text is taken from the server's status_text.
        StubServer.setOrderStatus(id(o), 3, "رضا پیک", "09151112233");
        pullDown((SwipeRefreshLayout) a.findViewById(IN_PROGRESS).getParent());

        String state = held(token, o).get("status_text").getAsString();
        waitFor("the new state", () -> text(row(a, IN_PROGRESS, o), R.id.text_view_state).equals(state));
        assertEquals("رضا پیک", text(row(a, IN_PROGRESS, o), R.id.text_view_driver_name));
    }

    @Test
    public void payTypeEditIsSavedAndListed() {
        String token = signIn(newMobile(), "مینا رضایی");
        JsonObject o = order(token, 2, 0, null);
        launch();
        MainActivity main = follow(MainActivity.class);
        MyOrdersActivity a = openMyOrders(main);
        Dialog edit = tapInRow(row(a, IN_PROGRESS, o), R.id.image_button_edit_pay_type);
        RadioGroup types = edit.findViewById(R.id.radio_group_pay_type);
        // With payType 2, radio child 1 is checked; choosing child 2 saves payType 3.
        assertTrue(((RadioButton) types.getChildAt(1)).isChecked());
        types.getChildAt(2).performClick();
        edit.findViewById(R.id.button_edit).performClick();

        waitFor("the pay type dialog to close", () -> !edit.isShowing());
        assertEquals(3, held(token, o).get("payType").getAsInt());
        a.onBackPressed();
        // Reopening the screen shows the new side label for payType 3.
        assertEquals("مقصد", text(row(openMyOrders(main), IN_PROGRESS, o), R.id.tvside));
    }

    @Test
    public void cancelAndPayTypeEditWithTheNetworkLostCloseTheProgressAndChangeNothing() {
        String token = signIn(newMobile(), "مینا رضایی");
        JsonObject o = order(token, 2, 0, null);
        // Every PUT on /orders/ now fails with code 0.
        StubServer.fail("PUT", "/orders/.*", 0);
        launch();
        MyOrdersActivity a = openMyOrders(follow(MainActivity.class));
        row(a, IN_PROGRESS, o).findViewById(R.id.button_cancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.yes).performClick();
        // The failed cancel closes its dialog and leaves the order at status 1.
        waitFor("the cancel dialog to close", () -> !confirm.isShowing());

        Dialog edit = tapInRow(row(a, IN_PROGRESS, o), R.id.image_button_edit_pay_type);
        ((RadioGroup) edit.findViewById(R.id.radio_group_pay_type)).getChildAt(2).performClick();
        edit.findViewById(R.id.button_edit).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("the progress to close", () -> !progress.isShowing());
        // After the failed edit the progress closes while the edit dialog stays open, and payType
        // stays 2.
        assertTrue(edit.isShowing());
        assertEquals(1, held(token, o).get("status").getAsInt());
        assertEquals(2, held(token, o).get("payType").getAsInt());
    }

    @Test
    public void closedOrdersScreenEndsItsFetchThreads() throws Exception {
        signIn(newMobile(), "مینا رضایی");
        // The base helper checks that the screen's and its view model's fetch threads end after
        // the screen is closed.
        assertTrue(fetchPoolEndsWith(MyOrdersActivity.class, MyOrdersViewModel.class));
    }

    @Test
    public void codAmountChangeIsSavedAndListed() {
        String token = signIn(newMobile(), "مینا رضایی");
        JsonObject o = order(token, 2, 100000, null);
        launch();
        MainActivity main = follow(MainActivity.class);
        MyOrdersActivity a = openMyOrders(main);
        View r = row(a, IN_PROGRESS, o);
        // The row groups the amount (100,000), while the edit field holds the raw digits.
        assertEquals("دریافت 100,000 ریال هنگام تحویل", text(r, R.id.text_view_cod));
        Dialog edit = tapInRow(r, R.id.image_button_edit_cod);
        EditText amount = edit.findViewById(R.id.edit_text_cod);
        assertEquals("100000", amount.getText().toString());
        amount.setText("250000");
        edit.findViewById(R.id.button_edit).performClick();

        waitFor("the amount dialog to close", () -> !edit.isShowing());
        // The new amount is stored on the server, and the reopened list shows it grouped.
        assertEquals(250000, held(token, o).get("darAmount").getAsInt());
        a.onBackPressed();
        assertEquals("دریافت 250,000 ریال هنگام تحویل", text(row(openMyOrders(main), IN_PROGRESS, o), R.id.text_view_cod));
    }

    @Test
    public void anAmountPastTheNumbersRangeTypedForCashOnDeliveryKeepsTheDialog() {
        String token = signIn(newMobile(), "مینا رضایی");
        JsonObject o = order(token, 2, 0, null);
        // Built directly, without the launcher or the map.
        MyOrdersActivity a = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        Dialog edit = tapInRow(row(a, IN_PROGRESS, o), R.id.text_view_cod_title);
        ((EditText) edit.findViewById(R.id.edit_text_cod)).setText("3000000000");
        assertTrue(edit.isShowing());
    }

    @Test
    public void codTurnedOffIsSavedAndListed() {
        String token = signIn(newMobile(), "مینا رضایی");
        JsonObject o = order(token, 2, 100000, null);
        launch();
        MainActivity main = follow(MainActivity.class);
        MyOrdersActivity a = openMyOrders(main);
        // For an order with an amount, tapping the cod title asks for confirmation; for orders
        // without one, it opens the amount dialog.
        Dialog confirm = tapInRow(row(a, IN_PROGRESS, o), R.id.text_view_cod_title);
        assertEquals("دریافت مبلغ کالا برای این سفارش غیرفعال شود؟", text(confirm.getWindow().getDecorView(), R.id.message));
        confirm.findViewById(R.id.yes).performClick();

        waitFor("the dialog to close", () -> !confirm.isShowing());
        // Confirming sets darHave to 0, and the reopened row hides the cod section and unchecks
        // its box.
        assertEquals(0, held(token, o).get("darHave").getAsInt());
        a.onBackPressed();
        View r = row(openMyOrders(main), IN_PROGRESS, o);
        assertEquals(View.GONE, r.findViewById(R.id.linearLayout_cod).getVisibility());
        assertFalse(((CheckBox) r.findViewById(R.id.checkbox_cod)).isChecked());
    }

    @Test
    public void breakdownOfInProgressAndDeliveredOrders() {
        String token = signIn(newMobile(), "مینا رضایی");
        // This order carries a cod amount and coupon GIFT10; the breakdown must list +5000 with
        // the cod fee label and -10000 with the coupon label.
        JsonObject running = order(token, 2, 100000, "GIFT10");
        JsonObject done = order(token, 3, 0, null);
        // Status 200 puts this order in the delivered tab.
        StubServer.setOrderStatus(id(done), 200, "رضا پیک", "09151112233");
        launch();
        MyOrdersActivity a = openMyOrders(follow(MainActivity.class));

        row(a, IN_PROGRESS, running).findViewById(R.id.image_button_riz).performClick();
        waitFor("the breakdown", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tableLayout) != null);
        Dialog riz = ShadowDialog.getLatestDialog();
        List<String> lines = texts(riz.findViewById(R.id.tableLayout));
        assertTrue(lines.toString(), lines.contains("+5000") && lines.contains("کارمزد پرداخت در محل"));
        assertTrue(lines.toString(), lines.contains("-10000") && lines.contains("کد تخفیف GIFT10"));
        // The total shown must be the server's finalPrice string.
        assertEquals(held(token, running).get("finalPrice").getAsString(), text(riz.getWindow().getDecorView(), R.id.text_view_total));
        riz.findViewById(R.id.button_ok).performClick();

        selectTab(a, 2);
        row(a, DELIVERED, done).findViewById(R.id.image_button_riz).performClick();
        // Comparing with the first dialog ensures the delivered order's breakdown is a new dialog
        // and not the one already closed.
        waitFor("the delivered order's breakdown", () -> ShadowDialog.getLatestDialog() != riz
                && ShadowDialog.getLatestDialog().findViewById(R.id.tableLayout) != null);
        Dialog doneRiz = ShadowDialog.getLatestDialog();
        assertEquals(held(token, done).get("finalPrice").getAsString(), text(doneRiz.getWindow().getDecorView(), R.id.text_view_total));
        // No progress dialog may still be showing after both breakdowns.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("the spinner stays", d instanceof ProgressDialog && d.isShowing());
        }
    }

    @Test
    public void callButtonDialsTheDriverOnceOnTheWay() {
        String token = signIn(newMobile(), "مینا رضایی");
        JsonObject assigned = order(token, 2, 0, null);
        JsonObject onTheWay = order(token, 2, 0, null);
        StubServer.setOrderStatus(id(assigned), 2, "علی پیک", "09151110000");
        StubServer.setOrderStatus(id(onTheWay), 3, "رضا پیک", "09151112233");
        launch();
        MyOrdersActivity a = openMyOrders(follow(MainActivity.class));

        // With status 2 the driver section is hidden; with status 3 it is shown, with the name and
        // a call button.
        assertEquals(View.GONE, row(a, IN_PROGRESS, assigned).findViewById(R.id.relativeLayout_driver).getVisibility());
        View r = row(a, IN_PROGRESS, onTheWay);
        assertEquals(View.VISIBLE, r.findViewById(R.id.relativeLayout_driver).getVisibility());
        assertEquals("رضا پیک", text(r, R.id.text_view_driver_name));
        r.findViewById(R.id.image_button_call_driver).performClick();
        // The call button starts ACTION_DIAL with a tel: URI of the driver's phone.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09151112233", dial.getDataString());
    }

    @Test
    public void eachTabTakesItsStatusRange() {
        String token = signIn(newMobile(), "مینا رضایی");
        // Per the assertions below, 1 and 99 are in progress, 101 and 199 are cancelled, 200 is
        // delivered, and 100 falls in no tab, since six orders give counts of 2, 2 and 1.
        int[] statuses = {1, 99, 100, 101, 199, 200};
        JsonObject[] o = new JsonObject[statuses.length];
        for (int i = 0; i < statuses.length; i++) {
            o[i] = order(token, 2, 0, null);
            StubServer.setOrderStatus(id(o[i]), statuses[i], null, null);
        }
        launch();
        MyOrdersActivity a = openMyOrders(follow(MainActivity.class));

        row(a, IN_PROGRESS, o[0]);
        row(a, IN_PROGRESS, o[1]);
        row(a, CANCELLED, o[3]);
        row(a, CANCELLED, o[4]);
        assertEquals(2, codes(a, IN_PROGRESS).size());
        assertEquals(2, codes(a, CANCELLED).size());
        selectTab(a, 2);
        row(a, DELIVERED, o[5]);
        assertEquals(1, codes(a, DELIVERED).size());
    }

    @Test
    public void listLoadsPastTheFirstTenAsItScrolls() {
        String token = signIn(newMobile(), "مینا رضایی");
        List<JsonObject> orders = new ArrayList<>();
        for (int i = 0; i < 12; i++) orders.add(order(token, 2, 0, null));
        launch();
        MyOrdersActivity a = openMyOrders(follow(MainActivity.class));

        // Finding both the newest and the first registered order needs row() to scroll and load
        // further pages, after which all 12 are in the adapter.
        row(a, IN_PROGRESS, orders.get(11));
        row(a, IN_PROGRESS, orders.get(0));
        assertEquals(12, ((RecyclerView) a.findViewById(IN_PROGRESS)).getAdapter().getItemCount());
    }

    @Test
    public void cancelOfAnOrderDeliveredMeanwhileIsRefused() {
        String token = signIn(newMobile(), "مینا رضایی");
        JsonObject o = order(token, 2, 0, null);
        launch();
        MyOrdersActivity a = openMyOrders(follow(MainActivity.class));
        View r = row(a, IN_PROGRESS, o);
        // The order is marked delivered on the server after its row is shown, so the cancel
        // reaches an order that can no longer be cancelled.
        StubServer.setOrderStatus(id(o), 200, "رضا پیک", "09151112233");
        r.findViewById(R.id.button_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();

        waitToast("این سفارش دیگر قابل لغو نیست");
        // The refused order also leaves the in-progress list and keeps status 200.
        waitGone(a, IN_PROGRESS, o);
        assertEquals(200, held(token, o).get("status").getAsInt());
    }

    @Test
    public void creditPayTypeWithAShortWalletIsRefused() {
        String token = signIn(newMobile(), "مینا رضایی");
        JsonObject o = order(token, 2, 0, null);
        launch();
        MyOrdersActivity a = openMyOrders(follow(MainActivity.class));
        Dialog edit = tapInRow(row(a, IN_PROGRESS, o), R.id.image_button_edit_pay_type);
        ((RadioGroup) edit.findViewById(R.id.radio_group_pay_type)).getChildAt(0).performClick();
        edit.findViewById(R.id.button_edit).performClick();

        waitToast("موجودی کیف پول برای این سفارش کافی نیست");
        assertTrue(edit.isShowing());
        assertEquals(2, held(token, o).get("payType").getAsInt());
    }

    @Test
    public void codAboveTheServersLimitIsRefused() {
        String token = signIn(newMobile(), "مینا رضایی");
        JsonObject o = order(token, 2, 0, null);
        launch();
        MyOrdersActivity a = openMyOrders(follow(MainActivity.class));
        Dialog edit = tapInRow(row(a, IN_PROGRESS, o), R.id.text_view_cod_title);
        ((EditText) edit.findViewById(R.id.edit_text_cod)).setText("6000000");
        edit.findViewById(R.id.button_edit).performClick();

        waitToast("مبلغ پرداخت در محل از سقف");
        assertTrue(edit.isShowing());
        assertEquals(0, held(token, o).get("darHave").getAsInt());
    }

    @Test
    public void listsThatCannotLoadEndTheirWait() {
        signIn(newMobile(), "مینا رضایی");
        launch();
        MainActivity main = follow(MainActivity.class);
        // Every GET on the orders list fails with code 0 before the screen opens.
        StubServer.fail("GET", "/analytics/users/orders", 0);
        MyOrdersActivity a = openMyOrders(main);
        // Even with every load failing, the wait text must go and the cancelled tab must show its
        // empty text.
        waitFor("the wait to end", () -> a.findViewById(R.id.text_view_wait).getVisibility() == View.GONE);
        waitFor("the cancelled tab's empty text", () -> emptyText(a, CANCELLED).getVisibility() == View.VISIBLE);
    }

    @Test
    public void payTypeEditedThenTheScreenTurnedKeepsTheList() {
        String token = signIn(newMobile(), "مینا رضایی");
        JsonObject o = order(token, 2, 0, null);
        ActivityController<MyOrdersActivity> screen = Robolectric.buildActivity(MyOrdersActivity.class).setup();
        Dialog edit = tapInRow(row(screen.get(), IN_PROGRESS, o), R.id.image_button_edit_pay_type);
        ((RadioGroup) edit.findViewById(R.id.radio_group_pay_type)).getChildAt(2).performClick();
        edit.findViewById(R.id.button_edit).performClick();
        waitFor("the pay type dialog to close", () -> !edit.isShowing());

        // recreate rebuilds the activity, so screen.get() returns the new instance whose row must
        // show the saved side.
        screen.recreate();
        waitFor("the new pay side", () -> text(row(screen.get(), IN_PROGRESS, o), R.id.tvside).equals("مقصد"));
    }

    private static int photo(View row) {
        // Resource id from which Robolectric's shadow says the drawable was built; a drawable not
        // built from a resource does not report avatar_m.
        return shadowOf(((android.widget.ImageView) row.findViewById(R.id.image_driver)).getDrawable()).getCreatedFromResId();
    }

    /** The rows scrolled past are bound again to the orders further down, as a list reuses them. */
    @Test
    public void reusedRowsShowTheirOwnOrdersStateAndDriver() {
        String token = signIn(newMobile(), "مینا رضایی");
        List<String> byUser = new ArrayList<>(), withDriver = new ArrayList<>();
        JsonObject[] oldest = new JsonObject[2];
        // 24 rounds create 48 orders: cancelled ones alternate 101 and 199 (12 of each), and
        // delivered ones get a driver name on every third round (8 of them). byUser and withDriver
        // record those codes, and oldest keeps round 0's pair.
        for (int i = 0; i < 24; i++) {
            JsonObject cancelled = order(token, 2, 0, null), delivered = order(token, 2, 0, null);
            StubServer.setOrderStatus(id(cancelled), i % 2 == 0 ? 101 : 199, null, null);
            StubServer.setOrderStatus(id(delivered), 200, i % 3 == 0 ? "رضا پیک" : null, "09151112233");
            if (i % 2 == 0) byUser.add(code(cancelled));
            if (i % 3 == 0) withDriver.add(code(delivered));
            if (i == 0) oldest = new JsonObject[] {cancelled, delivered};
        }
        MyOrdersActivity a = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        selectTab(a, 0);
        RecyclerView rv = a.findViewById(CANCELLED);
        // Scrolling down to the oldest cancelled order rebinds recycled rows; each row on screen
        // must hide its status layout exactly when its order is a 101.
        row(a, CANCELLED, oldest[0]);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            assertEquals(byUser.contains(text(r, R.id.tvCustomCode)) ? View.GONE : View.VISIBLE,
                    r.findViewById(R.id.linearLayout_status).getVisibility());
        }

        selectTab(a, 2);
        RecyclerView done = a.findViewById(DELIVERED);
        waitFor("the rows", () -> codes(a, DELIVERED).size() > 0);
        for (int i = 0; i < done.getChildCount(); i++) {
            // Gives rows of orders with a driver a drawable that is not the avatar resource.
            if (withDriver.contains(text(done.getChildAt(i), R.id.tvCustomCode))) {
                // stands for the driver's photo, once loaded
                ((android.widget.ImageView) done.getChildAt(i).findViewById(R.id.image_driver))
                        .setImageDrawable(new android.graphics.drawable.ColorDrawable(0xFF00FF00));
            }
        }
        // After scrolling, rows reused for orders without a driver must show the default avatar
        // again and not keep the drawable set above.
        row(a, DELIVERED, oldest[1]);
        for (int i = 0; i < done.getChildCount(); i++) {
            if (!withDriver.contains(text(done.getChildAt(i), R.id.tvCustomCode))) {
                assertEquals(R.drawable.avatar_m, photo(done.getChildAt(i)));
            }
        }
    }

    @Test
    public void breakdownSeenThenTheScreenTurnedShowsItNoMore() {
        String token = signIn(newMobile(), "مینا رضایی");
        JsonObject o = order(token, 2, 0, null);
        ActivityController<MyOrdersActivity> screen = Robolectric.buildActivity(MyOrdersActivity.class).setup();
        row(screen.get(), IN_PROGRESS, o).findViewById(R.id.image_button_riz).performClick();
        waitFor("the breakdown", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tableLayout) != null);
        Dialog riz = ShadowDialog.getLatestDialog();
        // The breakdown is closed before the screen turns.
        riz.findViewById(R.id.button_ok).performClick();

        screen.recreate();
        // After recreate the latest dialog is still the closed breakdown, so it was not shown
        // again; the new screen still lists the order.
        assertEquals(riz, ShadowDialog.getLatestDialog());
        assertEquals("نقدی", text(row(screen.get(), IN_PROGRESS, o), R.id.tvtype));
    }
}
