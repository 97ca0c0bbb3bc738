// Stand-in for the CloudPayments API (network/SCloudPaymentsServer.java: cards/auth with a card
// cryptogram, post3ds, confirm) and for the card issuer's 3-D Secure page (ACS). Billing: every
// authorization is declined unless a test called StubServers.approvePayments(true). 3-D Secure is asked
// for when a test called CloudPaymentsStandIn.require3ds(true). Served under /cp (API) and /acs (ACS).
package com.syvodex.stubs;

import com.google.gson.JsonObject;
import com.syvodex.stubs.StubServers.HttpError;
import com.syvodex.stubs.StubServers.Raw;
import com.syvodex.stubs.StubServers.Req;
import com.syvodex.stubs.StubServers.Route;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.syvodex.stubs.Api.integer;
import static com.syvodex.stubs.Api.string;

public final class CloudPaymentsStandIn {
    private static volatile boolean threeDs;

    /** When set (by a test), an approved authorization first needs 3-D Secure via the ACS page. */
    public static void require3ds(boolean require) {
        threeDs = require;
    }

    private final StubServers s;
    private final Map<Integer, Tx> txs = new HashMap<>();
    private int nextTx = 5000001;

    CloudPaymentsStandIn(StubServers s) {
        this.s = s;
    }

    private static final class Tx {
        int id, amount;
        String currency, accountId, number, token, paReq, paRes, reason = "InsufficientFunds";
        int reasonCode = 5051;
        String state; // "3ds", "authorized", "confirmed", "declined"
    }

    void routes(List<Route> r) {
        r.add(new Route("POST", "/cp/payments/cards/auth", false, this::auth));
        r.add(new Route("POST", "/cp/payments/post3ds", false, this::post3ds));
        r.add(new Route("POST", "/cp/payments/confirm", false, this::confirm));
        r.add(new Route("POST", "/acs", false, this::acs));
    }

