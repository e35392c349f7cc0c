/*
 * Checks the unread mail count shown in the drawer's mail item and in the inbox title while pushed
 * mails are read. Pushes go through the inherited push helper before the map opens. Rows come from
 * the row helper, which lays the list out first. Every count is polled with waitFor because it
 * updates asynchronously.
 */
package ir.cylanor.map.views;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ir.cylanor.map.R;

import static ir.cylanor.map.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** J24: the drawer's mail item with its unread count, the inbox, and reading a mail. */
public class MailInboxTest extends DrawerJobTest {

    private static String mailItem(MainActivity main) {
        // Drawer row 2 is the mail item, whose text carries the unread count.
        return text(row(main.findViewById(R.id.recycler_view_menu_items), 2), R.id.text_view_menu_item);
    }

    private static void waitForTitle(String what, MailActivity inbox, String title) {
        waitFor(what, () -> text(inbox, R.id.text_view_title).equals(title));
    }

    @Test
    public void openingAMailShowsItsTextAndTheUnreadCountDrops() {
        signIn(newMobile(), "مریم رضایی");
        // Pushes of type 1 become mails, and both arrive before the map opens.
        push("1", "کد تخفیف", "کد OFF20 تا پایان هفته معتبر است.");
        push("1", "ساعت کاری", "پشتیبانی تا ساعت ۲۲ پاسخ می‌دهد.");
        MainActivity main = openMap();
        String twoUnread = main.getString(R.string.nav_unmail, "2");
        waitFor("two unread mails in the drawer", () -> mailItem(main).equals(twoUnread));

        tapMenu(main, 2);
        MailActivity inbox = next(MailActivity.class);
        waitForTitle("the unread count in the inbox", inbox, twoUnread);
        RecyclerView mails = inbox.findViewById(R.id.recycler_view_mails);
        // The newest mail is listed first, so row 1 holds the first push.
        assertEquals("ساعت کاری", text(row(mails, 0), R.id.text_view_title));
        row(mails, 1).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        // The mail dialog shows the title, a blank line, then the body.
        assertEquals("کد تخفیف\n\nکد OFF20 تا پایان هفته معتبر است.", text(mail.getWindow().getDecorView(), R.id.message));

        // Reading one mail must lower the count both in the inbox title and in the drawer.
        String oneUnread = main.getString(R.string.nav_unmail, "1");
        waitForTitle("one unread mail in the inbox", inbox, oneUnread);
        waitFor("one unread mail in the drawer", () -> mailItem(main).equals(oneUnread));
    }

    @Test
    public void readingTheLastUnreadMailRestoresThePlainTitles() {
        signIn(newMobile(), "مریم رضایی");
        push("1", "خوش آمدید", "از اینکه ما را انتخاب کردید سپاسگزاریم.");
        MainActivity main = openMap();
        tapMenu(main, 2);
        MailActivity inbox = next(MailActivity.class);
        waitForTitle("one unread mail", inbox, inbox.getString(R.string.nav_unmail, "1"));
        RecyclerView mails = inbox.findViewById(R.id.recycler_view_mails);
        row(mails, 0).performClick();
        // With no unread mail left, both titles fall back to the plain nav_mail text.
        waitForTitle("no unread mail", inbox, inbox.getString(R.string.nav_mail));
        waitFor("the plain mail item", () -> mailItem(main).equals(main.getString(R.string.nav_mail)));
    }
}
