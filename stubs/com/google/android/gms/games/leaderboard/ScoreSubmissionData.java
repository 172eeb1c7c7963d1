// Stand-in for Play Games' ScoreSubmissionData: what a score submission sent.
package com.google.android.gms.games.leaderboard;

public final class ScoreSubmissionData {
    private final String leaderboardId;
    private final String playerId;
    private final long score;

    public ScoreSubmissionData(String leaderboardId, String playerId, long score) {
        this.leaderboardId = leaderboardId;
        this.playerId = playerId;
        this.score = score;
    }
}
