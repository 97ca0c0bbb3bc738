// Stand-in for the app's backend that can't be had: the REST API of network/SServer.java (plus /v1/ip/),
// the events socket that SApp.startWebSocketClient opens (pushes SWSEvents), and the CloudPayments API of
// network/SCloudPaymentsServer.java (see CloudPaymentsStandIn). State lives in memory, filled from
// stubs/server/seed.json; staff actions (bill a check-in, cancel/refund a pre-order) come from the console
// or from the public methods below. Billing declines unless a test calls approvePayments(true).
package com.syvodex.stubs;

import com.google.gson.FieldAttributes;
import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.syvodex.stubs.Model.*;

public final class StubServers {

    /** Seed data file, read relative to the working directory (the project root). */
    static final String SEED = "stubs/server/seed.json";
    private static volatile boolean approve;

    /** Billing: false (the default) declines every payment; only a test's own call sets it. */
    public static void approvePayments(boolean approvePayments) {
        approve = approvePayments;
    }

    static boolean paymentsApproved() {
        return approve;
    }

    static final Gson GSON = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(Hidden.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            return false;
        }
    }).create();

    // ---- state (guarded by this) ----
    final Map<Integer, Place> places = new LinkedHashMap<>();
    final Map<String, Promo> promos = new HashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Card> cards = new LinkedHashMap<>();
    final Map<Integer, Checkin> checkins = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, PreOrder> preOrders = new LinkedHashMap<>();
    private final Map<Integer, List<Events>> undelivered = new HashMap<>();
    private int nextId = 100;

    private HttpServer http;
    private EventSocket ws;
    private final List<Route> routes = new ArrayList<>();
    private final CloudPaymentsStandIn cloudPayments = new CloudPaymentsStandIn(this);

    // ---- lifecycle ----

    /** Starts the HTTP API and the events socket on 127.0.0.1 (0 = any free port). */
    public static StubServers start(int httpPort, int socketPort) throws IOException {
        StubServers s = new StubServers();
        s.seed(Paths.get(SEED));
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        s.http.createContext("/", s::serve);
        // LiqPay one-click stand-in, registered on this same server:
        LiqPayStandIn.register(s.http);
        s.http.start();
        s.ws = s.new EventSocket(socketPort);
        s.ws.start();
        try {
            if (!s.ws.started.await(10, TimeUnit.SECONDS)) throw new IOException("events socket did not start");
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return s;
    }

    public String httpUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
    }

    /** The events URL up to the user id: the app appends "{userId}/events/". */
    public String wsUrl() {
        return "ws://127.0.0.1:" + ws.getPort() + "/v1/users/";
    }

    public String cloudPaymentsUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/cp";
    }

    public String liqPayUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    /** Sets the app's URL settings to these servers. */
    public void pointAppAtThisMachine() {
        System.setProperty("syvodex.api.url", httpUrl());
        System.setProperty("syvodex.ws.url", wsUrl());
        System.setProperty("syvodex.cloudpayments.url", cloudPaymentsUrl());
        System.setProperty("syvodex.liqpay.url", liqPayUrl());
    }

    public void stop() {
        http.stop(0);
        try {
            ws.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws IOException {
        StubServers s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        System.out.println("API:           " + s.httpUrl());
        System.out.println("events socket: " + s.wsUrl() + "{userId}/events/");
        System.out.println("CloudPayments: " + s.cloudPaymentsUrl());
        System.out.println("LiqPay:        " + s.liqPayUrl());
        System.out.println("App settings:  -Dsyvodex.api.url=" + s.httpUrl() + " -Dsyvodex.ws.url=" + s.wsUrl()
                + " -Dsyvodex.cloudpayments.url=" + s.cloudPaymentsUrl() + " -Dsyvodex.liqpay.url=" + s.liqPayUrl());
        System.out.println("Payments are declined (only a test's own call can approve them). Type 'help'.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.trim().isEmpty()) System.out.println(s.command(line));
        }
    }

    synchronized void seed(java.nio.file.Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Seed seed = GSON.fromJson(r, Seed.class);
            for (Place p : seed.places) {
                places.put(p.id, p);
                nextId = Math.max(nextId, p.id + 1);
            }
            for (Promo p : seed.promoCodes) promos.put(p.code.toUpperCase(), p);
        }
    }

    synchronized int newId() {
        return nextId++;
    }

    // ---- staff actions (console and tests) ----

    public static final String HELP = "commands:\n"
            + "  help                              this text\n"
            + "  checkins                          check-ins (id, guest, place, pre-order)\n"
            + "  preorders                         pre-orders and their state\n"
            + "  orders                            orders and their state\n"
            + "  menu <placeId>                    menu positions with ids\n"
            + "  bill <checkinId> [posId[xN] ...]  bill the guest (no positions: the check-in's pre-order)\n"
            + "  cancel <preOrderId>               cancel a pre-order (pushed as preOrdersCanceledIds)\n"
            + "  refund <preOrderId>               refund a paid pre-order (pushed as preOrdersRefundedIds)\n"
            + "  card <userId> <type> <mask>       a card the guest saved before (type 0 CloudPayments, 1 Stripe)";

    /** Runs one console line and answers its output. */
    public String command(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "help":
                    return HELP;
                case "checkins":
                    return checkins();
                case "preorders":
                    return preOrders();
                case "orders":
                    return orders();
                case "menu":
                    return menu(Integer.parseInt(a[1]));
                case "bill": {
                    Map<Integer, Integer> items = new LinkedHashMap<>();
                    for (int i = 2; i < a.length; i++) {
                        String[] p = a[i].toLowerCase().split("x");
                        items.merge(Integer.parseInt(p[0]), p.length > 1 ? Integer.parseInt(p[1]) : 1, Integer::sum);
                    }
                    int id = bill(Integer.parseInt(a[1]), items);
                    return "order " + id + " pushed as ordersToPay: " + GSON.toJson(orders.get(id));
                }
                case "cancel":
                    cancelPreOrder(Integer.parseInt(a[1]));
                    return "pre-order " + a[1] + " canceled, pushed as preOrdersCanceledIds";
                case "refund":
                    refundPreOrder(Integer.parseInt(a[1]));
                    return "pre-order " + a[1] + " refunded, pushed as preOrdersRefundedIds";
                case "card":
                    return "card saved: " + GSON.toJson(savedCard(Integer.parseInt(a[1]), Integer.parseInt(a[2]), a[3]));
                default:
                    return "unknown command; " + HELP;
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            return "error: bad arguments; " + HELP;
        } catch (RuntimeException e) {
            return "error: " + e.getMessage();
        }
    }

    /** Stores a card as if the guest had added it earlier; the first one is the default. */
    synchronized Card savedCard(int userId, int cardType, String mask) {
        if (!users.containsKey(userId)) throw new IllegalArgumentException("no user " + userId);
        Card c = new Card();
        c.id = newId();
        c.userId = userId;
        c.cardType = cardType;
        c.cardMask = mask;
        c.token = "saved_" + c.id;
        c.isDefault = true;
        for (Card o : cards.values()) if (o.userId == userId) c.isDefault = false;
        cards.put(c.id, c);
        return c;
    }

    public synchronized String checkins() {
        StringBuilder b = new StringBuilder("check-ins:");
        for (Checkin c : checkins.values())
            b.append("\n  ").append(c.id).append("  guest ").append(c.userId).append(' ')
                    .append(users.get(c.userId).email).append("  place ").append(c.addressId).append(' ')
                    .append(places.get(c.addressId).title).append(c.preOrderId != null ? "  pre-order " + c.preOrderId : "")
                    .append("  at ").append(c.createdAt);
        return b.toString();
    }

    public synchronized String preOrders() {
        StringBuilder b = new StringBuilder("pre-orders:");
        for (PreOrder p : preOrders.values())
            b.append("\n  ").append(p.id).append("  guest ").append(p.userId).append("  place ").append(p.addressId)
                    .append("  visit ").append(p.visitAt).append("  type ").append(p.type).append("  people ")
                    .append(p.peopleNumber).append("  positions ").append(p.positions.size())
                    .append(p.isConfirmed ? " confirmed" : "").append(p.isCanceled ? " canceled" : "")
                    .append(p.isPaid ? " paid" : "").append(p.isRefunded ? " refunded" : "").append(p.isClosed ? " closed" : "");
        return b.toString();
    }

    public synchronized String orders() {
        StringBuilder b = new StringBuilder("orders:");
        for (Order o : orders.values())
            b.append("\n  ").append(o.id).append("  check-in ").append(o.checkinId).append("  guest ").append(o.userId)
                    .append("  ").append(o.amount).append(' ').append(o.currency).append("  ").append(o.status)
                    .append(o.isPreOrder ? "  pre-order " + o.preOrderId : "");
        return b.toString();
    }

    public synchronized String menu(int placeId) {
        Place p = places.get(placeId);
        if (p == null) throw new IllegalArgumentException("no place " + placeId);
        StringBuilder b = new StringBuilder("menu of " + p.title + " (" + p.currency + "):");
        for (Menu m : p.menu)
            for (MenuPos mp : m.positions)
                b.append("\n  ").append(mp.id).append("  ").append(m.title).append(" / ").append(mp.title)
                        .append("  ").append(mp.price);
        return b.toString();
    }

    /**
     * Makes a bill for an open check-in from menu position id -> count, pushes it to the guest as
     * ordersToPay and answers the order id. With no items, bills the check-in's pre-order positions.
     */
    public synchronized int bill(int checkinId, Map<Integer, Integer> items) {
        Checkin c = checkins.get(checkinId);
        if (c == null) throw new IllegalArgumentException("no check-in " + checkinId);
        Place place = places.get(c.addressId);
        Order o = new Order();
        PreOrder pre = c.preOrderId == null ? null : preOrders.get(c.preOrderId);
        if (items.isEmpty()) {
            if (pre == null || pre.positions.isEmpty())
                throw new IllegalArgumentException("give positions: check-in " + checkinId + " has no pre-order positions");
            for (MenuPos mp : pre.positions) o.menuPositions.add(pos(mp.title, mp.number, mp.price));
            o.isPreOrder = true;
            o.preOrderId = pre.id;
            o.discount = pre.discount;
        } else {
            for (Map.Entry<Integer, Integer> e : items.entrySet()) {
                MenuPos mp = menuPos(place, e.getKey());
                if (mp == null) throw new IllegalArgumentException("no menu position " + e.getKey() + " at " + place.title);
                if (e.getValue() < 1) throw new IllegalArgumentException("count must be at least 1");
                o.menuPositions.add(pos(mp.title, e.getValue(), mp.price));
            }
            o.discount = loyaltyDiscount(c.userId, place);
        }
        o.id = newId();
        o.userId = c.userId;
        o.addressId = c.addressId;
        o.checkinId = c.id;
        o.currency = place.currency;
        for (Pos p : o.menuPositions) o.amount += p.price * p.number;
        o.amount = round(o.amount);
        orders.put(o.id, o);
        Events e = new Events();
        e.ordersToPay.add(o);
        push(o.userId, e);
        return o.id;
    }

    /** Staff cancels a pre-order: pushed as preOrdersCanceledIds. */
    public synchronized void cancelPreOrder(int preOrderId) {
        PreOrder p = preOrders.get(preOrderId);
        if (p == null) throw new IllegalArgumentException("no pre-order " + preOrderId);
        if (p.isCanceled || p.isClosed) throw new IllegalStateException("pre-order " + preOrderId + " is already canceled or closed");
        p.isCanceled = true;
        Events e = new Events();
        e.preOrdersCanceledIds.add(p.id);
        push(p.userId, e);
    }

    /** Staff refunds a paid pre-order: pushed as preOrdersRefundedIds. */
    public synchronized void refundPreOrder(int preOrderId) {
        PreOrder p = preOrders.get(preOrderId);
        if (p == null) throw new IllegalArgumentException("no pre-order " + preOrderId);
        if (!p.isPaid || p.isRefunded) throw new IllegalStateException("pre-order " + preOrderId + " is not paid or already refunded");
        p.isRefunded = true;
        p.isCanceled = true;
        Events e = new Events();
        e.preOrdersRefundedIds.add(p.id);
        push(p.userId, e);
    }

    // ---- helpers on state ----

    static Pos pos(String title, int number, float price) {
        Pos p = new Pos();
        p.title = title;
        p.number = number;
        p.price = price;
        return p;
    }

    static float round(float f) {
        return Math.round(f * 100) / 100f;
    }

    static MenuPos menuPos(Place place, int id) {
        for (Menu m : place.menu)
            for (MenuPos mp : m.positions)
                if (mp.id == id) return mp;
        return null;
    }

    float spent(int userId, int placeId) {
        float spent = 0;
        for (Order o : orders.values())
            if (o.userId == userId && o.addressId == placeId && o.status.equals("paid")) spent += o.amount;
        return spent;
    }

    float loyaltyDiscount(int userId, Place place) {
        float spent = spent(userId, place.id), d = 0;
        for (Discount plan : place.loyaltyPlans)
            if (spent >= plan.amountToSpend) d = Math.max(d, plan.discount);
        return d;
    }

    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ssZ";

    /** Dates as the app's DateDeserializer reads them (DateUtil.ORDER_SDFS[0]), in the server's zone. */
    static String format(Date d) {
        SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT);
        f.setTimeZone(TimeZone.getTimeZone("EET"));
        return f.format(d);
    }

    /** Reads "yyyy-MM-dd HH:mm:ss[.ffffff]+HHMM" (the app sends six fraction digits) and ISO forms. */
    static Date parseDate(String s) {
        if (s == null) return null;
        String t = s.trim().replaceFirst("\\.\\d+", "");
        for (String f : new String[]{DATE_FORMAT, "yyyy-MM-dd HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ssZ"}) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(f);
                sdf.setLenient(false);
                return sdf.parse(t);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    User userByAuthorization(String header) {
        if (header == null || !header.startsWith("Bearer ")) return null;
        String key = header.substring(7).trim();
        for (User u : users.values()) if (key.equals(u.apikey)) return u;
        return null;
    }

    // ---- events socket ----

    synchronized void push(int userId, Events e) {
        String json = GSON.toJson(e);
        boolean sent = false;
        for (WebSocket conn : ws.getConnections()) {
            if (Integer.valueOf(userId).equals(conn.getAttachment()) && conn.isOpen()) {
                conn.send(json);
                sent = true;
            }
        }
        if (!sent) undelivered.computeIfAbsent(userId, k -> new ArrayList<>()).add(e);
    }

    /**
     * Path /v1/users/{userId}/events/; the upgrade request must carry "Authorization: Bearer <apikey>" of
     * that user (the autobahn client sends it as a header pair), otherwise the handshake is refused.
     */
    final class EventSocket extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        private final Pattern path = Pattern.compile("/v1/users/(\\d+)/events/?");

        EventSocket(int port) {
            super(new InetSocketAddress("127.0.0.1", port));
            setReuseAddr(true);
        }

        @Override
        public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft,
                                                                           ClientHandshake request) throws InvalidDataException {
            ServerHandshakeBuilder b = super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
            Matcher m = path.matcher(request.getResourceDescriptor());
            User u;
            synchronized (StubServers.this) {
                u = userByAuthorization(request.getFieldValue("Authorization"));
            }
            if (!m.matches() || u == null || u.id != Integer.parseInt(m.group(1)))
                throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "401 Unauthorized");
            conn.setAttachment(u.id);
            return b;
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            synchronized (StubServers.this) {
                List<Events> queued = undelivered.remove((Integer) conn.getAttachment());
                if (queued == null) conn.send("[]");
                else for (Events e : queued) conn.send(GSON.toJson(e));
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            System.err.println("events socket: " + ex);
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    // ---- HTTP plumbing ----

    static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A non-JSON answer (the 3-D Secure page). */
    static final class Raw {
        final String contentType, body;

        Raw(String contentType, String body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    static final class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final Handler handler;

        Route(String method, String regex, boolean auth, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex + "/?");
            this.auth = auth;
            this.handler = handler;
        }
    }

    final class Req {
        final HttpExchange ex;
        final Map<String, List<String>> query = new HashMap<>();
        final String body;
        Matcher m;
        User user;
        int status = 200;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null)
                for (String kv : q.split("&")) {
                    if (kv.isEmpty()) continue;
                    int i = kv.indexOf('=');
                    query.computeIfAbsent(dec(i < 0 ? kv : kv.substring(0, i)), k -> new ArrayList<>())
                            .add(i < 0 ? "" : dec(kv.substring(i + 1)));
                }
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        int id(int group) {
            try {
                return Integer.parseInt(m.group(group));
            } catch (NumberFormatException e) {
                throw new HttpError(404, "not found");
            }
        }

        JsonObject json() {
            JsonElement e = parse();
            if (!e.isJsonObject()) throw new HttpError(400, "a JSON object is expected");
            return e.getAsJsonObject();
        }

        JsonArray jsonArray() {
            JsonElement e = parse();
            if (!e.isJsonArray()) throw new HttpError(400, "a JSON array is expected");
            return e.getAsJsonArray();
        }

        private JsonElement parse() {
            try {
                JsonElement e = JsonParser.parseString(body);
                if (e == null || e.isJsonNull()) throw new HttpError(400, "a JSON body is required");
                return e;
            } catch (JsonSyntaxException e) {
                throw new HttpError(400, "malformed JSON");
            }
        }

        /** The authenticated user must be the one in the path. */
        void own(int userId) {
            if (user.id != userId) throw new HttpError(403, "not your account");
        }

        String remote() {
            return ex.getRemoteAddress().getAddress().getHostAddress();
        }
    }

    static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void serve(HttpExchange ex) throws IOException {
        int code;
        String type = "application/json; charset=utf-8", out;
        try {
            Req r = new Req(ex);
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/api/")) path = path.substring(4);
            Object result;
            synchronized (this) {
                result = dispatch(r, path);
            }
            code = r.status;
            if (result instanceof Raw) {
                type = ((Raw) result).contentType;
                out = ((Raw) result).body;
            } else {
                out = result == null ? null : GSON.toJson(result);
            }
        } catch (HttpError e) {
            code = e.code;
            JsonObject err = new JsonObject();
            err.addProperty("detail", e.getMessage());
            out = err.toString();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = "{\"detail\":\"server error\"}";
        }
        if (out == null) {
            ex.sendResponseHeaders(code == 200 ? 204 : code, -1);
        } else {
            byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }

    private Object dispatch(Req r, String path) {
        if (routes.isEmpty()) {
            Api.routes(this, routes);
            cloudPayments.routes(routes);
        }
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(r.ex.getRequestMethod())) continue;
            r.m = m;
            if (route.auth) {
                r.user = userByAuthorization(r.ex.getRequestHeaders().getFirst("Authorization"));
                if (r.user == null) throw new HttpError(401, "a valid 'Authorization: Bearer <apikey>' header is required");
            }
            return route.handler.handle(r);
        }
        throw new HttpError(pathKnown ? 405 : 404, pathKnown ? "method not allowed" : "not found");
    }

    static String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static final Comparator<Order> BY_PAID_DESC = Comparator.comparing((Order o) -> o.paidAt).reversed();
}
