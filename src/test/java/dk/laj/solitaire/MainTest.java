package dk.laj.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import admob.AdView;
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
        shot(main, orientation + "-settings");
        assertTrue(shown(main) instanceof SettingsView);
        assertLaidOut(shown(main));
        main.onBackPressed();

        menu.getPlayButton().performClick();
        Start.idle(1500);
        shot(main, orientation + "-game-board");
        GameBoardView board = (GameBoardView) shown(main);
        assertEquals(8, board.getSolitaire().getColumns().size());
        assertEquals(board.getCardsUI().size() + 4 + 4, board.getChildCount() - 1);
        boolean banner = false;
        for (int i = 0; i < board.getChildCount(); i++) {
            banner |= board.getChildAt(i) instanceof AdView;
        }
        assertTrue(banner);
        assertLaidOut(board);

        press(board, ButtonType.HELP);
        shot(main, orientation + "-play-guide");
        assertLaidOut(board.getPlayGuide());
        main.onBackPressed();

        press(board, ButtonType.HINT);
        if (!(ShadowDialog.getLatestDialog() instanceof MoveHintDialog)) {
            ShadowDialog.getLatestDialog().dismiss();
            Start.idle(100);
        }
        shot(main, orientation + "-hint-dialog");
        assertLaidOut(dialog(MoveHintDialog.class));
        ShadowDialog.getLatestDialog().dismiss();

        press(board, ButtonType.REPLAY);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.idle(3000);
        shot(main, orientation + "-score-dialog");
        assertLaidOut(dialog(ScoreDialog.class));
    }

    static void press(GameBoardView board, ButtonType button) {
        board.getButtonPanel().getButtonsMap().get(button).performClick();
        Start.idle(100);
    }

    private static void shot(Main main, String name) throws IOException {
        Start.shot(main, name);
    }

    static View shown(Main main) {
        return ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    static View dialog(Class<? extends Dialog> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(type.isInstance(dialog) && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** Every shown view with content has a size. */
    private static void assertLaidOut(View view) {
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
