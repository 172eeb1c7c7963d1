/*
 * Exercises the games services layer: silent and interactive sign-in, achievement unlocks kept in
 * Prefs, leaderboard ranking, and the failure handler's toasts and dialogs. Every instance built
 * by newServices shares the Prefs singleton and the test's signIns and scores lists. A second
 * instance therefore acts like the same app after a restart, and its listener calls land in the
 * same records. Interactive sign-in shows up as an activity started for result, and its outcome is
 * fed back through handleSignInResult.
 */
package app.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.link.LinkItem;
import app.prefs.Prefs;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import solitaire.AchievementManager;
import solitaire.AchievementTitles;
import solitaire.SolitaireBoard;

@RunWith(RobolectricTestRunner.class)
public class GamesServicesTest {
    private Activity activity;
    private GamesServices services;
    private final List<String> signIns = new ArrayList<>();
    private final List<String> scores = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Prefs.INSTANCE.init(activity);
        services = newServices(GamesServices.ToastLevel.ERROR);
    }

    private GamesServices newServices(GamesServices.ToastLevel level) {
        AchievementTitles titles = new AchievementTitles(activity);
        // Leaderboard names map to "board" plus the name. The achievement key UNKNOWN maps to an
        // id that cannot be unlocked, and every other key is looked up in AchievementTitles.
        GamesServices created = new GamesServices(activity, name -> "board" + name,
                level2 -> level2.equals("UNKNOWN") ? "no_such_achievement" : titles.getAchievementId(level2), level);
        created.getSignInListeners().add((status, account, message) -> {
            // Each sign-in is recorded as the status and the account text, for example status 0
            // with the name on success and "1 N/A" on failure.
            signIns.add(status + " " + account);
            return Unit.INSTANCE;
        });
        created.getLeaderboardServices().getScoreListeners().add((score, variant) -> {
            scores.add(score.getDisplayRank() + " " + variant);
            return Unit.INSTANCE;
        });
        return created;
    }

    private static Intent withAccount(String id, String name) {
        return new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount(id, name));
    }

    private ShadowActivity.IntentForResult nextStarted() {
        // Pops the next activity started for result, so each call sees a new one, and null once
        // none is left.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void signInFallsBackToInteractiveAndRemembersTheAccount() {
        List<String> ready = new ArrayList<>();
        services.getReadyCallbacks().add(() -> {
            ready.add("ready");
            return Unit.INSTANCE;
        });
        // No account is remembered yet, so the silent attempt falls back to the interactive
        // activity with request code 999, and the ready callbacks still fire once.
        services.signInSilently();
        assertEquals(1, ready.size());
        assertEquals(999, nextStarted().requestCode);
        assertFalse(services.isSignedIn());

        services.handleSignInResult(withAccount("p1", "Ann"));
        assertEquals(List.of("0 Ann"), signIns);
        assertTrue(services.isSignedIn());

        // after a restart the earlier sign-in lets the silent one succeed
        GamesServices restarted = newServices(GamesServices.ToastLevel.ERROR);
        restarted.signInSilently();
        assertTrue(restarted.isSignedIn());
        assertNull(nextStarted());
        // The ready callback was added to the first instance only, so the restarted one leaves the
        // count at 1.
        assertEquals(1, ready.size());

        restarted.signOut();
        assertFalse(restarted.isSignedIn());
        assertEquals("You are loggged out", ShadowToast.getTextOfLatestToast());
        // Signing out forgets the account, so yet another instance needs the interactive activity
        // again.
        newServices(GamesServices.ToastLevel.ERROR).signInSilently();
        assertEquals(999, nextStarted().requestCode);
    }

    @Test
    public void failedSignInTellsListenersAndRetriesInternalErrorOnce() {
        // An intent without an account fails: listeners get status 1, and the toast text contains
        // 12501.
        services.handleSignInResult(new Intent());
        assertEquals(List.of("1 N/A"), signIns);
        assertFalse(services.isSignedIn());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("12501"));

        signIns.clear();
        Intent internalError = new Intent().putExtra(GoogleSignIn.EXTRA_STATUS, 8);
        // The first result with status 8 is retried by starting the interactive activity again
        // instead of telling the listeners. The second identical result is reported as a failure,
        // so the retry happens only once.
        services.handleSignInResult(internalError);
        assertTrue(signIns.isEmpty());
        assertEquals(999, nextStarted().requestCode);
        services.handleSignInResult(internalError);
        assertEquals(List.of("1 N/A"), signIns);
    }

    @Test
    public void unlocksAreSentOnceAndFailuresStayPending() {
        services.handleSignInResult(withAccount("p1", "Ann"));
        services.getAchievementServices().unlockAchievement("A_GAME_1000");
        // The resolved id of a successful unlock is stored in ACHIEVMENTS_LOADED.
        assertEquals(activity.getString(dk.laj.solitaire.R.string.achievement_1000_points),
                Prefs.INSTANCE.getString("ACHIEVMENTS_LOADED", "").trim());

        services.getAchievementServices().unlockAchievement("UNKNOWN");
        assertTrue(Prefs.INSTANCE.getString("ACHIEVMENTS_TO_LOAD", "").contains("no_such_achievement"));

        // A fresh instance with ToastLevel.NONE reads the same Prefs: the failed id is still
        // pending in ACHIEVMENTS_TO_LOAD while the new unlock joins the loaded list.
        AchievementServices restarted = newServices(GamesServices.ToastLevel.NONE).getAchievementServices();
        restarted.unlockAchievement("A_GAME_3000");
        assertTrue(Prefs.INSTANCE.getString("ACHIEVMENTS_TO_LOAD", "").contains("no_such_achievement"));
        assertTrue(Prefs.INSTANCE.getString("ACHIEVMENTS_LOADED", "").contains("achievement_3000_points_in_a_game"));

        restarted.unlockAchievement("A_GAME_1000");
        List<app.logging.AppLogger.LogEntry> log = app.logging.AppLogger.getEntries();
        // An id already in the loaded list is not sent again, and the last log entry records the
        // skip.
        assertEquals("already loaded", log.get(log.size() - 1).getText());
    }

    @Test
    public void aTenthVictoryInARowUnlocksTheTenStreak() {
        services.handleSignInResult(withAccount("p1", "Ann"));
        SolitaireBoard won = new SolitaireBoard();
        won.getState().setWon(true);
        // With 9 stored victories in a row, this won game makes the streak 10.
        Prefs.INSTANCE.putInt("VICTORIES_STRIKE", 9);
        new AchievementManager(won, services.getAchievementServices()).reportScore(1);
        String loaded = Prefs.INSTANCE.getString("ACHIEVMENTS_LOADED", "");
        assertTrue(loaded.contains("achievement_ten_victories_in_a_row"));
        // Only the ten-victory achievement is added, and the two-victory one is not added along
        // with it.
        assertFalse(loaded.contains("achievement_two_victories_in_a_row"));
    }

    @Test
    public void submittedScoreIsRankedAndOldScoresFallBackToAllTime() {
        // Before any sign-in the submission gives the listeners no ranking.
        services.getLeaderboardServices().submitScore("", 500, "1");
        assertTrue(scores.isEmpty());

        services.handleSignInResult(withAccount("p1", "Ann"));
        services.getLeaderboardServices().submitScore("", 500, "1");
        assertEquals(List.of("1 WEEK"), scores);

        services.handleSignInResult(withAccount("p2", "Bob"));
        // Under the second account, 300 ranks below the earlier 500, so the weekly rank is 2.
        services.getLeaderboardServices().submitScore("", 300, "1");
        assertEquals("2 WEEK", scores.get(1));

        scores.clear();
        // Eight days on, the weekly scores no longer count, so loading from TODAY reports the rank
        // only once, for ALL_TIME.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(8));
        services.getLeaderboardServices().loadRankingRecursive("", GamesServices.LeaderboardVariant.TODAY);
        assertEquals(List.of("2 ALL_TIME"), scores);
        // A leaderboard with no score yields no rank for any variant, so nothing is reported.
        services.getLeaderboardServices().loadRankingRecursive("other", GamesServices.LeaderboardVariant.TODAY);
        assertEquals(1, scores.size());
    }

    @Test
    public void failureHandlerShowsToastThenOneDialogAndNothingWithNone() {
        FailureHandler handler = services.getFailureHandler();
        // The toast shows the exception message followed by the error_unknown text, and without a
        // message only that text appears.
        handler.report("m", new Exception("abc"));
        assertEquals("abc" + activity.getString(dk.laj.solitaire.R.string.error_unknown), ShadowToast.getTextOfLatestToast());
        handler.report("m", new Exception());
        assertEquals(activity.getString(dk.laj.solitaire.R.string.error_unknown), ShadowToast.getTextOfLatestToast());

        handler.setShowAsDialog(true);
        // With showAsDialog set, the first failure opens an alert dialog. The next failure, while
        // that dialog is still showing, falls back to a toast with the bare message.
        handler.report("m", new Exception("network down"));
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        handler.report("m", new Exception("second failure"));
        assertEquals("second failure", ShadowToast.getTextOfLatestToast());

        new FailureHandler(activity, GamesServices.ToastLevel.NONE).report("m", new Exception("hidden"));
        // Three toasts came from the first handler, the dialog not counted, and the NONE handler
        // added none.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void achievementViewShowsItsLinkItemOnceSet() {
        AchievementView view = new AchievementView(activity);
        // The view stays invisible until an achievement is set. After that, child 0 shows the
        // image from the item's URI and child 1 shows its label.
        assertEquals(View.INVISIBLE, view.getVisibility());
        view.setAchievement(new LinkItem() {
            public String getLabel() { return "First victory"; }
            public Uri getUri() { return Uri.parse("android.resource://dk.laj.solitaire/" + dk.laj.solitaire.R.drawable.pokal); }
            public int describeContents() { return 0; }
            public void writeToParcel(Parcel out, int flags) { }
        });
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("First victory", ((TextView) view.getChildAt(1)).getText().toString());
        assertNotNull(((ImageView) view.getChildAt(0)).getDrawable());
    }
}
