/*
 * Declares the backend REST calls for Retrofit 1, whose generated implementation puts each @Path
 * value into the URL, appends @Query values, converts each @Body and hands the parsed reply or
 * error to the Callback. Every method returns void, so results arrive only through that callback.
 * Calls with a token send it unchanged as the Authorization header; auth, socialAuth, register,
 * getExternalIp, getMenu and the three address-list calls send none. Pre-order, checkin and
 * promo-code calls use /v2 paths, all others /v1.
 */
package com.syvodex.client.network;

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

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedInput;

public interface SServer {

    /**
     * Base URL; each annotation path, which starts with a slash, is appended to it.
     */
    String API_URL = "https://client-api.example/api";

    @POST("/v1/auth/user/")
    void auth(@Body SLoginBody body, Callback<SAuthResponse> cb);

    /**
     * socialType becomes a path segment, while accessToken and userId travel as query parameters;
     * here userId is a String, not the int used elsewhere.
     */
    @GET("/v1/auth/user/{socialType}/")
    void socialAuth(@Path("socialType") String socialType, @Query("accessToken") String accessToken, @Query("userId") String userId, Callback<SAuthResponse> cb);

    @GET("/v1/addresses/")
    void getAddresses(@Query("user_id") int userId, Callback<List<SPlace>> cb);

    /**
     * Same path as getAddresses plus coordinates: userId 7, latitude 55.75, longitude 37.62 gives
     * /v1/addresses/?user_id=7&latitude=55.75&longitude=37.62.
     */
    @GET("/v1/addresses/")
    void getAddressesByLoc(@Query("user_id") int userId, @Query("latitude") double latitude,
                           @Query("longitude") double longitude, Callback<List<SPlace>> cb);

    /**
     * The query is fixed in the path, and no user id or token is sent.
     */
    @GET("/v1/addresses/?showInactivePlaces=1")
    void getAddressesHistory(Callback<List<SPlace>> cb);

    @GET("/v1/ip/")
    void getExternalIp(Callback<SIp> cb);

    /**
     * Only the {addressId} segment is filled and the fixed query flags are kept, so addressId 42
     * requests /v1/addresses/42/ followed by all four flags set to 1.
     */
    @GET("/v1/addresses/{addressId}/?getUserPaymentsInfo=1&getUserHasNotClosedOrder=1&getUserLoyaltyInfo=1&getUserHasPreOrderWithoutOrders=1")
    void getDetailedAddress(@Header("Authorization") String token, @Path("addressId") int addressId, Callback<SPlace> cb);

    @GET("/v1/addresses/{addressId}/menu/")
    void getMenu(@Path("addressId") int addressId, Callback<ArrayList<SMenu>> cb);

    @POST("/v1/users/{userId}/cards/")
    void createCard(@Header("Authorization") String token, @Path("userId") int userId, @Body SCreateCardBody body,
                    Callback<SCard> cb);

    @DELETE("/v1/users/{userId}/cards/{cardId}/")
    void deleteCard(@Header("Authorization") String token, @Path("userId") int userId,
                    @Path("cardId") int cardId,
                    Callback<?> cb);

    /**
     * The PATCH body is a caller-built TypedInput rather than a model, so the caller decides its
     * content; the reply is untyped.
     */
    @PATCH("/v1/users/{userId}/cards/{cardId}/")
    void setCardAsDefault(@Header("Authorization") String token, @Path("userId") int userId,
                          @Path("cardId") int cardId, @Body TypedInput body,
                          Callback<?> cb);

    @GET("/v1/users/{userId}/cards/")
    void getCards(@Header("Authorization") String token, @Path("userId") int userId, Callback<List<SCard>> cb);

    /**
     * Arguments are bound by annotation, not position, so the body may precede orderId; the reply
     * is untyped.
     */
    @POST("/v1/orders/{orderId}/actions/pay/")
    void pay(@Header("Authorization") String token, @Body SPayBody body, @Path("orderId") int orderId, Callback<?> cb);

    @POST("/v1/orders/{orderId}/actions/cancel/")
    void cancelOrder(@Header("Authorization") String token, @Path("orderId") int orderId, Callback<?> cb);

    /**
     * Callback<Object> lets the reply be parsed without a model class.
     */
    @POST("/v2/pre-orders/{preOrderId}/actions/cancel/")
    void cancelPreOrder(@Header("Authorization") String token, @Path("preOrderId") int preOrderId, Callback<Object> cb);

    @Headers("Content-type: application/json")
    @POST("/v2/pre-orders/")
    void createPreOrder(@Header("Authorization") String token, @Body SCreatePreOrderBody body, Callback<SPreOrder> cb);

    @PATCH("/v2/pre-orders/{preOrderId}/")
    void patchPreOrder(@Header("Authorization") String token, @Path("preOrderId") int preOrderId, @Body SPatchPreOrderBody body, Callback<?> cb);

