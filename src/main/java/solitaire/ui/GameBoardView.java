/*
 * Connects a SolitaireBoard model to one CardView per dealt card, keyed by card value, and
 * animates those views to the column and foundation positions the model reports. The constructor
 * registers callbacks on the model for score changes, a win and three bonus events, and a listener
 * on the button bar for hint, replay and help. Each card view gets its own touch listener, which
 * takes a stack from the model on press and drags it. On release it asks the model to move the
 * stack to a foundation or to the column under the finger, then animates the affected views to
 * wherever the model now holds them. Views exist only after newGame has dealt a deck, and a layout
 * change re-places every view from the model. Losing sends the placed cards off screen and then
 * opens the score dialog, whose close deals a new game.
 */
package solitaire.ui;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Toast;

import app.game.GameActivity;

import app.ads.BillingAdsController;
import app.ads.InterstitialController;
import app.games.GamesServices;
import app.logging.AppLogger;
import app.ui2.ScreenMetrics;
import app.widget.Dialogs;
import app.widget.FloatingTextBuilder;

import dk.laj.solitaire.R;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import menu.ButtonBar;

import solitaire.AchievementManager;
import solitaire.Card;
import solitaire.CardPile;
import solitaire.Deck;
import solitaire.Position;
import solitaire.SolitaireBoard;
import solitaire.SolitaireException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.layout.LayoutParamsBuilder;

import app.base.SettingsListener;

@SuppressLint("ViewConstructor")
public final class GameBoardView extends BaseBoardView implements SettingsListener {
    /**
     * Keyed by card value string. As a LinkedHashMap it iterates in insertion order, which
     * createCardViews fills column by column and top card first, and animateLoss derives its
     * staggered delays from that order.
     */
    private final Map<String, CardView> cardsUI;
    private final GamesServices gameServices;
    private final AchievementManager achievementManager;
    private final BillingAdsController commercial;
    /**
     * Every move goes through this model, and views are positioned afterwards from its findCard
     * results and column contents, never from where the drag left them.
     */
    private final SolitaireBoard solitaire;
    private final GameActivity gameActivity;

    public GameBoardView(GameActivity gameActivity, SolitaireBoard solitaire, GamesServices gameServices,
                         BillingAdsController commercial, AchievementManager achievementManager) {
        super(gameActivity, commercial, gameServices);

        this.gameActivity = gameActivity;
        this.solitaire = solitaire;
        this.gameServices = gameServices;
        this.commercial = commercial;
        this.achievementManager = achievementManager;
        this.cardsUI = new LinkedHashMap();
        // Called with the total score and the move count. The score label animates toward the
        // score, while the moves label is set at once through a formatted string; the Lambda arity
        // of 2 matches Function2.
        final class ScoreListener extends Lambda implements Function2 {
            @Override
            public Object invoke(Object o, Object o1) {
                update(((Number) o).intValue(), ((Number) o1).intValue());
                return Unit.INSTANCE;
            }

            public final void update(int score, int moves) {
                GameBoardView.this.getScoreLabel().animateTo(score, true);
                GameBoardView.this.getMovesLabel().setText(GameBoardView.this.getContext()
                        .getString(R.string.label_moves, String.valueOf(moves)));
            }

            ScoreListener() {
                super(2);
            }
        }

        solitaire.getScoreListeners().add(new ScoreListener());
        // On a win it logs an event and opens the score dialog. Whatever int the dialog reports on
        // close, a new game is dealt.
        final class WinListener extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                showWin();
                return Unit.INSTANCE;
            }

            public final void showWin() {
                AppLogger.tracker.logEvent(GameBoardView.this.getContext(), "WINNING");
                ScoreDialog scoreDialog = new ScoreDialog(GameBoardView.this.getContext(), GameBoardView.this.getSolitaire(), GameBoardView.this.gameServices, GameBoardView.this.achievementManager);
                scoreDialog.showWithListener(new Function1() {
                    @Override
                    public Object invoke(Object o) {
                        onResult(((Number) o).intValue());
                        return Unit.INSTANCE;
                    }

                    public final void onResult(int result) {
                        GameBoardView.this.newGame();
                    }
                });
            }

