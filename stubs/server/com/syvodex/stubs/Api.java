// Stand-in for the app's backend REST API: every call of com.syvodex.client.network.SServer, plus /v1/ip/.
// Answers come from the in-memory state of StubServers; errors are HTTP codes with {"detail": "..."}.
package com.syvodex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvodex.stubs.StubServers.HttpError;
import com.syvodex.stubs.StubServers.Req;
import com.syvodex.stubs.StubServers.Route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.syvodex.stubs.Model.*;
import static com.syvodex.stubs.StubServers.GSON;
import static com.syvodex.stubs.StubServers.round;

final class Api {
    private Api() {
    }

    static void routes(StubServers s, List<Route> r) {
        // auth, registration, ip
        r.add(new Route("POST", "/v1/auth/user", false, q -> login(s, q)));
        r.add(new Route("GET", "/v1/auth/user/([^/]+)", false, q -> socialLogin(s, q)));
        r.add(new Route("POST", "/v1/registration/user", false, q -> register(s, q)));
        r.add(new Route("GET", "/v1/ip", false, q -> {
            JsonObject ip = new JsonObject();
            ip.addProperty("ip", q.remote());
            ip.addProperty("timestamp", System.currentTimeMillis());
            return ip;
        }));
        // places
        r.add(new Route("GET", "/v1/addresses", false, q -> places(s, q)));
        r.add(new Route("GET", "/v1/addresses/(\\d+)", true, q -> placeDetail(s, q.user, place(s, q.id(1)))));
        r.add(new Route("GET", "/v1/addresses/(\\d+)/menu", false, q -> place(s, q.id(1)).menu));
        // users
        r.add(new Route("GET", "/v1/users/(\\d+)", true, q -> {
            q.own(q.id(1));
            return q.user;
        }));
        r.add(new Route("PATCH", "/v1/users/(\\d+)", true, q -> patchUser(s, q)));
        // cards
        r.add(new Route("GET", "/v1/users/(\\d+)/cards", true, q -> {
            q.own(q.id(1));
            List<Card> list = new ArrayList<>();
            for (Card c : s.cards.values()) if (c.userId == q.user.id) list.add(c);
            return list;
        }));
        r.add(new Route("POST", "/v1/users/(\\d+)/cards", true, q -> createCard(s, q)));
        r.add(new Route("PATCH", "/v1/users/(\\d+)/cards/(\\d+)", true, q -> {
            Card card = card(s, q);
            JsonObject b = q.json();
            if (!b.has("default")) throw new HttpError(400, "'default' is required");
            if (b.get("default").getAsBoolean()) {
                for (Card c : s.cards.values()) if (c.userId == card.userId) c.isDefault = false;
                card.isDefault = true;
            }
            return card;
        }));
        r.add(new Route("DELETE", "/v1/users/(\\d+)/cards/(\\d+)", true, q -> {
            Card card = card(s, q);
            s.cards.remove(card.id);
            if (card.isDefault)
                for (Card c : s.cards.values())
                    if (c.userId == card.userId) {
                        c.isDefault = true;
                        break;
                    }
            return null;
        }));
        // check-ins
        r.add(new Route("POST", "/v2/checkins", true, q -> createCheckin(s, q)));
        r.add(new Route("GET", "/v2/checkins/(\\d+)", true, q -> {
            Checkin c = s.checkins.get(q.id(1));
            if (c == null) throw new HttpError(404, "no such check-in");
            q.own(c.userId);
            JsonObject o = new JsonObject();
            o.add("preOrder", c.preOrderId == null ? null : preOrderJson(s, s.preOrders.get(c.preOrderId)));
            return o;
        }));
        // orders
        r.add(new Route("GET", "/v1/payments", true, q -> paymentInfo(s, q)));
        r.add(new Route("GET", "/v1/orders/(\\d+)/bill", true, q -> order(s, q, q.id(1)).menuPositions));
        r.add(new Route("POST", "/v1/orders/(\\d+)/actions/pay", true, q -> pay(s, q)));
        r.add(new Route("POST", "/v1/orders/(\\d+)/actions/cancel", true, q -> {
            Order o = order(s, q, q.id(1));
            if (!o.status.equals("open")) throw new HttpError(409, "the order is " + o.status);
            o.status = "canceled";
            return o;
        }));
        r.add(new Route("PATCH", "/v1/orders/(\\d+)", true, q -> {
            Order o = order(s, q, q.id(1));
            JsonObject b = q.json();
            if (!b.has("rating")) throw new HttpError(400, "'rating' is required");
            int rating = b.get("rating").getAsInt();
            if (rating < 1 || rating > 5) throw new HttpError(400, "rating must be 1 to 5");
            if (!o.status.equals("paid")) throw new HttpError(409, "only a paid order can be rated");
            o.rating = rating;
            return o;
        }));
        r.add(new Route("GET", "/v1/users/(\\d+)/orders", true, q -> {
            q.own(q.id(1));
            boolean onlyPaid = !"0".equals(q.q("onlyPaid")) && q.q("onlyPaid") != null;
            List<Order> list = new ArrayList<>();
            for (Order o : s.orders.values())
                if (o.userId == q.user.id && (!onlyPaid || o.status.equals("paid"))) list.add(o);
            if (onlyPaid) list.sort(StubServers.BY_PAID_DESC);
            if ("1".equals(q.q("includePositions"))) return list;
            JsonArray a = GSON.toJsonTree(list).getAsJsonArray();
            for (JsonElement e : a) e.getAsJsonObject().remove("menuPositions");
            return a;
        }));
        // bonus
        r.add(new Route("POST", "/v2/promo-codes", true, q -> promo(s, q)));
        // pre-orders
        r.add(new Route("POST", "/v2/pre-orders", true, q -> {
            JsonObject b = q.json();
            Integer userId = integer(b, "userId"), addressId = integer(b, "addressId");
            if (userId == null || addressId == null) throw new HttpError(400, "'userId' and 'addressId' are required");
            q.own(userId);
            Place place = place(s, addressId);
            if (!place.isPreOrderEnabled) throw new HttpError(409, "pre-orders are off at " + place.title);
            PreOrder p = new PreOrder();
            p.userId = userId;
            p.addressId = addressId;
            p.discount = s.loyaltyDiscount(userId, place);
            fillPreOrder(p, b, true);
            p.id = s.newId();
            s.preOrders.put(p.id, p);
            q.status = 201;
            return preOrderJson(s, p);
        }));
        r.add(new Route("PATCH", "/v2/pre-orders/(\\d+)", true, q -> {
            PreOrder p = openPreOrder(s, q);
            fillPreOrder(p, q.json(), false);
            return preOrderJson(s, p);
        }));
        r.add(new Route("POST", "/v2/pre-orders/(\\d+)/positions", true, q -> positions(s, q, false)));
        r.add(new Route("PUT", "/v2/pre-orders/(\\d+)/positions", true, q -> positions(s, q, true)));
        r.add(new Route("GET", "/v2/pre-orders/(\\d+)/positions", true, q -> preOrder(s, q).positions));
        r.add(new Route("POST", "/v2/pre-orders/(\\d+)/actions/confirm", true, q -> {
            PreOrder p = openPreOrder(s, q);
            if (p.type == 0 && p.positions.isEmpty()) throw new HttpError(400, "a take-away pre-order needs positions");
            p.isConfirmed = true;
            return preOrderJson(s, p);
        }));
        r.add(new Route("POST", "/v2/pre-orders/(\\d+)/actions/cancel", true, q -> {
            PreOrder p = openPreOrder(s, q);
            p.isCanceled = true;
            return preOrderJson(s, p);
        }));
        r.add(new Route("POST", "/v2/pre-orders/(\\d+)/actions/refund", true, q -> {
            // Paying closes a pre-order; a paid one is still refunded once.
            PreOrder p = preOrder(s, q);
            if (!p.isPaid || p.isRefunded) openPreOrder(s, q);
            p.isCanceled = true;
            if (p.isPaid) p.isRefunded = true;
            return preOrderJson(s, p);
        }));
        r.add(new Route("GET", "/v2/users/(\\d+)/pre-orders", true, q -> {
            q.own(q.id(1));
            List<String> ids = q.query.get("preOrderId");
            JsonArray a = new JsonArray();
            for (PreOrder p : s.preOrders.values())
                if (p.userId == q.user.id && (ids == null || ids.contains(String.valueOf(p.id)))) a.add(preOrderJson(s, p));
            return a;
        }));
    }

