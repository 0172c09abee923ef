package common

import android.app.Application
import android.content.SharedPreferences
import app.api.SchedulerProvider
import app.di2.Repository
import app.download.BasicAuthInterceptor
import app.di2.RepositoryFactory
import app.network2.DeviceService
import app.network2.LoginService
import app.network2.MetalService
import app.network2.ServiceManager
import app.network2.UserService
import app.prefs.PreferencesManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.utils.DomainUtils
import com.galvilio.norleRix.utils.LogHelper
import dagger.Module
import dagger.Provides
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

/**
 * The application-wide bindings: the HTTP stack and its four services, the ServiceManager that
 * groups them, the database and the schedulers, which the screens that list this module get from
 * the application component, and the Repository those screens inject.
 */
@Module
class AppModule {

    /**
     * The base URL is the app's domain setting (sp_domain_url) as it stands when the first
     * service is created; RetrofitUrlManager switches hosts for the requests that follow, then
     * BasicAuthInterceptor signs them with the token and the common parameters.
     */
    @Provides
    @Singleton
    fun provideRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(DomainUtils.getBaseUrl())
        .client(RetrofitUrlManager.getInstance().with(OkHttpClient.Builder())
            .addInterceptor(BasicAuthInterceptor())
            .addInterceptor(HttpLoggingInterceptor { LogHelper.logInfo("OkHttp", it) }.setLevel(HttpLoggingInterceptor.Level.BODY))
            .build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    @Provides
    @Singleton
    fun provideUserService(apiRetrofit: Retrofit): UserService =
        apiRetrofit.create(UserService::class.java)

    @Provides
    @Singleton
    fun provideLoginService(apiRetrofit: Retrofit): LoginService =
        apiRetrofit.create(LoginService::class.java)

    @Provides
    @Singleton
    fun provideDeviceService(apiRetrofit: Retrofit): DeviceService =
        apiRetrofit.create(DeviceService::class.java)

    @Provides
    @Singleton
    fun provideMetalService(apiRetrofit: Retrofit): MetalService =
        apiRetrofit.create(MetalService::class.java)

    @Provides
    @Singleton
    fun provideServiceManager(
        userService: UserService,
        loginService: LoginService,
        deviceService: DeviceService,
        metalService: MetalService
    ): ServiceManager = ServiceManager(userService, loginService, deviceService, metalService)

    @Provides
    @Singleton
    fun provideUserDatabase(application: Application): DataBase =
        DataBase.build(application)

    /**
     * The Repository that the screens listing only this module inject; a new one for each
     * injection.
     */
    @Provides
    fun provideRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): Repository = RepositoryFactory().createRepository(serviceManager, schedulerProvider, database)

    @Provides
    @Singleton
    fun provideSchedulerProvider(): SchedulerProvider = SchedulerProvider()

    @Provides
    @Singleton
    fun provideUserInfoRepository(sp: SharedPreferences): PreferencesManager =
        PreferencesManager(sp)
}
