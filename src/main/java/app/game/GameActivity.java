/*
 * Keeps one shownView and routes show, layout and back events to it. showView always hides the old
 * view, sets the new content, lays it out for the orientation and then calls onShow. A
 * configuration change reruns only the layout step. Subclasses assign mainMenu and gamesServices,
 * which showMainMenu and onActivityResult use.
 */
package app.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import app.base.LayoutAware;
import app.base.SettingsListener;
import app.base.ThemeAware;
import app.games.GamesServices;
import app.prefs.Prefs;
import app.ui2.ScreenMetrics;

import dk.laj.solitaire.R;

/**
 * Shows one screen view at a time. It applies the saved theme, lays the shown view out for the
 * orientation, tells ThemeAware views when they are shown or hidden, hands back to the shown
 * SettingsListener and the sign-in result to the games services.
 */
public abstract class GameActivity extends Activity {
    protected GamesServices gamesServices;
    protected View mainMenu;
    private View shownView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Prefs is initialised first because the theme lookup on the next line reads through it.
        Prefs.INSTANCE.init(this);
        // setTheme comes before super.onCreate so the saved style, or R.style.green when none is
        // saved, applies to everything created afterwards.
        setTheme(Prefs.INSTANCE.getInt("THEME_KEY", R.style.green));
        super.onCreate(savedInstanceState);
        // The views take their sizes from the screen when they are built.
        ScreenMetrics.INSTANCE.setOrientation(getResources().getConfiguration().orientation);
    }

    public final void showView(View view) {
        // onHide goes to the outgoing view while shownView still points at it; the incoming view
        // is laid out before onShow, so onShow runs after its layout method.
        if (shownView instanceof ThemeAware) {
            ((ThemeAware) shownView).onHide();
        }
        shownView = view;
        setContentView(view);
        layoutShownView();
        if (view instanceof ThemeAware) {
            ((ThemeAware) view).onShow();
        }
    }

    private void layoutShownView() {
        // ScreenMetrics is refreshed before the view's layout method, which reads sizes from it;
        // any orientation other than landscape, including undefined, takes layoutPortrait.
        int orientation = getResources().getConfiguration().orientation;
        ScreenMetrics.INSTANCE.setOrientation(orientation);
        if (shownView instanceof LayoutAware) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ((LayoutAware) shownView).layoutLandscape();
            } else {
                ((LayoutAware) shownView).layoutPortrait();
            }
        }
    }

    public void showMainMenu() {
        showView(mainMenu);
        // syncLanguage runs after the menu is shown, so every return to the menu refreshes its
        // texts.
        if (mainMenu instanceof SettingsListener) {
            ((SettingsListener) mainMenu).syncLanguage();
        }
    }

    public void finishGame() {
        showMainMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        layoutShownView();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never finishes the activity here; views
        // that are not SettingsListener ignore it.
        if (shownView instanceof SettingsListener) {
            ((SettingsListener) shownView).onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 999 reaches the games services, which must be set by then.
        if (requestCode == 999) {
            gamesServices.handleSignInResult(data);
        }
    }
}
