/*
 * Sets up process-wide state when the application starts and hands it to the rest of the app: a
 * Gson instance, a JSON store over the default SharedPreferences, an Otto bus shared with the two
 * networker singletons, a Retrofit service whose OkHttp client trusts two embedded certificates,
 * and a Picasso loader. The saved auth response supplies a Bearer header for REST calls and for
 * the web socket opened in startWebSocketClient. That socket's handler turns pushed events into
 * the order-bill screen and bus posts. Lifecycle callbacks connect the fused location client while
 * the splash, login or home screen is resumed, and request the external IP until one is known.
 */
package com.syvodex.client;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.syvodex.client.bus.DataChanges;
import com.syvodex.client.bus.Networker;
import com.syvodex.client.bus.PrivatNetworker;
import com.syvodex.client.model.SAuthResponse;
import com.syvodex.client.model.SIp;
import com.syvodex.client.model.SOrder;
import com.syvodex.client.model.SUser;
import com.syvodex.client.model.SWSEvents;
import com.syvodex.client.network.SServer;
import com.syvodex.client.util.CountryType;
import com.syvodex.client.util.DateDeserializer;
import com.syvodex.client.util.DateUtil;
import com.syvodex.client.util.SocialType;
import com.syvodex.client.util.U;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketConnectionHandler;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketOptions;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.message.BasicNameValuePair;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * Application subclass whose single instance holds the shared services; activities reach them
 * through getters such as getBus, getServer and restore.
 */
public class SApp extends Application {

    /**
     * Preference key holding the JSON of the saved SAuthResponse; saveAuthResponse writes it, and
     * onCreate and getAuthResponse read it.
     */
    private static final String authTokenKey = "awAuthTokenKey";
    /**
     * Order ids handled by add, remove and hasPendingOrder; as a set, adding one id twice keeps
     * one entry and a single remove clears it.
     */
    private final Set<Integer> pendingOrderIds = new HashSet<>(1);
    /**
     * Orders waiting for payment, filled by the socket handler and addToOrderSet; duplicates are
     * decided by SOrder's equals and hashCode, and iterating the synchronized wrapper needs a lock
     * on the set itself.
     */
    final Set<SOrder> orderSet = Collections.synchronizedSet(new HashSet<SOrder>(1));
    public ConnectivityChangeReceiver connectivityChangeReceiver;
    public DisplayMetrics displayMetrics;
    public CountryType country;
    public boolean isDemo = false;
    public boolean isRegistering = false;
    public boolean isConnected = true;
    public SIp externalIp;
    public SocialType socialType;
    public boolean isDialogShown;
    /**
     * Receives every API error that PrivatNetworker reports, through the dispatching listener
     * built in init.
     */
    List<PrivatNetworker.ApiErrorListener> apiErrorListeners = new ArrayList<>(1);
    Gson gson;
    MediaPlayer orderSound;
    GoogleApiClient googleApiClient;
    /**
     * Stays null until the first location fix; the listener uses that null to post a single
     * LocationUpdateEvent.
     */
    Location lastLocation;
    LocationRequest locationRequest;
    /**
     * Handles pushed events on the socket opened by startWebSocketClient; open and close do
     * nothing.
     */
    private final WebSocketConnectionHandler socketHandler = new WebSocketConnectionHandler() {
        @Override
        public void onOpen() {
        }

        @Override
        public void onTextMessage(String payload) {
            // An empty payload or an empty JSON array carries no events, so it is ignored without
            // parsing.
            if (!TextUtils.isEmpty(payload) && !payload.equals("[]")) {

                Type type = new TypeToken<SWSEvents>() {
                }.getType();
                // Parsed with the app's gson, so Date fields go through DateDeserializer.
                SWSEvents events = gson.fromJson(payload, type);
                // New orders to pay play the notification sound and join orderSet, and the bill
                // screen can then read them from the shared set.
                if (!events.ordersToPay.isEmpty()) {
                    orderSound.start();
                    orderSet.addAll(events.ordersToPay);
                    // The bill screen is only opened while the app is in the foreground and is not
                    // already showing it, so repeated events don't stack copies;
                    // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the
                    // Application context, not an Activity.
                    if (U.isForeground(SApp.this)) {
                        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        // A max of 1 returns just the front task, whose top activity is the one on
                        // screen.
                        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
                        ActivityManager.RunningTaskInfo currentTask = taskInfos.get(0);
                        // The short class name of an activity in the app's package is "." plus
                        // its simple name, e.g. ".OrderBillActivity"; compared case-insensitively.
                        if (!currentTask.topActivity.getShortClassName().equalsIgnoreCase("."
                                + OrderBillActivity.class.getSimpleName()))
                            startActivity(new Intent(SApp.this, OrderBillActivity.class).addFlags(Intent
                                    .FLAG_ACTIVITY_NEW_TASK));
                    }
                }
                // Canceled and refunded pre-orders are handled the same way: a reload of those ids
                // for the user stored under user_key by onGetFullUserSuccess. Both lists can
                // produce a post for the same message.
                if (!events.preOrdersCanceledIds.isEmpty()) {
                    SUser user = restore("user_key", SUser.class);
                    getBus().post(new Networker.LoadPreOrdersEvent(user.id, events.preOrdersCanceledIds));
                }
                if (!events.preOrdersRefundedIds.isEmpty()) {
                    SUser user = restore("user_key", SUser.class);
                    getBus().post(new Networker.LoadPreOrdersEvent(user.id, events.preOrdersRefundedIds));
                }
            }
        }

        @Override
        public void onClose(int code, String reason) {
        }
    };
    private final String logTag = "SApp";
    private SharedPreferences prefs;
    private SAuthResponse authResponse;
    private Bus bus;
    private SServer server;
    private Picasso picasso;
    private Networker networker;
    private WebSocketConnection socketConnection;

