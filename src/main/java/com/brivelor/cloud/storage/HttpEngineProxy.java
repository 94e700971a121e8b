/*
 * Wraps an HttpEngine in a dynamic proxy. Before each call the access token is refreshed if needed
 * and the request's Authorization header is set, and a WRONG_TOKEN rejection clears the current
 * user. wrap builds the proxy, and TokenRefreshHandler finds the HttpUriRequest argument, runs
 * refreshTokenIfNeeded, then forwards the call to the wrapped engine.
 */
package com.brivelor.cloud.storage;

import com.brivelor.cloud.storage.exception.CloudExecutionException;
import com.brivelor.cloud.storage.exception.app.BadRequestException;
import com.brivelor.cloud.storage.exception.app.ForbiddenException;
import com.brivelor.cloud.storage.exception.app.RefreshTokenFailedException;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.http.client.methods.HttpUriRequest;

import app.validate.Logger;

public class HttpEngineProxy {
    private final HttpEngine target;
    private final Object proxy;

    private HttpEngineProxy(HttpEngine target) {
        this.target = target;
        // The proxy implements only HttpEngine, so callers must use the object returned by wrap
        // through that interface.
        this.proxy = Proxy.newProxyInstance(HttpEngine.class.getClassLoader(),new Class[]{HttpEngine.class},new TokenRefreshHandler());
    }

    public static HttpEngine wrap(HttpEngine e){
        return (HttpEngine) new HttpEngineProxy(e).proxy;
    }
    /**
     * Returns the first argument that is an HttpUriRequest, or null when none is.
     */
    private static HttpUriRequest findRequest(Object[] args) {
        for(Object o : args) {
            if(o instanceof HttpUriRequest) {
                return (HttpUriRequest) o;
            }
        }

        return null;
    }

    /**
     * setHeader replaces any existing Authorization header, so a request built with an old token
     * goes out with the logged-in user's current one.
     */
    private static void addAuthHeader(HttpUriRequest request) {
        String token = KiiCloudContext.getLoggedInUser().getAccessToken();
        String authValue = "Bearer " + token;
        request.setHeader("Authorization", authValue);
    }

    /**
     * Static and synchronized, so concurrent calls refresh the token one at a time. A token
     * expiring more than 300 seconds from now is kept: with expiry at now plus 600000 ms the
     * method only re-sets the header, and at now plus 200000 ms it refreshes first. When
     * X-Kii-TokenOwnerUserID names a different user, the header is left as it is and nothing is
     * refreshed.
     */
    private static synchronized void refreshTokenIfNeeded(HttpUriRequest request)
            throws IOException, CloudExecutionException {
        try {
            if(!KiiCloudContext.isTokenRefreshEnabled()) {
                return;
            }

            if(!request.containsHeader("Authorization")) {
                return;
            }

            String tokenOwner = null;
            if(request.containsHeader("X-Kii-TokenOwnerUserID")) {
                tokenOwner = request.getFirstHeader("X-Kii-TokenOwnerUserID").getValue();
            }

            if(KiiCloudContext.getAccessToken() == null) {
                // No token is specified for current user.
                return;
            }

            KiiUser currentUser = KiiUser.getCurrentUser();
            if(currentUser.getAccessTokenExpiresAt() > System.currentTimeMillis() + 300 * 1000) {
                if(tokenOwner == null || KiiCloudContext.getLoggedInUser().getUserID().equals(tokenOwner)) {
                    // no need to refresh token
                    addAuthHeader(request);
                }
                return;
            }

            try {
                if(tokenOwner == null || KiiCloudContext.getLoggedInUser().getUserID().equals(tokenOwner)) {
                    Logger.debug("KiiCloudHttpEngineProxy", "Refresh access token automatically.");
                    KiiCloudContext.getLoggedInUser().refreshAccessToken();
                    addAuthHeader(request);
                }
            } catch(BadRequestException e) {
                KiiCloudContext.clearCurrentUser();
                RefreshTokenFailedException ex = new RefreshTokenFailedException(e);
                throw ex;
            }
        }finally {
            // Runs on every exit path, so the owner header never reaches the server.
            request.removeHeaders("X-Kii-TokenOwnerUserID");
        }
    }

    private class TokenRefreshHandler implements InvocationHandler {
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            HttpUriRequest request = findRequest(args);
            refreshTokenIfNeeded(request);

            try {
                return method.invoke(target, args);
            } catch(InvocationTargetException e) {
                Throwable targetException = e.getTargetException();
                if(targetException instanceof ForbiddenException) {
                    // The server rejected the access token.
                    ForbiddenException forbiddenException = (ForbiddenException)targetException;
                    if("WRONG_TOKEN".equals(forbiddenException.getErrorCode())) {
                        KiiCloudContext.clearCurrentUser();
                    }
                }
                // The unwrapped cause is rethrown, so callers see the engine's own exception
                // rather than an InvocationTargetException.
                throw targetException;
            }
        }
    }
}