    /**
     * The orderId argument fills the pre-order segment of the path.
     */
    @POST("/v2/pre-orders/{orderId}/actions/refund/")
    void refundPreOrder(@Header("Authorization") String token, @Path("orderId") int orderId, @Body SRefundBody body, Callback<Object> cb);

    @POST("/v2/pre-orders/{preOrderId}/actions/confirm/")
    void confirmPreOrder(@Header("Authorization") String token, @Path("preOrderId") int preOrderId, Callback<?> cb);

    /**
     * Posts the positions as an array; updatePreOrderPositions sends the same body to the same
     * path with PUT instead.
     */
    @POST("/v2/pre-orders/{preOrderId}/positions/")
    void createPreOrderPositions(@Header("Authorization") String token, @Path("preOrderId") int preOrderId, @Body List<SMenu.Position> positions, Callback<?> cb);

    @PUT("/v2/pre-orders/{preOrderId}/positions/")
    void updatePreOrderPositions(@Header("Authorization") String token, @Path("preOrderId") int preOrderId, @Body List<SMenu.Position> positions, Callback<?> cb);

    @GET("/v2/pre-orders/{preOrderId}/positions/")
    void getPreOrderPositions(@Header("Authorization") String token, @Path("preOrderId") int preOrderId, Callback<List<SMenu.Position>> cb);

    /**
     * Unlike the other paths, this one has no trailing slash after the id.
     */
    @GET("/v2/checkins/{checkinId}")
    void getCheckin(@Header("Authorization") String token, @Path("checkinId") int checkinId, Callback<SCheckin> cb);

    /**
     * Same path as getPreOrder and loadPreOrders, but without a preOrderId filter.
     */
    @GET("/v2/users/{userId}/pre-orders/")
    void getApprovedPreOrders(@Header("Authorization") String token, @Path("userId") int userId, Callback<List<SPreOrder>> cb);

    /**
     * Sends one preOrderId query value, yet the reply is still a list.
     */
    @GET("/v2/users/{userId}/pre-orders/")
    void getPreOrder(@Header("Authorization") String token, @Path("userId") int userId, @Query("preOrderId") int id, Callback<List<SPreOrder>> cb);

    /**
     * One preOrderId parameter is added per list element, so [3, 4] yields
     * ?preOrderId=3&preOrderId=4, and an empty list adds none, matching getApprovedPreOrders.
     */
    @GET("/v2/users/{userId}/pre-orders/")
    /** Fetches all pre-orders and related orders for pre orders in a list param*/
    void loadPreOrders(@Header("Authorization") String token, @Path("userId") int userId, @Query("preOrderId") List<Integer> ids, Callback<List<SPreOrder>> cb);

    @POST("/v2/checkins/")
    void createCheckin(@Header("Authorization") String token, @Body SCheckinCreateBody body, Callback<SCheckinCreatedResponse> cb);

    @POST("/v1/registration/user/")
    void register(@Body SRegistrationBody body, Callback<SAuthResponse> cb);

    /**
     * The whole SUser is sent as the PATCH body; the reply is untyped.
     */
    @PATCH("/v1/users/{id}/")
    void patchUser(@Header("Authorization") String token, @Body SUser sUser, @Path("id") int userId,
                   Callback<?> cb);

    @GET("/v1/users/{id}/")
    void getFullUser(@Header("Authorization") String token, @Path("id") int userId, Callback<SUser> cb);

    /**
     * orderId is a String here and goes in the query, not the path.
     */
    @GET("/v1/payments/")
    void getPaymentInfo(@Header("Authorization") String token, @Query("orderId") String orderId,
                        Callback<SPaymentInfo> cb);

    /**
     * The path has no slash before the fixed query, so uid "9" requests
     * /v1/users/9/orders?onlyPaid=1&includePositions=1.
     */
    @GET("/v1/users/{uid}/orders?onlyPaid=1&includePositions=1")
    void getPaymentsHistory(@Header("Authorization") String token, @Path("uid") String userId,
                            Callback<List<SOrder>> cb);

    /**
     * SBonus serves as both request body and reply type.
     */
    @POST("/v2/promo-codes/")
    void sentPromoCode(@Header("Authorization") String token, @Body SBonus usedCode, Callback<SBonus> cb);

    /**
     * Sends the full SOrder as the PATCH body for the given order id.
     */
    @PATCH("/v1/orders/{orderId}/")
    void sentRateOfService(@Header("Authorization") String token, @Body SOrder order, @Path("orderId")
    int orderId, Callback<?> cb);

    @GET("/v1/orders/{orderId}/bill/")
    void getBill(@Header("Authorization") String token, @Path("orderId") int orderId, Callback<List<SBill>> cb);

}
