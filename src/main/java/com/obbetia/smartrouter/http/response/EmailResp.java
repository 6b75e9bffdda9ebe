/*
 * Holds the answer for the e-mail requests; ResponseMsg builds it for both the "have sent" and the
 * "is activated" types, which the caller tells apart by getReqType.
 */
package com.obbetia.smartrouter.http.response;

import com.obbetia.smartrouter.http.common.RequestMsg;
import com.obbetia.smartrouter.http.common.Response;
import com.obbetia.smartrouter.utils.LogTrace;

public class EmailResp implements Response {
    private static final String TAG = "EmailResp";
    public RequestMsg.ReqType reqType;
    public boolean isActivated;

    public EmailResp(RequestMsg.ReqType reqType) {
        this.reqType = reqType;
    }

    @Override
    public RequestMsg.ReqType getReqType() {
        return reqType;
    }

    public boolean isActivated() {
        return isActivated;
    }

    @Override
    public void parseJsonResp(String jsonBodyResp) {
        LogTrace.d(TAG, "parseJsonResp" ,"jsonBodyResp = "+jsonBodyResp);
        // true only when the body is the word true in any letter case; an empty or null body gives
        // false.
        isActivated = Boolean.parseBoolean(jsonBodyResp);
    }
}
