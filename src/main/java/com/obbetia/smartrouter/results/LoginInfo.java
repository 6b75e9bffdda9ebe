/*
 * Holds the access token and its expiry, both as strings, from a successful sign-in; it has
 * setters only.
 */
package com.obbetia.smartrouter.results;

public class LoginInfo {
    private String access_token;
    private String expires_in;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }
}
