/*
 * Plays the first deal through the MainTest and Start helpers, presses bar buttons, and checks the
 * dialogs and game state that follow. Each hint first shows an ad dialog, which closeAd dismisses
 * before the hint dialog appears. content() takes the dialog's own root view out of its content
 * frame so its texts and children can be checked. Start.idle moves the main looper on far enough
 * for dialogs to close and follow-up dialogs to appear.
 */
package dk.laj.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.widget.IntroPager;
import menu.ButtonBar.ButtonType;
import solitaire.CardPile;
import solitaire.SolitaireBoard;
import solitaire.ui.GameBoardView;
import solitaire.ui.MoveHintDialog;
import solitaire.ui.ScoreDialog;

/** The game board's bar buttons HINT, REPLAY and HELP, pressed on the first (unshuffled) deal. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class BoardButtonsTest {
    @Test
    public void hintNamesTheMoveAfterTheAdAndGivesUpWhenNoneIsLeft() throws IOException {
        GameBoardView board = MainTest.play();
        MainTest.press(board, ButtonType.HINT);
        // The dialog shown first is not the hint, which comes only after that dialog is dismissed.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MoveHintDialog);
        closeAd();
        // column 4's top card is the ace of diamonds
        assertEquals("[COLUMN 4, ACE, Move the card to the aces]", MainTest.texts(content(MoveHintDialog.class)).toString());
        content(MoveHintDialog.class).performClick();
        // Clicking the hint and waiting closes it.
        Start.idle(2500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // only a hidden seven is left: no move
        SolitaireBoard solitaire = board.getSolitaire();
        for (CardPile column : solitaire.getColumns().values()) {
            // Column 0 keeps only its first card, and every other column is emptied.
            column.getCards().subList(column == solitaire.getColumns().get(0) ? 1 : 0, column.getCards().size()).clear();
        }
        MainTest.press(board, ButtonType.HINT);
        closeAd();
        ViewGroup hint = content(MoveHintDialog.class);
        assertEquals(2, hint.getChildCount());
        ImageView icon = (ImageView) hint.getChildAt(0);
        // One pixel of the icon is compared with the sad_smiley resource, which identifies the
        // no-move variant.
        int centre = ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(2, 2);
        assertEquals(BitmapFactory.decodeResource(icon.getResources(), R.drawable.sad_smiley).getPixel(2, 2), centre);
        hint.performClick();
        Start.idle(2500);
        // Dismissing the no-move hint charges a penalty of 1 and leads to the score dialog.
        assertEquals(1, solitaire.getState().getPenalty());
        content(ScoreDialog.class);
    }

    @Test
    public void replayChargesTheCardsLeftAndDealsAnew() throws IOException {
        GameBoardView board = MainTest.play();
        SolitaireBoard solitaire = board.getSolitaire();
        // the ace of diamonds to the foundations takes the ace of hearts under it along: 20 points
        View ace = board.getCardsUI().get("d01");
        MainTest.touch(ace, ace.getX() + 5, ace.getY() + 5, 600, MotionEvent.ACTION_DOWN);
        MainTest.touch(ace, board.getAcesPos().get(0).getX() + 2, board.getAcesPos().get(0).getY() + 2, 600, MotionEvent.ACTION_UP);
        assertEquals(20, solitaire.getState().getScore());

        MainTest.press(board, ButtonType.REPLAY);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.idle(3000);
        // The penalty of 50 matches the 52 cards minus the two moved to the foundations, and the
        // score is reset to 0.
        assertEquals(50, solitaire.getState().getPenalty());
        assertEquals(0, solitaire.getState().getScore());
        ViewGroup score = content(ScoreDialog.class);
        assertTrue(MainTest.texts(score).toString().contains("-50"));
        // After two clicks and a short idle the score dialog is closed, the penalty is cleared,
        // and all 52 cards are dealt again with one card view each.
        score.performClick();
        score.performClick();
        Start.idle(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, solitaire.getState().getPenalty());
        int dealt = 0;
        for (CardPile column : solitaire.getColumns().values()) {
            dealt += column.getCards().size();
        }
        assertEquals(52, dealt);
        assertEquals(52, board.getCardsUI().size());
    }

    @Test
    public void helpShowsTheGuideUntilClosedOrBack() throws IOException {
        Main main = Start.start("port");
        GameBoardView board = MainTest.play(main);
        IntroPager guide = board.getPlayGuide();
        MainTest.press(board, ButtonType.HELP);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(4, guide.getViewPager().getAdapter().getCount());
        // Each swipe from x 600 to x 100 moves one page on, but the fourth swipe stays on the last
        // of the four pages, index 3.
        for (int page = 1; page < 5; page++) {
            MainTest.touch(guide.getViewPager(), 600, 500, 600, MotionEvent.ACTION_DOWN);
            MainTest.touch(guide.getViewPager(), 100, 500, 600, MotionEvent.ACTION_UP);
            assertEquals(Math.min(page, 3), guide.getViewPager().getCurrentItem());
        }
        guide.getCloseButton().performClick();
        assertEquals(View.INVISIBLE, guide.getVisibility());

        MainTest.press(board, ButtonType.HELP);
        // Back closes the guide without leaving the board or opening a dialog.
        main.onBackPressed();
        assertEquals(View.INVISIBLE, guide.getVisibility());
        assertTrue(MainTest.shown(main) == board && ShadowDialog.getLatestDialog() == null);
    }

    /** Closes the interstitial stand-in shown before the hint. */
    private static void closeAd() {
        ShadowDialog.getLatestDialog().dismiss();
        Start.idle(100);
    }

    private static ViewGroup content(Class<? extends Dialog> type) {
        // Returns the first child of the dialog's android.R.id.content frame, which is the view
        // the dialog was given.
        return (ViewGroup) ((ViewGroup) MainTest.dialog(type).findViewById(android.R.id.content)).getChildAt(0);
    }
}
