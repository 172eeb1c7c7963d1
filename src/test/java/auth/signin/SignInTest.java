/*
 * Checks that ScopeComparator orders scopes by their URI string, and that SignInResult returns the
 * account and status it was built with.
 */
package auth.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    @SuppressWarnings("unchecked")
    public void scopesSortByUri() {
        Scope games = new Scope("https://www.googleapis.com/auth/games");
        Scope email = new Scope("email");
        Scope profile = new Scope("profile");
        List<Scope> scopes = new ArrayList<>(Arrays.asList(profile, games, email));
        scopes.sort(ScopeComparator.INSTANCE);
        // Compared as strings, email sorts before the https scope and that before profile, because
        // e comes before h and h before p.
        assertEquals(Arrays.asList(email, games, profile), scopes);
    }

    @Test
    public void resultHoldsItsAccountAndStatus() {
        GoogleSignInAccount account = new GoogleSignInAccount("id", "name");
        Status status = new Status(0);
        SignInResult result = new SignInResult(account, status);
        // The same objects come back, not copies.
        assertSame(account, result.getAccount());
        assertSame(status, result.getStatus());
    }
}
