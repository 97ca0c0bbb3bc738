/*
 * Retrofit 1 interface for three CloudPayments card calls, each posting a JSON body with a
 * caller-supplied Authorization header and answering asynchronously through a Callback of
 * SCloudResponse. SPost3DSBody and SConfirmBody both name the transaction by the int TransactionId
 * that SCloudResponse.Model reports.
 */
package com.syvodex.client.network;

import com.syvodex.client.model.cloudpayments.SAuthBody;
import com.syvodex.client.model.cloudpayments.SCloudResponse;
import com.syvodex.client.model.cloudpayments.SConfirmBody;
import com.syvodex.client.model.cloudpayments.SPost3DSBody;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;

public interface SCloudPaymentsServer {
    /**
     * Base URL; each annotation path below, starting with a slash, is appended to it.
     */
    String API_URL = "https://api.cloudpayments.ru";


    @POST("/payments/cards/auth/")
    void auth(@Header("Authorization") String authorization, @Body SAuthBody authBody, Callback<SCloudResponse> cb);

    @POST("/payments/confirm/")
    void confirm(@Header("Authorization") String authorization, @Body SConfirmBody confirmBody, Callback<SCloudResponse> cb);

    @POST("/payments/post3ds/")
    void post3ds(@Header("Authorization") String authorization, @Body SPost3DSBody post3DSBody, Callback<SCloudResponse> cb);
}
