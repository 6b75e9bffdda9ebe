/*
 * Kinds of request whose answers ResponseMsg parses; REQ_ERROR selects the error-body parser.
 */
package com.obbetia.smartrouter.http.common;

public class RequestMsg {
    public enum ReqType {
        REQ_LOGIN, REQ_CAPTCH_HAVESENDED, REQ_CAPTCH_ISRIGHT, REQ_REGISTER, REQ_EMAIL_REGISTER,
        REQ_EMAIL_HAVESENDED, REQ_EMAIL_ISACTIVATED, REQ_FINDPWD, REQ_ERROR
    }
}
