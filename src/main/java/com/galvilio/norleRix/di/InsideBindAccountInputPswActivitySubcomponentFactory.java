/*
 * Builds the injector for InsideBindAccountInputPswActivity. provider yields factories bound to
 * the app component, and create turns a non-null activity into a subcomponent. Its inject sets two
 * members in a fixed order: the app component's dispatching android injector, then a repository
 * from AppModule built over the service manager, scheduler and user database providers.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.bindaccount.inside.InsideBindAccountInputPswActivity;
import com.galvilio.norleRix.ui.bindaccount.inside.InsideBindAccountInputPswActivity_MembersInjector;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * InsideBindAccountInputPswActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class InsideBindAccountInputPswActivitySubcomponentFactory implements ActivitiesModule_ContributesInsideBindAccountInputPswActivity.InsideBindAccountInputPswActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private InsideBindAccountInputPswActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get() on this Provider constructs a new factory. Every factory shares the single
   * appComponent captured here.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new InsideBindAccountInputPswActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesInsideBindAccountInputPswActivity.InsideBindAccountInputPswActivitySubcomponent create(InsideBindAccountInputPswActivity arg0) {
    // A null argument throws NullPointerException before any subcomponent exists. A non-null one
    // is not kept.
    Preconditions.checkNotNull(arg0);
    return new InsideBindAccountInputPswActivitySubcomponentImpl(appComponent);
  }

  private static final class InsideBindAccountInputPswActivitySubcomponentImpl implements ActivitiesModule_ContributesInsideBindAccountInputPswActivity.InsideBindAccountInputPswActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private InsideBindAccountInputPswActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(InsideBindAccountInputPswActivity arg0) {
      injectInsideBindAccountInputPswActivity(arg0);
    }

    /**
     * This returns the instance it was given, now filled in. The public inject discards the
     * result.
     */
    private InsideBindAccountInputPswActivity injectInsideBindAccountInputPswActivity(InsideBindAccountInputPswActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // A repository is requested from AppModule_ProvideRepositoryFactory on every inject, with
      // the app component's appModule and the current values of its three providers. The result is
      // stored through InsideBindAccountInputPswActivity_MembersInjector.
      InsideBindAccountInputPswActivity_MembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
