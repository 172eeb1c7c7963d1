// Stand-in for Play Games' LeaderboardScore: the player's best score in a time span and its rank.
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

public final class LeaderboardScore {
    private final long rank;
    private final long rawScore;
    private final String displayName;

    public LeaderboardScore(long rank, long rawScore, String displayName) {
        this.rank = rank;
        this.rawScore = rawScore;
        this.displayName = displayName;
    }

    public String getDisplayRank() {
        return String.valueOf(rank);
    }

    /** The stand-in's accounts have no picture. */
    public Uri getScoreHolderIconImageUri() {
        return null;
    }
}
