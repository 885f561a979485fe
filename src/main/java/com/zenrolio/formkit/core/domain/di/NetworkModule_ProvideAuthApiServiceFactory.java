package com.zenrolio.formkit.core.domain.di;

import com.zenrolio.formkit.core.data.remote.AuthApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAuthApiServiceFactory implements Factory<AuthApiService> {
  private final Provider<Retrofit.Builder> retrofitProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public NetworkModule_ProvideAuthApiServiceFactory(Provider<Retrofit.Builder> retrofitProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.retrofitProvider = retrofitProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public AuthApiService get() {
    // Both providers are resolved on each get(), so whether the builder and interceptor are shared
    // depends on their own bindings.
    return provideAuthApiService(retrofitProvider.get(), loggingInterceptorProvider.get());
  }

  public static NetworkModule_ProvideAuthApiServiceFactory create(
      Provider<Retrofit.Builder> retrofitProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NetworkModule_ProvideAuthApiServiceFactory(retrofitProvider, loggingInterceptorProvider);
  }

  /**
   * Takes a Retrofit builder, not a built Retrofit. Pairing it with the logging interceptor is
   * left to NetworkModule.
   */
  public static AuthApiService provideAuthApiService(Retrofit.Builder retrofit,
      HttpLoggingInterceptor loggingInterceptor) {
    // A null service from the module fails here.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthApiService(retrofit, loggingInterceptor));
  }
}