    // ---- auth ----

    static JsonObject authResponse(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("apikey", u.apikey);
        o.addProperty("userId", String.valueOf(u.id));
        return o;
    }

    static Object login(StubServers s, Req q) {
        JsonObject b = q.json();
        String email = string(b, "email"), password = string(b, "password");
        if (empty(email) || empty(password)) throw new HttpError(400, "'email' and 'password' are required");
        User u = userByEmail(s, email);
        if (u == null || !password.equals(u.password)) throw new HttpError(401, "wrong e-mail or password");
        return authResponse(u);
    }

    /** The social network's token cannot be checked here; its user id (or, without one, the token) names the account (made on first use). */
    static Object socialLogin(StubServers s, Req q) {
        String network = q.m.group(1), token = q.q("accessToken"), socialId = q.q("userId");
        if (!network.equals("facebook") && !network.equals("vk-oauth2")) throw new HttpError(404, "unknown social network");
        if (empty(token)) throw new HttpError(400, "'accessToken' is required");
        String key = network + ":" + (empty(socialId) ? token : socialId);
        for (User u : s.users.values()) if (key.equals(u.social)) return authResponse(u);
        User u = newUser(s);
        u.social = key;
        return authResponse(u);
    }

    static Object register(StubServers s, Req q) {
        JsonObject b = q.json();
        String email = string(b, "email"), password = string(b, "password");
        if (empty(email) || empty(password)) throw new HttpError(400, "'email' and 'password' are required");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new HttpError(400, "malformed e-mail");
        if (userByEmail(s, email) != null) throw new HttpError(409, "e-mail already registered");
        User u = newUser(s);
        u.email = email.trim();
        u.password = password;
        copyProfile(b, u);
        q.status = 201;
        return authResponse(u);
    }

