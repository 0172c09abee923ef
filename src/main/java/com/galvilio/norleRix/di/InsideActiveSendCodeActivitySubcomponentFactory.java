/*
 * Builds the injector for InsideActiveSendCodeActivity. create checks the activity and returns a
 * subcomponent tied only to the app component. inject first sets the android injector, then the
 * activity's repository. The repository comes from AppModule_ProvideRepositoryFactory, using the
 * app component's appModule and its service manager, scheduler and user database providers.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.bindaccount.inside.InsideActiveSendCodeActivity;
import com.galvilio.norleRix.ui.bindaccount.inside.InsideActiveSendCodeActivity_MembersInjector;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * InsideActiveSendCodeActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class InsideActiveSendCodeActivitySubcomponentFactory implements ActivitiesModule_ContributesInsideActiveSendCodeActivity.InsideActiveSendCodeActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private InsideActiveSendCodeActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Every get() makes another factory over the same appComponent.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new InsideActiveSendCodeActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesInsideActiveSendCodeActivity.InsideActiveSendCodeActivitySubcomponent create(InsideActiveSendCodeActivity arg0) {
    // Null fails with NullPointerException. The activity itself is then dropped, since building
    // the repository needs nothing from it.
    Preconditions.checkNotNull(arg0);
    return new InsideActiveSendCodeActivitySubcomponentImpl(appComponent);
  }

  private static final class InsideActiveSendCodeActivitySubcomponentImpl implements ActivitiesModule_ContributesInsideActiveSendCodeActivity.InsideActiveSendCodeActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private InsideActiveSendCodeActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(InsideActiveSendCodeActivity arg0) {
      injectInsideActiveSendCodeActivity(arg0);
    }

    private InsideActiveSendCodeActivity injectInsideActiveSendCodeActivity(InsideActiveSendCodeActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // This runs after the android injector is set. provideRepository is called on each inject,
      // so injecting the same activity twice replaces its repository with whatever the factory
      // returns the second time.
      InsideActiveSendCodeActivity_MembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
