// Stand-in for Play Games' LeaderboardsClient: submitted scores are kept per leaderboard id with their time in the
// app's own SharedPreferences; the player's rank in a time span is counted from the best scores in that span.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class LeaderboardsClient {
    public static final int TIME_SPAN_DAILY = 0;
    public static final int TIME_SPAN_WEEKLY = 1;
    public static final int TIME_SPAN_ALL_TIME = 2;
    /** The server's clock runs on from the wall time at start, unaffected by later changes of the device time. */
    private static final long CLOCK_BASE = System.currentTimeMillis() - SystemClock.elapsedRealtime();

    private final SharedPreferences store;
    private final GoogleSignInAccount account;

    LeaderboardsClient(Context context, GoogleSignInAccount account) {
        this.store = context.getApplicationContext().getSharedPreferences("gms_games", Context.MODE_PRIVATE);
        this.account = account;
    }

    /**
     * Each call adds an entry to this app's own preferences, so only scores submitted on this
     * device are ranked, and the task always succeeds with empty data. Play Games instead sends
     * the score to its servers and can fail.
     */
    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        String key = "scores:" + leaderboardId;
        Set<String> entries = new HashSet<>(store.getStringSet(key, new HashSet<>()));
        entries.add(account.getId() + "|" + score + "|" + now());
        store.edit().putStringSet(key, entries).apply();
        return Task.forResult(new ScoreSubmissionData());
    }

    /** The collection argument is not used: there is one collection. */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int timeSpan, int collection) {
        long from = spanStart(timeSpan);
        Map<String, Long> best = new HashMap<>();
        for (String entry : store.getStringSet("scores:" + leaderboardId, new HashSet<>())) {
            String[] parts = entry.split("\\|");
            long score = Long.parseLong(parts[1]);
            if (Long.parseLong(parts[2]) >= from && (!best.containsKey(parts[0]) || best.get(parts[0]) < score)) {
                best.put(parts[0], score);
            }
        }
        Long own = best.get(account.getId());
        if (own == null) {
            return Task.forResult(new AnnotatedData<>(null));
        }
        long rank = 1;
        for (long score : best.values()) {
            if (score > own) {
                rank++;
            }
        }
        return Task.forResult(new AnnotatedData<>(new LeaderboardScore(rank)));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId, int timeSpan) {
        return Task.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
                .putExtra("leaderboardId", leaderboardId).putExtra("timeSpan", timeSpan));
    }

    private static long now() {
        return CLOCK_BASE + SystemClock.elapsedRealtime();
    }

    private static long spanStart(int timeSpan) {
        if (timeSpan == TIME_SPAN_ALL_TIME) {
            return Long.MIN_VALUE;
        }
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(now());
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if (timeSpan == TIME_SPAN_WEEKLY) {
            start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
        }
        return start.getTimeInMillis();
    }
}
