package com.obbetia.smartrouter.apis;

public class ApiConstance {
    /** The AES key that the password is encrypted with before it is sent (16 characters). */
    public static final String client_secret = "c8Fq2LwZ7mRt4XvN";

    public static final String LOGIN_URL = "http://www.signin.example/oauth/login";
}
