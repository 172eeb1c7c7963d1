/*
 * Unlocks achievements through the Play Games achievements client and keeps two sets of
 * achievement IDs in Prefs as space-separated strings, so they survive restarts: those waiting for
 * a confirmed unlock and those already confirmed. The constructor restores both sets.
 * unlockAchievement adds an ID to the waiting set, resends every waiting ID, and moves each one to
 * the confirmed set when its unlock succeeds. Games client failures go to the shared
 * FailureHandler.
 */
package app.games;

import android.app.Activity;

import app.logging.AppLogger;
import app.prefs.Prefs;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class AchievementServices {
    private final Activity activity;
    /**
     * IDs whose unlock was confirmed; unlockAchievement returns early for these and never sends
     * them again. LinkedHashSet keeps insertion order and drops duplicates.
     */
    private final Set<String> achievementsLoaded;
    /**
     * IDs still waiting for a confirmed unlock, including any restored from earlier runs by
     * restoreState.
     */
    private final Set<String> achievementsToLoad;
    private final GamesServices.AchievementIdProvider achievementIdProvider;
    private final FailureHandler failureHandler;

    /**
     * AchievementServices
     * @param activity              The activity
     * @param failureHandler        The failurehandler
     * @param achievementIdProvider The provider of the achievement IDs
     */
    public AchievementServices(Activity activity, FailureHandler failureHandler, GamesServices.AchievementIdProvider achievementIdProvider) {
        this.activity = activity;
        this.failureHandler = failureHandler;
        this.achievementIdProvider = achievementIdProvider;
        this.achievementsToLoad = new LinkedHashSet();
        this.achievementsLoaded = new LinkedHashSet();
        restoreState();
    }

    private final void restoreState() {
        Prefs prefs = Prefs.INSTANCE;
        // Stored IDs are separated by single spaces, so an ID that contains a space comes back as
        // several IDs; for example "a b" restores as a and b.
        this.achievementsToLoad.addAll(CollectionsKt.toList(StringsKt.split(prefs.getString("ACHIEVMENTS_TO_LOAD", ""), new String[]{" "}, false, 0)));
        this.achievementsLoaded.addAll(CollectionsKt.toList(StringsKt.split(prefs.getString("ACHIEVMENTS_LOADED", ""), new String[]{" "}, false, 0)));
        // An empty stored string splits into one empty id, which is no achievement.
        this.achievementsToLoad.remove("");
        this.achievementsLoaded.remove("");
    }

    private final void saveState() {
        Prefs prefs = Prefs.INSTANCE;
        // A limit of -1 means no truncation, so the "..." marker is never written and every ID is
        // kept.
        prefs.putString("ACHIEVMENTS_TO_LOAD", CollectionsKt.joinToString(this.achievementsToLoad, " ", "", "", -1, "...", null));
        prefs.putString("ACHIEVMENTS_LOADED", CollectionsKt.joinToString(this.achievementsLoaded, " ", "", "", -1, "...", null));
    }

    public final Activity getActivity() {
        return this.activity;
    }

    /** Show achievements layout page
     * @return false when not signed in
     */
    public final boolean showAchievements() {
        // Returns false without touching the games client when nobody is signed in. True only
        // means the page was requested, because a failure to get its intent arrives later through
        // the failure handler.
        if (GoogleSignIn.getLastSignedInAccount(this.activity) == null) {
            return false;
        }
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this.activity);
        if (lastSignedInAccount != null) {
            Games.getAchievementsClient(getActivity(), lastSignedInAccount).getAchievementsIntent()
                    .addOnSuccessListener(intent -> this.activity.startActivityForResult(intent, 9003))
                    .addOnFailureListener(exception -> this.failureHandler.report("showAchievements", exception));
        }
        return true;
    }

    /**
     * Unlock an achievement; achievements whose unlock is not yet confirmed are kept and sent again
     * @param level the name the achievement ID is looked up with
     */
    public final void unlockAchievement(String level) {
        AppLogger.Tracker tracker = AppLogger.tracker;
        tracker.logInfo("AchievementServices", "unlockAchievement", level);
        String achievementId = this.achievementIdProvider.getAchievementId(level);
        if (this.achievementsLoaded.contains(achievementId)) {
            tracker.logInfo("AchievementServices", "unlockAchievement", "already loaded");
            return;
        }
        if (!this.achievementsToLoad.contains(achievementId)) {
            tracker.logInfo("AchievementServices", "unlockAchievement", "to load");
            this.achievementsToLoad.add(achievementId);
        }
        // Every pending ID is sent again, not just the new one, so IDs left over from failed
        // attempts are retried on each call. When no account is signed in on the UI thread,
        // nothing is sent and the IDs stay pending.
        for (String id : achievementsToLoad) {
            getActivity().runOnUiThread(() -> {
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this.activity);
                if (account != null) {
                    Games.getAchievementsClient(getActivity(), account).unlockImmediate(id).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            // Only a successful unlock moves the ID to the confirmed set. Prefs
                            // are rewritten after every completed request, whether it succeeded or
                            // failed.
                            this.achievementsToLoad.remove(id);
                            this.achievementsLoaded.add(id);
                        }
                        AppLogger.tracker.logInfo("AchievementServices", "unlockAchievement", "loaded " + id + " succes: " + task.isSuccessful());
                        saveState();
                    });
                }
            });
        }
    }
}
