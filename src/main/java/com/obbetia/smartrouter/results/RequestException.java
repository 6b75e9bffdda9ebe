/*
 * Checked exception carrying only a message; ApiController returns it inside a type-2 ParsedResult
 * instead of throwing it.
 */
package com.obbetia.smartrouter.results;

public class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }
}
