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
    private RegisterInfo registerInfoInfo;

    public RegisterResp(RequestMsg.ReqType reqType) {
        this.reqType = reqType;
    }

    public RegisterInfo getRegisterInfoInfo() {
        return registerInfoInfo;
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
            // so getRegisterInfoInfo returns null, as LoginResp's getLoginInfo does.
            registerInfoInfo = new RegisterInfo();
            registerInfoInfo.access_token =  jsonObject.getString("access_token");
            registerInfoInfo.expires_in =   jsonObject.getString("expires_in");
            registerInfoInfo.refresh_token =   jsonObject.getString("refresh_token");

        } catch (JSONException e) {
            e.printStackTrace();
            registerInfoInfo = null;
        }

    }
}
