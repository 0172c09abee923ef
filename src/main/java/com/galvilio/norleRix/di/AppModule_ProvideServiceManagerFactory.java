/*
 * Produces a ServiceManager by asking AppModule to combine four network services. Each get() pulls
 * a value from every provider in the order user, login, device, metal, and casts each one to its
 * service type. It then passes all four to AppModule.provideServiceManager through the static
 * helper, which turns a null result into a NullPointerException. The constructor and create() only
 * store the module and providers, so no service is built until get() runs.
 */
package com.galvilio.norleRix.di;

import common.AppModule;
import javax.inject.Provider;

import app.network2.DeviceService;
import app.network2.LoginService;
import app.network2.MetalService;
import app.network2.ServiceManager;
import app.network2.UserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideServiceManagerFactory implements Factory<ServiceManager> {
  private final AppModule module;

  private final Provider userServiceProvider;

  private final Provider loginServiceProvider;

  private final Provider deviceServiceProvider;

  private final Provider metalServiceProvider;

  /**
   * All four providers share the type Provider, so swapping arguments still compiles. The mistake only
   * shows at the casts in get().
   */
  public AppModule_ProvideServiceManagerFactory(AppModule module,
      Provider userServiceProvider, Provider loginServiceProvider,
      Provider deviceServiceProvider,
      Provider metalServiceProvider) {
    this.module = module;
    this.userServiceProvider = userServiceProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.deviceServiceProvider = deviceServiceProvider;
    this.metalServiceProvider = metalServiceProvider;
  }

  @Override
  public ServiceManager get() {
    // Whether each provider returns a new or a shared service depends on how that provider was
    // built elsewhere. This factory does no caching of its own, so every call asks all four
    // providers again.
    return provideServiceManager(module, (UserService) userServiceProvider.get(), (LoginService) loginServiceProvider.get(), (DeviceService) deviceServiceProvider.get(), (MetalService) metalServiceProvider.get());
  }

  public static AppModule_ProvideServiceManagerFactory create(AppModule module,
      Provider userServiceProvider, Provider loginServiceProvider,
      Provider deviceServiceProvider,
      Provider metalServiceProvider) {
    return new AppModule_ProvideServiceManagerFactory(module, userServiceProvider, loginServiceProvider, deviceServiceProvider, metalServiceProvider);
  }

  public static ServiceManager provideServiceManager(AppModule instance,
      UserService userService, LoginService loginService, DeviceService deviceService,
      MetalService metalService) {
    return Preconditions.checkNotNull(instance.provideServiceManager(userService, loginService, deviceService, metalService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
