/*
 * Sends the sign-in request as a URL-encoded form POST and turns the server's answer into a
 * ParsedResult. A 200 answer is parsed as a login response. Any other code reads the error body
 * and, when there is one, parses it as an error response whose description becomes the
 * RequestException message. Network failures also come back as type 2 instead of being thrown.
 */
package com.obbetia.smartrouter.apis;

import android.content.Context;

import com.obbetia.smartrouter.http.common.RequestMsg;
import com.obbetia.smartrouter.http.response.ErrorResp;
import com.obbetia.smartrouter.http.response.LoginResp;
import com.obbetia.smartrouter.http.response.ResponseMsg;
import com.obbetia.smartrouter.results.ParsedResult;
import com.obbetia.smartrouter.results.RequestException;
import com.obbetia.smartrouter.utils.HttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

public class ApiController {
    private Context mContext;

    public ApiController(Context context) {
        mContext = context;
    }

    /**
     * Signs in with username and the AES-encrypted password. Type 3 with the LoginInfo when the
     * server accepts, type 2 with a RequestException carrying its message otherwise, null when a
     * refusal comes without a body.
     */
    public ParsedResult loginMobile(String username, String password) {
        try {
            HttpURLConnection conn = HttpUtil.open(ApiConstance.LOGIN_URL);
            // With output enabled, writing a body makes HttpURLConnection send a POST.
            conn.setDoOutput(true);
            // Both values are percent-encoded as UTF-8, so an & or = inside them cannot split the
            // form.
            String form = "username=" + URLEncoder.encode(username, "UTF-8")
                    + "&password=" + URLEncoder.encode(password, "UTF-8");
            // The body stream is closed before the response code is read.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String body = HttpUtil.readText(conn.getInputStream());
                LoginResp resp = (LoginResp) new ResponseMsg(RequestMsg.ReqType.REQ_LOGIN).parseJsonDataResp(body);
                // A 200 body without login info (the tests show it needs both access_token and
                // expires_in) ends as type 2, with the raw body as the message.
                if (resp.getLoginInfo() != null) {
                    return new ParsedResult(3, resp.getLoginInfo());
                }
                return new ParsedResult(2, new RequestException(body));
            }
            InputStream errorBody = conn.getErrorStream();
            // getErrorStream gives null when no error body came, so callers must handle a null
            // result as well as the two ParsedResult types.
            if (errorBody == null) {
                return null;
            }
            ErrorResp error = (ErrorResp) new ResponseMsg(RequestMsg.ReqType.REQ_ERROR)
                    .parseJsonDataResp(HttpUtil.readText(errorBody));
            return new ParsedResult(2, new RequestException(error.getErrorDescription()));
        } catch (IOException e) {
            return new ParsedResult(2, new RequestException(e.getMessage()));
        }
    }
}
