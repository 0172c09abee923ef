/*
 * Injects DetailNewActivity with an Android injector and a repository, both drawn from the app
 * component. provider() wraps the component in a Provider whose every get() constructs a fresh
 * factory; the factory's create() only null-checks the activity and returns a subcomponent holding
 * the same component. Calling inject() on that subcomponent sets the dispatching injector first,
 * then the repository.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.DetailNewActivity;
import com.galvilio.norleRix.ui.share.DetailNewActivity_MembersInjector;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DetailNewActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class DetailNewActivitySubcomponentFactory implements ActivitiesModule_ContributeDetailNewActivity.DetailNewActivitySubcomponent.Factory {
  /**
   * The single source of every dependency here; it is passed unchanged into each subcomponent this
   * factory creates.
   */
  private final DaggerAppComponent appComponent;

  private DetailNewActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new DetailNewActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributeDetailNewActivity.DetailNewActivitySubcomponent create(DetailNewActivity arg0) {
    // A null activity fails here with an exception; a non-null one is only checked, since the
    // subcomponent receives its target later through inject().
    Preconditions.checkNotNull(arg0);
    return new DetailNewActivitySubcomponentImpl(appComponent);
  }

  private static final class DetailNewActivitySubcomponentImpl implements ActivitiesModule_ContributeDetailNewActivity.DetailNewActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private DetailNewActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(DetailNewActivity arg0) {
      injectDetailNewActivity(arg0);
    }

    private DetailNewActivity injectDetailNewActivity(DetailNewActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // The repository comes from a fresh provideRepository call on every injection, fed the app
      // module plus the component's service manager, scheduler and user database; nothing in this
      // class caches it.
      DetailNewActivity_MembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
