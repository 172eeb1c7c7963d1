// Stand-in for Play Games' LeaderboardScore: the player's rank in a time span.
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

/**
 * Holds only the rank, while Play Games' LeaderboardScore also gives the score and its holder.
 */
public final class LeaderboardScore {
    private final long rank;

    public LeaderboardScore(long rank) {
        this.rank = rank;
    }

    public String getDisplayRank() {
        return String.valueOf(rank);
    }

    /** The stand-in's accounts have no picture. */
    public Uri getScoreHolderIconImageUri() {
        return null;
    }
}
