/*
 * Builds the settings screen as a vertical list of a sign-in switch, a theme picker row and a
 * status text. The switch mirrors the games services' sign-in state; it is refreshed on each show
 * and after each sign-in callback with status 0, and only user presses on it sign out or in.
 * Choosing a different theme stores it in Prefs, sets a change flag, clears the bitmap cache and
 * recreates the activity. With the DEBUG preference set, the status text shows the logger's
 * entries.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import dk.laj.solitaire.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import app.base.SettingsListener;
import app.base.ThemeAware;
import app.game.GameActivity;
import app.games.GamesServices;
import app.layout.LayoutParamsBuilder;
import app.layout.LinearParamsBuilder;
import app.logging.AppLogger;
import app.prefs.Prefs;
import app.ui2.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public final class SettingsView extends LinearLayout implements SettingsListener, ThemeAware {

    private final GameActivity gameActivity;
    private final GamesServices gameServices;
    private final Switch loginSwitch;
    private final TextView statusText;

    public SettingsView(GameActivity gameActivity, GamesServices gameServices) {
        super(gameActivity);
        this.gameActivity = gameActivity;
        this.gameServices = gameServices;
        setOrientation(LinearLayout.VERTICAL);

        loginSwitch = createLoginSwitch();
        createThemeRow();
        statusText = createStatusText();

        addView(loginSwitch);
        addView(createThemeRow());
        addView(statusText);
        // A status code of 0 resyncs the switch with the current sign-in state; any other code
        // leaves the switch as it is.
        gameServices.getSignInListeners().add(new Function3() {
            @Override
            public Unit invoke(Object statusCode, Object playerName, Object message) {
                onSignIn(((Number) statusCode).intValue(), (String) playerName, (String) message);
                return Unit.INSTANCE;
            }

            public final void onSignIn(int statusCode, String playerName, String message) {
                if (statusCode == 0) {
                    loginSwitch.setChecked(getGameServices().isSignedIn());
                }
            }
        });
    }

    private TextView createStatusText() {
        var textView = new TextView(getContext());
        textView.setSingleLine(false);
        textView.setLayoutParams(new LinearParamsBuilder().margin(50, 200, 50, 100).matchWidth().wrapHeight().build());
        return textView;
    }

    private Switch createLoginSwitch() {
        var switchView = new Switch(getContext());
        var loginText = getContext().getString(R.string.solitaire_settings_login_logout);
        switchView.setText(loginText);
        switchView.setLayoutParams(new LinearParamsBuilder().margin(50, 100, 50, 100).matchWidth().build());
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> onLoginToggled(this, buttonView, isChecked));
        return switchView;
    }

    private static void onLoginToggled(SettingsView view, CompoundButton buttonView, boolean isChecked) {
        // setChecked calls from onShow and the sign-in listener also reach this listener; the
        // isPressed check limits sign-out and sign-in to a user's touch.
        if (buttonView.isPressed()) {
            if (isChecked) {
                // Turning the switch on signs out first and then starts a silent sign-in; the
                // sign-in listener corrects the switch if that reports code 0.
                view.gameServices.signOut();
                view.gameServices.signInSilently();
            } else {
                view.gameServices.signOut();
            }
        }
    }

    private RelativeLayout createThemeRow() {
        List<String> list = new ArrayList<>();
        list.add(getContext().getString(R.string.solitaire_theme_light));
        list.add(getContext().getString(R.string.solitaire_theme_green));
        list.add(getContext().getString(R.string.solitaire_theme_dark));

        var spinner = new Spinner(getContext());
        // The id lets the theme label be placed below the spinner inside the RelativeLayout row.
        spinner.setId(View.generateViewId());

        spinner.setLayoutParams(new LayoutParamsBuilder().fillWidth().build());
        spinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, list));

        // Positions 0, 1 and 2 match light, green and dark. A missing key falls back to green, and
        // a stored value matching none of them leaves the spinner at its first entry.
        var theme = Prefs.INSTANCE.getInt("THEME_KEY", R.style.green);

        if (theme == R.style.light) {
            spinner.setSelection(0);
        }
        if (theme == R.style.green) {
            spinner.setSelection(1);
        }
        if (theme == R.style.dark) {
            spinner.setSelection(2);
        }


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // current is read before writing so the steps below run only on a real change;
                // selecting the already-stored theme writes the same value and stops there.
                var current = Prefs.INSTANCE.getInt("THEME_KEY", R.style.green);
                if (position == 0) {
                    Prefs.INSTANCE.putInt("THEME_KEY", R.style.light);
                }
                if (position == 1) {
                    Prefs.INSTANCE.putInt("THEME_KEY", R.style.green);
                }
                if (position == 2) {
                    Prefs.INSTANCE.putInt("THEME_KEY", R.style.dark);
                }
                var next = Prefs.INSTANCE.getInt("THEME_KEY", R.style.green);
                if (current != next) {
                    // Stores a change flag and empties the bitmap cache before recreating the
                    // activity, so cached bitmaps from the old theme are not reused.
                    Prefs.INSTANCE.putBoolean("THEME_CHANGE_KEY", true);
                    BitmapLoader.INSTANCE.getBitmapCache().evictAll();
                    getGameActivity().recreate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        TextView tv = new TextView(getContext());
        tv.setText(getContext().getString(R.string.solitaire_theme_text));
        tv.setLayoutParams(new LayoutParamsBuilder().alignParentStart().below(spinner.getId()).build());


        var layout = new RelativeLayout(getContext());
        layout.setLayoutParams(new LinearParamsBuilder().margin(50, 100, 50, 100).matchWidth().build());
        layout.addView(tv);
        layout.addView(spinner);
        return layout;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onBackPressed() {
        // Back from settings always returns to the main menu.
        gameActivity.showMainMenu();
    }

    @Override
    public void onShow() {
        loginSwitch.setChecked(gameServices.isSignedIn());
        // The logger dump appears only when the DEBUG preference is true; otherwise the status
        // text keeps whatever it held before.
        if (Prefs.INSTANCE.getBoolean("DEBUG", false)) statusText.setText(AppLogger.tracker.dumpEntries());
    }

    public final GameActivity getGameActivity() {
        return gameActivity;
    }

    public final GamesServices getGameServices() {
        return gameServices;
    }

}
