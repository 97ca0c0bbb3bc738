/*
 * Holds a single integer id returned for a check-in.
 */
package com.syvodex.client.model;

public class SCheckinCreatedResponse {
    public int id;
}
