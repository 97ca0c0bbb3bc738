/*
 * Body for SServer.createPreOrder; visitAt goes out as a String, whereas SPreOrder reads it back
 * as a Date.
 */
package com.syvodex.client.model.preorders;

public class SCreatePreOrderBody {

    public int peopleNumber;

    public int addressId;

    public int userId;

    public int type;

    public String visitAt;

    public String comment;

}
