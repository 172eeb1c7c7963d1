// Stand-in for Play Games' AchievementsClient: the game server's achievements are the app's "achievement_*" string
// resources; unlocks are kept per player in the app's own SharedPreferences.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public final class AchievementsClient {
    /** Status code of an unlock of an achievement the game does not have. */
    public static final int STATUS_ACHIEVEMENT_UNKNOWN = 3001;

    private final Context context;
    private final GoogleSignInAccount account;

    AchievementsClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.account = account;
    }

    public Task<Intent> getAchievementsIntent() {
        return Task.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }

    public Task<Void> unlockImmediate(String id) {
        // The known ids here are the values of the app's achievement_ strings, while Play Games
        // checks the ids set up for the game on its server.
        if (!gameAchievementIds().contains(id)) {
            return Task.forException(new ApiException(STATUS_ACHIEVEMENT_UNKNOWN, "unknown achievement " + id));
        }
        SharedPreferences store = context.getApplicationContext().getSharedPreferences("gms_games", Context.MODE_PRIVATE);
        String key = "unlocked:" + account.getId();
        Set<String> unlocked = new HashSet<>(store.getStringSet(key, new HashSet<>()));
        unlocked.add(id);
        store.edit().putStringSet(key, unlocked).apply();
        return Task.forResult(null);
    }

    private Set<String> gameAchievementIds() {
        Set<String> ids = new HashSet<>();
        try {
            for (Field field : Class.forName(context.getPackageName() + ".R$string").getFields()) {
                if (field.getName().startsWith("achievement_")) {
                    ids.add(context.getString(field.getInt(null)));
                }
            }
        } catch (ReflectiveOperationException e) {
            // an app without string resources has no achievements
        }
        return ids;
    }
}
