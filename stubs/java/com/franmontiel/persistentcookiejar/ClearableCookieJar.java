/* Stand-in for PersistentCookieJar (com.franmontiel:PersistentCookieJar), which no registry here serves: a CookieJar that can be emptied. */
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
    /** Drops the session cookies, keeps the persistent ones. */
    void clearSession();

    /** Drops every cookie, in memory and on disk. */
    void clear();
}
