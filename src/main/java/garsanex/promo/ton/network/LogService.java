/*
 * Retrofit endpoint that posts one log line as form-encoded fields user_id, log and app, and
 * parses the reply as a LogResponse.
 */
package garsanex.promo.ton.network;

import garsanex.promo.ton.data.model.LogResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LogService {

    @FormUrlEncoded
    @POST("/ton/server_logs.php")
    Call<LogResponse> log(
            @Field("user_id") String id,
            @Field("log") String log,
            @Field("app") String app
    );
}
