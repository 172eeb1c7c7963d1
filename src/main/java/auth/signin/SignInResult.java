/*
 * Pairs a sign-in account with the Status of the attempt so both can be returned as one API
 * Result. The constructor stores both values as given, including null.
 */
package auth.signin;

import com.google.android.gms.common.api.Result;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class SignInResult implements Result {

    private GoogleSignInAccount account;
    private Status status;

    public SignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public GoogleSignInAccount getAccount() {
        return account;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
