/*
 * Injects BindAccountActivity in three steps. The map provider hands out a factory, the factory's
 * create returns a subcomponent, and the subcomponent's inject sets the activity's Android
 * injector and then its Repository. Every dependency is read from the shared DaggerAppComponent,
 * whose module and providers feed each injection.
 */
package com.galvilio.norleRix.di;

import app.account3.BindAccountMembersInjector;

import com.galvilio.norleRix.ui.bindaccount.BindAccountActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * BindAccountActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class BindAccountActivitySubcomponentFactory implements ActivitiesModule_ContributesBindAccountActivity.BindAccountActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private BindAccountActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each call of the returned provider makes a new factory bound to the same component; the
   * factory keeps nothing specific to any one activity.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new BindAccountActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesBindAccountActivity.BindAccountActivitySubcomponent create(BindAccountActivity arg0) {
    // The activity is only checked for null and is not stored, because the subcomponent receives
    // it again through inject.
    Preconditions.checkNotNull(arg0);
    return new BindAccountActivitySubcomponentImpl(appComponent);
  }

  private static final class BindAccountActivitySubcomponentImpl implements ActivitiesModule_ContributesBindAccountActivity.BindAccountActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private BindAccountActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(BindAccountActivity arg0) {
      injectBindAccountActivity(arg0);
    }

    private BindAccountActivity injectBindAccountActivity(BindAccountActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Calls the static provideRepository rather than a held factory instance, so the module's
      // provideRepository runs on every injection with the component's ServiceManager, scheduler
      // and database providers.
      BindAccountMembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
