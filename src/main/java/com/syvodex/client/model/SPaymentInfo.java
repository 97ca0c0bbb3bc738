package com.syvodex.client.model;

public class SPaymentInfo {
    public float bonuses;
    public float totalDiscount;
    public float orderAmount;
    public float amountToPay;
    public String currency;
}
