/*
 * Opens each screen reachable from the main menu in both orientations and checks that every shown
 * view with content has a size; the file also holds the helpers the other tests share. screensOpen
 * walks one Main through settings, the board, the play guide, the hint dialog and the score dialog
 * in that order, saving a shot of each through Start.shot. play, press, yes and touch each act and
 * then idle, so a caller can assert right after them. shown, dialog and texts read the screen: the
 * content frame's first child, the latest dialog's decor view, and the texts of a view tree in
 * order.
 */
package dk.laj.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.gms.ads.AdView;
import app.ui.MainMenuView;
import app.ui.SettingsView;
import menu.ButtonBar.ButtonType;
import solitaire.ui.GameBoardView;
import solitaire.ui.MoveHintDialog;
import solitaire.ui.ScoreDialog;

/** The start and the screens that open from the main menu, each laid out with its parts shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class MainTest {
    @Test
    public void startReachesTheMainMenu() throws IOException {
        Main main = Start.start("port");
        assertTrue(shown(main) instanceof MainMenuView);
        assertLaidOut(shown(main));
    }

    @Test
    public void screensOpenInPortrait() throws IOException {
        screensOpen("port");
    }

    @Test
    public void screensOpenInLandscape() throws IOException {
        screensOpen("land");
    }

    private static void screensOpen(String orientation) throws IOException {
        Main main = Start.start(orientation);
        MainMenuView menu = (MainMenuView) shown(main);
        menu.getButtonPanel().getButtonsMap().get(ButtonType.SETTINGS).performClick();
        Start.shot(main, orientation + "-settings");
        assertTrue(shown(main) instanceof SettingsView);
        assertLaidOut(shown(main));
        // Back from settings returns to the menu, where play then presses PLAY.
        main.onBackPressed();

        GameBoardView board = play(main);
        Start.shot(main, orientation + "-game-board");
        assertEquals(8, board.getSolitaire().getColumns().size());
        // The board's child count must equal its card views plus four and four more plus one, so
        // any added or removed child fails this check.
        assertEquals(board.getCardsUI().size() + 4 + 4, board.getChildCount() - 1);
        boolean banner = false;
        for (int i = 0; i < board.getChildCount(); i++) {
            // A banner AdView must be among the board's direct children.
            banner |= board.getChildAt(i) instanceof AdView;
        }
        assertTrue(banner);
        assertLaidOut(board);

        press(board, ButtonType.HELP);
        Start.shot(main, orientation + "-play-guide");
        assertLaidOut(board.getPlayGuide());
        main.onBackPressed();

        press(board, ButtonType.HINT);
        // HINT may first show another dialog; it is dismissed, and after 100 ms the hint dialog
        // must be the latest one.
        if (!(ShadowDialog.getLatestDialog() instanceof MoveHintDialog)) {
            ShadowDialog.getLatestDialog().dismiss();
            Start.idle(100);
        }
        Start.shot(main, orientation + "-hint-dialog");
        assertLaidOut(dialog(MoveHintDialog.class));
        ShadowDialog.getLatestDialog().dismiss();

        // REPLAY is confirmed, and 3000 ms later the score dialog must be showing with every text
        // whole inside its window.
        press(board, ButtonType.REPLAY);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.idle(3000);
        Start.shot(main, orientation + "-score-dialog");
        View score = dialog(ScoreDialog.class);
        assertLaidOut(score);
        assertTextsWhole(score, score);
    }

    static void press(GameBoardView board, ButtonType button) {
        board.getButtonPanel().getButtonsMap().get(button).performClick();
        Start.idle(100);
    }

    static GameBoardView play() throws IOException {
        return play(Start.start("port"));
    }

    /** Presses PLAY on the main menu and returns the board once dealt. */
    static GameBoardView play(Main main) {
        ((MainMenuView) shown(main)).getPlayButton().performClick();
        // After 1500 ms the board is taken as dealt; the cast fails if any other screen is shown.
        Start.idle(1500);
        return (GameBoardView) shown(main);
    }

    /** Answers the alert dialog shown last with its positive button. */
    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.idle(100);
    }

    /** Sends the view a touch event of each action at the point, then runs the looper for the time given. */
    static void touch(View view, float x, float y, long millis, int... actions) {
        for (int action : actions) {
            // Each action gets its own event at the same point, with down and event times of 0 and
            // no meta state, and the event is recycled after dispatch.
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        Start.idle(millis);
    }

    /** The texts shown in the view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth first: a group's own text comes before its children's, which follow in child-index
        // order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    static View shown(Main main) {
        // The shown screen is the first child of the content frame.
        return ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    static View dialog(Class<? extends Dialog> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is of the given type and still showing.
        assertTrue(type.isInstance(dialog) && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** Every text in the view lies inside the window, with the height that all its lines need. */
    private static void assertTextsWhole(View view, View window) {
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // The lines' height plus the padding must fit the view: for example, a 96 px view
            // holds two 40 px lines with 8 px padding above and below, but not a third line.
            int lines = ((TextView) view).getLayout().getHeight() + view.getPaddingTop() + view.getPaddingBottom();
            // at[1] is the view's top within the window, so the view must start at or below the
            // window's top and end within the window's height.
            assertTrue(view + " at " + at[1], at[1] >= 0 && at[1] + view.getHeight() <= window.getHeight() && lines <= view.getHeight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            assertTextsWhole(((ViewGroup) view).getChildAt(i), window);
        }
    }

    /** Every shown view with content has a size. */
    private static void assertLaidOut(View view) {
        // A view that is not VISIBLE, or an empty TextView, is skipped together with all its
        // children.
        if (view.getVisibility() != View.VISIBLE || view instanceof TextView && ((TextView) view).length() == 0) {
            return;
        }
        assertTrue(view + " " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertLaidOut(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
