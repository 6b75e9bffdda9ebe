/*
 * Reads the token set returned by a registration into a RegisterInfo. ResponseMsg builds it for
 * both the plain and the e-mail registration types; parseJsonResp needs all three keys, and
 * getRegisterInfo gives null when any of them is missing or the body is not JSON.
 */
package com.obbetia.smartrouter.http.response;

import com.obbetia.smartrouter.http.common.RequestMsg;
import com.obbetia.smartrouter.http.common.Response;
import com.obbetia.smartrouter.results.RegisterInfo;
import com.obbetia.smartrouter.utils.LogTrace;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterResp implements Response {
    private static final String TAG = "RegisterResp";
    public RequestMsg.ReqType reqType;
    /**
     * Only parseJsonResp writes this field; there is no setter, unlike LoginResp.
     */
    private RegisterInfo registerInfo;

    public RegisterResp(RequestMsg.ReqType reqType) {
        this.reqType = reqType;
    }

    public RegisterInfo getRegisterInfo() {
        return registerInfo;
    }

    @Override
    public RequestMsg.ReqType getReqType() {
        return reqType;
    }

    @Override
    public void parseJsonResp(String jsonBodyResp) {
        LogTrace.d(TAG, "parseJsonResp" ,"jsonBodyResp received");
        try {

            JSONObject jsonObject = new JSONObject(jsonBodyResp);
            // The object is created before the keys are read; a missing key drops it again below,
            // so getRegisterInfo returns null, as LoginResp's getLoginInfo does.
            registerInfo = new RegisterInfo();
            registerInfo.access_token =  jsonObject.getString("access_token");
            registerInfo.expires_in =   jsonObject.getString("expires_in");
            // refresh_token is required as well, so a body with only the access token and expiry
            // still ends with null.
            registerInfo.refresh_token =   jsonObject.getString("refresh_token");

        } catch (JSONException e) {
            e.printStackTrace();
            registerInfo = null;
        }

    }
}
