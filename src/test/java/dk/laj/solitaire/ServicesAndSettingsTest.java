/*
 * Checks what goes through the games services: the sign-in request, the achievements and
 * leaderboard pages, the ranking on the menu, and the settings page's sign-in switch, theme
 * spinner and log. Started activities are read in order from the shadow of Main, so each test must
 * consume the ones it expects, starting with the sign-in page that start asserts. signIn answers
 * the latest such page with PLAYER. recreatedWithTheme picks a theme, which recreates Main, and
 * returns the new activity, which the test must use from then on.
 */
package dk.laj.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import app.prefs.Prefs;
import app.ui.MainMenuView;
import app.ui.SettingsView;
import menu.ButtonBar.ButtonType;

/** What goes through the games services and the settings page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Start.SCREEN)
public class ServicesAndSettingsTest {
    /**
     * The account that every sign-in in these tests answers with.
     */
    private static final GoogleSignInAccount PLAYER = new GoogleSignInAccount("p1", "Player");

    @Test
    public void highScoreAndAchievementsAskForSignInThenOpenTheirPages() throws IOException {
        Main main = start();
        MainMenuView menu = (MainMenuView) MainTest.shown(main);
        // Without an account, high score first asks the player to sign in; yes then starts the
        // sign-in page with request code 999.
        menu.getHighScoreButton().performClick();
        assertEquals(main.getString(R.string.label_not_logged_in), message());
        MainTest.yes();
        assertEquals(999, started(main).requestCode);

        menu.getAchievementButton().performClick();
        assertEquals(main.getString(R.string.label_not_logged_in), message());
        MainTest.yes();
        // Once the sign-in started for the achievements is answered, the achievements page opens
        // without another tap.
        signIn(main);
        IntentForResult achievements = started(main);
        assertEquals(9003, achievements.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());
        // While signed in, a tap opens the page directly and starts nothing else.
        menu.getAchievementButton().performClick();
        assertEquals(9003, started(main).requestCode);
        assertNull(started(main));

        menu.getHighScoreButton().performClick();
        IntentForResult page = started(main);
        assertEquals(9004, page.requestCode);
        // The high score page carries the leaderboard id in its leaderboardId extra.
        assertEquals(main.getString(R.string.leaderboard_high_score), page.intent.getStringExtra("leaderboardId"));
    }

    @Test
    public void aSignInAtTheStartIsFoundAgainAfterRecreateAndTheRankingShows() throws IOException {
        Main main = Start.start("port");
        String board = main.getString(R.string.leaderboard_high_score);
        // With another player at 300 and PLAYER at 120, PLAYER ranks 2.
        Games.getLeaderboardsClient(main, new GoogleSignInAccount("p2", "Other")).submitScoreImmediate(board, 300);
        Games.getLeaderboardsClient(main, PLAYER).submitScoreImmediate(board, 120);
        signIn(main);
        ((MainMenuView) MainTest.shown(main)).getButtonPanel().getButtonsMap().get(ButtonType.SETTINGS).performClick();
        // After the recreate no new sign-in page starts, and the switch still shows the account as
        // signed in.
        main = recreatedWithTheme(main, 0);
        assertNull(started(main));
        assertTrue(((Switch) ((SettingsView) MainTest.shown(main)).getChildAt(0)).isChecked());
        main.onBackPressed();
        Start.idle(100);
        View ranking = ((MainMenuView) MainTest.shown(main)).getRankingView();
        assertEquals(View.VISIBLE, ranking.getVisibility());
        // The ranking's texts, joined in order, read the rank 2 followed by the today label.
        assertEquals(main.getString(R.string.gamelib_ranking_view_rank, "2") + main.getString(R.string.label_today),
                String.join("", MainTest.texts(ranking)));
    }

    @Test
    public void settingsSignInAndOutPickTheThemeAndShowTheLog() throws IOException {
        Main main = start();
        // DEBUG is set before settings opens; the log read at the end of the test is child 2 of
        // the page.
        Prefs.INSTANCE.putBoolean("DEBUG", true);
        ((MainMenuView) MainTest.shown(main)).getButtonPanel().getButtonsMap().get(ButtonType.SETTINGS).performClick();
        Start.idle(100);
        SettingsView settings = (SettingsView) MainTest.shown(main);
        Switch login = (Switch) settings.getChildAt(0);
        // Tapping the switch while signed out starts the sign-in page, which signIn answers;
        // tapping it again signs out and clears the last signed-in account.
        tap(login);
        signIn(main);
        assertTrue(login.isChecked() && settings.getGameServices().isSignedIn());
        tap(login);
        assertFalse(login.isChecked() || settings.getGameServices().isSignedIn());
        assertEquals(null, GoogleSignIn.getLastSignedInAccount(main));

        int[] themes = {R.style.light, R.style.green, R.style.dark};
        // Picks 0, 2 and 1 give light, dark and green in turn; each pick replaces main with the
        // recreated activity, whose theme and THEME_KEY must both match.
        for (int pick : new int[] {0, 2, 1}) {
            main = recreatedWithTheme(main, pick);
            assertEquals(themes[pick], Prefs.INSTANCE.getInt("THEME_KEY", 0));
            assertEquals(themes[pick], (int) shadowOf(main).callGetThemeResId());
            settings = (SettingsView) MainTest.shown(main);
        }
        TextView log = (TextView) settings.getChildAt(2);
        assertTrue(log.getText().toString().contains("GamesServices signIn"));
        // The log has a height and ends within the settings page.
        assertTrue(log.getHeight() > 0 && log.getBottom() <= settings.getHeight());
    }

    /** Starts Main, which opens the sign-in page while no account is stored. */
    private static Main start() throws IOException {
        Main main = Start.start("port");
        // The start opens the sign-in page at once, and reading it here removes it from the
        // started list.
        assertEquals(999, started(main).requestCode);
        return main;
    }

    /** Picks the theme on the settings page shown, which recreates the activity; returns the new one. */
    private static Main recreatedWithTheme(Main main, int pick) {
        SettingsView settings = (SettingsView) MainTest.shown(main);
        // The activity is recreated from a looper task, where only running frames attach its window.
        ShadowChoreographer.setPaused(false);
        ((Spinner) ((ViewGroup) settings.getChildAt(1)).getChildAt(1)).setSelection(pick);
        // The 500 ms idle lets the recreate finish, and then frames are paused again.
        Start.idle(500);
        ShadowChoreographer.setPaused(true);
        // The new Main is read from the controller field of the old activity's shadow, because
        // recreating replaces the activity object.
        return (Main) ReflectionHelpers.<ActivityController<?>>getField(shadowOf(main), "controller").get();
    }

    private static IntentForResult started(Main main) {
        // Returns null when nothing more was started, which the tests assert to show that no page
        // opened.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** Answers the sign-in page that was started last with an account. */
    private static void signIn(Main main) {
        IntentForResult signIn = started(main);
        assertEquals(999, signIn.requestCode);
        // Answers with RESULT_OK and PLAYER under GoogleSignIn.EXTRA_ACCOUNT, then waits 100 ms.
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, PLAYER));
        Start.idle(100);
    }

    private static String message() {
        // Waits 100 ms for the dialog to show, then reads its message text.
        Start.idle(100);
        return ((TextView) MainTest.dialog(AlertDialog.class).findViewById(android.R.id.message)).getText().toString();
    }

    private static void tap(View view) {
        // Sends DOWN then UP at the view's centre, in the view's own coordinates, then waits 100
        // ms.
        MainTest.touch(view, view.getWidth() / 2f, view.getHeight() / 2f, 100, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }
}
