package matn.uz;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.room.Room;
import androidx.work.Configuration;

import matn.uz.data.db.AppDatabase;
import matn.uz.data.network.ApiClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the server client and the database; WorkManager starts on demand from this configuration.
 */
public class MatnApplication extends Application implements Configuration.Provider {
    public static ApiClient apiClient;
    /**
     * The screens call the DAO on the main thread.
     */
    public static AppDatabase appDatabase;

    @Override
    public void onCreate() {
        super.onCreate();
        // Scalars come first, so request() answers the plain text of the body. Callbacks run on the main
        // thread, also where Retrofit does not take the host for Android (Robolectric).
        apiClient = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiClient.class);
        appDatabase = Room.databaseBuilder(this, AppDatabase.class, "matn.db")
                .allowMainThreadQueries()
                .build();
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
