/*
 * Connects an Otto event bus to a CloudPayments REST service built with Retrofit. After init
 * registers the singleton on the bus, posting an AuthEvent, Post3DSEvent or ConfirmEvent starts
 * the matching asynchronous server call with the Basic auth header. Each call's callback then
 * posts a paired success or failure event back on the same bus. The bus, server and authHeader are
 * set once in init and shared by all three handlers, so init has to come first.
 */
package com.syvodex.client.bus;

import android.util.Base64;

import com.syvodex.client.model.cloudpayments.SAuthBody;
import com.syvodex.client.model.cloudpayments.SCloudResponse;
import com.syvodex.client.model.cloudpayments.SConfirmBody;
import com.syvodex.client.model.cloudpayments.SPost3DSBody;
import com.syvodex.client.network.SCloudPaymentsServer;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class CloudPaymentsNetworker {
    Bus bus;
    /**
     * Used as the user part of the Basic auth credentials built in init.
     */
    public static final String PUBLIC_ID = "YOUR_PUBLIC_ID";
    private SCloudPaymentsServer server;
    private String authHeader;

    /**
     * The holder idiom delays construction until getInstance first touches this class, and the
     * JVM's class initialisation creates exactly one instance.
     */
    private static class SingletonHolder {
        static final CloudPaymentsNetworker instance = new CloudPaymentsNetworker();
    }

    public static CloudPaymentsNetworker getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Must run before any request event is posted, since server, authHeader and bus stay null
     * until then; a second call with the same bus does nothing.
     */
    public void init(Bus bus) {
        if (this.bus == bus) return;
        this.bus = bus;
        bus.register(this);
        // The endpoint can be overridden through the system property syvodex.cloudpayments.url,
        // and SCloudPaymentsServer.API_URL is used when it is unset. The interceptor adds JSON
        // Accept and Content-type headers to every request the adapter sends.
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("syvodex.cloudpayments.url", SCloudPaymentsServer.API_URL))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade requestFacade) {
                        requestFacade.addHeader("Accept", "application/json");
                        requestFacade.addHeader("Content-type", "application/json");
                    }
                });
        builder.setClient(new OkClient(new OkHttpClient()));
        // Retrofit generates the implementation of the SCloudPaymentsServer interface, and the
        // three handlers below call it.
        server = builder.build().create(SCloudPaymentsServer.class);

        // HTTP Basic auth built from the public id and the API secret, which is the setting
        // syvodex.cloudpayments.secret and not compiled into the app
        authHeader = "Basic " + Base64.encodeToString((PUBLIC_ID + ":" + System.getProperty("syvodex.cloudpayments.secret", "")).getBytes(), Base64.NO_WRAP);
    }

    /**
     * The constructor arguments go unchanged into the SAuthBody that auth sends as the request
     * body.
     */
    public static final class AuthEvent {
        public SAuthBody body;

        public AuthEvent(int amount, String accountId, String currency, String ipAddress,
                         String name, String cardCryptogramPacket) {
            body = new SAuthBody(amount, accountId, currency, ipAddress, name, cardCryptogramPacket);
        }
    }

    public static final class AuthSuccessEvent {
        public SCloudResponse response;

        public AuthSuccessEvent(SCloudResponse response) {
            this.response = response;
        }
    }

    public static final class AuthFailureEvent {
        public RetrofitError error;

        public AuthFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Otto calls this for each posted AuthEvent, and it returns before the network call ends.
     * Retrofit's failure callback covers both network errors and non-2xx responses, so a
     * subscriber gets exactly one of AuthSuccessEvent or AuthFailureEvent per request.
     */
    @Subscribe
    public void auth(final AuthEvent event) {
        server.auth(authHeader, event.body, new Callback<SCloudResponse>() {
            @Override
            public void success(SCloudResponse sCloudResponse, Response response) {
                bus.post(new AuthSuccessEvent(sCloudResponse));
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new AuthFailureEvent(error));
            }
        });
    }

    /**
     * Carries the transaction id and the paRes string that post3ds sends.
     */
    public static final class Post3DSEvent {
        public SPost3DSBody body;

        public Post3DSEvent(int transactionId, String paRes) {
            body = new SPost3DSBody(transactionId, paRes);
        }
    }

    public static final class Post3DSSuccessEvent {
        public SCloudResponse response;

        public Post3DSSuccessEvent(SCloudResponse response) {
            this.response = response;
        }
    }

    public static final class Post3DSFailureEvent {
        public RetrofitError error;

        public Post3DSFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * This follows the same request and reply pattern as auth, replying with Post3DSSuccessEvent
     * or Post3DSFailureEvent.
     */
    @Subscribe
    public void post3ds(final Post3DSEvent event) {
        server.post3ds(authHeader, event.body, new Callback<SCloudResponse>() {
            @Override
            public void success(SCloudResponse sCloudResponse, Response response) {
                bus.post(new Post3DSSuccessEvent(sCloudResponse));
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new Post3DSFailureEvent(error));
            }
        });
    }

    /**
     * Carries the transaction id and amount that confirm sends.
     */
    public static final class ConfirmEvent {
        public SConfirmBody body;

        public ConfirmEvent(int transactionId, int amount) {
            body = new SConfirmBody(transactionId, amount);
        }
    }

    public static final class ConfirmSuccessEvent {
        public SCloudResponse response;

        public ConfirmSuccessEvent(SCloudResponse response) {
            this.response = response;
        }
    }

    public static final class ConfirmFailureEvent {
        public RetrofitError error;

        public ConfirmFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * This follows the same request and reply pattern as auth, replying with ConfirmSuccessEvent
     * or ConfirmFailureEvent.
     */
    @Subscribe
    public void confirm(final ConfirmEvent event) {
        server.confirm(authHeader, event.body, new Callback<SCloudResponse>() {
            @Override
            public void success(SCloudResponse sCloudResponse, Response response) {
                bus.post(new ConfirmSuccessEvent(sCloudResponse));
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new ConfirmFailureEvent(error));
            }
        });
    }
}
