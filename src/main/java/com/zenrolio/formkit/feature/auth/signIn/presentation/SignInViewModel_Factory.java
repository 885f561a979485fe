package com.zenrolio.formkit.feature.auth.signIn.presentation;

import com.zenrolio.formkit.feature.auth.signIn.domain.use_case.SignInUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() resolves the use case and returns a new SignInViewModel. Any reuse of view models
 * comes from the caller.
 */
public final class SignInViewModel_Factory implements Factory<SignInViewModel> {
  private final Provider<SignInUseCase> signInUseCaseProvider;

  public SignInViewModel_Factory(Provider<SignInUseCase> signInUseCaseProvider) {
    this.signInUseCaseProvider = signInUseCaseProvider;
  }

  @Override
  public SignInViewModel get() {
    return newInstance(signInUseCaseProvider.get());
  }

  public static SignInViewModel_Factory create(Provider<SignInUseCase> signInUseCaseProvider) {
    return new SignInViewModel_Factory(signInUseCaseProvider);
  }

  /**
   * Static so callers holding a use case can skip the provider.
   */
  public static SignInViewModel newInstance(SignInUseCase signInUseCase) {
    return new SignInViewModel(signInUseCase);
  }
}
