// Small working replacement of PersistentCookieJar (com.franmontiel.persistentcookiejar) for this
// app, written from its callers (HttpClientHolder, HttpClientImpl): an okhttp3 CookieJar that can
// be cleared.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
    /** Forgets every cookie, in memory and in storage. */
    void clear();
}