            WinListener() {
                super(0);
            }
        }

        solitaire.setOnGameWon(new WinListener());
        // Registered through setOnSuitsEmptied. The int the model passes goes straight to
        // animateTo, just as the score listener passes its score, and only after the balloon has
        // been shown.
        final class AcesOutListener extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                showMessage(((Number) o).intValue());
                return Unit.INSTANCE;
            }

            /**
             * The balloon shows first, and the score label only takes the new points in the show
             * callback.
             */
            public final void showMessage(int points) {
                FloatingTextBuilder builder = new FloatingTextBuilder(GameBoardView.this)
                        .useBalloon()
                        .withColor(Color.RED)
                        .withTextSize(60)
                        .withOrigin(0.5F, 0.5F);
                String message = GameBoardView.this.getResources().getString(R.string.label_all_aces_out);
                builder.withText(message).show(new Function0() {
                    @Override
                    public Object invoke() {
                        onScore();
                        return Unit.INSTANCE;
                    }

                    public final void onScore() {
                        GameBoardView.this.getScoreLabel().animateTo(points, true);
                    }
                });
            }

            AcesOutListener() {
                super(1);
            }
        }

        solitaire.setOnSuitsEmptied(new AcesOutListener());
        // Same balloon-then-score sequence as the aces listener, with its own text, registered
        // through setOnKingsStacked.
        final class KingsOutListener extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                showMessage(((Number) o).intValue());
                return Unit.INSTANCE;
            }

            public final void showMessage(int points) {
                FloatingTextBuilder builder = new FloatingTextBuilder(GameBoardView.this)
                        .useBalloon()
                        .withColor(Color.RED)
                        .withTextSize(60)
                        .withOrigin(0.5F, 0.5F);
                String message = GameBoardView.this.getResources().getString(R.string.label_all_kings_out);
                builder.withText(message).show(new Function0() {
                    @Override
                    public Object invoke() {
                        onScore();
                        return Unit.INSTANCE;
                    }

                    public final void onScore() {
                        GameBoardView.this.getScoreLabel().animateTo(points, true);
                    }
                });
            }

            KingsOutListener() {
                super(1);
            }
        }

        solitaire.setOnKingsStacked(new KingsOutListener());
        // Same balloon-then-score sequence again, registered through setOnAllRevealed.
        final class CardsTurnedListener extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                showMessage(((Number) o).intValue());
                return Unit.INSTANCE;
            }

            public final void showMessage(int points) {
                FloatingTextBuilder builder = new FloatingTextBuilder(GameBoardView.this)
                        .useBalloon()
                        .withColor(Color.RED)
                        .withTextSize(60)
                        .withOrigin(0.5F, 0.5F);
                String message = GameBoardView.this.getResources().getString(R.string.label_all_cards_turned);
                builder.withText(message).show(new Function0() {
                    @Override
                    public Object invoke() {
                        onScore();
                        return Unit.INSTANCE;
                    }

                    public final void onScore() {
                        GameBoardView.this.getScoreLabel().animateTo(points, true);
                    }
                });
            }

            CardsTurnedListener() {
                super(1);
            }
        }

        solitaire.setOnAllRevealed(new CardsTurnedListener());
        // Handles button bar clicks. Button types other than HINT, REPLAY and HELP match no case
        // and do nothing.
        final class ButtonListener extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                handleButton((ButtonBar.ButtonType) o);
                return Unit.INSTANCE;
            }

            public final void handleButton(ButtonBar.ButtonType type) {
                switch (type) {
                    case HINT:
                        // With an ad ready, the hint dialog is built only inside the callback
                        // given to showAd, so getHint reads the board as it stands when that
                        // callback runs; otherwise the dialog opens at once. In both paths a close
                        // result of 1 starts animateLoss.
                        if (GameBoardView.this.commercial.isAnyAdReady()) {
                            InterstitialController interstitial = GameBoardView.this.commercial.getInterstitial();
                            // Captured so the nested anonymous callbacks can reach the outer view.
                            GameBoardView board = GameBoardView.this;
                            interstitial.showAd(100, new Function0() {
                                @Override
                                public Object invoke() {
                                    onHintAd();
                                    return Unit.INSTANCE;
                                }

                                public final void onHintAd() {
                                    MoveHintDialog dialog = new MoveHintDialog(board.getContext(), board.getSolitaire().getHint());
                                    dialog.showWithCloseListener(new Function1() {
                                        @Override
                                        public Object invoke(Object o) {
                                            onResult(((Number) o).intValue());
                                            return Unit.INSTANCE;
                                        }

                                        public final void onResult(int result) {
                                            if (result == 1) {
                                                board.animateLoss();
                                            }
                                        }
                                    });
                                }
                            });
                            break;
                        } else {
                            MoveHintDialog dialog = new MoveHintDialog(GameBoardView.this.getContext(), GameBoardView.this.getSolitaire().getHint());
                            GameBoardView board = GameBoardView.this;
                            dialog.showWithCloseListener(new Function1() {
                                @Override
                                public Object invoke(Object o) {
                                    onResult(((Number) o).intValue());
                                    return Unit.INSTANCE;
                                }

                                public final void onResult(int result) {
                                    if (result == 1) {
                                        board.animateLoss();
                                    }
                                }
                            });
                            break;
                        }

                    // Asks whether to quit the round. Here a result of 0, not 1 as in the hint
                    // dialog, starts animateLoss.
                    case REPLAY: {
                        GameBoardView board = GameBoardView.this;
                        Function1 callback = new Function1() {
                            @Override
                            public Object invoke(Object o) {
                                onResult(((Number) o).intValue());
                                return Unit.INSTANCE;
                            }

                            public final void onResult(int result) {
                                if (result == 0) {
                                    board.animateLoss();
                                }
                            }
                        };
                        Dialogs.showInfoDefaults(Dialogs.INSTANCE, GameBoardView.this.getContext(), callback, GameBoardView.this.getContext().getString(R.string.label_quit_round), "", 0, 16, null);

                        break;
                    }
                    case HELP: {
                        // onBackPressed hides the guide again before it offers to leave the game.
                        GameBoardView.this.getPlayGuide().setVisibility(View.VISIBLE);
                        AppLogger.tracker.logTutorialBegin(GameBoardView.this.getContext());
                        break;
                    }
                }
            }

            ButtonListener() {
                super(1);
            }
        }

        getButtonPanel().getClickListeners().add(new ButtonListener());
    }

    /**
     * Tries to move the stack headed by the touched card into the column under the release point.
     * An illegal move raises SolitaireException, which becomes a long toast, and the loop below
     * still runs. Each dragged view therefore goes to wherever the model now holds its card, which
     * is its old place when the move failed. A card the model cannot find is skipped.
     */
    private void dropCards(MotionEvent event, CardView cardUI, List<Card> draggedCards) {
        int targetColumn = findColumn(event);
        try {
            solitaire.moveStack(cardUI.getCard().getValue(), targetColumn);
        } catch (SolitaireException exception) {
            int message = CardMessages.INSTANCE.errorMessageRes(exception);
            Toast.makeText(getContext(), getResources().getText(message), Toast.LENGTH_LONG)
                    .show();
        }

        for (Card card : draggedCards) {
            CardView view = cardsUI.get(card.getValue());
            Intrinsics.checkNotNull(view);
            Position position = solitaire.findCard(card.getValue());
            if (position == null) {
                continue;
            }
            // Z grows with the row, so a card lower in a column draws over the ones above it.
            // Example: row 4 gives Z 12 and y equal to the column's Y plus 4 times the overlay.
            view.setZ(position.getRow() * 3);
            view.animate().x(getCardRow().get(position.getColumn()).getX())
                    .y(position.getRow() * getCardOverlay() + getCardRow().get(position.getColumn()).getY())
                    .setDuration(500).start();
        }

    }

    /**
     * Re-places every view from the model. Column cards are offset by row below their column
     * origin, and foundation cards go to the slot for their suit index, so all cards of one suit
     * share one point. Each view's size is reset first, since the card size can change with the
     * layout, and Z is left as it was.
     */
    private void animateCards() {
        // animate cards to correct position
        for (Map.Entry<Integer, CardPile> entry : solitaire.getColumns().entrySet()) {
            int row = 0;
            for (Card card : entry.getValue().getCards()) {
                CardView view = cardsUI.get(card.getValue());
                Intrinsics.checkNotNull(view);
                view.setLayoutParams(new LayoutParamsBuilder().size(getCardSize()).build());
                CardView cardView = cardsUI.get(card.getValue());
                Intrinsics.checkNotNull(cardView);
                cardView.animate().x(getCardRow().get(entry.getKey()).getX())
                        .y(row * getCardOverlay() + getCardRow().get(entry.getKey()).getY())
                        .setDuration(1000).start();
                ++row;
            }
        }

        for (Map.Entry<String, CardPile> entry : solitaire.getFoundations().entrySet()) {
            for (Card card : entry.getValue().getCards()) {
                int index = solitaire.getSuitIndex(card.getValue());
                View view = cardsUI.get(card.getValue());
                Intrinsics.checkNotNull(view);
                view.setLayoutParams(new LayoutParamsBuilder().size(getCardSize()).build());
                CardView cardView = cardsUI.get(card.getValue());
                Intrinsics.checkNotNull(cardView);
                cardView.animate().x(getAcesPos().get(index).getX())
                        .y(getAcesPos().get(index).getY())
                        .setDuration(1000).start();
            }
        }
    }

    private void updateTopCard() {
        // takeTurnedCard's result is used as a map key. When it matches no view, nothing is
        // refreshed.
        CardView view = cardsUI.get(solitaire.takeTurnedCard());
        if (view != null) {
            view.refresh();
        }
    }

    private void checkAchievements() {
        solitaire.checkAchievements();
    }

    @Override
    public void onBackPressed() {
        // The first back press only hides the play guide; with the guide hidden, a confirmation
        // dialog appears, and a result of 0 finishes the game through the activity.
        if (getPlayGuide().getVisibility() == View.VISIBLE) {
            getPlayGuide().setVisibility(View.INVISIBLE);
        } else {
            final class FinishGameListener extends Lambda implements Function1 {
                @Override
                public Object invoke(Object o) {
                    onResult(((Number) o).intValue());
                    return Unit.INSTANCE;
                }

                public final void onResult(int result) {
                    if (result == 0) {
                        GameBoardView.this.gameActivity.finishGame();
                    }
                }

                FinishGameListener() {
                    super(1);
                }
            }

            Dialogs.showInfoDefaults(Dialogs.INSTANCE, getContext(), new FinishGameListener(), getContext().getString(R.string.message_finish_game), null, 0, 24, null);
        }
    }

    @Override
    public void layoutPortrait() {
        super.layoutPortrait();
        // The base layout has recomputed the row, foundation and card size values, so the cards
        // are animated to the new coordinates.
        animateCards();
    }

    @Override
    public void layoutLandscape() {
        super.layoutLandscape();
        animateCards();
    }

    /**
     * Scans columns 0 to 7 for the first whose span from X to X plus card width contains the raw
     * touch X, truncated to int. A release inside no span yields 7. Example: column origins at 10
     * and 110 with width 90 put raw X 105 in neither of those two.
     */
    private int findColumn(MotionEvent event) {
        int column = 7;
        for (int colIdx = 0; colIdx < 8; ++colIdx) {
            System.out.println("FIND COLUMN " + event.getRawX() + " in " + getCardRow().get(colIdx).getX()
                    + " - " + (getCardRow().get(colIdx).getX() + getCardSize().getX()));
            if (getCardRow().get(colIdx).getX() <= (int) event.getRawX()
                    && (int) event.getRawX() <= getCardRow().get(colIdx).getX() + getCardSize().getX()) {
                column = colIdx;
                break;
            }
        }
        return column;
    }

    /**
     * Each view whose card the model still places adds 1 to the penalty and flies to 110 percent
     * of the screen width and height. The start delay is (view count minus index) times 25 ms,
     * with the index counting skipped views too. With 52 views, index 0 waits 1300 ms and index 51
     * waits 25 ms.
     */
    private void animateLoss() {
        AppLogger.tracker.logEvent(getContext(), "LOOSING");
        boolean first = true;
        int index = 0;

        for (CardView cardView : cardsUI.values()) {
            if (getSolitaire().findCard(cardView.getCard().getValue()) != null) {
                SolitaireBoard.GameState state = getSolitaire().getState();
                state.setPenalty(state.getPenalty() + 1);
                ViewPropertyAnimator animator = cardView.animate()
                        .x(ScreenMetrics.INSTANCE.getWidthPx() * 1.1F)
                        .y(ScreenMetrics.INSTANCE.getHeightPx() * 1.1F)
                        .setDuration(1000L)
                        .setStartDelay((getCardsUI().values().size() - index) * 25);
                // Only the first animated card gets the end action. It has the smallest index
                // among the animated cards, so its delay is the longest, and with equal durations
                // it finishes last. If the model places no card, nothing animates and no dialog
                // opens.
                if (first) {
                    animator.withEndAction(() -> onLossAnimationEnd(this));
                    first = false;
                }
            }
            ++index;
        }
    }

    /**
     * Runs after the loss animation and opens the score dialog for the same model. Any close
     * result deals a new game.
     */
    private static final void onLossAnimationEnd(GameBoardView board) {
        final class NewGameListener extends Lambda implements Function1 {
            NewGameListener() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                this.onResult(((Number) o).intValue());
                return Unit.INSTANCE;
            }

            public final void onResult(int result) {
                board.newGame();
            }
        }

        new ScoreDialog(board.getContext(), board.solitaire, board.gameServices, board.achievementManager).showWithListener(new NewGameListener());
    }

    /**
     * In landscape the foundation area is above the first column's top. In portrait it is
     * right of column 7's right edge. A release there is treated as a foundation move.
     */
    private boolean isFoundationAreaTouch(MotionEvent event) {
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return event.getRawY() < getCardRow().get(0).getY();
        } else {
            // Example: column 7 at X 900 and card width 100 means a raw X of 1001 counts as a
            // foundation release and 1000 does not. The orientation is read again on each call.
            return event.getRawX() > getCardRow().get(7).getX() + getCardSize().getX();
        }
    }

    /**
     * The model returns the cards it actually moved, which may be none or several. Each moved view
     * is refreshed and sent to the slot for its suit index. Its Z is 100 plus the text after the
     * first character of the card value, parsed as a number. If that text is 12, Z becomes 112, so
     * higher values draw over lower ones in the same slot.
     */
    private void moveToFoundation(CardView cardUI, List<Card> draggedCards) {
        List<Card> movedCards = solitaire.moveToFoundation(cardUI.getCard().getValue());

        for (Card card : movedCards) {
            int index = solitaire.getSuitIndex(card.getValue());
            CardView view = cardsUI.get(card.getValue());
            Intrinsics.checkNotNull(view);

            view.refresh();
            view = cardsUI.get(card.getValue());
            Intrinsics.checkNotNull(view);
            view.setZ(Float.parseFloat(card.getValue().substring(1)) + 100f);
            CardView cardView = cardsUI.get(card.getValue());
            Intrinsics.checkNotNull(cardView);
            cardView.animate().x(getAcesPos().get(index).getX()).y(getAcesPos().get(index).getY())
                    .setDuration(1000).start();
        }

        // This changes the list the touch listener holds. The cards that were not moved go back to
        // their model positions, and unlike in dropCards each of them must still be found by the
        // model, or checkNotNull throws.
        draggedCards.removeAll(movedCards);
        for (Card card : draggedCards) {
            CardView view = cardsUI.get(card.getValue());
            Intrinsics.checkNotNull(view);
            Position position = solitaire.findCard(card.getValue());
            Intrinsics.checkNotNull(position);
            view.setZ(position.getRow() * 3);
            view.animate().x(getCardRow().get(position.getColumn()).getX())
                    .y(position.getRow() * getCardOverlay() + getCardRow().get(position.getColumn()).getY())
                    .setDuration(500).start();
        }

    }

    /**
     * Old views are removed from the layout before the map is cleared, so no view is left on
     * screen without a map entry. When checkFirstRun returns true the deck is dealt unshuffled, in
     * Deck's own order.
     */
    public void newGame() {
        for (CardView view : cardsUI.values()) {
            removeView(view);
        }

        cardsUI.clear();
        Deck deck = new Deck();
        if (!CardMessages.INSTANCE.checkFirstRun()) {
            deck.shuffle();
        }
        solitaire.deal(deck);
        createCardViews();
    }

    /**
     * Only cards in the model's columns get a view here, each positioned like animateCards does
     * for columns. Listeners are attached in a second pass, one new listener per view, so no two
     * views share drag state.
     */
    private void createCardViews() {
        for (Map.Entry<Integer, CardPile> entry : solitaire.getColumns().entrySet()) {
            int row = 0;
            for (Card card : entry.getValue().getCards()) {
                CardView view = new CardView(getContext(), card, getCardSize());
                addView(view);
                getCardsUI().put(card.getValue(), view);
                view.animate().x(getCardRow().get(entry.getKey()).getX())
                        .y(row * getCardOverlay() + getCardRow().get(entry.getKey()).getY())
                        .setDuration(1000).start();
                ++row;
            }
        }

        for (Map.Entry<String, CardView> entry : cardsUI.entrySet()) {
                entry.getValue().setOnTouchListener(new CardTouchListener());
        }
    }

    public final Map<String, CardView> getCardsUI() {
        return cardsUI;
    }

    public final SolitaireBoard getSolitaire() {
        return solitaire;
    }

    /**
     * Tracks one drag gesture: ACTION_DOWN replaces the stack, ACTION_MOVE moves it, and ACTION_UP
     * commits it through the model. onTouch returns true for every event, including non-card views
     * and null events, so the whole gesture keeps coming to this listener.
     */
    public final class CardTouchListener implements View.OnTouchListener {
        private List<Card> draggedCards;


        public CardTouchListener() {
            this.draggedCards = new ArrayList();
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View cardUI, MotionEvent event) {
            if (cardUI instanceof CardView && event != null) {
                // getStackFrom must give a stack here, or the drag cannot start.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    List<Card> stack = solitaire.getStackFrom(((CardView) cardUI).getCard().getValue());
                    // A null stack throws here, so every card that can be pressed must have a
                    // stack in the model.
                    Intrinsics.checkNotNull(stack);
                    draggedCards = stack;
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int index = 0;
                    for (Card card : draggedCards) {
                        View view = cardsUI.get(card.getValue());
                        Intrinsics.checkNotNull(view);
                        // Raised above every board card while dragging, the foundation cards (Z 100
                        // plus their rank) included, so the stack is not hidden under them.
                        view.setZ(GameBoardView.this.getZ() + 200);
                        // The top card is centred on the finger and each following card sits one
                        // overlay lower. Example: finger at raw Y 500, card height 120 and overlay
                        // 40 give y 440 for the first card and 480 for the second.
                        view.setY(event.getRawY() - view.getHeight() / 2 + index * getCardOverlay());
                        view.setX(event.getRawX() - view.getWidth() / 2);
                        ++index;
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The foundation area is checked first, so a release there never reaches the
                    // column search.
                    if (isFoundationAreaTouch(event)) {
                        moveToFoundation((CardView) cardUI, draggedCards);
                    } else {
                        dropCards(event, (CardView) cardUI, draggedCards);
                    }

                    // Runs after either move path, whether or not the move succeeded. It redraws
                    // the card the model reports and lets the model check achievements against the
                    // new board.
                    updateTopCard();
                    checkAchievements();
                    System.out.println(getSolitaire().getHint());
                }
            }

            return true;
        }
    }
}
