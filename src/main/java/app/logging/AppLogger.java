/*
 * Records diagnostics in two ways. Tracker.logInfo and logError write to the Android log and
 * append a LogEntry to one static in-memory list; the other Tracker methods send named events to
 * Firebase Analytics. All callers share that list through the single Tracker instance, and nothing
 * here clears it. dumpEntries reads it back as text. Each event helper builds a Bundle and passes
 * it to FirebaseAnalytics.getInstance(context).logEvent.
 */
package app.logging;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AppLogger {
    /**
     * Keeps entries in insertion order; only logInfo and logError add to it, so it grows with
     * every such call.
     */
    private static final List<LogEntry> entries = new ArrayList();
    /**
     * The only Tracker instance, since its constructor is private.
     */
    public static final Tracker tracker = new Tracker();

    /**
     * Returns the live list rather than a copy, so callers see later additions and can change its
     * contents.
     */
    public static final List<LogEntry> getEntries() {
        return entries;
    }

    public static final class LogEntry {
        private final String function;
        private final String logClass;
        private final String text;

        // The timestamp is accepted but not stored.
        public LogEntry(long timestamp, String logClass, String function, String text) {
            this.logClass = logClass;
            this.function = function;
            this.text = text;
        }

        public final String getFunction() {
            return this.function;
        }

        public final String getLogClass() {
            return this.logClass;
        }

        public final String getText() {
            return this.text;
        }
    }

    public static final class Tracker {
        public enum Reaction {
            NEVER,
            LATER,
            OK,
            EXCEPTION
        }

        private Tracker() {
        }

        public final void logInfo(String logClass, String function, String text) {
            // Logcat gets "function - text" under the logClass tag, while the stored entry keeps
            // the three parts separate.
            Log.i(logClass, function + " - " + text);
            AppLogger.entries.add(new LogEntry(System.currentTimeMillis(), logClass, function, text));
        }

        public final void logError(String logClass, String function, String text) {
            Log.e(logClass, function + " - " + text);
            AppLogger.entries.add(new LogEntry(System.currentTimeMillis(), logClass, function, text));
        }

        public final void logEvent(Context context, String event) {
            logEventWithParams(context, event, new LinkedHashMap());
        }

        /**
         * Uses the event name as the parameter key as well; for example, logRating(context, LATER)
         * sends event "RATING" with RATING="LATER".
         */
        public final void logSingleEvent(Context context, String event, String value) {
            Map eventParamsMap = new LinkedHashMap();
            eventParamsMap.put(event, value);
            logEventWithParams(context, event, eventParamsMap);
        }

        public final void logEventWithParams(Context context, String event, Map<String, String> paramMap) {
            Bundle bundle = new Bundle();
            // Every value is stored as a string, and an empty map sends the event with an empty
            // Bundle.
            for (Map.Entry<String, String> eventParam : paramMap.entrySet()) {
                bundle.putString(eventParam.getKey(), eventParam.getValue());
            }
            FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
        }

        public final void logLogin(Context context, boolean success, String message) {
            Bundle bundle = new Bundle();
            // Success sends the "login" event with method "google"; failure sends "LOGIN_FAILURE"
            // carrying the message, and the return keeps the two cases exclusive.
            if (success) {
                bundle.putString("method", "google");
                FirebaseAnalytics.getInstance(context).logEvent("login", bundle);
                return;
            }
            bundle.putString("ERROR", message);
            FirebaseAnalytics.getInstance(context).logEvent("LOGIN_FAILURE", bundle);
        }

        public final void logRating(Context context, Reaction reaction) {
            logSingleEvent(context, "RATING", reaction.name());
        }

        public final void logPostScore(Context context, long score, String level) {
            Bundle bundle = new Bundle();
            // The score goes in as a long and the level as a string, so their Bundle types differ.
            bundle.putLong("score", score);
            bundle.putString("level", level);
            FirebaseAnalytics.getInstance(context).logEvent("post_score", bundle);
        }

        public final void logShare(Context context) {
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("share", bundle);
        }

        public final void logTutorialBegin(Context context) {
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("tutorial_begin", bundle);
        }

        public final void logViewItem(Context context, String leaderboardName) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", leaderboardName);
            FirebaseAnalytics.getInstance(context).logEvent("view_item", bundle);
        }

        /**
         * Builds one newline-terminated line per entry as "logClass function text"; with no
         * entries it returns an empty string.
         */
        public final String dumpEntries() {
            StringBuilder sb = new StringBuilder();
            for (LogEntry entry : AppLogger.getEntries()) {
                sb.append(entry.getLogClass() + " " + entry.getFunction() + " " + entry.getText() + "\n");
            }
            return sb.toString();
        }
    }
}
