/*
 * Holds the answer to a captcha request; ResponseMsg builds it for both captcha request types, and
 * parseJsonResp turns the raw body into isRight.
 */
package com.obbetia.smartrouter.http.response;

import com.obbetia.smartrouter.http.common.RequestMsg;
import com.obbetia.smartrouter.http.common.Response;
import com.obbetia.smartrouter.utils.LogTrace;

public class CaptchaResp implements Response {
    private static final String TAG = "CaptchaResp";
    public RequestMsg.ReqType reqType;
    public boolean isRight;

    public CaptchaResp(RequestMsg.ReqType reqType) {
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
        // Boolean.parseBoolean gives true only for the text true in any letter case; null, "1" or
        // " true" with a space all give false.
        isRight = Boolean.parseBoolean(jsonBodyResp);
    }
}
