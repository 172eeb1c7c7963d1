/*
 * Checks the main menu, from the loading animation through to its buttons. Each test starts Main
 * through Start and reads the shown screen through MainTest.shown. Native graphics mode gives the
 * title cards real bitmaps, so face can tell a card back from a face by a single pixel. columns
 * turns a board into the string form of each column, so two deals compare equal only when every
 * column holds the same cards in the same order. latest fetches the alert dialog shown last, which
 * the back-button test answers or reads.
 */
package dk.laj.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import app.ads.BillingAdsController;
import app.prefs.Prefs;
import app.ui.LoadingView;
import app.ui.MainMenuView;
import menu.ButtonBar.ButtonType;
import solitaire.CardPile;
import solitaire.Deck;
import solitaire.SolitaireBoard;
import solitaire.ui.GameBoardView;

/** The main menu: loading, PLAY, back, the version label, SHARE and NO ADS. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class MainMenuTest {
    @Test
    public void loadingFlipsTheTitleCardsThenShowsTheMenu() {
        // With frames paused, the flip animation advances through the idles below, so the checks
        // fall at 1000 ms and at 3000 ms in total.
        ShadowChoreographer.setPaused(true);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        LoadingView loading = (LoadingView) MainTest.shown(main);
        // The test samples child 1 and the last child; both show the same face before any idle.
        ImageView first = (ImageView) loading.getChildAt(1);
        ImageView last = (ImageView) loading.getChildAt(loading.getChildCount() - 1);
        int back = face(first);
        assertEquals(back, face(last));
        // After 1000 ms the first card has flipped but the last has not, and loading is still
        // shown; by 3000 ms the last card has flipped and the menu has replaced the loading view.
        Start.idle(1000);
        assertNotEquals(back, face(first));
        assertEquals(back, face(last));
        assertTrue(MainTest.shown(main) instanceof LoadingView);
        Start.idle(2000);
        assertNotEquals(back, face(last));
        assertTrue(MainTest.shown(main) instanceof MainMenuView);
    }

    @Test
    public void playZeroesTheScoreAndDealsUnshuffledOnlyOnTheFirstRun() throws IOException {
        Main main = Start.start("port");
        MainMenuView menu = (MainMenuView) MainTest.shown(main);
        // PLAY must reset a stale score of 40 to zero.
        menu.getSolitaire().getState().setScore(40);
        menu.getPlayButton().performClick();
        Start.idle(1000);
        assertEquals(0, menu.getSolitaire().getState().getScore());
        // A fresh board dealt from a new Deck serves as the expected first deal.
        SolitaireBoard unshuffled = new SolitaireBoard();
        unshuffled.deal(new Deck());
        assertEquals(columns(unshuffled), columns(menu.getSolitaire()));
        assertEquals(62, Prefs.INSTANCE.getInt("VERSION_CODE", -1));

        // Back, then yes, returns to the menu, and the second PLAY must deal a different order.
        main.onBackPressed();
        MainTest.yes();
        assertTrue(MainTest.shown(main) instanceof MainMenuView);
        menu.getPlayButton().performClick();
        Start.idle(1000);
        assertNotEquals(columns(unshuffled), columns(menu.getSolitaire()));
    }

    @Test
    public void backFinishesTheGameAndOnTheMenuAsksToQuit() throws IOException {
        Main main = Start.start("land");
        MainMenuView menu = (MainMenuView) MainTest.shown(main);
        menu.getPlayButton().performClick();
        Start.idle(1000);
        main.onBackPressed();
        // Back on the board asks whether to finish the game, and the negative button keeps the
        // board shown.
        assertEquals("Finish the game?", shadowOf(latest()).getMessage().toString());
        latest().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Start.idle(100);
        assertTrue(MainTest.shown(main) instanceof GameBoardView);
        main.onBackPressed();
        MainTest.yes();
        assertTrue(MainTest.shown(main) instanceof MainMenuView);

        // Back on the menu itself asks whether to quit, and the dialog stays open until it is
        // answered.
        main.onBackPressed();
        assertTrue(latest().isShowing());
        assertEquals("Quit the game?", shadowOf(latest()).getMessage().toString());
    }

    @Test
    public void fourTapsOnTheVersionToggleDebug() throws IOException {
        MainMenuView menu = (MainMenuView) MainTest.shown(Start.start("port"));
        // DEBUG reads true on taps 4 to 7: tap 4 turns it on and tap 8 turns it off. That gives
        // two toasts, the last one for false.
        for (int tap = 1; tap <= 8; tap++) {
            menu.getVersionLabel().performClick();
            assertEquals(tap >= 4 && tap < 8, Prefs.INSTANCE.getBoolean("DEBUG", false));
        }
        assertEquals("debug mode false", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void shareSendsAChooserAndNoAdsStaysUnpaid() throws IOException {
        Main main = Start.start("port");
        MainMenuView menu = (MainMenuView) MainTest.shown(main);
        // Takes the sign-in page off the started list, so the next read returns the share chooser.
        shadowOf(main).getNextStartedActivity(); // the sign-in page that the start opened
        menu.getButtonPanel().getButtonsMap().get(ButtonType.SHARE).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertFalse(send.getStringExtra(Intent.EXTRA_TEXT).isEmpty());

        View noAds = menu.getButtonPanel().getButtonsMap().get(ButtonType.NOADS);
        BillingAdsController ads = menu.getAdvertisingWithBuyOff();
        // Tapping NO ADS without a completed purchase changes nothing: ads stay ready and the
        // button stays visible.
        noAds.performClick();
        Start.idle(100);
        assertTrue(ads.isAnyAdReady());
        assertEquals(View.VISIBLE, noAds.getVisibility());
        // a purchase that goes through (the test's own call) turns the ads and the button off
        ads.getBillingClient().completePurchase(main.getString(R.string.billing_no_ads));
        Start.idle(100);
        assertFalse(ads.isAnyAdReady());
        assertEquals(View.GONE, noAds.getVisibility());
    }

    private static int face(ImageView card) {
        // One pixel at (20, 20) tells a back from a face, so the bitmaps must differ at that
        // point.
        return ((BitmapDrawable) card.getDrawable()).getBitmap().getPixel(20, 20);
    }

    private static List<String> columns(SolitaireBoard solitaire) {
        List<String> cards = new ArrayList<>();
        for (CardPile column : solitaire.getColumns().values()) {
            // Each column becomes the toString of its card list in order, so equal lists mean the
            // same deal.
            cards.add(column.getCards().toString());
        }
        return cards;
    }

    private static AlertDialog latest() {
        // The cast holds only while the latest dialog is an AlertDialog.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }
}
