/*
 * Holds an API key and a user id, both kept as strings.
 */
package com.syvodex.client.model;

public class SAuthResponse {
    public String apikey;
    public String userId;
}
