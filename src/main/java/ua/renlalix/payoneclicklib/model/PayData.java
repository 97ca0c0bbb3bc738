/*
 * Carries one payment's values as strings and nullable Booleans. Its getters and setters store and
 * return each value unchanged and perform no checks or conversions.
 */
package ua.renlalix.payoneclicklib.model;

/**
 * What pay sends; a field left null is not sent, except amount, ccy and description, which Pay
 * requires. The reply side (pay.PayResponce) fills paymentStatus, url and transactionId.
 */
public class PayData {
    private String phone;
    /**
     * amount is text, so whatever string is set, such as "10.00", is kept exactly as given, with
     * no number parsing or rounding here.
     */
    private String amount;
    private String ccy;
    private String description;
    private String cardId;
    /**
     * Boolean wrappers rather than boolean, so a flag can be null, meaning not given and left out
     * of the request, as well as true or false.
     */
    private Boolean needCvv2Flag;
    private Boolean need3DSFlag;
    private Boolean needOtpFlag;
    private Boolean getDefCardFlag;
    /**
     * The last three fields start null and stay null until the reply side sets them.
     */
    private String paymentStatus;
    private String url;
    private String transactionId;

    public String getPhone() {
        return phone;
    }

    public String getAmount() {
        return amount;
    }

    public String getCcy() {
        return ccy;
    }

    public String getDescription() {
        return description;
    }

    public String getCardId() {
        return cardId;
    }

    public Boolean getNeedCvv2Flag() {
        return needCvv2Flag;
    }

    public Boolean getNeed3DSFlag() {
        return need3DSFlag;
    }

    public Boolean getNeedOtpFlag() {
        return needOtpFlag;
    }

    public Boolean getGetDefCardFlag() {
        return getDefCardFlag;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNeedOtpFlag(Boolean needOtpFlag) {
        this.needOtpFlag = needOtpFlag;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
