/*
 * Reads and writes Play Games leaderboards for the signed-in account, mapping leaderboard names to
 * IDs through the provider. loadRanking and loadRankingRecursive deliver each score they find to
 * the registered listeners, together with the variant it was found under. submitScore reloads the
 * weekly ranking once the server accepts the score. No method calls the games client when no
 * account is signed in, and failures go to the shared FailureHandler.
 */
package app.games;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.logging.AppLogger;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LeaderboardServices {
    private final Activity activity;
    private final FailureHandler failureHandler;
    private final GamesServices.LeaderboardIdProvider leaderboardIdProvider;
    /**
     * Callers add listeners here; each loaded, non-null score is passed to every listener in list
     * order.
     */
    private final List<Function2<LeaderboardScore, GamesServices.LeaderboardVariant, Unit>> scoreListeners;

    /**
     * LeaderboardServices
     * @param activity The activity
     * @param failureHandler handler of failure
     * @param leaderboardIdProvider Provider of the leaderboard ID's
     */
    public LeaderboardServices(Activity activity, FailureHandler failureHandler, GamesServices.LeaderboardIdProvider leaderboardIdProvider) {
        this.activity = activity;
        this.failureHandler = failureHandler;
        this.leaderboardIdProvider = leaderboardIdProvider;
        this.scoreListeners = new ArrayList();
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final GamesServices.LeaderboardIdProvider getLeaderboardIdProvider() {
        return this.leaderboardIdProvider;
    }

    public final List<Function2<LeaderboardScore, GamesServices.LeaderboardVariant, Unit>> getScoreListeners() {
        return this.scoreListeners;
    }

    /**
     * Load the ranking of the leaderboard
     * @param leaderboardName The name of the leaderboard
     * @param leaderboardVariant the scope of the leaderboard (week, today, all)
     */
    public final void loadRanking(String leaderboardName, GamesServices.LeaderboardVariant leaderboardVariant) {
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this.activity);
        if (lastSignedInAccount != null) {
            // Loads only the current player's score, for the span given by the variant's
            // serverValue. If the player has no score in that span, listeners are not called.
            Task<AnnotatedData<LeaderboardScore>> loadScore = Games.getLeaderboardsClient(getActivity(), lastSignedInAccount).loadCurrentPlayerLeaderboardScore(this.leaderboardIdProvider.getLeaderboardId(leaderboardName), leaderboardVariant.getServerValue(), 0);
            loadScore.addOnFailureListener(e -> this.failureHandler.report("loadCurrentRanking", e)).addOnSuccessListener(data -> {
                System.out.println("LEADERBOARDSCORE: " + data.get());
                LeaderboardScore score = data.get();
                if (score != null) {
                    Iterator<Function2<LeaderboardScore, GamesServices.LeaderboardVariant, Unit>> iterator = getScoreListeners().iterator();
                    while (iterator.hasNext()) {
                        iterator.next().invoke(score, leaderboardVariant);
                    }
                }
            });
        }
    }

    /**
     * Recursive loadCurrentRank of leaderboard: falls back from today to week to all time when no score is found
     * @param leaderboardName the name of the leaderboard
     * @param variant the variant to try first
     */
    public final void loadRankingRecursive(String leaderboardName, GamesServices.LeaderboardVariant variant) {
        // Example: called with TODAY and no score today, it calls itself with WEEK. With no score
        // this week, it calls itself with ALL_TIME. With no all-time score, the chain ends without
        // any listener call. A failed load at any step is reported and ends the chain.
        System.out.println("loadCurrentRankingRecursive " + variant);
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this.activity);
        if (lastSignedInAccount != null) {
            Task<AnnotatedData<LeaderboardScore>> loadScore = Games.getLeaderboardsClient(getActivity(), lastSignedInAccount).loadCurrentPlayerLeaderboardScore(this.leaderboardIdProvider.getLeaderboardId(leaderboardName), variant.getServerValue(), 0);
            loadScore.addOnFailureListener(e -> this.failureHandler.report("loadCurrentRanking", e)).addOnSuccessListener(data -> {
                if (data.get() == null) {
                    // The two checks are exclusive because variant is fixed for this call.
                    if (variant == GamesServices.LeaderboardVariant.TODAY) {
                        loadRankingRecursive(leaderboardName, GamesServices.LeaderboardVariant.WEEK);
                    }
                    if (variant == GamesServices.LeaderboardVariant.WEEK) {
                        loadRankingRecursive(leaderboardName, GamesServices.LeaderboardVariant.ALL_TIME);
                    }
                } else {
                    // Listeners get the variant that actually had a score, which may be wider than
                    // the one first requested.
                    for (Function2<LeaderboardScore, GamesServices.LeaderboardVariant, Unit> listener : this.scoreListeners) {
                        listener.invoke(data.get(), variant);
                    }
                }
            });
        }
    }

    /**
     * Show leaderboard layout page
     * @param leaderboardName The leaderboard name
     * @return false when not signed in
     */
    public final boolean showLeaderboard(String leaderboardName) {
        // Returns false when nobody is signed in. True only means the intent was requested; a
        // later failure is reported through the failure handler.
        if (GoogleSignIn.getLastSignedInAccount(this.activity) == null) {
            return false;
        }
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this.activity);
        if (lastSignedInAccount != null) {
            String leaderboardId = this.leaderboardIdProvider.getLeaderboardId(leaderboardName);
            // The time span argument 1 is the same value WEEK uses as its serverValue.
            Task<Intent> leaderboardIntent = Games.getLeaderboardsClient(getActivity(), lastSignedInAccount).getLeaderboardIntent(leaderboardId, 1);
            leaderboardIntent.addOnSuccessListener(intent -> {
                // The view is logged with the leaderboard ID before the page starts under request
                // code 9004.
                AppLogger.tracker.logViewItem(this.activity, leaderboardId);
                this.activity.startActivityForResult(intent, 9004, null);
            }).addOnFailureListener(exception -> this.failureHandler.report("showHighScore", exception));
        }
        return true;
    }

    /**
     * Submit score
     * @param leaderboardName The leaderboardname
     * @param score The score to submit
     * @param level The level, logged together with the leaderboard name
     */
    public final void submitScore(String leaderboardName, int score, String level) {
        // The score is logged before the sign-in check, so it is tracked even when nothing is
        // submitted. The label joins name and level; for example "easy" and "3" give "easy-3".
        AppLogger.tracker.logPostScore(this.activity, score, leaderboardName + "-" + level);
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this.activity);
        if (lastSignedInAccount != null) {
            // Popups go to the focused view when there is one; otherwise the view set earlier
            // stays in use.
            View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {
                Games.getGamesClient(getActivity(), lastSignedInAccount).setViewForPopups(currentFocus);
            }
            // submitScoreImmediate waits for the server, and the weekly ranking is reloaded only
            // on success, so listeners receive the updated score.
            Games.getLeaderboardsClient(getActivity(), lastSignedInAccount).submitScoreImmediate(this.leaderboardIdProvider.getLeaderboardId(leaderboardName), score)
                    .addOnSuccessListener(data -> loadRanking(leaderboardName, GamesServices.LeaderboardVariant.WEEK))
                    .addOnFailureListener(e -> this.failureHandler.report("submitScore", e));
        }
    }
}
