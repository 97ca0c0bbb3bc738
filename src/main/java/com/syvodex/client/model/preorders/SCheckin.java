/*
 * Reply of SServer.getCheckin, carrying the pre-order linked to that checkin.
 */
package com.syvodex.client.model.preorders;

public class SCheckin {
    public SPreOrder preOrder;

}
