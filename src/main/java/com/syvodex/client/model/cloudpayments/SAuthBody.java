package com.syvodex.client.model.cloudpayments;

/**
 * Capitalised field names are the JSON keys under default Gson naming, so renaming a field changes
 * the request.
 */
public class SAuthBody {
    /**
     * Amount holds whole units only, so a value like 150.50 cannot be sent.
     */
    public int Amount;
    public String AccountId;
    public String Currency;
    public String IpAddress;
    public String Name;
    public String CardCryptogramPacket;

    public SAuthBody(int amount, String accountId, String currency, String ipAddress, String name, String cardCryptogramPacket) {
        Amount = amount;
        AccountId = accountId;
        Currency = currency;
        IpAddress = ipAddress;
        Name = name;
        CardCryptogramPacket = cardCryptogramPacket;
    }
}
