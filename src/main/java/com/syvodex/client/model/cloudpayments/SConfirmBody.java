/*
 * Body of the confirm call, naming the transaction by TransactionId together with an Amount.
 */
package com.syvodex.client.model.cloudpayments;

public class SConfirmBody {
    public int TransactionId;
    public int Amount;

    public SConfirmBody(int transactionId, int amount) {
        TransactionId = transactionId;
        Amount = amount;
    }
}
