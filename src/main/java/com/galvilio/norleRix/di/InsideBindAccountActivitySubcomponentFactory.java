/*
 * Builds the injector for InsideBindAccountActivity. create null-checks the activity and returns a
 * subcomponent that keeps only the app component. inject sets the activity's android injector and
 * then its repository. That repository comes from the app-wide AppModule together with the service
 * manager, scheduler and user database providers.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.bindaccount.inside.InsideBindAccountActivity;
import com.galvilio.norleRix.ui.bindaccount.inside.InsideBindAccountActivity_MembersInjector;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * InsideBindAccountActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class InsideBindAccountActivitySubcomponentFactory implements ActivitiesModule_ContributesInsideBindAccountActivity.InsideBindAccountActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private InsideBindAccountActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * The lambda is the Provider that the app component looks up. Each get() returns a fresh factory
   * bound to the same appComponent.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new InsideBindAccountActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesInsideBindAccountActivity.InsideBindAccountActivitySubcomponent create(InsideBindAccountActivity arg0) {
    // Throws NullPointerException on a null activity. Otherwise the argument is unused, because
    // nothing injected here is built from the activity.
    Preconditions.checkNotNull(arg0);
    return new InsideBindAccountActivitySubcomponentImpl(appComponent);
  }

  private static final class InsideBindAccountActivitySubcomponentImpl implements ActivitiesModule_ContributesInsideBindAccountActivity.InsideBindAccountActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private InsideBindAccountActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(InsideBindAccountActivity arg0) {
      injectInsideBindAccountActivity(arg0);
    }

    /**
     * Two steps run in order. The dispatching injector from the app component goes into the
     * activity first, and then InsideBindAccountActivity_MembersInjector stores the repository.
     */
    private InsideBindAccountActivity injectInsideBindAccountActivity(InsideBindAccountActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // The repository is built through AppModule_ProvideRepositoryFactory from
      // appComponent.appModule and three app-level providers, read at the moment inject runs.
      InsideBindAccountActivity_MembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
