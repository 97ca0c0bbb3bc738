/*
 * Stand-in for the LiqPay "pay in one click" API (mecommerce.liqpay.com/api/) that
 * ua.renlalix.payoneclicklib posts to, and for its card-entry / 3-D Secure page that BrowserActivity
 * opens. Written from the library's callers (api/nano/*, JSONNanoMessage, Pay, BrowserActivity).
 * Billing: card checks and payments are declined unless a test's own call sets approve(true).
 * The app reaches it with -Dsyvodex.liqpay.url=http://127.0.0.1:PORT/api/
 */
package com.syvodex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LiqPayStandIn {

    private static volatile boolean approve = false;
    private static volatile String lastOtp;

    /** A test's own call: true lets card checks and payments through; false (default) declines them. */
    public static void approve(boolean on) {
        approve = on;
    }

    /** The OTP most recently sent (also printed on stdout). */
    public static String lastOtp() {
        return lastOtp;
    }

    /** Mounts /api/{card_list,add_card,default_card,delete_user,pay,archiv} and the page /api/check/. */
    public static void register(HttpServer server) {
        final LiqPayStandIn s = new LiqPayStandIn();
        for (final String endpoint : new String[]{"card_list", "add_card", "default_card", "delete_user", "pay", "archiv"}) {
            server.createContext("/api/" + endpoint, new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    s.api(ex, endpoint);
                }
            });
        }
        server.createContext("/api/check/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                s.page(ex);
            }
        });
    }

    private static final class CardRec {
        String id, pan;
        boolean isDefault;
    }

    /** An OTP waiting for otp_confirm, or a page waiting for its form; kind is add_card, pay or delete_user. */
    private static final class Pending {
        String kind, otp, hash, phone;
        JsonObject pay;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> devicePhone = new HashMap<>();          // hash_device -> phone
    private final Map<String, List<CardRec>> cards = new HashMap<>();         // phone -> cards
    private final Map<String, JsonArray> history = new HashMap<>();           // phone -> transactions
    private final Map<String, Pending> otps = new HashMap<>();                // phone (hash for delete_user) -> OTP
    private final Map<String, Pending> checks = new HashMap<>();              // page token -> what it completes
    private int lastTransaction = 1000;

    private synchronized JsonObject answer(String endpoint, JsonObject req, String base) {
        String action = str(req, "action");
        String hash = req.has("hash_device") ? str(req, "hash_device") : null;
        String phone = devicePhone.get(hash);
        switch (endpoint + " " + action) {
            case "card_list get_card_list": {
                if (phone == null) return error("err_link_device_phone_not_exist");
                JsonArray list = new JsonArray();
                for (CardRec c : cardsOf(phone)) {
                    list.add(obj("card_id", c.id, "default_card", c.isDefault, "is_verify", true));
                }
                return obj("status", "success", "card_list", list);
            }
            case "default_card set_default_card": {
                if (phone == null) return error("err_link_device_phone_not_exist");
                CardRec card = find(phone, str(req, "card_id"));
                if (card == null) return error("err_no_card_id");
                makeDefault(phone, card);
                return ok();
            }
            case "archiv history":
                if (phone == null) return error("err_link_device_phone_not_exist");
                return obj("status", "success", "transactions", historyOf(phone));
            case "add_card add_card": {
                String p = str(req, "phone");
                if (!p.matches("\\+\\d{10,15}")) return error("err_use_fin_tel");
                Pending w = new Pending();
                w.kind = "add_card";
                w.hash = hash;
                w.phone = p;
                sendOtp(p, w);
                return obj("status", "OTP_send");
            }
            case "delete_user del_link": {
                if (phone == null) return error("err_link_device_phone_not_exist");
                Pending w = new Pending();
                w.kind = "delete_user";
                w.hash = hash;
                w.phone = phone;
                sendOtp(phone, w);
                return obj("status", "OTP_send");
            }
            case "pay pay": {
                if (phone == null) return error("err_link_device_phone_not_exist");
                CardRec card = req.has("card_id") ? find(phone, str(req, "card_id")) : defaultCard(phone);
                if (card == null) return error("err_no_card_id");
                BigDecimal amount;
                try {
                    amount = new BigDecimal(str(req, "amount"));
                } catch (NumberFormatException e) {
                    amount = BigDecimal.ZERO;
                }
                if (amount.signum() <= 0) return error("err_amount");
                if (str(req, "ccy").isEmpty() || str(req, "description").isEmpty()) return error("err_params");
                if (bool(req, "set_default")) makeDefault(phone, card);
                Pending w = new Pending();
                w.kind = "pay";
                w.hash = hash;
                w.phone = phone;
                req.addProperty("card_id", card.id);
                w.pay = req;
                if (bool(req, "otp_flag")) {
                    sendOtp(phone, w);
                    return obj("status", "OTP_send");
                }
                if (bool(req, "3ds_flag")) {
                    return obj("status", "need_check", "url", base + "check/" + newCheck(w));
                }
                return charge(w);
            }
            case "add_card otp_confirm":
            case "pay otp_confirm":
            case "delete_user otp_confirm": {
                String key = endpoint.equals("delete_user") ? hash : str(req, "phone");
                Pending w = key == null ? null : otps.get(key);
                if (w == null || !w.kind.equals(endpoint) || !w.otp.equals(str(req, "otp"))) return error("err_otp");
                otps.remove(key);
                if (w.kind.equals("delete_user")) {
                    devicePhone.remove(w.hash);
                    return ok();
                }
                if (w.kind.equals("pay")) return charge(w);
                // the OTP proves the phone: the device is linked to it, then the card is entered on the page
                devicePhone.put(w.hash, w.phone);
                return obj("status", "need_check", "url", base + "check/" + newCheck(w));
            }
        }
        return error("err_action");
    }

    private void sendOtp(String phone, Pending w) {
        w.otp = String.format("%06d", random.nextInt(1000000));
        lastOtp = w.otp;
        otps.put(w.kind.equals("delete_user") ? w.hash : phone, w);
        System.out.println("LiqPay stand-in: OTP for " + phone + " (" + w.kind + "): " + w.otp);
    }

    private String newCheck(Pending w) {
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        checks.put(token, w);
        return token;
    }

    /** Records the payment in history either way; declined unless approve(true). */
    private JsonObject charge(Pending w) {
        String id = String.valueOf(++lastTransaction);
        historyOf(w.phone).add(obj("id", id,
                "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "amount", str(w.pay, "amount"), "ccy", str(w.pay, "ccy"), "description", str(w.pay, "description"),
                "dt_status", approve ? "success" : "failure"));
        if (!approve) return error("payment_declined");
        return obj("status", "success", "transaction_id", id);
    }

    /** The form's answer: a redirect to the paypb: URL that BrowserActivity reads. */
    private synchronized String submit(Pending w, Map<String, String> form) {
        if (w.kind.equals("pay")) {
            JsonObject r = charge(w);
            return str(r, "status").equals("success")
                    ? "paypb://status=success&transaction_id=" + str(r, "transaction_id")
                    : "paypb://status=error&description=" + str(r, "description") + "&error";
        }
        String pan = form.getOrDefault("card", "").replaceAll("[\\s-]", "");
        String exp = form.getOrDefault("exp", "");
        String code = null;
        if (!pan.matches("\\d{13,19}") || !luhn(pan) || !exp.matches("(0[1-9]|1[0-2])/\\d{2}")
                || !form.getOrDefault("cvv", "").matches("\\d{3}") || expired(exp)) {
            code = "err_card_data";
        } else {
            for (CardRec c : cardsOf(w.phone)) {
                if (c.pan.equals(pan)) code = "card_already_exist";
            }
        }
        if (code == null && !approve) code = "card_declined";
        if (code != null) return "paypb://status=error&description=" + code + "&error";
        CardRec c = new CardRec();
        c.pan = pan;
        c.id = pan.substring(0, 6) + "******".substring(0, pan.length() - 10) + pan.substring(pan.length() - 4);
        c.isDefault = cardsOf(w.phone).isEmpty();
        cardsOf(w.phone).add(c);
        return "paypb://status=success&card_id=" + c.id;
    }

    private void api(HttpExchange ex, String endpoint) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/api/" + endpoint)) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", "POST only");
            return;
        }
        JsonObject res;
        try {
            JsonObject req = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            res = answer(endpoint, req, "http://" + ex.getRequestHeaders().getFirst("Host") + "/api/");
        } catch (Exception e) {
            res = error("err_request");
        }
        send(ex, 200, "application/json; charset=utf-8", res.toString());
    }

    /** GET /api/check/TOKEN shows the form; GET /api/check/TOKEN/submit?... answers it. */
    private void page(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().substring("/api/check/".length()).split("/");
        Pending w;
        synchronized (this) {
            w = checks.get(parts[0]);
            if (w != null && parts.length == 2 && parts[1].equals("submit")) checks.remove(parts[0]);
        }
        if (w == null || parts.length > 2 || (parts.length == 2 && !parts[1].equals("submit"))) {
            send(ex, 404, "text/html; charset=utf-8", "<html><body>Unknown or used check</body></html>");
            return;
        }
        if (parts.length == 2) {
            String to = submit(w, query(ex.getRequestURI().getRawQuery()));
            ex.getResponseHeaders().set("Location", to);
            send(ex, 302, "text/html; charset=utf-8", "<html><body><a href=\"" + to + "\">" + to + "</a></body></html>");
            return;
        }
        String fields = w.kind.equals("pay")
                ? "<p>Pay " + html(str(w.pay, "amount")) + " " + html(str(w.pay, "ccy")) + ": "
                        + html(str(w.pay, "description")) + " with " + str(w.pay, "card_id") + "</p>"
                : "<p>Card number <input name=\"card\" inputmode=\"numeric\"></p>"
                        + "<p>Expiry MM/YY <input name=\"exp\"></p><p>CVV <input name=\"cvv\" inputmode=\"numeric\"></p>";
        send(ex, 200, "text/html; charset=utf-8", "<html><head><title>LiqPay check</title></head><body>"
                + "<form method=\"get\" action=\"/api/check/" + parts[0] + "/submit\">" + fields
                + "<button type=\"submit\">Confirm</button></form></body></html>");
    }

    private List<CardRec> cardsOf(String phone) {
        return cards.computeIfAbsent(phone, k -> new ArrayList<>());
    }

    private JsonArray historyOf(String phone) {
        return history.computeIfAbsent(phone, k -> new JsonArray());
    }

    private CardRec find(String phone, String id) {
        for (CardRec c : cardsOf(phone)) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    private CardRec defaultCard(String phone) {
        for (CardRec c : cardsOf(phone)) {
            if (c.isDefault) return c;
        }
        return null;
    }

    private void makeDefault(String phone, CardRec card) {
        for (CardRec c : cardsOf(phone)) c.isDefault = c == card;
    }

    private static boolean luhn(String pan) {
        int sum = 0;
        for (int i = 0; i < pan.length(); i++) {
            int d = pan.charAt(pan.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static boolean expired(String exp) {
        Calendar now = Calendar.getInstance();
        int month = Integer.parseInt(exp.substring(0, 2)), year = 2000 + Integer.parseInt(exp.substring(3));
        return year < now.get(Calendar.YEAR) || (year == now.get(Calendar.YEAR) && month < now.get(Calendar.MONTH) + 1);
    }

    private static JsonObject ok() {
        return obj("status", "success");
    }

    private static JsonObject error(String code) {
        return obj("status", "error", "description", code);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], (String) v);
        }
        return o;
    }

    /** The value as text; "" when absent or null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean() && e.getAsBoolean();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
