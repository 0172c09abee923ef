/*
 * Builds a PreferencesManager by passing the SharedPreferences from spProvider to
 * AppModule.provideUserInfoRepository. The provider is read again on every get().
 */
package com.galvilio.norleRix.di;

import common.AppModule;
import app.prefs.PreferencesManager;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUserInfoRepositoryFactory implements Factory<PreferencesManager> {
  private final AppModule module;

  private final Provider spProvider;

  public AppModule_ProvideUserInfoRepositoryFactory(AppModule module,
      Provider spProvider) {
    this.module = module;
    this.spProvider = spProvider;
  }

  @Override
  public PreferencesManager get() {
    // The cast fails with ClassCastException if spProvider was wired to another type, because the
    // raw Provider gives no compile-time check.
    return provideUserInfoRepository(module, (SharedPreferences) spProvider.get());
  }

  public static AppModule_ProvideUserInfoRepositoryFactory create(AppModule module,
      Provider spProvider) {
    return new AppModule_ProvideUserInfoRepositoryFactory(module, spProvider);
  }

  public static PreferencesManager provideUserInfoRepository(AppModule instance,
      SharedPreferences sp) {
    // A null from the module becomes a NullPointerException with the message shown, rather than
    // reaching the injected PreferencesManager.
    return Preconditions.checkNotNull(instance.provideUserInfoRepository(sp), "Cannot return null from a non-@Nullable @Provides method");
  }
}
