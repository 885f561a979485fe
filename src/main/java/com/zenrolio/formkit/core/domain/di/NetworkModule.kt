/*
 * Hilt singleton module that builds the network graph: a logging interceptor, Retrofit objects
 * aimed at Constants.BASE_URL with a Gson converter, the auth service and its repository. The auth
 * service comes from the provided Retrofit.Builder plus its own logging OkHttpClient, not from the
 * provided Retrofit, whose OkHttpClient must be bound elsewhere. Each binding is a singleton, so
 * the base URL is read once per Retrofit object, when it is built.
 */
package com.zenrolio.formkit.core.domain.di

import com.zenrolio.formkit.core.data.remote.AuthApiService
import com.zenrolio.formkit.core.data.repository.AuthApiRepositoryImpl
import com.zenrolio.formkit.core.domain.repository.AuthApiRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import com.zenrolio.formkit.utils.Constants
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    private const val BASE_URL_PRODUCTION = "https://prod-api.example/api/"
    private const val BASE_URL_STAGING = "https://staging-api.example/api/"

    // Base URL currently in use: the same run-time setting as UserRepository's
    fun baseUrl(): String = Constants.BASE_URL

    @Provides
    @Singleton
    fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            // BASIC logs only request and response lines, without headers or bodies, so the
            // sign-in JSON does not reach the log.
            level = HttpLoggingInterceptor.Level.BASIC
        }
    }

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl())
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @Provides
    @Singleton
    fun provideRetrofitBuilder(): Retrofit.Builder {
        return Retrofit.Builder()
            .baseUrl(baseUrl())
            .addConverterFactory(GsonConverterFactory.create())
    }

    @Provides
    @Singleton
    fun provideAuthApiService(
        retrofit: Retrofit.Builder,
        loggingInterceptor: HttpLoggingInterceptor
    ): AuthApiService {
        // client() sets the call factory on the injected singleton builder itself, so this logging
        // client stays on it for any later build() from that builder.
        return retrofit
            .client(OkHttpClient.Builder().addInterceptor(loggingInterceptor).build())
            .build()
            .create(AuthApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideAuthApiRepository(authApiService: AuthApiService): AuthApiRepository {
        return AuthApiRepositoryImpl(authApiService)
    }

}
