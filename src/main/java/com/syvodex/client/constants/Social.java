/*
 * Holds the fixed permission sets asked for at social login: a read-permission list for Facebook
 * and a comma-separated scope string for VK.
 */
package com.syvodex.client.constants;

import java.util.Arrays;
import java.util.List;

public class Social {

    public static final List<String> FB_PERMISSIONS_READ = Arrays.asList(
            "public_profile",
            "email",
            "user_about_me",
            "user_birthday",
            "user_friends",
            "user_website",
            "user_location"
    );

    public static final String VK_PERMISSIONS = "photos,wall,offline,friends";
}
