/*
 * A batch holding orders awaiting payment plus id lists of canceled, paid and refunded pre-orders.
 */
package com.syvodex.client.model;

import java.util.List;

public class SWSEvents {
    public List<SOrder> ordersToPay;
    public List<Integer> preOrdersCanceledIds;
    public List<Integer> preOrdersPaidIds;
    public List<Integer> preOrdersRefundedIds;
}
