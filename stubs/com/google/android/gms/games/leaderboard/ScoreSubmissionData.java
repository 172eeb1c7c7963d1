// Stand-in for Play Games' ScoreSubmissionData: the answer to a score submission.
package com.google.android.gms.games.leaderboard;

/**
 * Empty, while Play Games' class reports the leaderboard, the player and results per time span.
 */
public final class ScoreSubmissionData {
}
