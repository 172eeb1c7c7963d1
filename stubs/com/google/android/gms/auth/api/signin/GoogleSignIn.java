// Stand-in for Play services' GoogleSignIn: keeps the signed-in account in the app's own SharedPreferences.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** Extra of the sign-in page's result that holds the chosen account. */
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    /** Extra of the sign-in page's result that holds the failure status code, when no account was chosen. */
    public static final String EXTRA_STATUS = "googleSignInStatus";
    /** Status code of a sign-in the user left without choosing an account. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private static Context appContext;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient(activity);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences store = store(context);
        String id = store.getString("id", null);
        return id == null ? null : new GoogleSignInAccount(id, store.getString("name", null));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : data.getParcelableExtra(EXTRA_ACCOUNT);
        if (account == null) {
            // A null intent counts as a cancelled sign-in here, while Play services reports an
            // internal error for it.
            int status = data == null ? SIGN_IN_CANCELLED : data.getIntExtra(EXTRA_STATUS, SIGN_IN_CANCELLED);
            return Task.forException(new ApiException(status, "no account chosen"));
        }
        store(appContext).edit().putString("id", account.getId()).putString("name", account.getDisplayName()).apply();
        return Task.forResult(account);
    }

    static void signOut(Context context) {
        store(context).edit().clear().apply();
    }

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences("gms_signin", Context.MODE_PRIVATE);
    }
}
