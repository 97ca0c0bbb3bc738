package com.syvodex.client.model;

/**
 * What sign-up sends: the first step's names, e-mail and password, the second step's phone and
 * the country.
 */
public class SRegistrationBody {
    /**
     * Every field starts null until the caller sets it.
     */
    public String email;
    public String password;
    public String firstName;
    public String lastName;
    public String phone;
    public String country;
}
