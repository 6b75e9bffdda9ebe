/*
 * Checks that ResponseMsg.parseJsonDataResp picks a parser by request type and returns the
 * matching class. That is LoginResp, RegisterResp for both kinds of registration, CaptchaResp,
 * EmailResp, FindPwdResp or ErrorResp. Each parse also asserts that the result reports the type it
 * was made with.
 */
package com.obbetia.smartrouter.http.response;

import static com.obbetia.smartrouter.http.common.RequestMsg.ReqType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obbetia.smartrouter.http.common.RequestMsg;
import com.obbetia.smartrouter.http.common.Response;
import com.obbetia.smartrouter.results.RegisterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseMsgTest {
    private static Response parse(RequestMsg.ReqType type, String body) {
        Response response = new ResponseMsg(type).parseJsonDataResp(body);
        assertEquals(type, response.getReqType());
        return response;
    }

    @Test
    public void loginGivesLoginInfoOnlyWhenBothTokensCome() {
        // Login info is expected only when both access_token and expires_in come; a body with the
        // token alone gives null.
        assertNotNull(((LoginResp) parse(REQ_LOGIN, "{\"access_token\":\"t\",\"expires_in\":\"7200\"}")).getLoginInfo());
        assertNull(((LoginResp) parse(REQ_LOGIN, "{\"access_token\":\"t\"}")).getLoginInfo());
    }

    @Test
    public void bothRegistrationsGiveTheirTokens() {
        for (RequestMsg.ReqType type : new RequestMsg.ReqType[] {REQ_REGISTER, REQ_EMAIL_REGISTER}) {
            RegisterInfo info = ((RegisterResp) parse(type,
                    "{\"access_token\":\"a\",\"expires_in\":\"60\",\"refresh_token\":\"r\"}")).getRegisterInfo();
            assertEquals("a", info.access_token);
            assertEquals("60", info.expires_in);
            assertEquals("r", info.refresh_token);
        }
    }

    @Test
    public void booleanRepliesGoToTheirParsers() {
        // TRUE in any letter case counts as true, while 1 and null count as false.
        assertTrue(((CaptchaResp) parse(REQ_CAPTCH_HAVESENDED, "true")).isRight());
        assertFalse(((CaptchaResp) parse(REQ_CAPTCH_ISRIGHT, "1")).isRight());
        assertTrue(((EmailResp) parse(REQ_EMAIL_HAVESENDED, "TRUE")).isActivated());
        assertFalse(((EmailResp) parse(REQ_EMAIL_ISACTIVATED, null)).isActivated());
        assertTrue(((FindPwdResp) parse(REQ_FINDPWD, "true")).isRight());
    }

    @Test
    public void errorGivesCodeAndMessage() {
        // The numeric code and the msg text become the code and description; the description is
        // what ApiController puts into its RequestException.
        ErrorResp error = (ErrorResp) parse(REQ_ERROR, "{\"code\":401,\"msg\":\"用户名或密码错误\"}");
        assertEquals(401, error.getErrorCode());
        assertEquals("用户名或密码错误", error.getErrorDescription());
    }
}
