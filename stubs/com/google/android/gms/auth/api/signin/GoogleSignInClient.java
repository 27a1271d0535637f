// Stand-in for play-services-auth's GoogleSignInClient (not on the class path; see GoogleSignIn):
// its sign-in screen is the platform's account chooser for Google accounts.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

public class GoogleSignInClient {

    static final String ACCOUNT_TYPE = "com.google";

    GoogleSignInClient() {
    }

    /**
     * The chooser returns the picked account in the result's KEY_ACCOUNT_NAME and
     * KEY_ACCOUNT_TYPE extras, which GoogleSignIn.getSignedInAccountFromIntent reads.
     */
    public Intent getSignInIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{ACCOUNT_TYPE},
                true, null, null, null, null);
    }
}
