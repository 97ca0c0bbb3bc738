/*
 * Pre-order returned by SServer's create and list calls, with its state flags, discount and
 * orders. Because it is Serializable, Java serialization also writes the orders list, so each
 * SOrder in it must be serializable too.
 */
package com.syvodex.client.model.preorders;

import com.syvodex.client.model.SOrder;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SPreOrder implements Serializable {


    public int id;
    public Date visitAt;
    public int peopleNumber;
    public String comment;
    public int type;
    public int addressId;
    public boolean isCanceled;
    public boolean isPaid;
    public boolean isRefunded;
    public boolean isConfirmed;
    public boolean isClosed;
    public float discount;
    /**
     * List of orders
     **/
    public List<SOrder> orders;


}
