/*
 * Wraps a payment service for an Android app. The constructor builds a Session and a
 * network-backed Api, and each public method sends one request through api.makeRequest, reporting
 * the outcome to a callback interface passed in for that call. The pay and addCard flows can stop
 * for an OTP step: the caller gets an OtpCheckListener whose onOtpCheck sends the code via
 * api.requestOtp. When a reply carries a URL, BrowserActivity is started and the receiver field is
 * registered to wait for one status broadcast. The receiver reads paymentCallBack and
 * addCardCallBack from fields, so the latest pay or addCard call decides which callback it reports
 * to.
 */
package ua.renlalix.payoneclicklib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.util.List;

import ua.renlalix.framework.api.Api.ApiEventListener;
import ua.renlalix.framework.api.Message.ErrorCode;
import ua.renlalix.framework.api.Response;
import ua.renlalix.framework.api.ResponseListener;
import ua.renlalix.framework.network.NetDevice;
import ua.renlalix.framework.utils.SerialUtils;
import ua.renlalix.payoneclicklib.api.nano.add_card;
import ua.renlalix.payoneclicklib.api.nano.del_link;
import ua.renlalix.payoneclicklib.api.nano.get_card_list;
import ua.renlalix.payoneclicklib.api.nano.history;
import ua.renlalix.payoneclicklib.api.nano.otp_confirm;
import ua.renlalix.payoneclicklib.api.nano.pay;
import ua.renlalix.payoneclicklib.api.nano.set_default_card;
import ua.renlalix.payoneclicklib.model.Card;
import ua.renlalix.payoneclicklib.model.PayData;
import ua.renlalix.payoneclicklib.model.Session;
import ua.renlalix.payoneclicklib.model.Transaction;

public final class Pay {


    /**
     * Every request method goes through this Api, and the receiver also stores server fail codes
     * on it before reporting an error.
     */
    final Api api;
    final Context context;

    private final Session session;
    /**
     * Gets errors relayed from the Api's own listener and errors reported by broadcast in the
     * receiver, so both paths reach the same caller listener.
     */
    ApiEventListener<Api> apiListener;

    /**
     * Written by each pay call and read later by the receiver when a pay_need_check broadcast
     * arrives, so a newer pay call replaces the callback an earlier browser step will report to.
     */
    PaymentCallBack paymentCallBack;

    /**
     * Filled by addCard and read by the receiver for add_card_otp_sent broadcasts, in the same way
     * paymentCallBack serves pay.
     */
    AddCardCallBack addCardCallBack;


