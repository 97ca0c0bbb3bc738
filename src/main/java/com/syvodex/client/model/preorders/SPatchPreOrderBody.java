/*
 * Body for SServer.patchPreOrder: the create fields minus addressId and userId.
 */
package com.syvodex.client.model.preorders;

public class SPatchPreOrderBody {

    public int peopleNumber;

    public int type;

    public String comment;

    public String visitAt;

}
