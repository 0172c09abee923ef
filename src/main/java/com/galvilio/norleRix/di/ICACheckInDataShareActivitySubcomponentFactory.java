/*
 * Injects ICACheckInDataShareActivity with the dispatching Android injector and a repository. The
 * static provider yields a new factory per request, and create null-checks the activity and
 * returns a subcomponent holding only the app component. inject sets the injector and then asks
 * AppModule_ProvideRepositoryFactory for a repository. That repository is built from the
 * component's application module, service manager, scheduler provider and user database.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.checkin.ICACheckInDataShareActivity;
import com.galvilio.norleRix.ui.share.checkin.ICACheckInDataShareActivity_MembersInjector;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ICACheckInDataShareActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class ICACheckInDataShareActivitySubcomponentFactory implements ActivitiesModule_ContributesICACheckInDataShareActivity.ICACheckInDataShareActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ICACheckInDataShareActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ICACheckInDataShareActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesICACheckInDataShareActivity.ICACheckInDataShareActivitySubcomponent create(ICACheckInDataShareActivity arg0) {
    Preconditions.checkNotNull(arg0);
    return new ICACheckInDataShareActivitySubcomponentImpl(appComponent);
  }

  private static final class ICACheckInDataShareActivitySubcomponentImpl implements ActivitiesModule_ContributesICACheckInDataShareActivity.ICACheckInDataShareActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private ICACheckInDataShareActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ICACheckInDataShareActivity arg0) {
      injectICACheckInDataShareActivity(arg0);
    }

    private ICACheckInDataShareActivity injectICACheckInDataShareActivity(ICACheckInDataShareActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Uses the app component's shared appModule rather than a per-activity module, unlike the
      // share fragments, which get a new BaseFragmentModule per create. The provides method is
      // still called again on every inject.
      ICACheckInDataShareActivity_MembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
