/*
 * Reply for every SCloudPaymentsServer call: Success and Message sit at top level, while
 * transaction, card, 3-D Secure and reason fields sit in the nested Model.
 */
package com.syvodex.client.model.cloudpayments;

public class SCloudResponse {
    public boolean Success;
    public Model Model;
    public String Message;

    public class Model {
        public int TransactionId;
        public String CardFirstSix;
        public String CardLastFour;
        public String AcsUrl;
        public String PaReq;
        public String CardHolderMessage;
        public String Reason;
        public int ReasonCode;
        public String Token;
    }
}
