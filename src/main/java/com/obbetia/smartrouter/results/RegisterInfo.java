/*
 * Public fields filled from a registration reply: the access token, its expiry and the refresh
 * token.
 */
package com.obbetia.smartrouter.results;

public class RegisterInfo {
    public String access_token;
    public String expires_in;
    public String refresh_token;
}
