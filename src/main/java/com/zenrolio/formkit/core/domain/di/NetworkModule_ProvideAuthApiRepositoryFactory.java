package com.zenrolio.formkit.core.domain.di;

import com.zenrolio.formkit.core.data.remote.AuthApiService;
import com.zenrolio.formkit.core.domain.repository.AuthApiRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideAuthApiRepositoryFactory implements Factory<AuthApiRepository> {
  private final Provider<AuthApiService> authApiServiceProvider;

  public NetworkModule_ProvideAuthApiRepositoryFactory(
      Provider<AuthApiService> authApiServiceProvider) {
    this.authApiServiceProvider = authApiServiceProvider;
  }

  @Override
  public AuthApiRepository get() {
    // The module method runs again on every get(); this class keeps no instance.
    return provideAuthApiRepository(authApiServiceProvider.get());
  }

  public static NetworkModule_ProvideAuthApiRepositoryFactory create(
      Provider<AuthApiService> authApiServiceProvider) {
    return new NetworkModule_ProvideAuthApiRepositoryFactory(authApiServiceProvider);
  }

  public static AuthApiRepository provideAuthApiRepository(AuthApiService authApiService) {
    // A null result from NetworkModule throws at this point, not later where the repository is
    // injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthApiRepository(authApiService));
  }
}
