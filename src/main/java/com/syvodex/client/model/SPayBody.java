package com.syvodex.client.model;

public class SPayBody {
    public String cardId;
    public float bonuses;
    public float tipsAmount;
}
