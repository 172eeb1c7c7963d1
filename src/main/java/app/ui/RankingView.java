/*
 * Shows the player's leaderboard rank and the leaderboard variant's label as a card. The card
 * stays hidden until the first score arrives through the leaderboard services' score listener
 * list.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import dk.laj.solitaire.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.games.GamesServices;
import app.games.LeaderboardServices;

import com.google.android.gms.games.leaderboard.LeaderboardScore;

import app.widget.ImageTextSubtitleCard;

@SuppressLint("ViewConstructor")
public final class RankingView extends ImageTextSubtitleCard {

    public RankingView(Context context, LeaderboardServices leaderBoardServices) {
        super(context, 50f, false);
        // GONE rather than INVISIBLE, so the card takes no space in the menu layout until a score
        // is bound.
        setVisibility(View.GONE);
        withTextSize(20f);
        leaderBoardServices.getScoreListeners().add(new Function2() {
            @Override
            public Unit invoke(Object score, Object variant) {
                // The listener list passes untyped arguments, which are cast here to a score and
                // its variant.
                onScoreRefreshed((LeaderboardScore) score, (GamesServices.LeaderboardVariant) variant);
                return Unit.INSTANCE;
            }

            public final void onScoreRefreshed(LeaderboardScore leaderBoardScore, GamesServices.LeaderboardVariant variant) {
                String title = getContext().getString(R.string.gamelib_ranking_view_rank, leaderBoardScore.getDisplayRank());
                String subtitle = getContext().getString(variant.getLabelResId());
                bindTexts(title, subtitle, leaderBoardScore.getScoreHolderIconImageUri());
                // Each later callback rebinds the texts and icon with the newest score.
                setVisibility(View.VISIBLE);
            }
        });
    }
}
