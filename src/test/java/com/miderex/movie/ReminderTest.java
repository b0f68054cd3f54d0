/*
 * Sends broadcasts straight to the two reminder receivers and inspects the notifications
 * Robolectric's NotificationManager shadow records. The daily test needs no server. The release
 * tests write their own catalogue into a TemporaryFolder and start a TmdbStandIn on it, so which
 * movies count as released today depends only on the dates the test writes.
 */
package com.miderex.movie;

import static com.miderex.movie.AppScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.miderex.movie.receiver.DailyReminderReceiver;
import com.miderex.movie.receiver.ReleaseReminderReceiver;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each test runs in a fresh Robolectric application, so the notification list starts empty.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Fires the release reminder against a stand-in whose catalogue holds these movies.
     */
    private void releaseReminder(String movies) throws Exception {
        File catalogue = folder.newFile("catalogue.json");
        // The catalogue holds only the given movies and an empty tv array; movies is spliced in as
        // a comma-separated list of JSON objects.
        Files.write(catalogue.toPath(), ("{\"movies\": [" + movies + "], \"tv\": []}").getBytes());
        // This TmdbStandIn is made by hand rather than as a rule, so before and stop are called
        // here, and the finally stops the process even when the wait throws.
        TmdbStandIn tmdb = new TmdbStandIn(catalogue.getPath());
        tmdb.before();
        try {
            context.sendBroadcast(new Intent(context, ReleaseReminderReceiver.class));
            // The two-second deadline ends the wait when no notification is posted, which is the
            // expected outcome when nothing is released today.
            long answered = System.currentTimeMillis() + 2000;
            idleUntil(() -> !notifications().isEmpty() || System.currentTimeMillis() > answered);
        } finally {
            tmdb.stop();
        }
    }

    private static String movie(String title, LocalDate released) {
        // Every movie gets id 1; the release date is written in LocalDate's ISO form,
        // year-month-day.
        return "{\"id\": 1, \"original_title\": \"" + title + "\", \"release_date\": \"" + released + "\"}";
    }

    @Test
    public void dailyReminderPostsANotificationThatOpensTheApp() {
        context.sendBroadcast(new Intent(context, DailyReminderReceiver.class));
        // A single idle of the main looper is used here, where the release tests wait on a
        // condition because their receiver waits on a server answer.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, notifications().size());
        Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void releaseReminderNamesTheMoviesReleasedToday() throws Exception {
        LocalDate today = LocalDate.now();
        // One movie dated today and one seven days back: only the first title is expected in the
        // notification text.
        releaseReminder(movie("Opening Night", today) + ", " + movie("Last Week", today.minusDays(7)));
        assertEquals(1, notifications().size());
        assertEquals("Opening Night", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void releaseReminderPostsNothingWhenNoMovieIsReleasedToday() throws Exception {
        releaseReminder(movie("Last Week", LocalDate.now().minusDays(7)));
        assertTrue(notifications().isEmpty());
    }
}
