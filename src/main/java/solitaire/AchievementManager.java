/*
 * reportScore first updates two Prefs counters and then unlocks every level whose threshold the
 * game score, the running total or the win streak meets. Each levels array pairs by index with its
 * thresholds array, so both must keep the same length and order. Lower levels are unlocked again
 * on every report that meets them.
 */
package solitaire;

import app.games.AchievementServices;
import app.prefs.Prefs;

/**
 * Unlocks the achievement levels a finished game reaches: points in the game, points in all games
 * (kept in Prefs) and victories in a row.
 */
public final class AchievementManager {
    private static final String[] GAME_LEVELS = {"A_GAME_1000", "A_GAME_3000", "A_GAME_10000", "A_GAME_25000"};
    private static final int[] GAME_POINTS = {1000, 3000, 10000, 25000};
    private static final String[] TOTAL_LEVELS = {"A_TOTAL_25000", "A_TOTAL_100000", "A_TOTAL_1_MILLION"};
    private static final int[] TOTAL_POINTS = {25000, 100000, 1000000};
    private static final String[] STRIKE_LEVELS = {"A_VICTORIES_STRIKE_1", "A_VICTORIES_STRIKE_3", "A_VICTORIES_STRIKE_5", "A_VICTORIES_STRIKE_10"};
    private static final int[] STRIKE_VICTORIES = {1, 3, 5, 10};

    private final SolitaireBoard solitaire;
    private final AchievementServices achievementServices;

    public AchievementManager(SolitaireBoard solitaire, AchievementServices achievementServices) {
        this.solitaire = solitaire;
        this.achievementServices = achievementServices;
    }

    public final void reportScore(int score) {
        Prefs prefs = Prefs.INSTANCE;
        // The score is added whether the game was won or not, and the new total is saved before
        // any unlock.
        int total = prefs.getInt("TOTAL_SCORE", 0) + score;
        prefs.putInt("TOTAL_SCORE", total);
        // A win extends the stored streak and any other result resets it: two wins then a loss
        // store 1, 2, 0.
        int strike = solitaire.getState().getWon() ? prefs.getInt("VICTORIES_STRIKE", 0) + 1 : 0;
        prefs.putInt("VICTORIES_STRIKE", strike);
        unlockReached(GAME_LEVELS, GAME_POINTS, score);
        unlockReached(TOTAL_LEVELS, TOTAL_POINTS, total);
        unlockReached(STRIKE_LEVELS, STRIKE_VICTORIES, strike);
    }

    private void unlockReached(String[] levels, int[] needed, int value) {
        // A value of 12000 against GAME_POINTS unlocks A_GAME_1000, A_GAME_3000 and A_GAME_10000
        // but not A_GAME_25000.
        for (int i = 0; i < levels.length; ++i) {
            if (value >= needed[i]) {
                achievementServices.unlockAchievement(levels[i]);
            }
        }
    }
}
