/*
 * Refund request body carrying only a free-text reason.
 */
package com.syvodex.client.model;

public class SRefundBody {
    public String reason;
}
