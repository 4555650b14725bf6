/* Stand-in for Google Sign-In's GoogleSignInOptions (com.google.android.gms.auth.api.signin): sign-in is not rebuilt. */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new ArrayList<>());

    static {
        DEFAULT_SIGN_IN.scopes.add("profile");
    }

    final ArrayList<String> scopes;

    private GoogleSignInOptions(ArrayList<String> scopes) {
        this.scopes = scopes;
    }

    /**
     * Only email and extra scopes can be requested; the library's requestId, requestProfile,
     * requestIdToken and requestServerAuthCode are absent here.
     */
    public static final class Builder {
        private final LinkedHashSet<String> scopes = new LinkedHashSet<>();

        public Builder(GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
        }

        public Builder requestEmail() {
            scopes.add("email");
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope.getScopeUri());
            for (Scope s : more) {
                scopes.add(s.getScopeUri());
            }
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new ArrayList<>(scopes));
        }
    }
}
