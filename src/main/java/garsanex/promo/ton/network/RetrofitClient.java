package garsanex.promo.ton.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * The backend's base URL comes from the "backend.url" setting (a system property); runs and
     * tests point it at this machine.
     */
    public static final String BACKEND_URL_SETTING = "backend.url";

    private static Retrofit retrofit;

    /**
     * Callbacks are delivered on the main thread, where the view models set their LiveData.
     */
    public static synchronized Retrofit getClient() {
        String baseUrl = System.getProperty(BACKEND_URL_SETTING, "http://localhost:8089/");
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainThread::post)
                    .build();
        }
        return retrofit;
    }
}
