/*
 * User profile with contact fields, a push token, locale and a list of bonuses.
 */
package com.syvodex.client.model;

import java.util.List;

public class SUser {
    public int id;
    public String email;
    public String firstName;
    public String lastName;
    public String country;
    public String phone;
    public String gender;
    public String dateOfBirth;
    public String picture;
    public String GCMToken;
    public String locale;
    public List<Bonus> bonuses;

    /**
     * Joins the first and last names with a space, and a null part prints as the text null.
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

    /**
     * A non-static inner class, so each Bonus instance is tied to an enclosing SUser.
     */
    public class Bonus {
        public float amount;
        public String currency;
    }
}
