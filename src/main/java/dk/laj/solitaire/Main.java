/*
 * Builds the shared SolitaireBoard, the games and ads services and all screens once in onCreate,
 * then switches between them with showView. super.onCreate runs first so Prefs and the theme are
 * ready before any view is built. THEME_CHANGE_KEY works as a one-shot flag: only the first
 * creation after it is set opens settings instead of the loading screen.
 */
package dk.laj.solitaire;

import android.os.Bundle;

import app.ads.BillingAdsController;
import app.game.GameActivity;
import app.games.GamesServices;
import app.prefs.Prefs;
import app.ui.LoadingView;
import app.ui.MainMenuView;
import app.ui.SettingsView;

import solitaire.AchievementManager;
import solitaire.AchievementTitles;
import solitaire.SolitaireBoard;
import solitaire.ui.GameBoardView;

/**
 * The start: creates the board, the services and the screens, and shows the loading screen, which
 * turns to the main menu. After a theme change it comes back to the settings.
 */
public final class Main extends GameActivity {
    private GameBoardView gameBoard;
    private SettingsView settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SolitaireBoard solitaire = new SolitaireBoard();
        // The leaderboard lambda ignores its argument and always returns the same string resource.
        gamesServices = new GamesServices(this, name -> getString(R.string.leaderboard_high_score),
                new AchievementTitles(this), GamesServices.ToastLevel.ERROR);
        BillingAdsController advertising = new BillingAdsController(this, R.string.ad_test_devices,
                R.string.ad_unit_banner, R.string.ad_unit_reward, R.string.ad_unit_interstitial, R.string.billing_no_ads);
        // Shares the same SolitaireBoard as the views, so it sees the state of the game being
        // played.
        AchievementManager achievementManager = new AchievementManager(solitaire, gamesServices.getAchievementServices());
        mainMenu = new MainMenuView(this, solitaire, gamesServices, advertising);
        gameBoard = new GameBoardView(this, solitaire, gamesServices, advertising, achievementManager);
        settings = new SettingsView(this, gamesServices);
        if (Prefs.INSTANCE.getBoolean("THEME_CHANGE_KEY", false)) {
            // Cleared before settings open, so any later recreation starts from the loading screen
            // again.
            Prefs.INSTANCE.putBoolean("THEME_CHANGE_KEY", false);
            openSettings();
        } else {
            showView(new LoadingView(this));
        }
        // An account signed in earlier is found again; with none, the sign-in page opens.
        gamesServices.signInSilently();
    }

    public final void startGame() {
        // The board is shown and laid out before newGame runs, so the new game starts on a view
        // with current card sizes.
        showView(gameBoard);
        gameBoard.newGame();
    }

    public final void openSettings() {
        // The same SettingsView instance is reused on every visit.
        showView(settings);
    }
}
