package com.syvodex.client.model;

/**
 * What e-mail log in sends: the e-mail and the password, in the request body.
 */
public class SLoginBody {
    public String email;
    public String password;

    /**
     * Neither value is checked here; null or empty passes through unchanged.
     */
    public SLoginBody(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