    static User newUser(StubServers s) {
        User u = new User();
        u.id = s.newId();
        u.apikey = StubServers.newKey();
        s.users.put(u.id, u);
        return u;
    }

    static User userByEmail(StubServers s, String email) {
        for (User u : s.users.values()) if (email.trim().equalsIgnoreCase(u.email)) return u;
        return null;
    }

    static void copyProfile(JsonObject b, User u) {
        for (String f : new String[]{"firstName", "lastName", "country", "phone", "gender", "dateOfBirth", "picture", "GCMToken", "locale"}) {
            String v = string(b, f);
            if (v == null) continue;
            try {
                User.class.getDeclaredField(f).set(u, v);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static Object patchUser(StubServers s, Req q) {
        q.own(q.id(1));
        JsonObject b = q.json();
        String email = string(b, "email");
        if (email != null && !email.equalsIgnoreCase(q.user.email)) {
            if (userByEmail(s, email) != null) throw new HttpError(409, "e-mail already registered");
            q.user.email = email.trim();
        }
        copyProfile(b, q.user);
        return q.user;
    }

    // ---- places ----

    static Place place(StubServers s, int id) {
        Place p = s.places.get(id);
        if (p == null) throw new HttpError(404, "no such place");
        return p;
    }

    static Object places(StubServers s, Req q) {
        String lat = q.q("latitude"), lon = q.q("longitude"), uid = q.q("user_id");
        if (uid != null && !uid.matches("\\d+")) throw new HttpError(400, "'user_id' must be a number");
        boolean all = "1".equals(q.q("showInactivePlaces"));
        List<Place> list = new ArrayList<>();
        for (Place p : s.places.values()) if (all || !p.inactive) list.add(p);
        if (lat != null && lon != null) {
            try {
                double la = Double.parseDouble(lat), lo = Double.parseDouble(lon);
                list.sort(Comparator.comparingDouble(p -> distanceKm(la, lo, p.latitude, p.longitude)));
            } catch (NumberFormatException e) {
                throw new HttpError(400, "bad coordinates");
            }
        }
        return list;
    }

    static double distanceKm(double la1, double lo1, double la2, double lo2) {
        double dLa = Math.toRadians(la2 - la1), dLo = Math.toRadians(lo2 - lo1);
        double a = Math.pow(Math.sin(dLa / 2), 2)
                + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(dLo / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The place with the user's loyalty info and open-order / pending pre-order flags. */
    static JsonObject placeDetail(StubServers s, User u, Place p) {
        JsonObject o = GSON.toJsonTree(p).getAsJsonObject();
        JsonObject loyalty = new JsonObject();
        loyalty.addProperty("discount", s.loyaltyDiscount(u.id, p));
        loyalty.addProperty("spentAmount", round(s.spent(u.id, p.id)));
        o.add("loyaltyInfo", loyalty);
        boolean openOrder = false, bareOrder = false;
        for (Order order : s.orders.values())
            openOrder |= order.userId == u.id && order.addressId == p.id && order.status.equals("open");
        for (PreOrder pre : s.preOrders.values())
            bareOrder |= pre.userId == u.id && pre.addressId == p.id && pre.isConfirmed && !pre.isCanceled
                    && !pre.isClosed && ordersOf(s, pre).isEmpty();
        o.addProperty("userHasNotClosedOrder", openOrder);
        o.addProperty("userHasPreOrderWithoutOrders", bareOrder);
        return o;
    }

    // ---- cards ----

    static Object createCard(StubServers s, Req q) {
        q.own(q.id(1));
        JsonObject b = q.json();
        String token = string(b, "cardToken"), mask = string(b, "cardMask");
        if (empty(token) || empty(mask)) throw new HttpError(400, "'cardToken' and 'cardMask' are required");
        boolean first = true;
        for (Card c : s.cards.values()) {
            if (c.userId != q.user.id) continue;
            if (token.equals(c.token)) throw new HttpError(409, "card already added");
            first = false;
        }
        Card c = new Card();
        c.id = s.newId();
        c.userId = q.user.id;
        c.token = token;
        c.cardMask = mask;
        Integer type = integer(b, "cardTypeID");
        c.cardType = type == null ? 0 : type;
        c.isDefault = first;
        s.cards.put(c.id, c);
        q.status = 201;
        return c;
    }

    static Card card(StubServers s, Req q) {
        q.own(q.id(1));
        Card c = s.cards.get(q.id(2));
        if (c == null || c.userId != q.user.id) throw new HttpError(404, "no such card");
        return c;
    }

    // ---- check-ins and orders ----

    static Object createCheckin(StubServers s, Req q) {
        JsonObject b = q.json();
        Integer userId = integer(b, "userId"), addressId = integer(b, "addressId");
        if (userId == null || addressId == null) throw new HttpError(400, "'userId' and 'addressId' are required");
        q.own(userId);
        Place place = place(s, addressId);
        if (place.inactive) throw new HttpError(409, place.title + " is closed");
        Checkin c = new Checkin();
        c.id = s.newId();
        c.userId = userId;
        c.addressId = addressId;
        c.createdAt = StubServers.format(new Date());
        // A confirmed, still open pre-order of this guest at this place goes with the check-in.
        for (PreOrder p : s.preOrders.values())
            if (p.userId == userId && p.addressId == addressId && p.isConfirmed && !p.isCanceled && !p.isClosed) {
                c.preOrderId = p.id;
                break;
            }
        s.checkins.put(c.id, c);
        q.status = 201;
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        return o;
    }

    static Order order(StubServers s, Req q, int id) {
        Order o = s.orders.get(id);
        if (o == null || o.userId != q.user.id) throw new HttpError(404, "no such order");
        return o;
    }

    static float bonusOf(User u, String currency) {
        for (Bonus b : u.bonuses) if (b.currency.equalsIgnoreCase(currency)) return b.amount;
        return 0;
    }

    static void addBonus(User u, String currency, float amount) {
        for (Bonus b : u.bonuses)
            if (b.currency.equalsIgnoreCase(currency)) {
                b.amount = round(b.amount + amount);
                return;
            }
        Bonus b = new Bonus();
        b.currency = currency;
        b.amount = round(amount);
        u.bonuses.add(b);
    }

    static float amountToPay(Order o) {
        return round(o.amount * (1 - o.discount));
    }

    static Object paymentInfo(StubServers s, Req q) {
        String id = q.q("orderId");
        if (empty(id)) throw new HttpError(400, "'orderId' is required");
        if (!id.matches("\\d+")) throw new HttpError(404, "no such order");
        Order o = order(s, q, Integer.parseInt(id));
        if (!o.status.equals("open")) throw new HttpError(409, "the order is " + o.status);
        JsonObject info = new JsonObject();
        float toPay = amountToPay(o);
        info.addProperty("bonuses", Math.min(bonusOf(q.user, o.currency), toPay));
        info.addProperty("totalDiscount", o.discount);
        info.addProperty("orderAmount", o.amount);
        info.addProperty("amountToPay", toPay);
        info.addProperty("currency", o.currency);
        return info;
    }

    /** Goes through billing: declined (402) unless a test approved payments. */
    static Object pay(StubServers s, Req q) {
        Order o = order(s, q, q.id(1));
        JsonObject b = q.json();
        String cardId = string(b, "cardId");
        if (empty(cardId)) throw new HttpError(400, "'cardId' is required");
        float bonuses = b.has("bonuses") ? b.get("bonuses").getAsFloat() : 0;
        float tips = b.has("tipsAmount") ? b.get("tipsAmount").getAsFloat() : 0;
        if (bonuses < 0 || tips < 0) throw new HttpError(400, "negative amounts");
        if (bonuses > bonusOf(q.user, o.currency) + 0.001f || bonuses > amountToPay(o) + 0.001f)
            throw new HttpError(400, "more bonuses than available");
        if (!o.status.equals("open")) throw new HttpError(409, "the order is " + o.status);
        // UAH orders are paid with a LiqPay card id; other currencies with a card of this server.
        if (!o.currency.equalsIgnoreCase("UAH")) {
            Card card = cardId.matches("\\d+") ? s.cards.get(Integer.parseInt(cardId)) : null;
            if (card == null || card.userId != q.user.id) throw new HttpError(400, "unknown card");
        }
        if (!StubServers.paymentsApproved()) throw new HttpError(402, "payment declined by the card issuer");
        o.status = "paid";
        o.paidAt = StubServers.format(new Date());
        o.tips = tips;
        o.bonusesUsed = bonuses;
        if (bonuses > 0) addBonus(q.user, o.currency, -bonuses);
        if (o.preOrderId != null) {
            PreOrder p = s.preOrders.get(o.preOrderId);
            p.isPaid = true;
            p.isClosed = true;
            Model.Events e = new Model.Events();
            e.preOrdersPaidIds.add(p.id);
            s.push(o.userId, e);
        }
        return o;
    }

    static Object promo(StubServers s, Req q) {
        String code = string(q.json(), "promoCode");
        if (empty(code)) throw new HttpError(400, "'promoCode' is required");
        Promo p = s.promos.get(code.trim().toUpperCase());
        if (p == null) throw new HttpError(404, "no such promo code");
        if (!q.user.usedPromos.add(p.code.toUpperCase())) throw new HttpError(409, "promo code already used");
        addBonus(q.user, p.currency, p.amount);
        JsonObject o = new JsonObject();
        o.addProperty("amount", p.amount);
        o.addProperty("currency", p.currency);
        o.addProperty("promoCode", p.code);
        return o;
    }

    // ---- pre-orders ----

    static List<Order> ordersOf(StubServers s, PreOrder p) {
        List<Order> list = new ArrayList<>();
        for (Order o : s.orders.values()) if (p.id == (o.preOrderId == null ? -1 : o.preOrderId)) list.add(o);
        return list;
    }

    /** SPreOrder; "orders" is left out when there are none (the app reads orders.get(0) when present). */
    static JsonObject preOrderJson(StubServers s, PreOrder p) {
        JsonObject o = GSON.toJsonTree(p).getAsJsonObject();
        List<Order> list = ordersOf(s, p);
        if (!list.isEmpty()) o.add("orders", GSON.toJsonTree(list));
        return o;
    }

    static PreOrder preOrder(StubServers s, Req q) {
        PreOrder p = s.preOrders.get(q.id(1));
        if (p == null || p.userId != q.user.id) throw new HttpError(404, "no such pre-order");
        return p;
    }

    static PreOrder openPreOrder(StubServers s, Req q) {
        PreOrder p = preOrder(s, q);
        if (p.isCanceled || p.isClosed) throw new HttpError(409, "the pre-order is " + (p.isCanceled ? "canceled" : "closed"));
        return p;
    }

    static void fillPreOrder(PreOrder p, JsonObject b, boolean create) {
        String visitAt = string(b, "visitAt");
        Integer type = integer(b, "type"), people = integer(b, "peopleNumber");
        if (create && (visitAt == null || type == null)) throw new HttpError(400, "'visitAt' and 'type' are required");
        if (visitAt != null) {
            Date d = StubServers.parseDate(visitAt);
            if (d == null) throw new HttpError(400, "bad 'visitAt'");
            p.visitAt = StubServers.format(d);
        }
        if (type != null) {
            if (type < 0 || type > 2) throw new HttpError(400, "'type' must be 0, 1 or 2");
            p.type = type;
        }
        if (people != null) {
            if (people < 0) throw new HttpError(400, "bad 'peopleNumber'");
            p.peopleNumber = people;
        }
        String comment = string(b, "comment");
        if (comment != null) p.comment = comment;
    }

    /** POST adds lines, PUT replaces them; each line names a menu position (menuPositionId, or id) and a number. */
    static Object positions(StubServers s, Req q, boolean replace) {
        PreOrder p = openPreOrder(s, q);
        Place place = s.places.get(p.addressId);
        List<MenuPos> lines = new ArrayList<>();
        for (JsonElement e : q.jsonArray()) {
            if (!e.isJsonObject()) throw new HttpError(400, "positions must be objects");
            JsonObject o = e.getAsJsonObject();
            Integer menuId = integer(o, "menuPositionId");
            if (menuId == null || menuId == 0) menuId = integer(o, "id");
            Integer number = integer(o, "number");
            if (menuId == null || number == null) throw new HttpError(400, "'menuPositionId' (or 'id') and 'number' are required");
            MenuPos mp = StubServers.menuPos(place, menuId);
            if (mp == null) throw new HttpError(400, "no menu position " + menuId + " at this place");
            if (number < 1) continue;
            MenuPos line = new MenuPos();
            line.id = s.newId();
            line.menuPositionId = mp.id;
            line.title = mp.title;
            line.userOrderIndex = mp.userOrderIndex;
            line.price = mp.price;
            line.number = number;
            lines.add(line);
        }
        if (replace) p.positions.clear();
        p.positions.addAll(lines);
        q.status = replace ? 200 : 201;
        return p.positions;
    }

    // ---- JSON helpers ----

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Integer integer(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull()) return null;
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            throw new HttpError(400, "'" + name + "' must be a number");
        }
    }
}
