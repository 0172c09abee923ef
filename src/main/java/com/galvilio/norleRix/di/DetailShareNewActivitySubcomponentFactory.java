/*
 * Sets up DetailShareNewActivity's fields from the app component's shared providers. The static
 * provider() returns a Provider that makes a new factory on each get(), every factory bound to the
 * given component. create() demands a non-null activity and yields a subcomponent carrying only
 * that component, and its inject() writes the dispatching Android injector and then a repository
 * into the activity.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.DetailShareNewActivity;
import com.galvilio.norleRix.ui.share.DetailShareNewActivity_MembersInjector;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DetailShareNewActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class DetailShareNewActivitySubcomponentFactory implements ActivitiesModule_ContributeDetailShareNewActivity.DetailShareNewActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private DetailShareNewActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Returns a lambda Provider, so a factory exists only once get() is called, and two get() calls
   * give two distinct factories.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new DetailShareNewActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributeDetailShareNewActivity.DetailShareNewActivitySubcomponent create(DetailShareNewActivity arg0) {
    // Throws when the activity is null; otherwise the argument is discarded, because inject()
    // takes the activity to fill.
    Preconditions.checkNotNull(arg0);
    return new DetailShareNewActivitySubcomponentImpl(appComponent);
  }

  private static final class DetailShareNewActivitySubcomponentImpl implements ActivitiesModule_ContributeDetailShareNewActivity.DetailShareNewActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private DetailShareNewActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(DetailShareNewActivity arg0) {
      injectDetailShareNewActivity(arg0);
    }

    private DetailShareNewActivity injectDetailShareNewActivity(DetailShareNewActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Arguments to provideRepository follow its order: app module, service manager, scheduler,
      // user database; a new call is made for each injection.
      DetailShareNewActivity_MembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
