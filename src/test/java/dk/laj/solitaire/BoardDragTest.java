/*
 * Drives card drags on a freshly dealt board through real touch events, then checks the piles, the
 * card views' positions, the labels, the toasts and the score that result. Each test first reaches
 * the board through MainTest.play and stores it in board, and the helpers then read and rearrange
 * that board's SolitaireBoard. setUp empties every column and refills chosen ones from the same
 * card objects, sending every card not named to the foundations, so a test can start from a nearly
 * finished game. column and values turn piles into value strings that the assertions compare
 * against.
 */
package dk.laj.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.prefs.Prefs;
import solitaire.Card;
import solitaire.CardPile;
import solitaire.ui.CardView;
import solitaire.ui.GameBoardView;
import solitaire.ui.ScoreDialog;

/** Drags on the board, on the first, unshuffled deal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Start.SCREEN)
public class BoardDragTest {
    /**
     * Each test sets this from MainTest.play before any helper runs, and every helper reads it, so
     * calling a helper first would fail on null.
     */
    private GameBoardView board;

    /** Drags the card's view by DOWN, MOVE and UP to the screen point. */
    private void drag(String card, float x, float y) {
        // The start point is five pixels inside the card's corner in the board's frame, the same
        // frame as the drop point, yet the events go to the card view itself.
        View view = board.getCardsUI().get(card);
        MainTest.touch(view, view.getX() + 5, view.getY() + 5, 0, MotionEvent.ACTION_DOWN);
        // MOVE and UP share the drop point, and the 700 ms idle afterwards lets the card reach its
        // place before the caller asserts.
        MainTest.touch(view, x, y, 700, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
    }

    private void dragTo(String card, int column) {
        // The drop lies 2 px right of the column's left edge and 300 px below its top, so it falls
        // inside the column even when cards are stacked there.
        drag(card, board.getCardRow().get(column).getX() + 2, board.getCardRow().get(column).getY() + 300);
    }

    private void dragToAces(String card) {
        // Every drop on the foundations aims at the first one, yet the tests find each ace on the
        // foundation of its own suit, not on the one aimed at.
        drag(card, board.getAcesPos().get(0).getX() + 2, board.getAcesPos().get(0).getY() + 2);
    }

    private String column(int i) {
        StringBuilder sb = new StringBuilder();
        for (Card card : board.getSolitaire().getColumns().get(i).getCards()) {
            // Face-down cards get a leading "*", the form setUp takes. The bottom card comes first
            // and the top card last, so "*s04 c07" reads as c07 lying face up on a hidden s04.
            sb.append(sb.length() > 0 ? " " : "").append(card.isHidden() ? "*" : "").append(card.getValue());
        }
        return sb.toString();
    }

    /** Lays the dealt cards out again: columns as given ("*" face down), the rest on the foundations. */
    private void setUp(String... columns) {
        // Collects every card from the columns by value, so the same Card objects are reused and
        // their views stay mapped to them.
        Map<String, Card> cards = new HashMap<>();
        for (CardPile pile : board.getSolitaire().getColumns().values()) {
            for (Card card : pile.getCards()) {
                cards.put(card.getValue(), card);
            }
            pile.getCards().clear();
        }
        for (int i = 0; i < columns.length; i++) {
            // An empty string leaves its column empty, because split would otherwise yield one
            // empty token instead of none.
            for (String c : columns[i].isEmpty() ? new String[0] : columns[i].split(" ")) {
                // Each value must name a card dealt into the columns and may appear only once;
                // otherwise remove returns null and setHidden throws.
                Card card = cards.remove(c.replace("*", ""));
                card.setHidden(c.startsWith("*"));
                board.getSolitaire().getColumns().get(i).getCards().add(card);
            }
        }
        for (String suit : new String[] {"s", "h", "c", "d"}) {
            for (int r = 1; r <= 13; r++) {
                // Values are a suit plus a two-digit rank, for example s01 up to s13, so each
                // foundation receives its leftover cards in rising order.
                Card card = cards.remove(String.format("%s%02d", suit, r));
                if (card != null) {
                    card.setHidden(false);
                    board.getSolitaire().getFoundations().get(suit).getCards().add(card);
                }
            }
        }
        // The views are laid out again to match the new piles, and the 1100 ms idle lets them
        // settle before the test drags.
        board.layoutPortrait();
        Start.idle(1100);
    }

    private int floating(String text) {
        int count = 0;
        for (int i = 0; i < board.getChildCount(); i++) {
            View view = board.getChildAt(i);
            // Counts only the board's direct children whose text matches; the tests expect a label
            // to leave the board once it has shown long enough.
            count += view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void dragMovesStacksOntoTheSuitOneHigherAndKingsOntoEmptyColumns() throws IOException {
        board = MainTest.play();
        // d03 lands on d04 at the top of column 5, a card of the same suit and one rank higher.
        dragTo("d03", 5);
        assertEquals("d13 s05 c09 h13 c10 d04 d03", column(5));
        assertEquals("Moves: 1", board.getMovesLabel().getText().toString());
        // The card view has moved to column 5's x, within one pixel.
        assertEquals(board.getCardRow().get(5).getX(), board.getCardsUI().get("d03").getX(), 1);

        View ace = board.getCardsUI().get("d01");
        float x = ace.getX();
        float y = ace.getY();
        // Dropping ace d01 on column 0 is refused: the toast names the suit rule, its view returns
        // to where it lay, and no move is counted.
        dragTo("d01", 0);
        assertEquals("The cards must be of the same suit", ShadowToast.getTextOfLatestToast());
        assertEquals(x, ace.getX(), 1);
        assertEquals(y, ace.getY(), 1);
        assertEquals("Moves: 1", board.getMovesLabel().getText().toString());

        // Column 0 holds c09 h13 c10 and column 1 is empty; every other card goes to the
        // foundations.
        setUp("c09 h13 c10", "");
        // Dragging the king also carries c10, which lies on it, onto the empty column, and c10
        // ends one card overlay below the column's top.
        dragTo("h13", 1);
        assertEquals("c09", column(0));
        assertEquals("h13 c10", column(1));
        assertEquals(board.getCardRow().get(1).getY() + board.getCardOverlay(), board.getCardsUI().get("c10").getY(), 1);
        assertEquals("Moves: 2", board.getMovesLabel().getText().toString());
    }

    @Test
    public void releaseOnTheAcesMovesTheFittingTopCardsAndScores() throws IOException {
        board = MainTest.play();
        dragToAces("d01");
        // The drop puts both d01 and h01 on their foundations, and column 3 ends with c07 face up
        // on top.
        assertEquals("*s04 *s06 *s03 *h02 c07", column(3));
        assertEquals(List.of("h01"), values(board.getSolitaire().getFoundations().get("h")));
        assertEquals(List.of("d01"), values(board.getSolitaire().getFoundations().get("d")));
        // The score label is checked only after 2500 ms, so it must reflect the drop by then.
        Start.idle(2500);
        assertEquals("Points: 20", board.getScoreLabel().getText().toString());
        assertEquals("Moves: 1", board.getMovesLabel().getText().toString());
        // d01 sits at the fourth foundation and h01 at the second one's height, whatever
        // foundation the drop aimed at.
        assertEquals(board.getAcesPos().get(3).getX(), board.getCardsUI().get("d01").getX(), 1);
        assertEquals(board.getAcesPos().get(1).getY(), board.getCardsUI().get("h01").getY(), 1);
    }

    @Test
    public void dropsTurnTheNextCardAndEachAchievementShowsOnce() throws IOException {
        board = MainTest.play();
        // c12 lies hidden under d01 as the only face-down card, d13 lies on d12 as the only king
        // not at the bottom of a column, and d01 is the last ace outside the foundations.
        setUp("*c12 d01", "s13", "h13", "c13 c11", "", "d12 d13", "d11 d10 d09 d08 d07 d06 d05 d04 d03 d02");
        Object back = ((CardView) board.getCardsUI().get("c12")).getDrawable();
        // Dropping d01 turns c12 face up, which swaps its drawable, and completes two achievements
        // at once.
        dragToAces("d01");
        assertEquals("c12", column(0));
        assertTrue(back != ((CardView) board.getCardsUI().get("c12")).getDrawable());
        assertEquals(1, floating("All aces out!"));
        assertEquals(1, floating("All cards turned!"));
        assertEquals(0, floating("All kings out!"));
        // Moving d13 to the empty column 4 leaves every king at the bottom of a column.
        dragTo("d13", 4);
        assertEquals(1, floating("All kings out!"));
        // After 7000 ms all three labels have left the board.
        Start.idle(7000);
        assertEquals(0, floating("All aces out!") + floating("All cards turned!") + floating("All kings out!"));
        assertEquals("Points: 110", board.getScoreLabel().getText().toString());
        // A further move shows none of the achievements again and leaves the score at 110.
        dragTo("c11", 2);
        assertEquals(0, floating("All aces out!") + floating("All cards turned!") + floating("All kings out!"));
        assertEquals(110, board.getSolitaire().getState().getScore());
    }

    @Test
    public void fullFoundationsOpenTheScoreDialogAndATapDealsAnew() throws IOException {
        Main main = Start.start("port");
        board = MainTest.play(main);
        // rivals at 227 and 228 rank the player second exactly when the score sent is 227
        String highScore = main.getString(R.string.leaderboard_high_score);
        Games.getLeaderboardsClient(main, new GoogleSignInAccount("p2", "Rival")).submitScoreImmediate(highScore, 227);
        Games.getLeaderboardsClient(main, new GoogleSignInAccount("p3", "Rival")).submitScoreImmediate(highScore, 228);
        board.getGamesServices().handleSignInResult(
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount("p1", "Player")));
        List<String> ranks = new ArrayList<>();
        // Records each ranked score the leaderboard services report, as its display rank followed
        // by its variant.
        board.getGamesServices().getLeaderboardServices().getScoreListeners().add((score, variant) -> {
            ranks.add(score.getDisplayRank() + " " + variant);
            return Unit.INSTANCE;
        });
        // Only the four kings stay in column 0, with s13 on top; the other 48 cards go to the
        // foundations.
        setUp("d13 c13 h13 s13");
        dragToAces("s13");
        // The finished game scores 52 + 100 + 25 + 50 = 227, the score that the rivals above are
        // placed around.
        assertEquals(52 + 100 + 25 + 50, board.getSolitaire().getState().getScore());
        View layout = ((ViewGroup) MainTest.dialog(ScoreDialog.class).findViewById(android.R.id.content)).getChildAt(0);
        // After the first tap the score comes back ranked; the second tap closes the dialog and
        // deals anew.
        layout.performClick();
        Start.idle(100);
        // the score sent comes back ranked, and the one unlock the server confirmed is the first victory
        assertEquals(List.of("2 WEEK"), ranks);
        assertEquals(main.getString(R.string.achievement_first_victory),
                Prefs.INSTANCE.getString("ACHIEVMENTS_LOADED", "").trim());
        layout.performClick();
        Start.idle(1100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A new deal shows 52 card views, seven cards in column 0 and empty foundations.
        assertEquals(52, board.getCardsUI().size());
        assertEquals(7, board.getSolitaire().getColumns().get(0).getCards().size());
        assertTrue(board.getSolitaire().getFoundations().get("s").getCards().isEmpty());
    }

    /**
     * Lists the values from bottom to top, so a pile can be compared with List.of.
     */
    private static List<String> values(CardPile pile) {
        List<String> values = new ArrayList<>();
        for (Card card : pile.getCards()) {
            values.add(card.getValue());
        }
        return values;
    }
}
