/*
 * Exposes the Pay card library through an Otto event bus as a singleton. init registers on the bus
 * and creates the Pay client with a listener that maps the library's last server failure code to
 * an ApiErrorListener.Error. Bus handlers call Pay to load cards, set the default card, add a
 * card, check an OTP and delete the link. Card list, add-card and OTP outcomes are posted back as
 * events, while default-card and delete-link outcomes are dropped. SendOtpEvent depends on an
 * earlier addCard whose callback has stored otpListener.
 */
package com.syvodex.client.bus;

import android.content.Context;

import com.syvodex.client.SApp;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import ua.renlalix.framework.api.Api;
import ua.renlalix.framework.api.Message;
import ua.renlalix.payoneclicklib.Pay;
import ua.renlalix.payoneclicklib.model.Card;

public class PrivatNetworker {

    Bus bus;
    private Pay pay;
    /**
     * This stays null until Pay calls onReceiveOtpSend during addCard. Each later addCard replaces
     * it, and sendOtpCode reads it.
     */
    Pay.OtpCheckListener otpListener;
    /**
     * Set by loadCards and cleared by either callback or by a synchronous exception. While it is
     * true, new LoadCardListEvents are ignored.
     */
    boolean cardsLoading = false;

    private PrivatNetworker() {
    }

    private static class SingletonHolder {
        static final PrivatNetworker instance = new PrivatNetworker();
    }

    public static PrivatNetworker getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * This must run before any event is posted, because bus and pay are null until then. There is
     * no repeat check, so each call registers on the bus again and replaces pay with a new client.
     */
    public void init(Bus bus, final Context context, final ApiErrorListener listener) {
        this.bus = bus;
        bus.register(this);

        pay = new Pay(context, new
                Api.ApiEventListener() {
                    @Override
                    public void onApiStartRequest() {
                    }

                    @Override
                    public void onApiFinishRequest() {
                    }

                    @Override
                    public void onApiError(Api api, Message.ErrorCode code) {
                        // Map the server's failure code to a listener error
                        String error = ((ua.renlalix.payoneclicklib.Api) api).getLastServerFailCode();
                        // A null code or any code not listed falls through to ERROR. For example,
                        // err_no_card_id returns NO_CARD_ID, while an unlisted code reaches ERROR.
                        if (error != null) {
                            switch (error) {
                                case "err_link_device_phone_not_exist":
                                    listener.onApiError(ApiErrorListener.Error.DEVICE_NOT_LINKED);
                                    return;
                                case "err_no_card_id":
                                    listener.onApiError(ApiErrorListener.Error.NO_CARD_ID);
                                    return;
                                case "err_use_fin_tel":
                                    listener.onApiError(ApiErrorListener.Error.ERROR_FIN_TEL);
                                    return;
                                case "card_already_exist":
                                    ((SApp) context.getApplicationContext()).getSharedPreferences().edit().putBoolean("is_any_card_added", true).commit();
                                    listener.onApiError(ApiErrorListener.Error.CARD_EXISTS);
                                    return;
                            }
                        }
                        listener.onApiError(ApiErrorListener.Error.ERROR);
                    }
                }, "YOUR_PRIVATBANK_APP_ID");
    }

    /**
     * The caller supplies this to init and receives every mapped API error through it.
     */
    public static abstract class ApiErrorListener {
        public enum Error {
            DEVICE_NOT_LINKED,
            NO_CARD_ID,
            ERROR_FIN_TEL,
            CARD_EXISTS,
            OTP,
            ERROR
        }

        public abstract void onApiError(Error error);
    }

    public static final class SendOtpEvent {
        public String phone;
        public String otpText;

        public SendOtpEvent(String phone, String otpText) {
            this.phone = phone;
            this.otpText = otpText;
        }
    }

    public static final class AddCardEvent {
        public String phone;

        public AddCardEvent(String phone) {
            this.phone = phone;
        }
    }

    public static final class DeleteCardEvent {
    }

