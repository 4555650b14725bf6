/* Stand-in for PersistentCookieJar (com.franmontiel:PersistentCookieJar), which no registry here serves: the in-memory cookie store. */
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    /** Adds the cookies; one with the same name, domain and path replaces the held one. */
    void addAll(Collection<Cookie> cookies);

    void clear();
}
