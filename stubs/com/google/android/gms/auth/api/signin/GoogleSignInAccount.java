// Stand-in for play-services-auth's GoogleSignInAccount (not on the class path; see GoogleSignIn):
// the account picked in the account chooser. A Google account's name is its e-mail address.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {

    private final Account account;

    GoogleSignInAccount(Account account) {
        this.account = account;
    }

    public String getEmail() {
        return account.name;
    }

    public Account getAccount() {
        return account;
    }
}
