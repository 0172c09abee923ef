/*
 * Injects the user info screen through a plain AndroidInjector.Factory, with no subcomponent
 * interface. create makes one UserInfoModule and returns a lambda that reuses that module on every
 * inject call. The view model is built for the activity given to create.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.userinfo.UserInfoActivity;
import com.galvilio.norleRix.ui.userinfo.UserInfoModule;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * UserInfoActivity's injector (the older profile editor that registration opens): its view model through
 * UserInfoModule, in the style Dagger generates inside DaggerAppComponent.
 */
final class UserInfoActivitySubcomponentFactory implements AndroidInjector.Factory<UserInfoActivity> {
  private final DaggerAppComponent appComponent;

  private UserInfoActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new UserInfoActivitySubcomponentFactory(appComponent);
  }

  @Override
  public AndroidInjector<UserInfoActivity> create(UserInfoActivity arg0) {
    // Throws NullPointerException for a null activity before the module is made.
    Preconditions.checkNotNull(arg0);
    UserInfoModule module = new UserInfoModule();
    // The returned injector writes into the instance it receives, but builds the view model for
    // the captured arg0.
    return instance -> {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Evaluation order is repository, then action processor holder over it and a scheduler, then
      // the view model, each built again on every inject call.
      instance.mViewModel = module.providesViewModel(arg0, module.providesActionProcessorHolder(
          module.providesRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()),
          appComponent.provideSchedulerProvider.get()));
    };
  }
}
