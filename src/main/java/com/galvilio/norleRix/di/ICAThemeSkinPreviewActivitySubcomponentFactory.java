/*
 * Builds the injector that Android injection uses for ICAThemeSkinPreviewActivity. provider hands
 * out factories bound to the app component. create null-checks the activity and returns a
 * subcomponent that holds only that component. inject copies the app component's dispatching
 * injector into the activity and sets nothing else.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.mine.theme_skin.ICAThemeSkinPreviewActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ICAThemeSkinPreviewActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class ICAThemeSkinPreviewActivitySubcomponentFactory implements ActivitiesModule_ContributesICAThemeSkinPreviewActivity.ICAThemeSkinPreviewActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ICAThemeSkinPreviewActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get() on the returned Provider makes a new factory, and every one of them points at the
   * same appComponent given here.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ICAThemeSkinPreviewActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesICAThemeSkinPreviewActivity.ICAThemeSkinPreviewActivitySubcomponent create(ICAThemeSkinPreviewActivity arg0) {
    // A null activity throws NullPointerException here. The activity is not stored, because
    // injecting this screen needs nothing from it.
    Preconditions.checkNotNull(arg0);
    return new ICAThemeSkinPreviewActivitySubcomponentImpl(appComponent);
  }

  private static final class ICAThemeSkinPreviewActivitySubcomponentImpl implements ActivitiesModule_ContributesICAThemeSkinPreviewActivity.ICAThemeSkinPreviewActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private ICAThemeSkinPreviewActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ICAThemeSkinPreviewActivity arg0) {
      injectICAThemeSkinPreviewActivity(arg0);
    }

    /**
     * Returns the same instance it was given after setting its android injector. inject ignores
     * that return value.
     */
    private ICAThemeSkinPreviewActivity injectICAThemeSkinPreviewActivity(ICAThemeSkinPreviewActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
