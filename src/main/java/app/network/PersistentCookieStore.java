/*
 * In-memory java.net.CookieStore that files cookies by request host and then by name plus domain,
 * and records when each host's cookies were last added so callers can ask whether that host needs
 * new cookies. Every method is synchronized on the instance, and cookies live only in the two
 * maps.
 */
package app.network;

import android.content.Context;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import jp.co.obvotra.money.utils.AppLog;

public class PersistentCookieStore implements CookieStore {

    private static final String COOKIE_PREFS = "CookiePrefsFile";
    /**
     * Host, then name-plus-domain key, then cookie; an empty inner map can remain after single
     * removals.
     */
    private final HashMap<String, ConcurrentHashMap<String, HttpCookie>> cookieMap;
    private final HashMap<String, Long> lastAccessTimes; // Track last access time

    public PersistentCookieStore(Context context) {
        context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        cookieMap = new HashMap<>();
        lastAccessTimes = new HashMap<>();
    }

    /**
     * Uses the name followed by the domain with no separator, e.g. name "SID" and domain "d" give
     * "SIDd"; the path is not part of the key, so same-named cookies on different paths replace
     * one another.
     */
    protected String getCookieKey(URI uri, HttpCookie cookie) {
        return  cookie.getName() + cookie.getDomain();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        // Null input is ignored instead of throwing.
        if (uri == null || cookie == null) {
            return;
        }
        String key = getCookieKey(uri, cookie);

        // An expired cookie deletes any stored cookie with the same key and leaves the host's
        // access time unchanged.
        if (!cookie.hasExpired()) {
            if (!cookieMap.containsKey(uri.getHost())) {
                cookieMap.put(uri.getHost(), new ConcurrentHashMap<>());
            }
            cookieMap.get(uri.getHost()).put(key, cookie);
            lastAccessTimes.put(uri.getHost(), System.currentTimeMillis()); // Update access time
        } else if (cookieMap.containsKey(uri.getHost())) {
            cookieMap.get(uri.getHost()).remove(key);
        }
    }

    // Whether the host's cookies were last updated more than 10 minutes ago
    public synchronized boolean isStale(URI uri) {
        // A host that was never tracked is not stale; needsRefresh catches it through the cookie
        // map instead. For example, a last update 660000 ms ago exceeds 600000 and counts as
        // stale.
        if (!lastAccessTimes.containsKey(uri.getHost())) {
            return false;
        }
        long lastAccess = lastAccessTimes.get(uri.getHost());
        long currentTime = System.currentTimeMillis();
        // Consider cookie stale if not accessed for 10 minutes (600000 ms)
        return (currentTime - lastAccess) > 600000;
    }

    // Whether the host has no cookies yet or its cookies are stale
    public synchronized boolean needsRefresh(URI uri) {
        // A host whose inner map was emptied by remove() still has an entry, so it needs a refresh
        // only once stale.
        if (!cookieMap.containsKey(uri.getHost())) {
            return true;
        }
        return isStale(uri);
    }

    /**
     * Drops the host's cookies and its time together, so needsRefresh then returns true for it.
     */
    public synchronized boolean removeCookieByUri(URI uri) {
        AppLog.logInfo("PersistentCookieStore", "CookieStore removeCookieByUri ------------------ uri:" + uri + " host:" + uri.getHost());
        if (cookieMap.containsKey(uri.getHost())) {
            cookieMap.remove(uri.getHost());
            lastAccessTimes.remove(uri.getHost());
            AppLog.logInfo("PersistentCookieStore", "CookieStore removeCookieByUri ------------------ Removed host:" + uri.getHost());
            return true;
        }
        return false;
    }

    // Refreshes the access time of a host that is already tracked
    public synchronized void updateAccessTime(URI uri) {
        // Hosts not yet tracked are not added, so this cannot make a new host look fresh.
        if (lastAccessTimes.containsKey(uri.getHost())) {
            lastAccessTimes.put(uri.getHost(), System.currentTimeMillis());
        }
    }

    /**
     * Matches only on the exact host, with no domain, path or expiry checks on read; returns a new
     * list.
     */
    @Override
    public synchronized List<HttpCookie> get(URI uri) {

        List<HttpCookie> ret = new ArrayList<>();

        if (cookieMap.containsKey(uri.getHost())) {
            Collection<HttpCookie> cookies = cookieMap.get(uri.getHost()).values();
            ret.addAll(cookies);
        }

        return ret;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {

        List<HttpCookie> ret = new ArrayList<>();
        for (String host : cookieMap.keySet()) {
            ret.addAll(cookieMap.get(host).values());
            AppLog.logInfo("PersistentCookieStore", "cookies  getCookies --------------- " + cookieMap.get(host).values());
        }
        return ret;
    }

    /**
     * Host names become URIs with no scheme; a host that fails to parse is logged and skipped.
     */
    @Override
    public synchronized List<URI> getURIs() {
        List<URI> ret = new ArrayList<URI>();
        for (String key : cookieMap.keySet()) {
            try {
                ret.add(new URI(key));
            } catch (URISyntaxException e) {
                AppLog.logError("PersistentCookieStore", e.getMessage());
            }

            AppLog.logInfo("PersistentCookieStore", "cookies getURIs --------------- key :" + key);
        }
         return ret;
    }

    /**
     * Unlike add(), there is no null check, and access times are left alone.
     */
    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        String key = getCookieKey(uri, cookie);

        if (cookieMap.containsKey(uri.getHost()) && cookieMap.get(uri.getHost()).containsKey(key)) {
            cookieMap.get(uri.getHost()).remove(key);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public synchronized boolean removeAll() {
        cookieMap.clear();
        lastAccessTimes.clear();
        return true;
    }

}
