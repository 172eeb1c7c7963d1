/*
 * Full-screen dialog that plays a timed sequence after a game: it counts the score up, subtracts
 * any penalty while shrinking the trophy, adds 100 on a win while growing it, and then shows the
 * total and reports it to leaderboards and achievements. Each stage posts the next one on a
 * main-looper handler, after a delay scaled by the points involved. Every click on the layout or
 * its views, and the back key, goes through advanceStep, which uses pressCount and finished to
 * skip to the total on the first press and to close on a later one. showWithListener starts the
 * sequence.
 */
package solitaire.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.games.GamesServices;
import app.ui2.BitmapLoader;
import app.ui2.GradientDrawableBuilder;
import app.ui2.ScreenMetrics;
import app.widget.CountPulseView;
import app.widget.CounterView;

import dk.laj.solitaire.R;

import geometry.CardSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.layout.LayoutParamsBuilder;

import solitaire.AchievementManager;
import solitaire.SolitaireBoard;

/// Shows the post-game score with animated count-up and bonus rewards.
public final class ScoreDialog extends Dialog {
    private final SolitaireBoard solitaire;
    private final GamesServices gameServices;
    private final AchievementManager achievementManager;
    private final ImageView trophyView;
    private final CounterView scoreView;
    private final CountPulseView messageView;
    /**
     * Bound to the main looper, so delayed stage changes run on the UI thread; advanceStep clears
     * all of its pending posts to skip ahead.
     */
    private final Handler handler;
    /**
     * Target trophy scale carried across stages: the penalty step sets it, the win step multiplies
     * it, and showTotalScore snaps the trophy to it.
     */
    private float scale;
    /**
     * Milliseconds per point; each stage duration multiplies it by the points added or removed.
     */
    private long animDuration;
    private long pauseDelay;
    /**
     * Counts presses, plus one added by showTotalScore. A value of 0 means no press yet, and only
     * then do the bonus stages animate.
     */
    private int pressCount;
    /**
     * Set only by showTotalScore, and closing requires it.
     */
    private boolean finished;
    /**
     * Invoked with 0 just before the dialog closes; if it is null the dialog still closes.
     */
    private Function1<? super Integer, Unit> closeCallback;

