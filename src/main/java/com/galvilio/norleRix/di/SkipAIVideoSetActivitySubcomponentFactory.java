/*
 * Fills SkipAIVideoSetActivity with the app component's dispatching injector. The factory keeps
 * the app component, and create rejects a null activity and hands back a subcomponent. That
 * subcomponent's inject sets the base-class injector field and no other member.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.skip_ai.SkipAIVideoSetActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * SkipAIVideoSetActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class SkipAIVideoSetActivitySubcomponentFactory implements ActivitiesModule_ContributesSkipAIVideoSetActivity.SkipAIVideoSetActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private SkipAIVideoSetActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get() returns a new factory instance; none of them holds mutable state.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new SkipAIVideoSetActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesSkipAIVideoSetActivity.SkipAIVideoSetActivitySubcomponent create(SkipAIVideoSetActivity arg0) {
    // Throws a NullPointerException for a null activity; otherwise the activity is not retained.
    Preconditions.checkNotNull(arg0);
    return new SkipAIVideoSetActivitySubcomponentImpl(appComponent);
  }

  private static final class SkipAIVideoSetActivitySubcomponentImpl implements ActivitiesModule_ContributesSkipAIVideoSetActivity.SkipAIVideoSetActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private SkipAIVideoSetActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(SkipAIVideoSetActivity arg0) {
      injectSkipAIVideoSetActivity(arg0);
    }

    private SkipAIVideoSetActivity injectSkipAIVideoSetActivity(SkipAIVideoSetActivity instance) {
      // Only the injector field is written, so the activity's other state is left as it was before
      // inject.
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
