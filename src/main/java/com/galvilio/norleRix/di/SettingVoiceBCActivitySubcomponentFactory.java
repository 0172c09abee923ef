/*
 * Gives SettingVoiceBCActivity its dispatching injector and nothing else. provider yields a new
 * factory per get(), and create null-checks the activity and returns a subcomponent bound to the
 * app component. inject forwards to a helper that writes only the base-class injector field.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.mine.setting.SettingVoiceBCActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * SettingVoiceBCActivity's subcomponent (ActivitiesModule: SettingModule2), as Dagger generates it
 * inside DaggerAppComponent: the activity has no @Inject member of its own, so nothing of the
 * module is requested.
 */
final class SettingVoiceBCActivitySubcomponentFactory implements ActivitiesModule_ContributesSettingVoiceBroadcastActivity.SettingVoiceBCActivitySubcomponent.Factory {
  /**
   * Held so inject can reach the dispatching injector.
   */
  private final DaggerAppComponent appComponent;

  private SettingVoiceBCActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new SettingVoiceBCActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesSettingVoiceBroadcastActivity.SettingVoiceBCActivitySubcomponent create(SettingVoiceBCActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // The activity is dropped after the null check; the subcomponent keeps only the app component.
    return new SettingVoiceBCActivitySubcomponentImpl(appComponent);
  }

  private static final class SettingVoiceBCActivitySubcomponentImpl implements ActivitiesModule_ContributesSettingVoiceBroadcastActivity.SettingVoiceBCActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private SettingVoiceBCActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(SettingVoiceBCActivity arg0) {
      // Forwards to the helper; its return value is unused.
      injectSettingVoiceBCActivity(arg0);
    }

    private SettingVoiceBCActivity injectSettingVoiceBCActivity(SettingVoiceBCActivity instance) {
      // The dispatching injector is fetched from the app component on each call rather than held
      // by the subcomponent.
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
