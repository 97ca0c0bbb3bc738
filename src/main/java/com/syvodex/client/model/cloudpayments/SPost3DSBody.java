/*
 * Body of the post3ds call, pairing a TransactionId with the PaRes from the 3-D Secure step.
 */
package com.syvodex.client.model.cloudpayments;

public class SPost3DSBody {
    public int TransactionId;
    public String PaRes;

    public SPost3DSBody (int transactionId, String paRes) {
        TransactionId = transactionId;
        PaRes = paRes;
    }
}
