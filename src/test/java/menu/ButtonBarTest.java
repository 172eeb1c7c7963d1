/*
 * Drives a ButtonBar with one sign-in/out button against a real GamesServices inside a Robolectric
 * activity. It checks that the label follows the sign-in state and that clicks reach the bar's
 * listeners. It also checks that signing in from signed-out starts the sign-in page for a result.
 * Each step idles the main looper so posted work runs before the asserts.
 */
package menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.games.GamesServices;
import app.prefs.Prefs;
import app.widget.LabeledButton;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ButtonBarTest {

    @Test
    public void signInButtonFollowsTheGamesServices() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Prefs.INSTANCE.init(activity); // as the start does
        // Both name lambdas return their argument unchanged, and ToastLevel.NONE is passed.
        GamesServices services = new GamesServices(activity, name -> name, name -> name, GamesServices.ToastLevel.NONE);
        ButtonBar bar = new ButtonBar(activity, Collections.singletonList(ButtonBar.ButtonType.SIGNINOUT), services);
        List<ButtonBar.ButtonType> heard = new ArrayList<>();
        // Records each clicked button type. A Kotlin function type called from Java must return
        // Unit.INSTANCE.
        bar.getClickListeners().add(type -> {
            heard.add(type);
            return Unit.INSTANCE;
        });
        LabeledButton button = bar.getButtonsMap().get(ButtonBar.ButtonType.SIGNINOUT);

        // the sign-in page hands back an account
        Intent chosen = new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount("p1", "Player"));
        services.handleSignInResult(chosen);
        shadowOf(Looper.getMainLooper()).idle();
        // The label changes only after the looper runs, so it is read after idle.
        assertEquals("LOGOUT", button.getLabel());

        // logged in: a click signs out, and the bar hears it
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(services.isSignedIn());
        assertEquals(Collections.singletonList(ButtonBar.ButtonType.SIGNINOUT), heard);

        // the sign-in page comes back without an account
        services.handleSignInResult(new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LOGIN", button.getLabel());

        // logged out: a click signs in silently, which finds no account after the sign-out and
        // opens the sign-in page
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click ends by starting the sign-in page for a result with request code 999.
        assertEquals(999, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Both clicks, the sign-out and the sign-in, reached the bar's listener.
        assertEquals(2, heard.size());
    }
}
