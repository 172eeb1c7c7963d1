/*
 * Builds one FailureHandler and hands it, with the activity and ID providers, to
 * AchievementServices and LeaderboardServices, then drives the Play Games sign-in. signInSilently
 * tries a silent sign-in first; if that fails, it starts the interactive sign-in screen with
 * request code 999, and the activity must pass that result to handleSignInResult. Every successful
 * path ends in onSignedIn, which marks the instance signed in, notifies sign-in listeners and
 * opens the achievements page if an AchievementRequest is pending. Callers register readyCallbacks
 * and signInListeners through the returned lists.
 */
package app.games;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import app.logging.AppLogger;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.Task;

import dk.laj.solitaire.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class GamesServices {
    private final Activity activity;
    private final AchievementRequest achievementRequest;
    private final AchievementServices achievementServices;
    private final FailureHandler failureHandler;
    private final LeaderboardServices leaderboardServices;
    /**
     * Run on the first signInSilently call, before the silent attempt, whether or not the sign-in
     * later succeeds.
     */
    private final List<Function0<Unit>> readyCallbacks;
    private final GoogleSignInClient signInClient;
    /**
     * Each listener receives a status, a display name and an error message. A success gives status
     * 0 and an empty message; a failure gives status 1 with the name "N/A".
     */
    private final List<Function3<Integer, String, String, Unit>> signInListeners;
    private boolean readyCallbacksRun;
    private boolean signedIn;
    /**
     * Counts retries after status code 8. onSignedIn and signOut reset it to 0, so each new
     * sign-in gets one retry.
     */
    private int signInRetries;

    /**
     * Global class for the google games services
     * @param activity The activity
     * @param leaderBoardIdProvider The provider for the leaderboard IDs
     * @param achievementIdProvider The provider for the achievemtn IDs
     * @param toastLevel Logging level
     */
    public GamesServices(Activity activity,
                         LeaderboardIdProvider leaderBoardIdProvider,
                         AchievementIdProvider achievementIdProvider,
                         ToastLevel toastLevel) {
        this.activity = activity;
        // Requests the default games sign-in options with no extra scopes.
        this.signInClient = GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
        this.failureHandler = new FailureHandler(activity, toastLevel);
        this.signInListeners = new ArrayList();
        this.readyCallbacks = new ArrayList();
        this.achievementServices = new AchievementServices(this.activity, this.failureHandler, achievementIdProvider);
        this.leaderboardServices = new LeaderboardServices(this.activity, this.failureHandler, leaderBoardIdProvider);
        this.achievementRequest = new AchievementRequest();
    }

    private final void runReadyCallbacks() {
        // The flag is set before the loop and never cleared, so callbacks added after the first
        // run are never invoked by this instance.
        if (!this.readyCallbacksRun) {
            this.readyCallbacksRun = true;
            for (Function0<Unit> callback : this.readyCallbacks) {
                callback.invoke();
            }
        }
    }

    private final void onSignedIn(GoogleSignInAccount googleSignInAccount) {
        this.signInRetries = 0;
        AppLogger.tracker.logLogin(this.activity, true, "");
        // Popups from the games client are attached to the activity's root view.
        Games.getGamesClient(this.activity, googleSignInAccount).setViewForPopups(this.activity.getWindow().getDecorView().getRootView());
        this.signedIn = true;
        Iterator<Function3<Integer, String, String, Unit>> it = this.signInListeners.iterator();
        while (it.hasNext()) {
            // Concatenating with "" turns a null display name into the text "null".
            it.next().invoke(0, "" + googleSignInAccount.getDisplayName(), "");
        }
        // A request to see the achievements that waited for the sign-in is carried out now.
        if (this.achievementRequest.isPending()) {
            this.achievementRequest.setPending(false);
            this.achievementServices.showAchievements();
        }
    }

    public final void signIn() {
        AppLogger.tracker.logInfo("GamesServices", "signIn", "signIn");
        Intent signInIntent = this.signInClient.getSignInIntent();
        this.activity.startActivityForResult(signInIntent, 999);
    }

    /**
     * Handle the signInResult
     * In the activity:
     *
     * protected void onActivityResult(int requestCode,
     * int resultCode,
     * Intent data) {
     * if (requestCode == 999) {
     * gamesServices.handleSignInResult(data);
     * }
     * }
     * @param intent the data fron the onActivityResult
     */
    public final void handleSignInResult(Intent intent) {
        Task<GoogleSignInAccount> signedInAccountFromIntent = GoogleSignIn.getSignedInAccountFromIntent(intent);
        try {
            // This call throws ApiException when the sign-in failed, so the lines below only run
            // for a completed sign-in.
            signedInAccountFromIntent.getResult(ApiException.class);
            if (signedInAccountFromIntent.getResult() == null) {
                signInSilently();
                return;
            }
            GoogleSignInAccount account = signedInAccountFromIntent.getResult();
            Objects.requireNonNull(account);
            onSignedIn(account);
        } catch (ApiException e) {
            // status code 8 (internal error): retry the silent sign-in once
            if (e.getStatusCode() == 8) {
                // Example: on the first code-8 failure, signInRetries goes from 0 to 1 and the
                // silent sign-in is tried again. If the flow comes back here with code 8 once
                // more, the count is 1, so the error is reported and listeners get status 1.
                int i = this.signInRetries;
                if (i == 0) {
                    this.signInRetries = i + 1;
                    signInSilently();
                    return;
                }
            }
            this.failureHandler.report("callBackFromActivity", e);
            Iterator<Function3<Integer, String, String, Unit>> it = this.signInListeners.iterator();
            while (it.hasNext()) {
                it.next().invoke(1, "N/A", "" + e.getMessage());
            }
        }
    }

    public final AchievementRequest getAchievementRequest() {
        return this.achievementRequest;
    }

    public final AchievementServices getAchievementServices() {
        return this.achievementServices;
    }

    public final FailureHandler getFailureHandler() {
        return this.failureHandler;
    }

    public final LeaderboardServices getLeaderboardServices() {
        return this.leaderboardServices;
    }

    public final List<Function3<Integer, String, String, Unit>> getSignInListeners() {
        return this.signInListeners;
    }

    public final List<Function0<Unit>> getReadyCallbacks() {
        return this.readyCallbacks;
    }

    public final boolean isSignedIn() {
        return this.signedIn;
    }

    public final void signInSilently() {
        AppLogger.tracker.logInfo("GamesServices", "signInSilently", "signInSilently");
        runReadyCallbacks();
        // Skips the request when already signed in. A failed silent attempt falls through to the
        // interactive sign-in screen.
        if (!this.signedIn) {
            this.signInClient.silentSignIn().addOnSuccessListener(account -> onSignedIn(account)).addOnFailureListener(e -> signIn());
        }
    }

    public final void signOut() {
        this.signInRetries = 0;
        // The flag is cleared at once, before the sign-out completes; the toast reports the
        // outcome when it does.
        this.signedIn = false;
        this.signInClient.signOut().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Toast.makeText(this.activity, "You are loggged out", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.activity, "Failed to log you out", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A wish to see the achievements page, kept while the sign-in it needs is under way
     */
    public static final class AchievementRequest {
        private boolean pending;

        public final boolean isPending() {
            return this.pending;
        }

        public final void setPending(boolean pending) {
            this.pending = pending;
        }
    }

    /**
     * Interface for the providing LeaderboardID
     */
    public interface LeaderboardIdProvider {
        String getLeaderboardId(String name);
    }

    /**
     * Interface for the providing AchievementID
     */
    public interface AchievementIdProvider {
        String getAchievementId(String name);
    }

    /**
     * The toasttype
     */
    public enum ToastLevel {
        INFO,
        ERROR,
        NONE
    }

    /**
     * The show variant of the leaderboards
     * @property serverValue value for google
     * @property labelResId strings to show
     */
    public enum LeaderboardVariant {
        /**
         * serverValue is the time span passed to the leaderboards client; the declaration order
         * does not follow those values.
         */
        WEEK(1, R.string.label_week),
        TODAY(0, R.string.label_today),
        ALL_TIME(2, R.string.label_all_time);

        private final int labelResId;
        private final int serverValue;

        private LeaderboardVariant(int serverValue, int labelResId) {
            this.serverValue = serverValue;
            this.labelResId = labelResId;
        }

        public final int getLabelResId() {
            return this.labelResId;
        }

        public final int getServerValue() {
            return this.serverValue;
        }
    }
}
