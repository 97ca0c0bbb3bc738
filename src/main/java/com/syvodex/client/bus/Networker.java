/*
 * Connects an Otto Bus to the Retrofit SServer interface. Each @Subscribe handler reacts to a
 * request event by starting an asynchronous server call, and its callback posts a result event
 * back onto the same bus, usually one of the Success or Failure classes nested at the end. A
 * single instance is reached through getInstance. init must run before any request event can
 * arrive here, because it stores the bus, the server and the auth header and only then registers
 * the handlers. The auth header is shared mutable state read when each request starts. Most result
 * events carry no link to the request that caused them, so subscribers match answers to requests
 * by event type.
 */
package com.syvodex.client.bus;

import android.location.Location;

import com.syvodex.client.model.SAuthResponse;
import com.syvodex.client.model.SBill;
import com.syvodex.client.model.SBonus;
import com.syvodex.client.model.SCard;
import com.syvodex.client.model.SCheckinCreateBody;
import com.syvodex.client.model.SCheckinCreatedResponse;
import com.syvodex.client.model.SCreateCardBody;
import com.syvodex.client.model.SIp;
import com.syvodex.client.model.SLoginBody;
import com.syvodex.client.model.SMenu;
import com.syvodex.client.model.SOrder;
import com.syvodex.client.model.SPayBody;
import com.syvodex.client.model.SPaymentInfo;
import com.syvodex.client.model.SPlace;
import com.syvodex.client.model.SRefundBody;
import com.syvodex.client.model.SRegistrationBody;
import com.syvodex.client.model.SUser;
import com.syvodex.client.model.preorders.SCheckin;
import com.syvodex.client.model.preorders.SCreatePreOrderBody;
import com.syvodex.client.model.preorders.SPatchPreOrderBody;
import com.syvodex.client.model.preorders.SPreOrder;
import com.syvodex.client.network.SServer;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class Networker {
    /**
     * Null until init. No handler can run before that, because the bus learns of this object only
     * inside init.
     */
    SServer server;
    Bus bus;
    /**
     * Passed as the first argument of the authenticated calls and read when a request is sent, not
     * when its callback fires. Requests already in flight keep the value they started with. The
     * login, registration, menu, external-IP and address-list calls do not send it.
     */
    String authHeader;

    /**
     * Initialization-on-demand holder: the JVM initializes this class, and so builds the instance,
     * on the first getInstance call. Class initialization runs only once, so concurrent first
     * calls still get one shared object.
     */
    private static final class SingletonHolder {
        final static Networker instance = new Networker();
    }

    public static Networker getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance. The fields stay null here
     * until init fills them. placesCallback is created during construction, but it reads bus only
     * when it fires, so it still uses the bus set later by init.
     */
    private Networker() {
    }

    public void init(Bus bus, SServer server, String authHeader) {
        this.bus = bus;
        this.server = server;
        this.authHeader = authHeader;
        this.bus.register(this);
    }

    /**
     * Affects only requests started after this call; nothing in this class calls it, so updating
     * the header after a login result is up to the caller.
     */
    public void setAuthHeader(String authHeader) {
        this.authHeader = authHeader;
    }

    @Subscribe
    public void loadAddress(LoadAddressEvent loadAddressEvent) {
        // Fetches one place by LoadAddressEvent.id and sends the auth header. Unlike the
        // address-list handlers it does not use placesCallback, so its result goes out under
        // different types.
        server.getDetailedAddress(this.authHeader, loadAddressEvent.id, new Callback() {
            @Override
            public void success(Object o, Response response) {
                // The raw Callback hands the body over as Object. The cast assumes the converter
                // produced an SPlace; any other type throws ClassCastException here.
                SPlace place = (SPlace) o;
                // Posts the SPlace itself with no wrapper event, so subscribers listen for SPlace
                // directly.
                bus.post(place);
            }

            @Override
            public void failure(RetrofitError error) {
                // Posts the bare RetrofitError rather than a dedicated Failure event, so any
                // subscriber to RetrofitError receives it.
                bus.post(error);
            }
        });
    }

    @Subscribe
    public void loadAddresses(LoadAddressesEvent loadAddressesEvent) {
        // No auth header is sent; the user id alone selects the list, and the shared
        // placesCallback answers.
        server.getAddresses(loadAddressesEvent.userId, placesCallback);
    }

    @Subscribe
    public void loadAddressesHistory(LoadAddressesHistoryEvent event) {
        // The event carries no data; its type alone triggers the request.
        server.getAddressesHistory(placesCallback);
    }

    @Subscribe
    public void getLocatedAddresses(LoadLocatedAddressesEvent event) {
        // The coordinates were copied out of the Location when the event was built, so the request
        // uses the position from that moment.
        server.getAddressesByLoc(event.userId, event.latitude, event.longitude, placesCallback);
    }

    /**
     * Shared by loadAddresses, loadAddressesHistory and getLocatedAddresses, so
     * LoadAddressesSuccess and LoadAddressesFailure do not say which request produced them. If two
     * such requests overlap, subscribers receive two results in the order the responses complete.
     */
    private final Callback<List<SPlace>> placesCallback = new Callback<List<SPlace>>() {
        @Override
        public void success(List<SPlace> sPlaces, Response response) {
            bus.post(new LoadAddressesSuccess(sPlaces));
        }

        @Override
        public void failure(RetrofitError error) {
            bus.post(new LoadAddressesFailure(error));
        }
    };

    @Subscribe
    public void loadPaymentInfo(final LoadPaymentInfoEvent loadPaymentInfoEvent) {
        // The parameter is final so the anonymous callback can capture it. The order id is turned
        // into text with String.valueOf because this call takes a String; for example, id 42 is
        // sent as "42".
        server.getPaymentInfo(authHeader, String.valueOf(loadPaymentInfoEvent.order.id), new Callback() {
            @Override
            public void success(Object o, Response response) {
                SPaymentInfo paymentInfo = (SPaymentInfo) o;
                // Echoes the original SOrder next to the payment info, so the subscriber knows
                // which order the info belongs to without keeping extra state.
                bus.post(new LoadPaymentInfoSuccessEvent(paymentInfo, loadPaymentInfoEvent.order));
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new LoadPaymentInfoFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void payOrder(PaymentEvent payEvent) {
        // Sends the prepared SPayBody and the order id with the auth header. The success event
        // carries no data from the response body.
        server.pay(authHeader, payEvent.payBody, payEvent.orderId, new Callback() {
            @Override
            public void success(Object o, Response response) {
                bus.post(new PaymentSuccessEvent());
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new PaymentFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void cancelOrder(CancelOrderEvent cancelOrderEvent) {
        // Neither result event carries the order id, so a caller that starts several cancellations
        // cannot tell which one finished.
        server.cancelOrder(authHeader, cancelOrderEvent.orderId, new Callback() {
            @Override
            public void success(Object o, Response response) {
                bus.post(new CancelOrderSuccessEvent());
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new CancelOrderFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void getBill(GetBillEvent getBillEvent) {
        server.getBill(authHeader, getBillEvent.orderId, new Callback() {
            @Override
            public void success(Object o, Response response) {
                // Generic types are erased at runtime, so this unchecked cast checks only that the
                // body is a List. A list of another element type would fail later, when an element
                // is read as SBill.
                List<SBill> bills = (List<SBill>) o;
                bus.post(new GetBillSuccessEvent(bills));
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new GetBillFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void getPaymentHistory(PaymentHistoryEvent paymentHistoryEvent) {
        // The user id arrives here as a String, unlike the int ids of most other request events.
        server.getPaymentsHistory(authHeader, paymentHistoryEvent.userId, new Callback() {
            @Override
            public void success(Object o, Response response) {
                // Same erased, unchecked cast as in getBill; the element type is trusted rather
                // than checked.
                List<SOrder> historyOrders = (List<SOrder>) o;
                bus.post(new PaymentHistorySuccessEvent(historyOrders));
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new PaymentHistoryFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void getFullUser(GetFullUserEvent getFullUserEvent) {
        // The int user id and the auth header select the user; the full SUser from the response is
        // posted on success.
        server.getFullUser(authHeader, getFullUserEvent.userId, new Callback() {
            @Override
            public void success(Object o, Response response) {
                SUser user = (SUser) o;
                bus.post(new GetFullUserEventSuccess(user));
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new GetFullUserEventFailure(error));
            }
        });
    }

    @Subscribe
    public void patchUser(PatchUserEvent patchUserEvent) {
        // The SUser from the event goes as the request body, with userId passed alongside. The
        // success event carries nothing back.
        server.patchUser(authHeader, patchUserEvent.user, patchUserEvent.userId, new Callback() {
            @Override
            public void success(Object o, Response response) {
                bus.post(new PatchUserSuccessEvent());
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new PatchUserFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void sendPromo(SendPromoEvent sendPromoEvent) {
        // The SBonus put into the success event is the one the server returned, not the one that
        // was sent.
        server.sentPromoCode(authHeader, sendPromoEvent.bonus, new Callback() {
            @Override
            public void success(Object o, Response response) {
                SBonus bonus = (SBonus) o;
                bus.post(new SendPromoSuccessEvent(bonus));
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new SendPromoFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void sendRate(SendRateServiceEvent sendRateServiceEvent) {
        // The whole SOrder from the event serves as the request body, and the order id is passed
        // separately.
        server.sentRateOfService(authHeader, sendRateServiceEvent.order, sendRateServiceEvent.orderId, new Callback() {
            @Override
            public void success(Object o, Response response) {
                bus.post(new SendRateServiceSuccessEvent());
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new SendRateServiceFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void register(RegisterEvent registerEvent) {
        // No auth header is sent. The SAuthResponse is posted unchanged, and authHeader is not
        // touched here.
        server.register(registerEvent.body, new Callback() {
            @Override
            public void success(Object o, Response response) {
                SAuthResponse authResponse = (SAuthResponse) o;
                bus.post(new RegisterEventSuccess(authResponse));
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new RegisterEventFailure(error));
            }
        });
    }

    @Subscribe
    public void createCheckin(CreateCheckinEvent createCheckinEvent) {
        // The request body is built here from the event's two int ids, so the request event itself
        // carries only plain numbers.
        SCheckinCreateBody checkinCreateBody = new SCheckinCreateBody(createCheckinEvent.userId,
                createCheckinEvent.placeId);
        server.createCheckin(authHeader, checkinCreateBody, new Callback() {
            @Override
            public void success(Object o, Response response) {
                SCheckinCreatedResponse checkinResponse = (SCheckinCreatedResponse) o;
                bus.post(new CreateCheckinSuccessEvent(checkinResponse));
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new CreateCheckinFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void loginEmail(EmailLoginEvent emailLoginEvent) {
        // Email and password are wrapped into an SLoginBody, and no auth header is sent. This
        // class does not derive a new authHeader from the response; only setAuthHeader changes it.
        server.auth(new SLoginBody(emailLoginEvent.email, emailLoginEvent.pass), new Callback() {
            @Override
            public void success(Object o, Response response) {
                SAuthResponse authResponse = (SAuthResponse) o;
                bus.post(new EmailLoginSuccessEvent(authResponse));
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new EmailLoginFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void loginSocial(SocialLoginEvent socialLoginEvent) {
        // The three strings from the event go straight to the server call. The body is cast to
        // SAuthResponse inline, with the same ClassCastException risk as the other casts.
        server.socialAuth(socialLoginEvent.socialType, socialLoginEvent.accessToken, socialLoginEvent.userId, new Callback() {
            @Override
            public void success(Object o, Response response) {
                bus.post(new SocialLoginSuccessEvent((SAuthResponse) o));
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new SocialLoginFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void getCards(GetCardsEvent getCardsEvent) {
        // On success the erased list is cast without element checks and posted as
        // GetCardsSuccessEvent.response.
        server.getCards(authHeader, getCardsEvent.userId, new Callback() {
            @Override
            public void success(Object o, Response response) {
                List<SCard> cardList = (List<SCard>) o;
                bus.post(new GetCardsSuccessEvent(cardList));
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new GetCardsFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void createCard(CreateCardEvent createCardEvent) {
        // The user id and the SCreateCardBody are sent with the auth header. The card returned by
        // the server, not the body, is posted.
        server.createCard(authHeader, createCardEvent.userId, createCardEvent.body, new Callback() {
            @Override
            public void success(Object o, Response response) {
                SCard card = (SCard) o;
                bus.post(new CreateCardSuccessEvent(card));
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new CreateCardFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void deleteCard(DeleteCardEvent deleteCardEvent) {
        // Both ids are passed to the server. Neither result event carries them back.
        server.deleteCard(authHeader, deleteCardEvent.userId, deleteCardEvent.cardId, new Callback() {
            @Override
            public void success(Object o, Response response) {
                bus.post(new DeleteCardSuccessEvent());
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new DeleteCardFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void setCardAsDefault(SetCardAsDefaultEvent setCardAsDefaultEvent) {
        // Starts null and would stay null only if getBytes threw. Every Java platform must support
        // UTF-8, so the checked UnsupportedEncodingException cannot occur for this charset.
        TypedByteArray defaultCard = null;
        try {
            // The body is the 17 ASCII bytes of {"default": true}, sent as a raw application/json
            // body instead of an object passed through the converter. Only the two ids come from
            // the event.
            defaultCard = new TypedByteArray("application/json", "{\"default\": true}".getBytes("UTF-8"));
        } catch (Exception ignored) {
        }

        server.setCardAsDefault(authHeader, setCardAsDefaultEvent.userId,
                setCardAsDefaultEvent.cardId, defaultCard, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        bus.post(new SetCardAsDefaultSuccessEvent());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Unlike most failure events, this one carries no RetrofitError, so
                        // subscribers cannot inspect the cause.
                        bus.post(new SetCardAsDefaultFailureEvent());
                    }
                });
    }


    @Subscribe
    public void getExternalIp(GetExternalIpEvent event) {
        // No auth header is sent, and the event carries no data.
        server.getExternalIp(new Callback() {
            @Override
            public void success(Object o, Response response) {
                SIp ip = (SIp) o;
                bus.post(new GetExternalIpSuccessEvent(ip));
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    @Subscribe
    public void getMenu(GetMenuEvent event) {
        // Only the address id is sent, without the auth header.
        server.getMenu(event.addressId, new Callback() {
            @Override
            public void success(Object o, Response response) {
                // Cast to ArrayList rather than List because GetMenuSuccessEvent stores an
                // ArrayList. A converter that produced another List implementation would make this
                // cast throw ClassCastException.
                ArrayList<SMenu> menu = (ArrayList<SMenu>) o;
                bus.post(new GetMenuSuccessEvent(menu));
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new GetMenuFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void createPreOrder(CreatePreOrderEvent event) {
        // The SCreatePreOrderBody is forwarded as is. The created SPreOrder from the response is
        // posted on success.
        server.createPreOrder(authHeader, event.body, new Callback() {
            @Override
            public void success(Object o, Response response) {
                SPreOrder preOrder = (SPreOrder) o;
                bus.post(new CreatePreOrderSuccessEvent(preOrder));
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new CreatePreOrderFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void patchPreOrder(PatchPreOrderEvent event) {
        // The pre-order id and the SPatchPreOrderBody are sent. The success event is empty.
        server.patchPreOrder(authHeader, event.preOrderId, event.body, new Callback() {
            @Override
            public void success(Object o, Response response) {
                bus.post(new PatchPreOrderSuccessEvent());
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new PatchPreOrderFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void createPreOrderPositions(CreatePreOrderPositionsEvent event) {
        // Sends the whole positions list for one pre-order. This handler and
        // updatePreOrderPositions differ only in the server method they call.
        server.createPreOrderPositions(authHeader, event.preOrderId, event.positions, new Callback() {
            @Override
            public void success(Object o, Response response) {
                bus.post(new CreatePreOrderPositionsSuccessEvent());
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new CreatePreOrderPositionsFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void updatePreOrderPositions(UpdatePreOrderPositionsEvent event) {
        // Same arguments as createPreOrderPositions, passed to the server's update call instead.
        server.updatePreOrderPositions(authHeader, event.preOrderId, event.positions, new Callback() {
            @Override
            public void success(Object o, Response response) {
                bus.post(new UpdatePreOrderPositionsSuccessEvent());
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new UpdatePreOrderPositionsFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void confirmPreOrder(ConfirmPreOrderEvent event) {
        // Only the pre-order id is needed. The result events carry no data about which pre-order
        // was confirmed.
        server.confirmPreOrder(authHeader, event.preOrderId, new Callback() {
            @Override
            public void success(Object o, Response response) {
                bus.post(new ConfirmPreOrderSuccessEvent());
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new ConfirmPreOrderFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void getApprovedPreOrders(GetPreOrdersEvent event) {
        // The handler is named for approved pre-orders, but it is triggered by GetPreOrdersEvent
        // and answers with GetPreOrdersSuccessEvent.
        server.getApprovedPreOrders(authHeader, event.userId, new Callback() {
            @Override
            public void success(Object o, Response response) {
                List<SPreOrder> list = (List<SPreOrder>) o;
                bus.post(new GetPreOrdersSuccessEvent(list));
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new GetPreOrdersFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void getPreOrderPositions(GetPreOrderPositionsEvent event) {
        server.getPreOrderPositions(authHeader, event.preOrderId, new Callback() {
            @Override
            public void success(Object o, Response response) {
                // The elements are SMenu.Position, the same type sent by the create and update
                // position calls.
                List<SMenu.Position> list = (List<SMenu.Position>) o;
                bus.post(new GetPreOrderPositionsSuccessEvent(list));
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new GetPreOrderPositionsFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void cancelPreOrder(CancelPreOrderEvent event) {
        // Cancellation goes through server.refundPreOrder with a freshly constructed SRefundBody,
        // so the event needs only the pre-order id.
        server.refundPreOrder(authHeader, event.preOrderId, new SRefundBody(), new Callback() {
            @Override
            public void success(Object o, Response response) {
                bus.post(new CancelPreOrderSuccessEvent());
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new CancelPreOrderFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void getCheckin(GetCheckinEvent event) {
        // Fetches one check-in by id with the auth header and posts the SCheckin cast from the
        // body.
        server.getCheckin(authHeader, event.checkinId, new Callback() {
            @Override
            public void success(Object o, Response response) {
                SCheckin checkin = (SCheckin) o;
                bus.post(new GetCheckinSuccessEvent(checkin));
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new GetCheckinFailureEvent(error));
            }
        });
    }

    @Subscribe
    public void loadPreOrders(LoadPreOrdersEvent event) {
        // Two-stage lookup: first loads the pre-orders matching the user and ids, then starts one
        // address request for each pre-order. No event is posted for the pre-order list itself.
        server.loadPreOrders(authHeader, event.userId, event.ids, new Callback() {
            @Override
            public void success(Object o, Response response) {
                List<SPreOrder> list = (List<SPreOrder>) o;
                // With n pre-orders this starts n getDetailedAddress calls at once. Their
                // responses can arrive in any order, so the resulting events need not follow list
                // order. An empty list starts no requests and posts nothing.
                for (SPreOrder preOrder : list) {
                    // A new callback is created for each pre-order, and its addressId is looked up
                    // with the current auth header.
                    server.getDetailedAddress(authHeader, preOrder.addressId, new Callback() {
                        @Override
                        public void success(Object o, Response response) {
                            SPlace place = (SPlace) o;
                            // One CanceledDialogEvent goes out for each address that loaded. For
                            // example, three pre-orders with two successful address loads yield
                            // two events.
                            bus.post(new DataChanges.CanceledDialogEvent(place));
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }


    /* Bus events*/

    public final static class ServerError {
    }

    /**
     * Handled by loadAddresses, which answers through placesCallback with LoadAddressesSuccess or
     * LoadAddressesFailure.
     */
    @SuppressWarnings("ALL")
    public final static class LoadAddressesEvent {
        public LoadAddressesEvent(int userId) {
            this.userId = userId;
        }

        public int userId;
    }

    /**
     * Success result shared by all three address-list requests, so it does not identify which one
     * produced it.
     */
    @SuppressWarnings("ALL")
    public final static class LoadAddressesSuccess {
        public LoadAddressesSuccess(List<SPlace> places) {
            this.places = places;
        }

        public List<SPlace> places;
    }

    @SuppressWarnings("ALL")
    public final static class LoadAddressesFailure {
        public LoadAddressesFailure(RetrofitError error) {
            this.error = error;
        }

        public RetrofitError error;
    }

    /**
     * Handled by payOrder: payBody becomes the request body and orderId selects the order.
     */
    @SuppressWarnings("ALL")
    public final static class PaymentEvent {
        public SPayBody payBody;
        public int orderId;

        public PaymentEvent(SPayBody payBody, int orderId) {
            this.payBody = payBody;
            this.orderId = orderId;
        }
    }

    @SuppressWarnings("ALL")
    public final static class PaymentSuccessEvent {
    }

    @SuppressWarnings("ALL")
    public final static class PaymentFailureEvent {

        public RetrofitError error;

        public PaymentFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Handled by loadPaymentInfo. The order is kept whole because the same object is returned in
     * LoadPaymentInfoSuccessEvent.
     */
    @SuppressWarnings("ALL")
    public final static class LoadPaymentInfoEvent {

        public SOrder order;

        public LoadPaymentInfoEvent(SOrder order) {
            this.order = order;
        }
    }

    /**
     * order is the very SOrder passed in LoadPaymentInfoEvent, which lets the subscriber pair the
     * info with its order.
     */
    @SuppressWarnings("ALL")
    public final static class LoadPaymentInfoSuccessEvent {

        public SPaymentInfo paymentInfo;
        public SOrder order;

        public LoadPaymentInfoSuccessEvent(SPaymentInfo paymentInfo, SOrder order) {
            this.paymentInfo = paymentInfo;
            this.order = order;
        }
    }

    @SuppressWarnings("ALL")
    public final static class LoadPaymentInfoFailureEvent {

        public RetrofitError error;

        public LoadPaymentInfoFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    @SuppressWarnings("ALL")
    public final static class CancelOrderEvent {

        public int orderId;

        public CancelOrderEvent(int orderId) {
            this.orderId = orderId;
        }
    }

    @SuppressWarnings("ALL")
    public final static class CancelOrderSuccessEvent {
    }

    @SuppressWarnings("ALL")
    public final static class CancelOrderFailureEvent {

        public RetrofitError error;

        public CancelOrderFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    @SuppressWarnings("ALL")
    public final static class GetBillEvent {

        public int orderId;

        public GetBillEvent(int orderId) {
            this.orderId = orderId;
        }
    }

    @SuppressWarnings("ALL")
    public final static class GetBillSuccessEvent {

        public List<SBill> bills;

        public GetBillSuccessEvent(List<SBill> bills) {
            this.bills = bills;
        }
    }

    @SuppressWarnings("ALL")
    public final static class GetBillFailureEvent {

        public RetrofitError error;

        public GetBillFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Handled by getPaymentHistory. userId is kept as a String and passed to the server unchanged.
     */
    @SuppressWarnings("ALL")
    public final static class PaymentHistoryEvent {

        public String userId;

        public PaymentHistoryEvent(String userId) {
            this.userId = userId;
        }
    }

    @SuppressWarnings("ALL")
    public final static class PaymentHistorySuccessEvent {

        public List<SOrder> orders;

        public PaymentHistorySuccessEvent(List<SOrder> orders) {
            this.orders = orders;
        }
    }

    @SuppressWarnings("ALL")
    public final static class PaymentHistoryFailureEvent {

        public RetrofitError error;

        public PaymentHistoryFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    @SuppressWarnings("ALL")
    public final static class GetFullUserEvent {

        public int userId;

        public GetFullUserEvent(int userId) {
            this.userId = userId;
        }
    }

    @SuppressWarnings("ALL")
    public final static class GetFullUserEventSuccess {

        public SUser user;

        public GetFullUserEventSuccess(SUser user) {
            this.user = user;
        }
    }

    @SuppressWarnings("ALL")
    public final static class GetFullUserEventFailure {

        public RetrofitError error;

        public GetFullUserEventFailure(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Handled by patchUser: user is sent as the body, and userId selects whom to patch.
     */
    @SuppressWarnings("ALL")
    public final static class PatchUserEvent {

        public SUser user;
        public int userId;

        public PatchUserEvent(SUser user, int userId) {
            this.user = user;
            this.userId = userId;
        }
    }

    @SuppressWarnings("ALL")
    public final static class PatchUserSuccessEvent {
    }

    @SuppressWarnings("ALL")
    public final static class PatchUserFailureEvent {

        public RetrofitError error;

        public PatchUserFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Marker event with no fields, handled by loadAddressesHistory and answered through
     * placesCallback.
     */
    @SuppressWarnings("ALL")
    public final static class LoadAddressesHistoryEvent {
    }

    /**
     * Handled by sendRate: order is sent as the request body, and orderId is passed separately.
     */
    @SuppressWarnings("ALL")
    public final static class SendRateServiceEvent {

        public SOrder order;
        public int orderId;

        public SendRateServiceEvent(SOrder order, int orderId) {
            this.order = order;
            this.orderId = orderId;
        }
    }

    @SuppressWarnings("ALL")
    public final static class SendRateServiceSuccessEvent {
    }

    @SuppressWarnings("ALL")
    public final static class SendRateServiceFailureEvent {

        public RetrofitError error;

        public SendRateServiceFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Handled by sendPromo. The bonus here is the outgoing body; SendPromoSuccessEvent holds the
     * server's version.
     */
    @SuppressWarnings("ALL")
    public static final class SendPromoEvent {
        public SBonus bonus;

        public SendPromoEvent(SBonus bonus) {
            this.bonus = bonus;
        }
    }

    public static final class SendPromoSuccessEvent {
        public SBonus bonus;

        public SendPromoSuccessEvent(SBonus bonus) {
            this.bonus = bonus;
        }
    }

    public static final class SendPromoFailureEvent {
        public RetrofitError error;

        public SendPromoFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Handled by register; the body goes to the server without an auth header.
     */
    public static final class RegisterEvent {
        public SRegistrationBody body;

        public RegisterEvent(SRegistrationBody body) {
            this.body = body;
        }
    }

    public static final class RegisterEventSuccess {
        public SAuthResponse response;

        public RegisterEventSuccess(SAuthResponse response) {
            this.response = response;
        }
    }

    public static final class RegisterEventFailure {
        public RetrofitError error;

        public RegisterEventFailure(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Handled by createCheckin, which copies both ids into an SCheckinCreateBody.
     */
    public static final class CreateCheckinEvent {
        public int userId;
        public int placeId;

        public CreateCheckinEvent(int userId, int placeId) {
            this.userId = userId;
            this.placeId = placeId;
        }
    }

    public static final class CreateCheckinSuccessEvent {
        public SCheckinCreatedResponse response;

        public CreateCheckinSuccessEvent(SCheckinCreatedResponse response) {
            this.response = response;
        }
    }

    public static final class CreateCheckinFailureEvent {
        public RetrofitError error;

        public CreateCheckinFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Handled by loginEmail, which wraps email and pass into an SLoginBody.
     */
    public static final class EmailLoginEvent {
        public String email;
        public String pass;

        public EmailLoginEvent(String email, String pass) {
            this.email = email;
            this.pass = pass;
        }
    }

    public static final class EmailLoginSuccessEvent {
        public SAuthResponse response;

        public EmailLoginSuccessEvent(SAuthResponse response) {
            this.response = response;
        }
    }

    public static final class EmailLoginFailureEvent {
        public RetrofitError error;

        public EmailLoginFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * socialType is the backend name of the network (SocialType.backend()).
     */
    public static final class SocialLoginEvent {
        public String socialType;
        public String accessToken;
        public String userId;

        public SocialLoginEvent(String socialType, String accessToken, String userId) {
            this.socialType = socialType;
            this.accessToken = accessToken;
            this.userId = userId;
        }
    }

    public static final class SocialLoginSuccessEvent {
        public SAuthResponse response;

        public SocialLoginSuccessEvent(SAuthResponse response) {
            this.response = response;
        }
    }

    public static final class SocialLoginFailureEvent {
        public RetrofitError error;

        public SocialLoginFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Handled by getCards, which answers with GetCardsSuccessEvent or GetCardsFailureEvent.
     */
    public static final class GetCardsEvent {
        public int userId;

        public GetCardsEvent(int userId) {
            this.userId = userId;
        }
    }

    public static final class GetCardsSuccessEvent {
        public List<SCard> response;

        public GetCardsSuccessEvent(List<SCard> response) {
            this.response = response;
        }
    }

    public static final class GetCardsFailureEvent {
        public RetrofitError error;

        public GetCardsFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Handled by createCard: body is the card data, and userId selects the owner.
     */
    public static final class CreateCardEvent {
        public int userId;
        public SCreateCardBody body;

        public CreateCardEvent(int userId, SCreateCardBody body) {
            this.userId = userId;
            this.body = body;
        }
    }

    public static final class CreateCardSuccessEvent {
        public SCard response;

        public CreateCardSuccessEvent(SCard response) {
            this.response = response;
        }
    }

    public static final class CreateCardFailureEvent {
        public RetrofitError error;

        public CreateCardFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Handled by deleteCard; both ids are required by the server call.
     */
    public static final class DeleteCardEvent {
        public int userId;
        public int cardId;

        public DeleteCardEvent(int userId, int cardId) {
            this.userId = userId;
            this.cardId = cardId;
        }
    }

    public static final class DeleteCardSuccessEvent {
    }

    public static final class DeleteCardFailureEvent {
        public RetrofitError error;

        public DeleteCardFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Handled by setCardAsDefault, which adds a fixed JSON body to these two ids.
     */
    public static final class SetCardAsDefaultEvent {
        public int userId;
        public int cardId;

        public SetCardAsDefaultEvent(int userId, int cardId) {
            this.userId = userId;
            this.cardId = cardId;
        }
    }

    public static final class SetCardAsDefaultSuccessEvent {
    }

    /**
     * Carries no RetrofitError, unlike most failure events in this class.
     */
    public static final class SetCardAsDefaultFailureEvent {
    }

    /**
     * Handled by loadAddress, whose answer is posted as a bare SPlace or RetrofitError rather than
     * as event classes.
     */
    public static final class LoadAddressEvent {
        public int id;

        public LoadAddressEvent(int id) {
            this.id = id;
        }
    }

    /**
     * Marker with no fields, handled by getExternalIp. Only a success event type exists for it.
     */
    public static final class GetExternalIpEvent {

    }

    public static final class GetExternalIpSuccessEvent {
        public SIp response;

        public GetExternalIpSuccessEvent(SIp response) {
            this.response = response;
        }
    }

    public static final class LoadLocatedAddressesEvent {
        public int userId;
        public double latitude;
        public double longitude;

        /**
         * Copies the coordinates immediately, so later changes to the Location object do not
         * affect the request. A null location throws NullPointerException here.
         */
        public LoadLocatedAddressesEvent(int userId, Location location) {
            this.userId = userId;
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
        }
    }

    /**
     * Handled by getMenu, which sends only this id.
     */
    public static final class GetMenuEvent {
        public int addressId;

        public GetMenuEvent(int addressId) {
            this.addressId = addressId;
        }
    }

    /**
     * Typed as ArrayList to match the cast in getMenu.
     */
    public static final class GetMenuSuccessEvent {
        public ArrayList<SMenu> response;

        public GetMenuSuccessEvent(ArrayList<SMenu> response) {
            this.response = response;
        }
    }

    public static final class GetMenuFailureEvent {
        public RetrofitError error;

        public GetMenuFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    public static final class CreatePreOrderEvent {
        public SCreatePreOrderBody body;

        public CreatePreOrderEvent(SCreatePreOrderBody body) {
            this.body = body;
        }
    }

    public static final class CreatePreOrderSuccessEvent {
        public SPreOrder response;

        public CreatePreOrderSuccessEvent(SPreOrder response) {
            this.response = response;
        }
    }

    public static final class CreatePreOrderFailureEvent {
        public RetrofitError error;

        public CreatePreOrderFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Handled by patchPreOrder: preOrderId selects the pre-order, and body holds the changes.
     */
    public static final class PatchPreOrderEvent {
        public int preOrderId;
        public SPatchPreOrderBody body;

        public PatchPreOrderEvent(int preOrderId, SPatchPreOrderBody body) {
            this.preOrderId = preOrderId;
            this.body = body;
        }
    }

    public static final class PatchPreOrderSuccessEvent {
    }

    public static final class PatchPreOrderFailureEvent {
        public RetrofitError error;

        public PatchPreOrderFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Handled by createPreOrderPositions; the positions list is sent whole.
     */
    public static final class CreatePreOrderPositionsEvent {
        public int preOrderId;
        public List<SMenu.Position> positions;

        public CreatePreOrderPositionsEvent(int preOrderId, List<SMenu.Position> positions) {
            this.preOrderId = preOrderId;
            this.positions = positions;
        }
    }

    public static final class CreatePreOrderPositionsSuccessEvent {
    }

    public static final class CreatePreOrderPositionsFailureEvent {
        public RetrofitError error;

        public CreatePreOrderPositionsFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Handled by updatePreOrderPositions, which takes the same two values as the create event.
     */
    public static final class UpdatePreOrderPositionsEvent {
        public int preOrderId;
        public List<SMenu.Position> positions;

        public UpdatePreOrderPositionsEvent(int preOrderId, List<SMenu.Position> positions) {
            this.preOrderId = preOrderId;
            this.positions = positions;
        }
    }

    public static final class UpdatePreOrderPositionsSuccessEvent {
    }

    public static final class UpdatePreOrderPositionsFailureEvent {
        public RetrofitError error;

        public UpdatePreOrderPositionsFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Handled by confirmPreOrder; only the id is sent.
     */
    public static final class ConfirmPreOrderEvent {
        public int preOrderId;

        public ConfirmPreOrderEvent(int preOrderId) {
            this.preOrderId = preOrderId;
        }
    }

    public static final class ConfirmPreOrderSuccessEvent {
    }

    public static final class ConfirmPreOrderFailureEvent {
        public RetrofitError error;

        public ConfirmPreOrderFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Handled by getApprovedPreOrders with the auth header and this user id.
     */
    public static final class GetPreOrdersEvent {
        public int userId;

        public GetPreOrdersEvent(int userId) {
            this.userId = userId;
        }
    }

    public static final class GetPreOrdersSuccessEvent {
        public List<SPreOrder> preOrders;

        public GetPreOrdersSuccessEvent(List<SPreOrder> preOrders) {
            this.preOrders = preOrders;
        }
    }

    public static final class GetPreOrdersFailureEvent {
        public RetrofitError error;

        public GetPreOrdersFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Handled by getPreOrderPositions, which answers with a list of SMenu.Position.
     */
    public static final class GetPreOrderPositionsEvent {
        public int preOrderId;

        public GetPreOrderPositionsEvent(int preOrderId) {
            this.preOrderId = preOrderId;
        }
    }

    public static final class GetPreOrderPositionsSuccessEvent {
        public List<SMenu.Position> positions;

        public GetPreOrderPositionsSuccessEvent(List<SMenu.Position> positions) {
            this.positions = positions;
        }
    }

    public static final class GetPreOrderPositionsFailureEvent {
        public RetrofitError error;

        public GetPreOrderPositionsFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Handled by cancelPreOrder, which calls refundPreOrder with an empty SRefundBody.
     */
    public static final class CancelPreOrderEvent {
        public int preOrderId;

        public CancelPreOrderEvent(int preOrderId) {
            this.preOrderId = preOrderId;
        }
    }

    public static final class CancelPreOrderSuccessEvent {
    }

    public static final class CancelPreOrderFailureEvent {
        public RetrofitError error;

        public CancelPreOrderFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Handled by getCheckin, which answers with the SCheckin in GetCheckinSuccessEvent.
     */
    public static final class GetCheckinEvent {
        public int checkinId;

        public GetCheckinEvent(int checkinId) {
            this.checkinId = checkinId;
        }
    }

    public static final class GetCheckinSuccessEvent {
        public SCheckin checkin;

        public GetCheckinSuccessEvent(SCheckin checkin) {
            this.checkin = checkin;
        }
    }

    public static final class GetCheckinFailureEvent {
        public RetrofitError error;

        public GetCheckinFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Handled by loadPreOrders: userId and the ids list go into one request. The answers arrive as
     * DataChanges.CanceledDialogEvent, one for each address that loads.
     */
    public static final class LoadPreOrdersEvent {
        public int userId;
        public List<Integer> ids;

        public LoadPreOrdersEvent(int userId, List<Integer> ids) {
            this.userId = userId;
            this.ids = ids;
        }
    }
}
