/*
 * Reads an error body of the form {"code": n, "msg": text} into an int code and a description.
 * ResponseMsg builds it for REQ_ERROR and calls parseJsonResp once; the getters then hand back
 * whatever was parsed.
 */
package com.obbetia.smartrouter.http.response;

import android.util.Log;

import com.obbetia.smartrouter.http.common.RequestMsg;
import com.obbetia.smartrouter.http.common.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResp implements Response {
    private static final String TAG = "ErrorResp";
    public RequestMsg.ReqType reqType;
    public int errorCode;
    public String errorDescription;

    public ErrorResp(RequestMsg.ReqType reqType) {
        this.reqType = reqType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public RequestMsg.ReqType getReqType() {
        return reqType;
    }

    @Override
    public void parseJsonResp(String jsonBodyResp) {
        Log.d(TAG, "parseJsonResp jsonBodyResp = " + jsonBodyResp);

        try {

            // Fields are set one by one, so a failure partway keeps what came before: {"code":401}
            // gives errorCode 401 with errorDescription still null.
            JSONObject jsonObject = new JSONObject(jsonBodyResp);
            errorCode  =  jsonObject.getInt("code");
            errorDescription =   jsonObject.getString("msg");
            Log.d(TAG, "errorDescription = " + errorDescription);
        } catch (JSONException e) {
            // A body that is not JSON, or lacks either key, only prints the trace; errorCode keeps
            // 0 if it was never reached.
            e.printStackTrace();
        }

    }
}
