/*
 * Keeps the true-or-false answer of a password recovery request, read from the raw body by
 * parseJsonResp after ResponseMsg builds it for REQ_FINDPWD.
 */
package com.obbetia.smartrouter.http.response;

import com.obbetia.smartrouter.http.common.RequestMsg;
import com.obbetia.smartrouter.http.common.Response;
import com.obbetia.smartrouter.utils.LogTrace;

public class FindPwdResp implements Response {
    private static final String TAG = "FindPwdResp";
    public RequestMsg.ReqType reqType;
    /**
     * Private here, unlike the public field in CaptchaResp, so callers must go through isRight().
     */
    private boolean isRight;

    public FindPwdResp(RequestMsg.ReqType reqType) {
        this.reqType = reqType;
    }

    @Override
    public RequestMsg.ReqType getReqType() {
        return reqType;
    }

    public boolean isRight() {
        return isRight;
    }

    @Override
    public void parseJsonResp(String jsonBodyResp) {
        LogTrace.d(TAG, "parseJsonResp" ,"jsonBodyResp = "+jsonBodyResp);
        // Only the text true, ignoring case, gives true; any other body gives false.
        isRight = Boolean.parseBoolean(jsonBodyResp);
    }
}