    /**
     * One shared receiver handles both flows: it first picks the flow by intent action, then
     * branches on the "status" extra. A status outside the listed ones produces no callback. An
     * "error" status with no "error" extra also reports nothing.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // BrowserActivity sends one status and closes, so the flow that registered this ends here.
            Pay.this.context.unregisterReceiver(this);
            // The action is compared with the enum constant's name, e.g. "pay_need_check", which
            // is the same string registerStatusReceiver and BrowserActivity's extra use.
            if(intent.getAction().equals(BROAD_CAST_ACTION.pay_need_check.toString())){
                String status = intent.getStringExtra("status");
                if(status.equals("success")){
                    paymentCallBack.onPaymentSuccess();
                }else if(status.equals("error")){
                    if(intent.getStringExtra("error")!=null) {
                        // The fail code is set on api before onApiError, and the listener is then
                        // handed that same api instance.
                        api.setLastServerFailCode(intent.getStringExtra("error"));
                        apiListener.onApiError(api, ErrorCode.CODE_SERVER_ERROR);
                    }
                }else if(status.equals("send")){
                    if(intent.getStringExtra("error") !=null) {
                        api.setLastServerFailCode(intent.getStringExtra("error"));
                        apiListener.onApiError(api, ErrorCode.CODE_SERVER_ERROR);
                    }else{
                        paymentCallBack.onPaymentProcessing();
                    }
                }else if(status.equals("failed")){
                    paymentCallBack.onPaymentFailed();
                }else if(status.equals("onBackPressed")){
                    paymentCallBack.onBackPressed();
                }
            }else if(intent.getAction().equals(BROAD_CAST_ACTION.add_card_otp_sent.toString())){
                String status = intent.getStringExtra("status");
                if(status.equals("success")){
                    addCardCallBack.onAddCardSuccess();
                }else if(status.equals("error")){
                    if(intent.getStringExtra("error") !=null) {
                        api.setLastServerFailCode(intent.getStringExtra("error"));
                        apiListener.onApiError(api, ErrorCode.CODE_SERVER_ERROR);
                    }
                }else if(status.equals("send")){
                    if(intent.getStringExtra("error") !=null) {
                        api.setLastServerFailCode(intent.getStringExtra("error"));
                        apiListener.onApiError(api, ErrorCode.CODE_SERVER_ERROR);
                    }
                }else if(status.equals("failed")){
                   //callBack failed
                    addCardCallBack.onAddCardFailed();
                }else if(status.equals("onBackPressed")){
                    addCardCallBack.onBackPressed();
                }
            }

        }
    };

    /**
     * The Session is built from three inputs: the host app's debuggable flag, the phone serial and
     * merchantId. The caller's listener is kept both here and, through an adapter, inside the Api.
     */
    public Pay(final Context context, final ApiEventListener<Api> apiListener, String merchantId) {
        this.apiListener = apiListener;
        this.context = context;
        final String packageName = this.context.getPackageName();
        boolean isDebug = false;
        try {
            // ANDing flags with FLAG_DEBUGGABLE gives non-zero only when the app is built
            // debuggable. If the package lookup throws, the exception is swallowed and isDebug
            // stays false.
            isDebug = (this.context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        this.session = new Session(isDebug, SerialUtils.getPhoneSerial(context), merchantId);
        final NetDevice netDevice = new NetDevice(context);
        // Every request made through this Api shares the NetDevice and its timeout value of 20000.
        netDevice.setTimeout(20000);
        // The framework calls back with its own Api type, so this raw adapter casts it to this
        // package's Api before passing it to the caller's typed listener.
        this.api = new Api(netDevice, session, new ApiEventListener() {
            @Override
            public void onApiError(ua.renlalix.framework.api.Api api, ErrorCode errorCode) {
                apiListener.onApiError((Api) api, errorCode);
            }

            @Override
            public void onApiStartRequest() {
                apiListener.onApiStartRequest();
            }

            @Override
            public void onApiFinishRequest() {
                apiListener.onApiFinishRequest();
            }
        });
    }

    /**
     * Clears state only by delegating to session.reset; the Api and its NetDevice are kept.
     */
    public final void reset() {
        session.reset();
    }

    /**
     * Registers the single receiver field for one action, just after the browser step is started.
     * On API 33 and above, RECEIVER_NOT_EXPORTED limits it to broadcasts from inside this app.
     */
    private void registerStatusReceiver(String action) {
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Only a sender holding this app's signature permission (the manifest's) is heard.
            context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.PAY_STATUS", null);
        }
    }

    public final Session getSession() {
        return this.session;
    }


    /**
     * A null callback throws before any request is sent, with the message "callBack_is_null" from
     * FieldException. The success callback takes List<Card>, so CardListResponse must be a
     * List<Card> for this call to compile; the response is passed on unchanged.
     */
    public final void getCards(final CardListCallBack callBack){
        if(callBack == null)
            throw new NullPointerException(FieldException.callBack_is_null.toString());

        api.makeRequest(new ResponseListener<get_card_list.CardListResponse>() {
            @Override
            public void onResponseOk(get_card_list.CardListResponse response) {
                callBack.onGetCardListSuccess(response);
            }

            @Override
            public void onResponseError() {
                callBack.onGetCardListFailed();
            }
        },get_card_list.class);
    }

    /**
     * Same pattern as getCards: the caller's null check comes first, then the history response is
     * passed straight on as a List<Transaction>.
     */
    public final void getHistory(final GetHistoryCallBack callBack){
        if(callBack == null)
            throw new NullPointerException(FieldException.callBack_is_null.toString());

        api.makeRequest(new ResponseListener<history.ArchivResponse>() {
            @Override
            public void onResponseOk(history.ArchivResponse response) {
                callBack.onGetHistorySuccess(response);
            }

            @Override
            public void onResponseError() {
                callBack.onGetHistoryFailed();

            }
        },history.class);
    }


