/*
 * Fills DetailVideoActivity with an Android injector and a repository taken from the app
 * component. A factory is created per get() of the Provider that provider() returns; its create()
 * null-checks the activity and hands back a subcomponent that remembers just the component. The
 * subcomponent's inject() delegates to a helper that sets both fields in order and returns the
 * same activity.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity;
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity_MembersInjector;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DetailVideoActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class DetailVideoActivitySubcomponentFactory implements ActivitiesModule_ContributesDetailVideoActivity.DetailVideoActivitySubcomponent.Factory {
  /**
   * Held only so that inject() can read the component's dispatching injector, app module and
   * singleton providers.
   */
  private final DaggerAppComponent appComponent;

  private DetailVideoActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new DetailVideoActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesDetailVideoActivity.DetailVideoActivitySubcomponent create(DetailVideoActivity arg0) {
    // Null input ends here with an exception; the checked activity is not passed on to the
    // subcomponent.
    Preconditions.checkNotNull(arg0);
    return new DetailVideoActivitySubcomponentImpl(appComponent);
  }

  private static final class DetailVideoActivitySubcomponentImpl implements ActivitiesModule_ContributesDetailVideoActivity.DetailVideoActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private DetailVideoActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(DetailVideoActivity arg0) {
      injectDetailVideoActivity(arg0);
    }

    /**
     * Returns its argument; inject() drops this value, so callers see only the fields set on the
     * activity they passed.
     */
    private DetailVideoActivity injectDetailVideoActivity(DetailVideoActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Repository built on every call from the app module and three component providers, in the
      // same argument order as the other detail screens.
      DetailVideoActivity_MembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
