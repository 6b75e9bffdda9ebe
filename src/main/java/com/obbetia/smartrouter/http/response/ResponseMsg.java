/*
 * Picks the Response class that fits a request type and fills it from the raw body. The type is
 * fixed when the object is made, so each instance always builds the same kind of response;
 * parseJsonDataResp is the only entry point, and callers cast the result to the class they expect.
 */
package com.obbetia.smartrouter.http.response;

import com.obbetia.smartrouter.http.common.RequestMsg;
import com.obbetia.smartrouter.http.common.Response;
import com.obbetia.smartrouter.utils.LogTrace;

public class ResponseMsg {

    private static final String TAG = "ResponseMsg";

    /**
     * Set only in the constructor; it decides every later choice in parseJsonDataResp.
     */
    private RequestMsg.ReqType reqType;
    public ResponseMsg(RequestMsg.ReqType reqType) {
        this.reqType = reqType;
    }

    public Response parseJsonDataResp(String jsonBodyResp) {
        Response response = null;
        LogTrace.d(TAG, "parseJsonDataResp","Type = "+reqType);
        // Switching on a null type throws NullPointerException, and any type with no case below
        // falls through and returns null.
        switch (reqType) {
            case REQ_LOGIN:
                response = new LoginResp(reqType);
                response.parseJsonResp(jsonBodyResp);
               break;
            // Both captcha types share CaptchaResp; the stored reqType is what lets the caller
            // tell them apart.
            case REQ_CAPTCH_HAVESENDED:
                response = new CaptchaResp(reqType);
                response.parseJsonResp(jsonBodyResp);
                break;
            case REQ_CAPTCH_ISRIGHT:
                response = new CaptchaResp(reqType);
                response.parseJsonResp(jsonBodyResp);
                break;
            // Plain and e-mail registration both expect the same three-token body, so both use
            // RegisterResp.
            case REQ_REGISTER:
                response = new RegisterResp(reqType);
                response.parseJsonResp(jsonBodyResp);
                break;
            case REQ_EMAIL_REGISTER:
                response = new RegisterResp(reqType);
                response.parseJsonResp(jsonBodyResp);
                break;
            case REQ_EMAIL_HAVESENDED:
                response = new EmailResp(reqType);
                response.parseJsonResp(jsonBodyResp);
                break;
            case REQ_EMAIL_ISACTIVATED:
                response = new EmailResp(reqType);
                response.parseJsonResp(jsonBodyResp);
                break;
            case REQ_FINDPWD:
                response = new FindPwdResp(reqType);
                response.parseJsonResp(jsonBodyResp);
                break;
            // An error body is parsed as code and msg rather than as the reply of the original
            // request.
            case REQ_ERROR:
                response = new ErrorResp(reqType);
                response.parseJsonResp(jsonBodyResp);
                break;
        }
        // The result has already been parsed, so the caller can read its getters at once.
        return response;
    }
}