    public ScoreDialog(Context activity, SolitaireBoard solitaire, GamesServices gameServices, AchievementManager achievementManager) {
        super(activity);
        this.solitaire = solitaire;
        this.gameServices = gameServices;
        this.achievementManager = achievementManager;
        this.animDuration = 1000L;
        this.pauseDelay = 1000L;
        this.handler = new Handler(Looper.getMainLooper());
        this.scale = 1.0F;
        // The trophy must be built first, because the score and message views are placed above and
        // below its generated id.
        this.trophyView = this.createTrophyView();
        this.scoreView = this.createScoreView();
        this.messageView = this.createMessageView();
        // Outside touches do not dismiss, so the dialog closes only through advanceStep.
        this.setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new GradientDrawableBuilder(this.getContext())
                    .setStartColor(ScreenMetrics.INSTANCE.resolveThemeAttr(R.attr.sameAsBackground, this.getContext()))
                    .setTransparency(0.3F)
                    .build());
        }
        // Android requires window features to be requested before setContentView and throws
        // otherwise.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout layout = new RelativeLayout(this.getContext());
        layout.setLayoutParams(new LayoutParamsBuilder().matchParent().build());
        layout.addView(this.trophyView);
        layout.addView(this.scoreView);
        layout.addView(this.messageView);
        this.setContentView(layout);
        // Set after setContentView so the window fills the screen instead of
        // wrapping the layout.
        Window contentWindow = this.getWindow();
        if (contentWindow != null) {
            contentWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                ScoreDialog.this.advanceStep();
            }
        });
    }

    /**
     * Example from a fresh dialog: the first press makes pressCount 1, cancels pending stages and
     * calls showTotalScore, which sets finished and raises pressCount to 2. The next press makes
     * it 3, so the callback runs and the dialog is hidden and dismissed. If the stages finish with
     * no press, pressCount is already 1, so one press reaches 2 and closes.
     */
    private final void advanceStep() {
        ++this.pressCount;
        if (this.pressCount > 1 && this.finished) {
            Function1<? super Integer, Unit> callback = this.closeCallback;
            if (callback != null) {
                callback.invoke(0);
            }

            this.hide();
            this.dismiss();
        }

        // Only the very first press skips ahead; later presses never re-enter showTotalScore
        // because pressCount is already past 1.
        if (this.pressCount == 1) {
            this.handler.removeCallbacksAndMessages(null);
            this.showTotalScore();
        }
    }

    /**
     * Back acts like a tap, advancing or closing, instead of cancelling the dialog directly.
     */
    @Override
    public void onBackPressed() {
        this.advanceStep();
    }

    public final void showWithListener(Function1<? super Integer, Unit> closeListener) {
        this.closeCallback = closeListener;
        super.show();
        // This first count-up shows the game score before any bonus changes it; the bonus chain
        // then starts synchronously.
        this.scoreView.animateTo(this.solitaire.getState().getScore(), false);
        this.applyGaveUpBonus();
    }

    /**
     * Example: penalty 20 gives scale 0.8 and turns a score of 150 into 130. The trophy shrinks
     * over 20 * 1000 = 20000 ms, and the next stage is posted 21000 ms later.
     */
    private final void applyGaveUpBonus() {
        if (this.solitaire.getState().getPenalty() > 0) {
            this.scale = (100 - this.solitaire.getState().getPenalty()) / 100.0F;
            SolitaireBoard.GameState state = this.solitaire.getState();
            state.setScore(state.getScore() - this.solitaire.getState().getPenalty());
            // Clamps the result, so a penalty larger than the score leaves 0, e.g. score 10 with
            // penalty 25 becomes 0.
            if (this.solitaire.getState().getScore() < 0) {
                this.solitaire.getState().setScore(0);
            }

            // If a press has already happened, the score still changes, but the animation and the
            // delayed post are skipped and the win stage runs at once.
            if (this.pressCount == 0) {
                this.trophyView.animate().scaleX(this.scale).scaleY(this.scale)
                        .setDuration(this.animDuration * this.solitaire.getState().getPenalty()).setStartDelay(0L);
                this.messageView.setTextColor(Color.YELLOW);
                String message = this.getContext().getResources()
                        .getString(R.string.label_user_gave_up_bonus, String.valueOf(this.solitaire.getState().getPenalty()));
                this.messageView.setText(message);
                this.messageView.pulse(1);
                this.scoreView.animateTo(this.solitaire.getState().getScore(), true);
                this.handler.postDelayed(new Runnable() {
                    public final void run() {
                        ScoreDialog.this.afterGaveUpBonus();
                    }
                }, this.solitaire.getState().getPenalty() * this.animDuration + this.pauseDelay);
                // Returning here leaves applyAcesBonus to the posted runnable, so it runs once and
                // not twice.
                return;
            }
        }

        this.applyAcesBonus();
    }

    private final void afterGaveUpBonus() {
        this.applyAcesBonus();
    }

    /**
     * On a win this adds 100 points and multiplies the scale by 1.36, e.g. 1.0 becomes 1.36, or
     * 0.8 after a penalty becomes 1.088. The trophy grows over 100 * 1000 = 100000 ms, and
     * showTotalScore is posted 101000 ms later. With no win, or after a press, it goes straight to
     * showTotalScore.
     */
    private final void applyAcesBonus() {
        if (this.solitaire.getState().getWon()) {
            SolitaireBoard.GameState state = this.solitaire.getState();
            state.setScore(state.getScore() + 100);
            this.scale *= 1.36F;
            if (this.pressCount == 0) {
                ViewPropertyAnimator animator = this.trophyView.animate().scaleX(this.scale).scaleY(this.scale);
                long steps = 100;
                animator.setDuration(this.animDuration * steps).setStartDelay(0L);
                this.messageView.setTextColor(Color.YELLOW);
                String message = this.getContext().getResources().getString(R.string.label_all_cards_on_aces_bonus, "100");
                this.messageView.setText(message);
                this.messageView.pulse(1);
                this.scoreView.animateTo(this.solitaire.getState().getScore(), true);
                this.handler.postDelayed(new Runnable() {
                    public final void run() {
                        ScoreDialog.this.showTotalScore();
                    }
                }, steps * this.animDuration + this.pauseDelay);
                return;
            }
        }

        this.showTotalScore();
    }

    /**
     * Final stage, reached by the timer chain or by the first press. It stops the counter, submits
     * and reports only positive scores, snaps the trophy to the accumulated scale with zero
     * duration, and marks the dialog finished so the next press closes it.
     */
    private final void showTotalScore() {
        this.scoreView.setStopCounter(true);
        if (this.solitaire.getState().getScore() > 0) {
            this.gameServices.getLeaderboardServices().submitScore("", this.solitaire.getState().getScore(), "");
            this.achievementManager.reportScore(this.solitaire.getState().getScore());
        }

        this.trophyView.animate().scaleX(this.scale).scaleY(this.scale).setDuration(0L).setStartDelay(0L);
        this.messageView.setTextColor(Color.YELLOW);
        String message = this.getContext().getResources().getString(R.string.label_total_score);
        this.messageView.setText(message);
        this.messageView.pulse(1);
        this.scoreView.animateTo(this.solitaire.getState().getScore(), false);
        this.finished = true;
        // Counts as a press, so a single later tap satisfies pressCount > 1 in advanceStep.
        ++this.pressCount;
    }

    /**
     * The counter sits above the trophy. It gets its own click listener because a child that
     * handles a click keeps it from reaching the layout's listener.
     */
    private final CounterView createScoreView() {
        CounterView counter = new CounterView(this.getContext(), R.string.label_score, this.animDuration);
        counter.setId(View.generateViewId());
        counter.setTextColor(Color.RED);
        counter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 64.0F);
        counter.setLayoutParams(new LayoutParamsBuilder().above(this.trophyView.getId()).verticalMargin(0.2F).centerHorizontal().build());
        counter.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                ScoreDialog.this.advanceStep();
            }
        });
        return counter;
    }

    private final ImageView createTrophyView() {
        ImageView trophy = new ImageView(this.getContext());
        trophy.setId(View.generateViewId());
        ScreenMetrics metrics = ScreenMetrics.INSTANCE;
        // The square side is 30% of the smaller screen dimension, e.g. 1080 x 1920 px gives
        // min(324, 576) = 324 px.
        int side = Math.min((int) (metrics.getWidthPx() * 0.3F), (int) (metrics.getHeightPx() * 0.3F));
        CardSize trophySize = new CardSize(side, side);
        // 56 marks the last three arguments as defaulted
        trophy.setImageBitmap(BitmapLoader.loadBitmapWithDefaults(BitmapLoader.INSTANCE, this.getContext(), R.drawable.pokal, trophySize, 0, false, false, 56, null));
        trophy.setLayoutParams(new LayoutParamsBuilder().centerInParent().size(trophySize).margin(0.1F, 0.1F, 0.1F, 0.1F).build());
        trophy.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                ScoreDialog.this.advanceStep();
            }
        });
        return trophy;
    }

    /**
     * Placed below the trophy, this view shows each stage's text in yellow and pulses once per
     * stage.
     */
    private final CountPulseView createMessageView() {
        CountPulseView message = new CountPulseView(this.getContext());
        message.setId(View.generateViewId());
        message.setLayoutParams(new LayoutParamsBuilder().below(this.trophyView.getId()).verticalMargin(0.2F).centerHorizontal().build());
        message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48.0F);
        message.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                ScoreDialog.this.advanceStep();
            }
        });
        return message;
    }

    public enum BonusType {
        ALL_CARDS_ON_ACES,
        USER_GAVE_UP
    }
}