    /**
     * The callback is stored in the field before it is checked, so a null callback still replaces
     * the earlier one. Amount, ccy and description are then checked in that order, and the first
     * null one is named in the exception message.
     */
    public final void pay(PayData payData, PaymentCallBack paymentCallBack) {
        this.paymentCallBack = paymentCallBack;

        if(paymentCallBack == null)
            throw new NullPointerException(FieldException.callBack_is_null.toString());
        if(payData.getAmount() == null)
            throw new NullPointerException(FieldException.amount_is_null.toString());
        if(payData.getCcy() == null)
            throw new NullPointerException(FieldException.ccy_is_null.toString());
        if(payData.getDescription() == null)
            throw new NullPointerException(FieldException.description_is_null.toString());

        api.makeRequest(new ResponseListener<pay.PayResponce>() {
            @Override
            public void onResponseOk(pay.PayResponce response) {
                // The payment status string selects the next step: "success", "send", "OTP_send"
                // or "need_check". Any other status, including an unlisted one, reaches no
                // callback.
                if(response.getPaymentStatus().equals("success")){
                    paymentCallBack.onPaymentSuccess();
                }else if(response.getPaymentStatus().equals("send")){
                    paymentCallBack.onPaymentProcessing();
                }else if(response.getPaymentStatus().equals("OTP_send")){
                    // The caller collects the phone and code itself and calls onOtpCheck, which
                    // sends them tagged "pay". The phone sent is whatever the caller passes there,
                    // not a value taken from payData.
                    paymentCallBack.onReceiveOtpSend(new OtpCheckListener() {
                        @Override
                        public void onOtpCheck(String phone, String otp, final OtpCallBack otpCallBack) {
                            api.requestOtp("pay", phone, otp, new ResponseListener<otp_confirm.OtpResponse>() {
                                @Override
                                public void onResponseOk(otp_confirm.OtpResponse response) {
                                    // onOtpSuccess fires before the URL is examined, so the caller
                                    // hears OTP success even when a browser check still follows
                                    // and the final result comes later by broadcast.
                                    otpCallBack.onOtpSuccess();
                                    // A null or empty URL means no browser step is needed, so the
                                    // payment is reported as successful at once.
                                    if(response.getUrl()!=null && response.getUrl().length()!=0){
                                        Intent intent = new Intent(context, BrowserActivity.class);
                                        intent.putExtra("url", response.getUrl());
                                        intent.putExtra("broad_cast_action", BROAD_CAST_ACTION.pay_need_check.toString());
                                        // The context may not be an Activity, and starting an
                                        // activity from a non-Activity context requires
                                        // FLAG_ACTIVITY_NEW_TASK.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                        registerStatusReceiver(BROAD_CAST_ACTION.pay_need_check.toString());
                                    }else{
                                        paymentCallBack.onPaymentSuccess();
                                    }
                                }

                                @Override
                                public void onResponseError() {
                                    otpCallBack.onOtpFailed();
                                }
                            });
                        }
                    });
                }else if(response.getPaymentStatus().equals("need_check")){
                   // Unlike the OTP path, this opens the browser with the response URL without
                   // checking it for null or emptiness.
                   Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("url", response.getUrl());
                    intent.putExtra("broad_cast_action", BROAD_CAST_ACTION.pay_need_check.toString());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    registerStatusReceiver(BROAD_CAST_ACTION.pay_need_check.toString());
                }
            }

            @Override
            public void onResponseError() {
                // A failed request reports onPaymentFailed only; the error code reaches the caller
                // through the ApiEventListener adapter.
                paymentCallBack.onPaymentFailed();
            }
        },pay.class, payData);
    }


    /**
     * The first request sends only the phone, and its response content is not read: any OK reply
     * simply moves the flow to the OTP step. The OTP is then sent tagged "add_card".
     */
    public final void addCard(String phone,final AddCardCallBack addCardCallBack){
        this.addCardCallBack = addCardCallBack;
        if(addCardCallBack == null)
            throw new NullPointerException(FieldException.callBack_is_null.toString());
        if(phone == null)
            throw new NullPointerException(FieldException.phone_is_null.toString());


        api.makeRequest(new ResponseListener() {
            @Override
            public void onResponseOk(Response response) {
                addCardCallBack.onReceiveOtpSend(new OtpCheckListener() {
                    @Override
                    public void onOtpCheck(String phone, String otp, final OtpCallBack otpCallBack) {
                        api.requestOtp("add_card", phone, otp, new ResponseListener<otp_confirm.OtpResponse>() {
                            @Override
                            public void onResponseOk(otp_confirm.OtpResponse response) {
                                // As in pay, OTP success is reported before the optional browser
                                // step. An empty or missing URL finishes the flow with
                                // onAddCardSuccess.
                                otpCallBack.onOtpSuccess();
                                if(response.getUrl()!=null && response.getUrl().length()!=0){
                                    Intent intent = new Intent(context, BrowserActivity.class);
                                    intent.putExtra("url", response.getUrl());
                                    intent.putExtra("broad_cast_action", BROAD_CAST_ACTION.add_card_otp_sent.toString());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    registerStatusReceiver(BROAD_CAST_ACTION.add_card_otp_sent.toString());
                                }else{
                                    addCardCallBack.onAddCardSuccess();
                                }

                            }

                            @Override
                            public void onResponseError() {
                                otpCallBack.onOtpFailed();
                            }
                        });
                    }
                });
            }

            @Override
            public void onResponseError() {
                addCardCallBack.onAddCardFailed();
            }
        }, add_card.class, phone);
    }