    public static final class LoadCardListEvent {
    }

    public static final class SetDefaultCardEvent {
        public String cardId;

        public SetDefaultCardEvent(String id) {
            this.cardId = id;
        }
    }

    public static final class OtpSuccessEvent {
    }

    public static final class OtpFailureEvent {
    }

    public static final class AddCardSuccessEvent {
    }

    public static final class AddCardFailureEvent {
    }

    public static final class CardListLoadedEvent {
        public List<Card> cards;

        public CardListLoadedEvent(List<Card> cards) {
            this.cards = cards;
        }
    }

    public static final class CardListFailureEvent {
    }

    @Subscribe
    public void loadCards(LoadCardListEvent event) {
        // Ignore the request while a card list load is already running
        if (cardsLoading) return;
        cardsLoading = true;
        try {
            // Exactly one callback is expected, and each one clears cardsLoading after posting its
            // event.
            pay.getCards(new Pay.CardListCallBack() {
                @Override
                public void onGetCardListSuccess(List<Card> cards) {
                    bus.post(new CardListLoadedEvent(cards));
                    cardsLoading = false;
                }

                @Override
                public void onGetCardListFailed() {
                    bus.post(new CardListFailureEvent());
                    cardsLoading = false;
                }
            });
        } catch (Exception e) {
            // The flag is cleared before posting, so a subscriber that asks for the list again
            // while handling the failure is not ignored.
            cardsLoading = false;
            e.printStackTrace();
            bus.post(new CardListFailureEvent());
        }
    }

    /**
     * No event reports the outcome. Both callbacks are empty, and an exception is only printed.
     */
    @Subscribe
    public void setDefaultCard(SetDefaultCardEvent event) {
        try {
            pay.setDefaultCard(event.cardId, new Pay.SetDefaultCardCallBack() {
                @Override
                public void onSetDefCardSuccess() {
                }

                @Override
                public void onSetDefCardFailed() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The phone and OTP text go to the listener kept from the latest addCard. The result comes
     * back as OtpSuccessEvent or OtpFailureEvent.
     */
    @Subscribe
    public void sendOtpCode(final SendOtpEvent event) {
        otpListener.onOtpCheck(event.phone, event.otpText, new Pay.OtpCallBack() {
            @Override
            public void onOtpSuccess() {
                bus.post(new OtpSuccessEvent());
            }

            @Override
            public void onOtpFailed() {
                bus.post(new OtpFailureEvent());
            }
        });
    }

    /**
     * The outcome arrives later as AddCardSuccessEvent or AddCardFailureEvent; an exception thrown
     * synchronously by addCard is printed and answered with AddCardFailureEvent.
     */
    @Subscribe
    public void addCard(final AddCardEvent event) {
        Pay.AddCardCallBack callback = new Pay.AddCardCallBack() {

            @Override
            public void onReceiveOtpSend(Pay.OtpCheckListener listener) {
                // kept for sendOtpCode
                otpListener = listener;
            }

            @Override
            public void onAddCardSuccess() {
                bus.post(new AddCardSuccessEvent());
            }

            @Override
            public void onAddCardFailed() {
                bus.post(new AddCardFailureEvent());
            }

            @Override
            public void onBackPressed() {
            }
        };

        try {
            pay.addCard(event.phone, callback);
        } catch (Exception e) {
            e.printStackTrace();
            bus.post(new AddCardFailureEvent());
        }
    }

    /**
     * Nothing is posted for any outcome. Without a try block, an exception from delLink propagates
     * out of this handler into the bus dispatch.
     */
    @Subscribe
    public void deleteCardLink(DeleteCardEvent event) {
        pay.delLink(new Pay.DelLinkCallBack() {
            @Override
            public void onDelLinkSuccess() {
            }

            @Override
            public void onReceiveOtpSend(Pay.OTPListener listener) {
            }

            @Override
            public void onDelLinkFailed() {
            }
        });

    }

}
