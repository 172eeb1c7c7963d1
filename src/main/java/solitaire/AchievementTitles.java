/*
 * Maps achievement level keys to string resource ids and resolves a key to the string stored under
 * its id. The constructor fills the map once. getAchievementId then looks up the level, reads that
 * string from the context's resources and returns it. For example, "A_VICTORIES_STRIKE_5" resolves
 * through R.string.achievement_five_victories_in_a_row to that resource's text.
 */
package solitaire;

import android.content.Context;
import android.content.res.Resources;

import dk.laj.solitaire.R;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import app.games.GamesServices;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AchievementTitles implements GamesServices.AchievementIdProvider {

    private final Context context;
    /**
     * A LinkedHashMap, so iterating getTitleIds follows the order the constructor inserts the
     * keys.
     */
    private final Map<String, Integer> titleIds = new LinkedHashMap();

    public AchievementTitles(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        new LinkedHashSet();
        this.titleIds.put("A_TOTAL_1_MILLION", Integer.valueOf(R.string.achievement_1_million));
        this.titleIds.put("A_TOTAL_25000", Integer.valueOf(R.string.achievement_25000_points_in_total));
        this.titleIds.put("A_TOTAL_100000", Integer.valueOf(R.string.achievement_100000_points_in_total));
        this.titleIds.put("A_GAME_1000", Integer.valueOf(R.string.achievement_1000_points));
        this.titleIds.put("A_GAME_10000", Integer.valueOf(R.string.achievement_10000_points_in_a_game));
        this.titleIds.put("A_GAME_25000", Integer.valueOf(R.string.achievement_25000_points_in_a_game));
        this.titleIds.put("A_GAME_3000", Integer.valueOf(R.string.achievement_3000_points_in_a_game));
        this.titleIds.put("A_VICTORIES_STRIKE_1", Integer.valueOf(R.string.achievement_first_victory));
        this.titleIds.put("A_MASTER_OF_EIGHT_SOLITAIRE", Integer.valueOf(R.string.achievement_master_of_eight_solitaire));
        this.titleIds.put("A_VICTORIES_STRIKE_5", Integer.valueOf(R.string.achievement_five_victories_in_a_row));
        this.titleIds.put("A_VICTORIES_STRIKE_10", Integer.valueOf(R.string.achievement_ten_victories_in_a_row));
        this.titleIds.put("A_VICTORIES_STRIKE_3", Integer.valueOf(R.string.achievement_three_victories_in_a_row));
    }

    @Override
    public String getAchievementId(String level) {
        Intrinsics.checkNotNullParameter(level, "level");
        Resources resources = this.context.getResources();
        Integer resId = this.titleIds.get(level);
        // A level with no entry falls back to resource id 0. Resources.getString throws
        // NotFoundException for that id, so unknown levels fail here rather than returning a
        // string.
        String achievementId = resources.getString(resId == null ? 0 : resId.intValue());
        Intrinsics.checkNotNullExpressionValue(achievementId, "context.resources.getStr\u2026ievementsMap[level] ?: 0)");
        return achievementId;
    }

    /**
     * Returns the live map, so changes made by callers also change what getAchievementId resolves.
     */
    public final Map<String, Integer> getTitleIds() {
        return this.titleIds;
    }

    static {
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
