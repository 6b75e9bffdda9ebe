/*
 * Turns a raw response body into the isActive flag, while the request type given to the
 * constructor is only stored and returned by getReqType.
 */
package com.obbetia.smartrouter.http.response;

import com.obbetia.smartrouter.http.common.RequestMsg;
import com.obbetia.smartrouter.http.common.Response;
import com.obbetia.smartrouter.utils.LogTrace;

public class EmailAactivateResp  implements Response {
    private static final String TAG = "EmailAactivateResp";
    public RequestMsg.ReqType reqType;
    /**
     * Stays false until parseJsonResp runs, so reading it early looks the same as a "not active"
     * answer.
     */
    public boolean isActive;

    public EmailAactivateResp(RequestMsg.ReqType reqType) {
        this.reqType = reqType;
    }

    @Override
    public RequestMsg.ReqType getReqType() {
        return reqType;
    }

    public boolean isActive() {
        return isActive;
    }

    @Override
    public void parseJsonResp(String jsonBodyResp) {
        LogTrace.d(TAG, "parseJsonResp" ,"jsonBodyResp = "+jsonBodyResp);
        // Only the text true, in any letter case, sets the flag; null or other text such as "yes"
        // leaves it false.
        isActive = Boolean.parseBoolean(jsonBodyResp);
    }
}
