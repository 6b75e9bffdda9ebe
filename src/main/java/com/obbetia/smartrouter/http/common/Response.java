/*
 * Contract for a parsed reply: the request kind it answers, and parsing a JSON body.
 */
package com.obbetia.smartrouter.http.common;

public interface Response {
    RequestMsg.ReqType getReqType();

    void parseJsonResp(String jsonBodyResp);
}
