/*
 * Sign-in toggle button built on LabeledButton whose label switches between the login and logout
 * strings. The constructor registers a GamesServices sign-in listener that marks the button as
 * logged in when the status code is 0, and a ready callback that resets it to logged out. A click
 * runs signInToggle, which signs out when logged in and otherwise signs out and then attempts a
 * silent sign-in. Any listener supplied by a caller runs after that.
 */
package app.widget;

import android.annotation.SuppressLint;
import android.content.Context;

import dk.laj.solitaire.R;
import app.games.GamesServices;

import kotlin.Unit;

@SuppressLint("ViewConstructor")
public final class LoginButton extends LabeledButton {

    /**
     * Starts false, matching the login label passed to the superclass, until a callback updates
     * it.
     */
    private boolean loggedIn;
    private final OnClickListener signInToggle;

    public boolean getLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        setLabel(loggedIn ? getContext().getString(R.string.gamelib_icon_logout) : getContext().getString(R.string.gamelib_icon_login));
    }

    public LoginButton(Context context, final GamesServices gameServices, int imageId, int backgroundColor, int textColor) {
        super(context, context.getString(R.string.gamelib_icon_login), imageId, backgroundColor, textColor);
        // a status code of 0 means the sign-in succeeded
        gameServices.getSignInListeners().add((statusCode, playerName, message) -> {
            setLoggedIn(statusCode == 0);
            return Unit.INSTANCE;
        });
        gameServices.getReadyCallbacks().add(() -> {
            setLoggedIn(false);
            return Unit.INSTANCE;
        });
        signInToggle = view -> {
            if(loggedIn) {
                gameServices.signOut();
            } else {
                gameServices.signOut();
                gameServices.signInSilently();
            }
        };
        // Passing null installs the sign-in toggle on its own.
        setOnClickListener(null);
    }

    /**
     * A listener set by the caller (ButtonBar) runs after the sign-in toggle instead of replacing it.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Each call wraps the stored toggle again instead of the previous wrapper, so a new caller
        // listener replaces the old one rather than stacking with it.
        super.setOnClickListener(listener == null ? signInToggle : view -> {
            signInToggle.onClick(view);
            listener.onClick(view);
        });
    }
}
