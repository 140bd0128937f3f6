/*
 * Retrofit endpoints fetching the ad bonus list and the ad config as JSON, each either for a
 * language code put into the file path or from a default file.
 */
package garsanex.promo.ton.network;

import garsanex.promo.ton.data.model.AdsConfig;
import garsanex.promo.ton.data.model.AdsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AdsService {
    @GET("/ton/ads-{lang}.json")
    Call<AdsResponse> getAdsBonuses(@Path("lang") String lang);

    @GET("/ton/ads-default.json")
    Call<AdsResponse> getAdsBonusesDefault();


    @GET("/ton/config-{lang}.json")
    Call<AdsConfig> getAdsConfig(@Path("lang") String lang);

    @GET("/ton/config-default.json")
    Call<AdsConfig> getAdsConfigDefault();
}
