package com.zenrolio.formkit.core.data.repository;

import com.zenrolio.formkit.core.data.remote.AuthApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory: each get() asks the provider for the service at that moment and returns a new
 * AuthApiRepositoryImpl, so nothing is cached here.
 */
public final class AuthApiRepositoryImpl_Factory implements Factory<AuthApiRepositoryImpl> {
  private final Provider<AuthApiService> apiServiceProvider;

  public AuthApiRepositoryImpl_Factory(Provider<AuthApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AuthApiRepositoryImpl get() {
    return newInstance(apiServiceProvider.get());
  }

  public static AuthApiRepositoryImpl_Factory create(Provider<AuthApiService> apiServiceProvider) {
    return new AuthApiRepositoryImpl_Factory(apiServiceProvider);
  }

  /**
   * Static so code that already holds a service can build the repository without providers.
   */
  public static AuthApiRepositoryImpl newInstance(AuthApiService apiService) {
    return new AuthApiRepositoryImpl(apiService);
  }
}
