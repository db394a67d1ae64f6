package rentatec.unitrack_com;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the tracking server. The system property "unitrack.server", when
 * set, points every base URL at that server instead (such as the stand-in on this machine).
 */
public class RetrofitClient {

    private static Retrofit retrofit;

    public static Retrofit getClient(String baseUrl) {
        String url = System.getProperty("unitrack.server", baseUrl);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            final Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Every caller updates its views in the callback, so replies come back on the
                    // main thread.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainThread.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
