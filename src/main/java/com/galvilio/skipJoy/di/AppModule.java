/*
 * Supplies the app-wide objects: one OkHttp client feeds one Retrofit, Retrofit creates the four
 * service proxies, and ServiceManager bundles them. The scheduler provider, preferences and Room
 * database stand alone. DaggerAppComponent calls these methods through DoubleCheck-wrapped
 * factories, so each result is built once per component even though every method here constructs a
 * new object on each call.
 */
package com.galvilio.skipJoy.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.room.Room;

import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.interceptor.BasicAuthInterceptor;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.DeviceService;
import com.galvilio.skipJoy.http.service.LoginService;
import com.galvilio.skipJoy.http.service.MetalService;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.http.service.UserService;
import com.galvilio.skipJoy.repository.MKHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app-wide bindings: network, services, database and schedulers.
 */
public final class AppModule {
    /** The system property that points the app at a backend; the string base_url is the default. */
    public static final String BASE_URL_PROPERTY = "skipjoy.base.url";

    /**
     * Read only by provideRetrofit, to resolve the default base URL string.
     */
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    /**
     * Connects time out after 15 seconds and reads after 30; every request passes through
     * BasicAuthInterceptor before it is sent.
     */
    public OkHttpClient provideOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new BasicAuthInterceptor())
                .build();
    }

    public Retrofit provideRetrofit(OkHttpClient okHttpClient) {
        // A set system property wins over the resource string. Retrofit rejects a base URL whose
        // path does not end in a slash, so the value must end with one.
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, application.getString(R.string.base_url));
        // Gson turns bodies into objects, and the RxJava2 adapter lets service methods return Rx
        // types.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Each create call makes a new proxy, so a single instance per component comes from the
     * DoubleCheck wrapper, not from here.
     */
    public UserService provideUserService(Retrofit retrofit) {
        return retrofit.create(UserService.class);
    }

    public LoginService provideLoginService(Retrofit retrofit) {
        return retrofit.create(LoginService.class);
    }

    public DeviceService provideDeviceService(Retrofit retrofit) {
        return retrofit.create(DeviceService.class);
    }

    public MetalService provideMetalService(Retrofit retrofit) {
        return retrofit.create(MetalService.class);
    }

    public ServiceManager provideServiceManager(UserService userService, LoginService loginService,
                                                DeviceService deviceService, MetalService metalService) {
        return new ServiceManager(userService, loginService, deviceService, metalService);
    }

    public SchedulerProvider provideSchedulerProvider() {
        return new SchedulerProvider();
    }

    public SharedPreferences provideSharedPreferences(Application application) {
        // The "skip_joy" file is opened in private mode; changing this name would start from an
        // empty preferences file.
        return application.getSharedPreferences("skip_joy", Context.MODE_PRIVATE);
    }

    /** Some repositories read the database on the calling thread, so main-thread queries are allowed. */
    public DataBase provideUserDatabase(Application application) {
        // Renaming "skip_joy.db" would open a new, empty database file.
        return Room.databaseBuilder(application, DataBase.class, "skip_joy.db").allowMainThreadQueries().build();
    }

    /**
     * Wraps the shared preferences instance that the component supplies.
     */
    public MKHelper provideUserInfoRepository(SharedPreferences sp) {
        return new MKHelper(sp);
    }
}
