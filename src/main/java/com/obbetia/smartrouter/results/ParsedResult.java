package com.obbetia.smartrouter.results;

/**
 * type 3: the request was accepted and result holds what it returned; type 2: it failed and
 * result is a RequestException.
 */
public class ParsedResult {
    private int type;
    private Object result;

    public ParsedResult(int type, Object result) {
        this.type = type;
        this.result = result;
    }

    public int getType() {
        return type;
    }

    public Object getResult() {
        return result;
    }
}
