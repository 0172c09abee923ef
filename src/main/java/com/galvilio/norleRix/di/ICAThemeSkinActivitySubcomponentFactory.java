/*
 * Injects only the dispatching Android injector into an ICAThemeSkinActivity. Each get() on the
 * static provider returns a fresh factory. The factory's create checks the activity for null and
 * returns a subcomponent that holds just the app component. That subcomponent's inject writes the
 * injector into the activity.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.mine.theme_skin.ICAThemeSkinActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ICAThemeSkinActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class ICAThemeSkinActivitySubcomponentFactory implements ActivitiesModule_ContributesICAThemeSkinActivity.ICAThemeSkinActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ICAThemeSkinActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    // Each get() builds another factory that wraps the same app component.
    return () -> new ICAThemeSkinActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesICAThemeSkinActivity.ICAThemeSkinActivitySubcomponent create(ICAThemeSkinActivity arg0) {
    // Throws NullPointerException for a null activity; the argument is otherwise unused.
    Preconditions.checkNotNull(arg0);
    return new ICAThemeSkinActivitySubcomponentImpl(appComponent);
  }

  private static final class ICAThemeSkinActivitySubcomponentImpl implements ActivitiesModule_ContributesICAThemeSkinActivity.ICAThemeSkinActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private ICAThemeSkinActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ICAThemeSkinActivity arg0) {
      injectICAThemeSkinActivity(arg0);
    }

    private ICAThemeSkinActivity injectICAThemeSkinActivity(ICAThemeSkinActivity instance) {
      // The activity receives the same app-wide dispatching injector as every other activity
      // injected from this app component.
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