    /**
     * The callback is checked for null before cardId. The request carries only cardId, and the
     * reply body is ignored.
     */
    public final void setDefaultCard(String cardId , final SetDefaultCardCallBack callBack){
        if(callBack == null)
            throw new NullPointerException(FieldException.callBack_is_null.toString());
        if(cardId == null)
            throw new NullPointerException(FieldException.cardId_is_null.toString());

        api.makeRequest(new ResponseListener() {
            @Override
            public void onResponseOk(Response response) {
                callBack.onSetDefCardSuccess();
            }

            @Override
            public void onResponseError() {
                callBack.onSetDefCardFailed();
            }
        },set_default_card.class, cardId);

    }

    /**
     * Runs a two-step unlink: del_link first, then otp_confirm with the caller's code and the tag
     * "delete_user". This uses makeRequest rather than requestOtp and takes no phone. On success,
     * onOtpSuccess is called before onDelLinkSuccess.
     */
    public final void delLink(final DelLinkCallBack delLinkCallBack){

        api.makeRequest(new ResponseListener() {
            @Override
            public void onResponseOk(Response response) {
                delLinkCallBack.onReceiveOtpSend(new Pay.OTPListener() {
                    @Override
                    public void onOtpCheck(String otp, final OtpCallBack otpCallBack) {
                        api.makeRequest(new ResponseListener() {
                            @Override
                            public void onResponseOk(Response response) {
                                otpCallBack.onOtpSuccess();
                                delLinkCallBack.onDelLinkSuccess();
                            }

                            @Override
                            public void onResponseError() {
                                otpCallBack.onOtpFailed();
                            }
                        },otp_confirm.class, otp, "delete_user");
                    }
                });
            }

            @Override
            public void onResponseError() {
                delLinkCallBack.onDelLinkFailed();
            }
        },del_link.class);
    }

    /**
     * pay's callback: onBackPressed and onPaymentFailed can also come from the browser step
     * through the receiver, not only from the request.
     */
    public interface PaymentCallBack{
         void onReceiveOtpSend(OtpCheckListener otpCheckListener);
         void onPaymentSuccess();
         void onPaymentFailed();
         void onPaymentProcessing();
         void onBackPressed();

    }
    public interface AddCardCallBack{
         void onReceiveOtpSend(OtpCheckListener otpCheckListener);
         void onAddCardSuccess();
         void onAddCardFailed();
         void onBackPressed();
    }

    public interface SetDefaultCardCallBack{

         void onSetDefCardSuccess();

         void onSetDefCardFailed();


    }

    public interface CardListCallBack{

         void onGetCardListSuccess(List<Card> responses);

         void onGetCardListFailed();

    }

    public interface GetHistoryCallBack{
         void onGetHistorySuccess(List<Transaction> responses);
         void onGetHistoryFailed();

    }

    /**
     * Phone-less OTP listener; in this class only DelLinkCallBack uses it, while pay and addCard
     * hand out OtpCheckListener.
     */
    public interface  OTPListener{
        void onOtpCheck(String otp, OtpCallBack otpCallBack);
    }
    public interface DelLinkCallBack{
        void onReceiveOtpSend(OTPListener otpListener);
        void onDelLinkSuccess();
        void onDelLinkFailed();
    }

    /**
     * The constant names serve as NullPointerException messages, e.g. amount_is_null when payData
     * has no amount.
     */
    public enum FieldException {
        amount_is_null, ccy_is_null, description_is_null, phone_is_null, cardId_is_null,callBack_is_null

    }

    /**
     * Each name is used three ways: as a broadcast action, as the "broad_cast_action" extra given
     * to BrowserActivity, and as the action the receiver compares against.
     */
    public  enum  BROAD_CAST_ACTION{
        pay_need_check, add_card_otp_sent
    }

    public interface OtpCallBack{
         void onOtpSuccess();
         void onOtpFailed();

    }
    /**
     * Given to callers by pay and addCard. Calling onOtpCheck sends the request, and its outcome
     * comes back through otpCallBack.
     */
    public interface OtpCheckListener{
        void onOtpCheck(final String phone, String otp, OtpCallBack otpCallBack);
    }


}