    @Override
    public void onCreate() {
        // Order matters here: gson must exist before restore and before init, because getServer
        // builds its converter from it.
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        isDialogShown = false;
        displayMetrics = U.getDisplayMetrics(this);
        // Typefaces are loaded once into static Const fields so views can share them instead of
        // reading assets again.
        Const.fontRegular = Typeface.createFromAsset(getAssets(),
                "fonts/ProximaNova-Regular.otf");
        Const.fontLight = Typeface.createFromAsset(getAssets(),
                "fonts/ProximaNova-Light.otf");
        Const.fontBold = Typeface.createFromAsset(getAssets(),
                "fonts/ProximaNova-Bold.otf");

        connectivityChangeReceiver = new ConnectivityChangeReceiver();

        gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();
        // prefs must be set before restore, which checks and reads it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Restored before init so that networker.init gets the Bearer header of an already
        // signed-in user.
        authResponse = restore(authTokenKey, SAuthResponse.class);

        init();

        U.setCountry(this, U.getCountry(this));

        // Created once and replayed by the socket handler whenever orders to pay arrive.
        orderSound = MediaPlayer.create(this, R.raw.order_notification);

        // Installs the nested callbacks that drive location updates and the external IP lookup as
        // activities come and go.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks(this));
    }

    /**
     * Each call makes a new Bus registered with this app and re-initialises both networkers with
     * it. Objects registered on an earlier bus no longer get what is posted through getBus.
     */
    public void init() {
        Const.init(this);

        bus = new Bus();
        bus.register(this);
        // The single listener handed to PrivatNetworker fans each error out to apiErrorListeners
        // in the order they were added.
        PrivatNetworker.getInstance().init(bus, this, new PrivatNetworker.ApiErrorListener() {
            @Override
            public void onApiError(Error error) {
                for (PrivatNetworker.ApiErrorListener listener : apiErrorListeners) {
                    listener.onApiError(error);
                }
            }
        });
        networker = Networker.getInstance();
        // The first call to getServer here builds the Retrofit service, and the current auth
        // header is passed along.
        networker.init(bus, getServer(), getAuthHeader());

        DateUtil.init();
        Locale currentLocale = getResources().getConfiguration().locale;
        // Any language containing "ru" gets 24-hour times such as 14:05; all others get 12-hour
        // times such as 2:05 PM and set AM_PM.
        if (currentLocale.getLanguage().contains("ru")) {
            DateUtil.TIME_SDF = new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else {
            DateUtil.TIME_SDF = new SimpleDateFormat("h:mm a", Locale.getDefault());
            DateUtil.AM_PM = true;
        }
        // Times are formatted in the server's time zone rather than the device's, so displayed
        // times match what the server sent.
        DateUtil.TIME_SDF.setTimeZone(TimeZone.getTimeZone(DateUtil.SERVER_TIMEZONE));
    }

    /**
     * Builds the REST service on first use and caches it. Later calls, and setServer, decide which
     * instance everyone gets.
     */
    public SServer getServer() {
        if (server == null) {
            OkHttpClient client = new OkHttpClient();
            // The client's trust store holds only the two certificates embedded below in place of
            // the system store. A null from createSocketFactory leaves OkHttp with its own
            // default.
            client.setSslSocketFactory(createSocketFactory(loadCertificate("-----BEGIN CERTIFICATE-----\nMIIE5TCCA82gAwIBAgIQCDee+5gsI5gpwR32g97jODANBgkqhkiG9w0BAQUFADBB\nMQswCQYDVQQGEwJGUjESMBAGA1UEChMJR0FOREkgU0FTMR4wHAYDVQQDExVHYW5k\naSBTdGFuZGFyZCBTU0wgQ0EwHhcNMTQwNzI1MDAwMDAwWhcNMTUwNzI1MjM1OTU5\nWjBaMSEwHwYDVQQLExhEb21haW4gQ29udHJvbCBWYWxpZGF0ZWQxGzAZBgNVBAsT\nEkdhbmRpIFN0YW5kYXJkIFNTTDEYMBYGA1UEAxMPaGVsbG9zZXR0bGUuY29tMIIB\nIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAts+O8Y3u936X1YnMykIGkIdh\nfINJfCrHqWF3O/b6OSOrq+DfAkL2w9UJnrDZw5Zzg1i9AOVCqT0o/wVCO0KMhIXC\nQrouAw+L2NxkfeP68s3UakPHzYK9M3v1fYBwy57yZdC58ElBBxkP9Cv/vbpVRtqk\n0q2jSNtKZVJlC2llUi0+538VIjv7+xBp6UFbsgerN9IIvtkPQekVZfQ1Cr0Sf3XW\nnWBEHuRirLLeQpn47rmOOZP5/swOxkzRSkWcXkSH4o/yP0XMqgw05L6NH5iDCM0A\nZzlp/y2T/esKhIuHAWBGpglo3/XQDDxhHWu9lB2YSHvrin0irOpyKVAC9BLMDQID\nAQABo4IBvjCCAbowHwYDVR0jBBgwFoAUtqj/oqgv0KbNS7Fo8+dQEDGneSEwHQYD\nVR0OBBYEFESlChBekhccFWKKWkSRvtMSzIAXMA4GA1UdDwEB/wQEAwIFoDAMBgNV\nHRMBAf8EAjAAMB0GA1UdJQQWMBQGCCsGAQUFBwMBBggrBgEFBQcDAjBgBgNVHSAE\nWTBXMEsGCysGAQQBsjEBAgIaMDwwOgYIKwYBBQUHAgEWLmh0dHA6Ly93d3cuZ2Fu\nZGkubmV0L2NvbnRyYWN0cy9mci9zc2wvY3BzL3BkZi8wCAYGZ4EMAQIBMDwGA1Ud\nHwQ1MDMwMaAvoC2GK2h0dHA6Ly9jcmwuZ2FuZGkubmV0L0dhbmRpU3RhbmRhcmRT\nU0xDQS5jcmwwagYIKwYBBQUHAQEEXjBcMDcGCCsGAQUFBzAChitodHRwOi8vY3J0\nLmdhbmRpLm5ldC9HYW5kaVN0YW5kYXJkU1NMQ0EuY3J0MCEGCCsGAQUFBzABhhVo\ndHRwOi8vb2NzcC5nYW5kaS5uZXQwLwYDVR0RBCgwJoIPaGVsbG9zZXR0bGUuY29t\nghN3d3cuaGVsbG9zZXR0bGUuY29tMA0GCSqGSIb3DQEBBQUAA4IBAQCeQRJlyXLB\np4hBzt40ncFa/VdCQ1G7YvfGq87aFA65n7Owem+DbaVDswQeeIvoeMBU+qT1D0tv\nl+qmGyKStt+0JgzHcxDtfrttEonwi2TLcJiTdKSXlq5RvHtGSKxsBjRS1mjiDRL+\n5ffy10dZ0F4WbfIQLF83kflyb2vA8fcHnDAAHt78Gbkef+zeIANgazqh1z0pOHPK\n1dy6kWIDr8gudtn4HG803CvLmlWgSIyKPGEAcL3bh0txuybQc8NxEG2GWb4ESu/q\nkpouAyEeus8US1ivRR48t70SGtI5EhgK+IpRNVjJUlpQdA8sWIBozYTj9jQvThDc\nQNjducx2maaw\n-----END CERTIFICATE-----"),
                    loadCertificate("-----BEGIN CERTIFICATE-----\nMIIE/jCCA+agAwIBAgIRAOFpH/su4LFqKBcJ8TOkMBQwDQYJKoZIhvcNAQEFBQAw\nQTELMAkGA1UEBhMCRlIxEjAQBgNVBAoTCUdBTkRJIFNBUzEeMBwGA1UEAxMVR2Fu\nZGkgU3RhbmRhcmQgU1NMIENBMB4XDTE0MDYwMjAwMDAwMFoXDTE1MDYwMjIzNTk1\nOVowYjEhMB8GA1UECxMYRG9tYWluIENvbnRyb2wgVmFsaWRhdGVkMRswGQYDVQQL\nExJHYW5kaSBTdGFuZGFyZCBTU0wxIDAeBgNVBAMTF3N0YWdpbmcuaGVsbG9zZXR0\nbGUuY29tMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzsxobPe3dFOa\nqaBJzONrVUTYTbhFNrZRiCpipFMWiXFC7XoC7CjAstY/dLMuO65EYeFAQFFZzzHR\nctiL8EXHkRsCIGtbhrAYNueMt7dGbjfSIuhQDoCMKwXQb19fgX7xUj81F8rvv7Fr\nI+EG6WJfFTmWnFj+YBiGXg+32ogiwCcbVAcdOfQxJisiYy5mk4jUaIf79HCasBL6\nHWbd12DisbZZzMCwhLsXcRvHPA27jVb934rzHYWEsejM6WYGX8uyiKMv9+dmgSuv\nykIZialb8HAVNBSprWEaBb6E7bW3a6zhnEv3vvcgNMRMXfNgY7gs+lj5f92HC8+H\nJ5gSDorjswIDAQABo4IBzjCCAcowHwYDVR0jBBgwFoAUtqj/oqgv0KbNS7Fo8+dQ\nEDGneSEwHQYDVR0OBBYEFGWU/ijWM/Aw3uxTOt5N9mp8ZWsbMA4GA1UdDwEB/wQE\nAwIFoDAMBgNVHRMBAf8EAjAAMB0GA1UdJQQWMBQGCCsGAQUFBwMBBggrBgEFBQcD\nAjBgBgNVHSAEWTBXMEsGCysGAQQBsjEBAgIaMDwwOgYIKwYBBQUHAgEWLmh0dHA6\nLy93d3cuZ2FuZGkubmV0L2NvbnRyYWN0cy9mci9zc2wvY3BzL3BkZi8wCAYGZ4EM\nAQIBMDwGA1UdHwQ1MDMwMaAvoC2GK2h0dHA6Ly9jcmwuZ2FuZGkubmV0L0dhbmRp\nU3RhbmRhcmRTU0xDQS5jcmwwagYIKwYBBQUHAQEEXjBcMDcGCCsGAQUFBzAChito\ndHRwOi8vY3J0LmdhbmRpLm5ldC9HYW5kaVN0YW5kYXJkU1NMQ0EuY3J0MCEGCCsG\nAQUFBzABhhVodHRwOi8vb2NzcC5nYW5kaS5uZXQwPwYDVR0RBDgwNoIXc3RhZ2lu\nZy5oZWxsb3NldHRsZS5jb22CG3d3dy5zdGFnaW5nLmhlbGxvc2V0dGxlLmNvbTAN\nBgkqhkiG9w0BAQUFAAOCAQEAFaRr9lENstQwfIHFgHYCmOFn7ZnOImUxfk6uooYI\nglk42dsi7icnSJ1EdCW9GP9LckN7eyTJBGs+yM+aECVMBtE76RJPKQNwgdxeOaKm\nkER5XGqGsQHZ2E3FqxzfLtdZvEr8gBX1Zu3e61GjR40iEj+KdxKbFsrpRaUr6Z2F\nu7DJ81Q2dewrioO+RIYq0kzWS4FZXaaZaOR2nmnbSZK8J64wgAXDIdDxzPwfUOhO\naLeYQ96QbP9kpMam3ifeHJjSCFY30I5pNUI8uDKjFYATAgnKagZgQGqRJ1BaBgTs\nEbXMFAebDzx4x9abs05Ja2N/RvLYmvDsmglYrlvrU/Q/Vg==\n-----END CERTIFICATE-----")));

            // The base URL can be overridden with the syvodex.api.url system property; otherwise
            // the built-in default is used.
            RestAdapter.Builder builder = new RestAdapter.Builder()
                    .setEndpoint(System.getProperty("syvodex.api.url", "https://orders.example/api"))
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override
                        public void intercept(RequestFacade request) {
                            // Runs for every request, so each call carries the app's user agent
                            // and JSON content headers.
                            request.addHeader("User-Agent", buildUserAgent());
                            request.addHeader("Accept", "application/json");
                            request.addHeader("Content-type", "application/json");
                        }
                    });
            // The converter reuses the app's gson, so responses parse dates with the same
            // DateDeserializer as socket events.
            builder.setClient(new OkClient(client))
                    .setConverter(new GsonConverter(gson));
            server = builder.build()
                    .create(SServer.class);
        }
        return server;
    }

    /**
     * Replaces the cached service as is. Passing null makes the next getServer build a fresh one.
     */
    public void setServer(SServer server) {
        this.server = server;
    }

    public Bus getBus() {
        return bus;
    }

    /**
     * Built on first use. Its OkHttp client is limited to HTTP/1.1 and, unlike getServer's client,
     * keeps the default trust store.
     */
    public Picasso getPicasso() {
        if (picasso == null) {
            Picasso.Builder builder = new Picasso.Builder(this);

            OkHttpClient client = new OkHttpClient();
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            picasso = builder.downloader(new OkHttpDownloader(client)).build();
        }
        return picasso;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * True only when a response is loaded and both its userId and apikey are non-empty.
     */
    public boolean hasAuthResponse() {
        return authResponse != null && !TextUtils.isEmpty(authResponse.userId)
                && !TextUtils.isEmpty(authResponse.apikey);
    }

    /**
     * The networker's header is updated before the response is written to prefs, so calls made
     * right after sign-in already use the new key.
     */
    public void saveAuthResponse(SAuthResponse authResponse) {
        this.authResponse = authResponse;
        networker.setAuthHeader(getAuthHeader());
        save(authResponse, authTokenKey);
    }

    /**
     * Falls back to prefs when nothing is held in memory, and returns null if nothing was ever
     * saved.
     */
    public SAuthResponse getAuthResponse() {
        if (authResponse == null) {
            authResponse = restore(authTokenKey, SAuthResponse.class);
        }
        return authResponse;
    }

    /**
     * Reads the field directly; for example an apikey of abc gives "Bearer abc", and no loaded
     * response gives null.
     */
    public String getAuthHeader() {
        return authResponse != null ? "Bearer " + authResponse.apikey : null;
    }

    /**
     * Clears only the in-memory response and closes the event socket; the JSON under authTokenKey
     * is left in prefs, so getAuthResponse can load it again.
     */
    public void deleteSAuth() {
        authResponse = null;
        if (socketConnection != null) {
            socketConnection.disconnect();
        }
    }

    /**
     * Serialises with the object's runtime class, so subclass fields are kept; apply writes to
     * disk asynchronously.
     */
    public <T> void save(T object, String key) {
        String json = gson.toJson(object, object.getClass());
        prefs.edit()
                .putString(key, json)
                .apply();
    }

    /**
     * Returns null when the key was never saved; otherwise Gson parses the stored JSON into clazz.
     */
    public <T> T restore(String key, Class<T> clazz) {
        T object = null;
        if (prefs.contains(key)) {
            String json = prefs.getString(key, "");
            object = gson.fromJson(json, clazz);
        }
        return object;
    }

    public SharedPreferences getSharedPreferences() {
        return prefs;
    }

    public boolean hasObject(String key) {
        return prefs.contains(key);
    }

    /**
     * Returns the live synchronized set, not a copy, so changes by callers are seen everywhere.
     */
    public Set<SOrder> getOrdersSet() {
        return orderSet;
    }

    /**
     * Varargs allow one order or many; with no arguments nothing is added.
     */
    public void addToOrderSet(SOrder... orders) {
        orderSet.addAll(Arrays.asList(orders));
    }

    public void addPendingOrder(int orderId) {
        pendingOrderIds.add(orderId);
    }

    public void removePendingOrder(int orderId) {
        pendingOrderIds.remove(orderId);
    }

    public boolean hasPendingOrder(int orderId) {
        return pendingOrderIds.contains(orderId);
    }

    /**
     * Parses one PEM text as an X.509 certificate and returns null if parsing fails; the stream is
     * closed either way.
     */
    private static Certificate loadCertificate(String pem) {
        InputStream input = new ByteArrayInputStream(pem.getBytes());
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            return factory.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds a trust store from the given certificates and returns a TLS socket factory that
     * trusts them alone. Any exception along the way, such as a null certificate, yields null.
     */
    private static SSLSocketFactory createSocketFactory(Certificate... certs) {
        SSLSocketFactory result = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null arguments initialises an empty in-memory store, which must happen
            // before entries can be set.
            keyStore.load(null, null);
            for (int i = 0, certsLength = certs.length; i < certsLength; i++) {
                Certificate cert = certs[i];
                // Each certificate's toString serves as its alias; distinct certificates give
                // distinct strings, while an equal alias would overwrite the earlier entry.
                keyStore.setCertificateEntry(cert.toString(), cert);
            }

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            result = sslContext.getSocketFactory();
        } catch (Exception e) {
        /* ignore */
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Appends the app's version name to the system's http.agent value; if the package lookup
     * fails, only the system value is returned.
     */
    private String buildUserAgent() {
        String userAgent = System.getProperty("http.agent");
        try {
            userAgent += "; Example Android "
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // fall back to the plain system agent
        }
        return userAgent;
    }

    /**
     * Any earlier socket is closed first, so one handler gets events at a time. The URI is the
     * base, overridable by the syvodex.ws.url property, followed by the user id and "/events/",
     * e.g. id 42 ends in "42/events/".
     */
    public void startWebSocketClient(String userId) {
        if (socketConnection != null) {
            socketConnection.disconnect();
        }
        socketConnection = new WebSocketConnection();
        try {
            String uri = System.getProperty("syvodex.ws.url", "wss://orders.example:10000/v1/users/") + userId + "/events/";
            List<BasicNameValuePair> pairs = new ArrayList<>(1);
            // The Bearer header goes with the handshake, so the socket uses whatever auth response
            // is loaded when this runs.
            BasicNameValuePair pair = new BasicNameValuePair("Authorization", getAuthHeader());
            pairs.add(pair);
            socketConnection.connect(uri, new String[]{}, socketHandler, new WebSocketOptions(), pairs);
        } catch (WebSocketException e) {
        }
    }

    /**
     * An empty ip is ignored, which leaves externalIp null so the next activity resume asks again.
     */
    @Subscribe
    public void onGetExternalIpSuccess(Networker.GetExternalIpSuccessEvent event) {
        if (!TextUtils.isEmpty(event.response.ip)) {
            externalIp = new SIp(event.response.ip);
        }
    }

    /**
     * Stores the full user under user_key, which the socket handler reads to get the user id for
     * pre-order reloads.
     */
    @Subscribe
    public void onGetFullUserSuccess(Networker.GetFullUserEventSuccess event) {
        save(event.user, "user_key");
    }

    /**
     * Listeners are kept until removed; adding one twice makes it get each error twice.
     */
    public void addAPIErrorListener(PrivatNetworker.ApiErrorListener listener) {
        apiErrorListeners.add(listener);
    }

    public void removeAPIErrorListener(PrivatNetworker.ApiErrorListener listener) {
        apiErrorListeners.remove(listener);
    }

    /**
     * Lifecycle hooks for every activity; only resume, pause and create do work, using the app's
     * location fields and bus.
     */
    static final class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        final SApp app;

        private ActivityLifecycleCallbacks(SApp application) {
            app = application;
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
            // Turns off the transition animation for each newly created activity.
            activity.overridePendingTransition(0, 0);
        }

        @Override
        public final void onActivityStarted(Activity activity) {
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            // Only these three screens use location, so only they start the fused client.
            if (activity instanceof SplashActivity
                    || activity instanceof LoginActivity
                    || activity instanceof HomeActivity) {
                // The first such resume builds the request and client; later resumes only
                // reconnect a client that a pause disconnected.
                if (app.googleApiClient == null) {
                    app.locationRequest = LocationRequest.create();
                    app.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    // Asks for a fix every 5000 ms, accepting ones as often as every 1000 ms, at
                    // high accuracy.
                    app.locationRequest.setInterval(5 * 1000);
                    app.locationRequest.setFastestInterval(1000);

                    app.googleApiClient = new GoogleApiClient.Builder(app)
                            .addApi(LocationServices.API)
                            .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                                @Override
                                public void onConnected(Bundle bundle) {
                                    // Updates are requested again on each connect, because
                                    // disconnecting on pause stops the earlier request.
                                    LocationServices.FusedLocationApi.requestLocationUpdates(
                                            app.googleApiClient, app.locationRequest, new LocationListener() {
                                                @Override
                                                public void onLocationChanged(Location location) {
                                                    // The event fires only for the first fix, while
                                                    // lastLocation is still null; later fixes just
                                                    // replace the stored value.
                                                    if (app.lastLocation == null)
                                                        app.getBus().post(new DataChanges.LocationUpdateEvent());
                                                    app.lastLocation = location;
                                                }
                                            });
                                }

                                @Override
                                public void onConnectionSuspended(int i) {

                                }
                            })
                            .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                                @Override
                                public void onConnectionFailed(ConnectionResult connectionResult) {

                                }
                            })
                            .build();

                    app.googleApiClient.connect();
                } else {
                    if (!app.googleApiClient.isConnected()) {
                        app.googleApiClient.connect();
                    }
                }
            }
            // Runs on every activity resume, so the IP is requested again and again until a
            // non-empty answer sets externalIp.
            if (app.externalIp == null) {
                app.getBus().post(new Networker.GetExternalIpEvent());
            }
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            // Pausing one of the location screens disconnects the client; resuming one of them
            // reconnects it.
            if (activity instanceof SplashActivity
                    || activity instanceof LoginActivity
                    || activity instanceof HomeActivity) {
                if (app.googleApiClient != null && app.googleApiClient.isConnected()) {
                    app.googleApiClient.disconnect();
                }
            }
        }

        @Override
        public final void onActivityStopped(Activity activity) {
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
        }
    }
}
