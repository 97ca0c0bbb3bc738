/*
 * Request body pairing a user id with an address id, both set at construction.
 */
package com.syvodex.client.model;

public class SCheckinCreateBody {
    public int userId;
    public int addressId;

    public SCheckinCreateBody(int userId, int addressId) {
        this.userId = userId;
        this.addressId = addressId;
    }
}
