/*
 * Pairs an IP string with the time in epoch milliseconds at which the object was built.
 */
package com.syvodex.client.model;

public class SIp {
    public String ip;
    public long timestamp;

    public SIp(String ip) {
        this.ip = ip;
        this.timestamp = System.currentTimeMillis();
    }
}
