/*
 * Turns a login reply into a LoginInfo holding the access token and its expiry. ResponseMsg builds
 * it for REQ_LOGIN and calls parseJsonResp; callers then read the result through getLoginInfo,
 * which stays null when parsing failed.
 */
package com.obbetia.smartrouter.http.response;

import com.obbetia.smartrouter.http.common.RequestMsg;
import com.obbetia.smartrouter.http.common.Response;
import com.obbetia.smartrouter.results.LoginInfo;
import com.obbetia.smartrouter.utils.LogTrace;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResp implements Response {
    private static final String TAG = "LoginResp";
    public LoginInfo info;
    public RequestMsg.ReqType reqType;

    public LoginResp(RequestMsg.ReqType reqType) {
        this.reqType = reqType;
    }

    public LoginInfo getLoginInfo() {
        return info;
    }

    public void setInfo(LoginInfo info) {
        this.info = info;
    }

    @Override
    public RequestMsg.ReqType getReqType() {
        return reqType;
    }

    @Override
    public void parseJsonResp(String jsonBodyResp) {
        // Unlike the yes-or-no replies, the body itself is not written to the log, only the fact
        // that one arrived.
        LogTrace.d(TAG, "parseJsonResp" ,"jsonBodyResp received");
        try {
            JSONObject jsonObject = new JSONObject(jsonBodyResp);
            String access_token  =  jsonObject.getString("access_token");
            // getString also accepts a number, so an expiry of 3600 is stored as the text "3600".
            String expires_in =   jsonObject.getString("expires_in");
            LogTrace.d(TAG, "parseJsonResp" , "access_token received");
            // The LoginInfo is made only after both keys were read, so a missing key never leaves
            // a half-filled object behind.
            info = new LoginInfo();
            info.setAccess_token(access_token);
            info.setExpires_in(expires_in);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