    /** HTTP Basic "publicId:apiSecret", as CloudPaymentsNetworker sends it. */
    private static void checkBasic(Req q) {
        String h = q.ex.getRequestHeaders().getFirst("Authorization");
        try {
            if (h != null && h.startsWith("Basic ")
                    && new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8).indexOf(':') > 0)
                return;
        } catch (IllegalArgumentException ignored) {
        }
        throw new HttpError(401, "Basic authorization with the public id and API secret is required");
    }

    /**
     * Card number out of the cryptogram that the CloudPayments SDK stand-in makes: a base64 text
     * "number|expiry|cvv|publicId"; anything else is taken as the opaque card identity.
     */
    static String cardNumber(String packet) {
        try {
            String[] p = new String(Base64.getMimeDecoder().decode(packet.trim()), StandardCharsets.UTF_8).split("\\|");
            String digits = p[0].replaceAll("\\D", "");
            if (p.length >= 3 && digits.length() >= 12 && digits.length() <= 19) return digits;
        } catch (IllegalArgumentException ignored) {
        }
        return packet.trim();
    }

    private JsonObject answer(boolean success, String message, Tx t) {
        JsonObject o = new JsonObject(), m = new JsonObject();
        o.addProperty("Success", success);
        o.addProperty("Message", message);
        m.addProperty("TransactionId", t.id);
        m.addProperty("Amount", t.amount);
        m.addProperty("Currency", t.currency);
        m.addProperty("AccountId", t.accountId);
        if (t.number.length() >= 10) {
            m.addProperty("CardFirstSix", t.number.substring(0, 6));
            m.addProperty("CardLastFour", t.number.substring(t.number.length() - 4));
        }
        switch (t.state) {
            case "3ds":
                m.addProperty("AcsUrl", acsUrl);
                m.addProperty("PaReq", t.paReq);
                break;
            case "declined":
                m.addProperty("Reason", t.reason);
                m.addProperty("ReasonCode", t.reasonCode);
                m.addProperty("CardHolderMessage", "Payment declined: " + t.reason);
                break;
            default:
                m.addProperty("Reason", "Approved");
                m.addProperty("ReasonCode", 0);
                m.addProperty("CardHolderMessage", "Payment successful");
                m.addProperty("Token", t.token);
        }
        o.add("Model", m);
        return o;
    }

    private String acsUrl;

    private Object auth(Req q) {
        checkBasic(q);
        acsUrl = "http://127.0.0.1:" + q.ex.getLocalAddress().getPort() + "/acs";
        JsonObject b = q.json();
        Integer amount = integer(b, "Amount");
        String packet = string(b, "CardCryptogramPacket");
        if (amount == null || Api.empty(packet)) throw new HttpError(400, "'Amount' and 'CardCryptogramPacket' are required");
        if (amount <= 0) throw new HttpError(400, "'Amount' must be positive");
        Tx t = new Tx();
        t.id = nextTx++;
        t.amount = amount;
        t.currency = string(b, "Currency");
        t.accountId = string(b, "AccountId");
        t.number = cardNumber(packet);
        // One token per card (and account), so adding the same card twice is seen by the backend.
        t.token = "tk_" + UUID.nameUUIDFromBytes((t.accountId + "|" + t.number).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        txs.put(t.id, t);
        if (!StubServers.paymentsApproved()) {
            t.state = "declined";
            return answer(false, null, t);
        }
        if (threeDs) {
            t.state = "3ds";
            t.paReq = Base64.getEncoder().encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
            return answer(false, "3-D Secure authentication required", t);
        }
        t.state = "authorized";
        return answer(true, null, t);
    }

    /** The issuer's page: a POST of MD/PaReq/TermUrl answers the PaRes as plain text, which the 3-D Secure dialog stand-in hands back. */
    private Object acs(Req q) {
        Map<String, String> form = new HashMap<>();
        for (String kv : q.body.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) form.put(StubServers.dec(kv.substring(0, i)), StubServers.dec(kv.substring(i + 1)));
        }
        String md = form.get("MD"), paReq = form.get("PaReq"), termUrl = form.get("TermUrl");
        if (md == null || paReq == null || termUrl == null) throw new HttpError(400, "MD, PaReq and TermUrl are required");
        Tx t = md.matches("\\d+") ? txs.get(Integer.parseInt(md)) : null;
        if (t == null || !"3ds".equals(t.state) || !paReq.equals(t.paReq)) throw new HttpError(400, "unknown MD/PaReq");
        t.paRes = Base64.getEncoder().encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        return new Raw("text/plain; charset=utf-8", t.paRes);
    }

    private Object post3ds(Req q) {
        checkBasic(q);
        JsonObject b = q.json();
        Integer id = integer(b, "TransactionId");
        String paRes = string(b, "PaRes");
        if (id == null || Api.empty(paRes)) throw new HttpError(400, "'TransactionId' and 'PaRes' are required");
        Tx t = txs.get(id);
        if (t == null) return notFound();
        if (!"3ds".equals(t.state)) return notFound();
        if (!paRes.equals(t.paRes)) {
            t.state = "declined";
            t.reason = "AuthenticationFailed";
            t.reasonCode = 5206;
            return answer(false, "3-D Secure authentication failed", t);
        }
        t.state = StubServers.paymentsApproved() ? "authorized" : "declined";
        return answer(t.state.equals("authorized"), null, t);
    }

    private Object confirm(Req q) {
        checkBasic(q);
        JsonObject b = q.json();
        Integer id = integer(b, "TransactionId"), amount = integer(b, "Amount");
        if (id == null || amount == null) throw new HttpError(400, "'TransactionId' and 'Amount' are required");
        Tx t = txs.get(id);
        if (t == null) return notFound();
        JsonObject o = new JsonObject();
        boolean ok = "authorized".equals(t.state) && amount > 0 && amount <= t.amount;
        if (ok) t.state = "confirmed";
        o.addProperty("Success", ok);
        o.addProperty("Message", ok ? null : "Transaction is not authorized for this amount");
        return o;
    }

    private static JsonObject notFound() {
        JsonObject o = new JsonObject();
        o.addProperty("Success", false);
        o.addProperty("Message", "No such transaction awaiting this step");
        return o;
    }
}
