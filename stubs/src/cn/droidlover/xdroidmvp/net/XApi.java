// Stand-in for XDroidMvp's XApi: written from this app's callers.
package cn.droidlover.xdroidmvp.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit instances per base URL, and the Rx transformers of the app's requests. */
public class XApi {
    private static XApi instance;
    private final Map<String, Retrofit> retrofits = new HashMap<>();
    private OkHttpClient client;

    public static synchronized XApi getInstance() {
        if (instance == null) instance = new XApi();
        return instance;
    }

    /** Gson converter, OkHttp, and (useRx) the RxJava 2 call adapter; one instance per key. */
    public synchronized Retrofit getRetrofit(String baseUrl, boolean useRx) {
        String key = baseUrl + useRx;
        Retrofit retrofit = retrofits.get(key);
        if (retrofit == null) {
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
            }
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(GsonConverterFactory.create());
            if (useRx) builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofit = builder.build();
            retrofits.put(key, retrofit);
        }
        return retrofit;
    }

    /** Subscribes on the io scheduler and delivers on the main thread. */
    public static <T> FlowableTransformer<T, T> getScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Turns a null, auth-error or business-error answer into a NetError of that type. */
    public static <T extends IModel> FlowableTransformer<T, T> getApiTransformer() {
        return upstream -> upstream.flatMap(model -> {
            if (model.isNull()) return Flowable.<T>error(new NetError(model.getErrorMsg(), NetError.NoDataError));
            if (model.isAuthError()) return Flowable.<T>error(new NetError(model.getErrorMsg(), NetError.AuthError));
            if (model.isBizError()) return Flowable.<T>error(new NetError(model.getErrorMsg(), NetError.BusinessError));
            return Flowable.just(model);
        });
    }
}
