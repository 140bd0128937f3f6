/*
 * Retrofit form-encoded endpoints for withdrawals: one creates a request from a device id, amount,
 * sn and src; the other lists past withdrawals for a device id. WithdrawalViewModel calls the list
 * right after a successful create.
 */
package garsanex.promo.ton.network;

import garsanex.promo.ton.data.model.CreateTransactionResponse;
import garsanex.promo.ton.data.model.TransactionResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WithdrawalService {

    @FormUrlEncoded
    @POST("/ton/create_withdrawals.php")
    Call<CreateTransactionResponse> createTransaction(
            @Field("id") String id,
            @Field("bucks") float money,
            @Field("sn") String sn,
            @Field("src") String src
    );


    @FormUrlEncoded
    @POST("/ton/check_withdrawals.php")
    Call<TransactionResponse> getTransactions(@Field("id") String id);

}
