package com.elvaza.kate.api;

import org.json.JSONObject;

/**
 * A profile from an extended answer: its id and name.
 */
public class User {
    public long uid;
    public String first_name;
    public String last_name;

    /**
     * Missing keys give id 0 and empty names instead of an exception.
     */
    public static User parseFromNews(JSONObject o) {
        User u = new User();
        u.uid = o.optLong("id");
        u.first_name = o.optString("first_name");
        u.last_name = o.optString("last_name");
        return u;
    }
}
