/*
 * Supplies a DataBase by handing the Application from applicationProvider to
 * AppModule.provideUserDatabase. get() reads the provider on every call, and the static helper
 * throws NullPointerException if the module returns null. Nothing is cached here, so any
 * single-instance behaviour must come from the module or from the caller.
 */
package com.galvilio.norleRix.di;

import common.AppModule;
import javax.inject.Provider;

import android.app.Application;

import com.galvilio.norleRix.db.DataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideUserDatabaseFactory implements Factory<DataBase> {
  private final AppModule module;

  private final Provider applicationProvider;

  public AppModule_ProvideUserDatabaseFactory(AppModule module,
      Provider applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DataBase get() {
    return provideUserDatabase(module, (Application) applicationProvider.get());
  }

  public static AppModule_ProvideUserDatabaseFactory create(AppModule module,
      Provider applicationProvider) {
    return new AppModule_ProvideUserDatabaseFactory(module, applicationProvider);
  }

  /**
   * Because this method is static, a caller that already holds an Application can build the
   * database without creating a factory instance.
   */
  public static DataBase provideUserDatabase(AppModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideUserDatabase(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
