/*
 * Checks pushes of type 1 through DrawerJobTest's push helper, which takes the type, title and
 * body. When no inbox is open, the mail is stored and announced by notification 2. That
 * notification's content intent holds a back stack that starts at MainActivity and ends at the
 * inbox, which is opened from its last intent. When the inbox is already open, the mail is listed
 * there at once and the unread count in the title updates, with no notification posted.
 */
package ir.cylanor.map.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import ir.cylanor.map.R;
import ir.cylanor.map.util.JalaliCalendar;
import ir.cylanor.map.views.DrawerJobTest;
import ir.cylanor.map.views.MailActivity;
import ir.cylanor.map.views.MainActivity;

import static ir.cylanor.map.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: a push of type 1 is kept as a mail and announced by a notification opening the inbox. */
public class MailPushTest extends DrawerJobTest {

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void mailPushIsStoredAndItsNotificationOpensTheInbox() {
        push("1", "ارسال نیم‌بها", "امروز همه ارسال‌ها نیم‌بها است.");
        // Mail pushes use notification id 2; polling is needed because the notification is posted
        // asynchronously.
        waitFor("the mail notification", () -> notifications().getNotification(2) != null);
        Notification notification = notifications().getNotification(2);
        assertEquals("ارسال نیم‌بها", shadowOf(notification).getContentTitle().toString());
        assertEquals("امروز همه ارسال‌ها نیم‌بها است.", shadowOf(notification).getContentText().toString());

        // The saved intents form a back stack: the first opens the map and the last opens the
        // inbox.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        MailActivity inbox = open(MailActivity.class, stack[stack.length - 1]);
        View mail = row(inbox.findViewById(R.id.recycler_view_mails), 0);
        assertEquals("ارسال نیم‌بها", text(mail, R.id.text_view_title));
        assertEquals("امروز همه ارسال‌ها نیم‌بها است.", text(mail, R.id.text_view_body));
        String when = text(mail, R.id.text_view_time);
        // The expected time is the current Shamsi date and a 12-hour clock time, so "09:05"
        // matches but "13:05" fails; the actual text is the failure message.
        assertTrue(when, when.matches(JalaliCalendar.getCurrentShamsidate() + " (0[1-9]|1[0-2]):[0-5][0-9]"));
    }

    @Test
    public void aMailArrivingInTheOpenInboxIsListedWithoutNotification() {
        signIn(newMobile(), "مریم رضایی");
        MainActivity main = openMap();
        // Drawer item 2 opens the inbox.
        tapMenu(main, 2);
        MailActivity inbox = next(MailActivity.class);
        push("1", "ساعت کاری", "پشتیبانی تا ساعت ۲۲ پاسخ می‌دهد.");
        RecyclerView mails = inbox.findViewById(R.id.recycler_view_mails);
        assertEquals("ساعت کاری", text(row(mails, 0), R.id.text_view_title));
        // The title shows the unread count, here "1", formatted through nav_unmail.
        assertEquals(inbox.getString(R.string.nav_unmail, "1"), text(inbox, R.id.text_view_title));
        assertNull(notifications().getNotification(2));
    }
}
