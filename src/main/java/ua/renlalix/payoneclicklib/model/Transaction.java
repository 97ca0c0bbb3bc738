/*
 * Holds one transaction as six string fields (ccy, date, amount, dtStatus, desription, id). Each
 * field has a plain getter and setter; nothing is parsed or checked, so dates and amounts keep
 * whatever text was set.
 */
package ua.renlalix.payoneclicklib.model;

public class Transaction {
    private String ccy;
    private String date;
    /**
     * amount is a String, so a value like "12.50" keeps its formatting; a caller that needs to
     * sort or add amounts must parse them itself.
     */
    private String amount;
    private String dtStatus;
    private String desription;
    private String id;

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDtStatus(String dtStatus) {
        this.dtStatus = dtStatus;
    }

    public void setDesription(String desription) {
        this.desription = desription;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCcy() {
        return ccy;
    }

    public String getAmount() {
        return amount;
    }

    public String getDtStatus() {
        return dtStatus;
    }

    public String getDesription() {
        return desription;
    }

    public String getId() {
        return id;
    }
}
