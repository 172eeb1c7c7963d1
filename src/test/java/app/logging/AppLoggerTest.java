/*
 * Checks that AppLogger's shared tracker keeps log entries and dumps each one as a "class function
 * text" line. It also checks that rating and login events are written to the FirebaseAnalytics log
 * tag.
 */
package app.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppLoggerTest {
    @Test
    public void entriesAreDumpedAndEventsReachAnalytics() {
        // The entry list is static and shared between tests, so it is cleared first to keep the
        // dump exact.
        AppLogger.getEntries().clear();
        AppLogger.tracker.logInfo("Cls", "fun", "text");
        AppLogger.tracker.logError("Err", "fail", "boom");
        assertEquals("Cls fun text\nErr fail boom\n", AppLogger.tracker.dumpEntries());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppLogger.tracker.logRating(activity, AppLogger.Tracker.Reaction.OK);
        AppLogger.tracker.logLogin(activity, false, "denied");
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // Each event appears as its name followed by KEY=value, in the order it was logged.
        assertEquals("RATING RATING=OK", events.get(0).msg);
        assertTrue(events.get(1).msg.equals("LOGIN_FAILURE ERROR=denied"));
    }
}
