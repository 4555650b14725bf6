/* Stand-in for Google Sign-In's GoogleSignInAccount (com.google.android.gms.auth.api.signin): sign-in is not rebuilt. */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds only the account and scopes, lacking the library's email, name and token getters.
 */
public class GoogleSignInAccount {
    private final Account account;
    private final Set<Scope> grantedScopes = new LinkedHashSet<>();

    GoogleSignInAccount(String email, List<String> scopes) {
        account = new Account(email, "com.google");
        for (String scope : scopes) {
            grantedScopes.add(new Scope(scope));
        }
    }

    public Account getAccount() {
        return account;
    }

    public Set<Scope> getGrantedScopes() {
        return grantedScopes;
    }
}
