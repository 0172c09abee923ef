/*
 * Builds the injector for MineSettingAppStorageActivity. provider gives factories bound to the app
 * component. create returns, for a non-null activity, a subcomponent that remembers only that
 * component. Its inject gives the activity the app component's dispatching android injector and
 * leaves every other member untouched.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.mine.setting.MineSettingAppStorageActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * MineSettingAppStorageActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class MineSettingAppStorageActivitySubcomponentFactory implements ActivitiesModule_ContributesMineSettingAppStorageActivity.MineSettingAppStorageActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private MineSettingAppStorageActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get() yields a new factory over the same appComponent, and this lambda is the Provider
   * the app component uses for this screen.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new MineSettingAppStorageActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesMineSettingAppStorageActivity.MineSettingAppStorageActivitySubcomponent create(MineSettingAppStorageActivity arg0) {
    // Null throws NullPointerException. A non-null activity is checked but not kept.
    Preconditions.checkNotNull(arg0);
    return new MineSettingAppStorageActivitySubcomponentImpl(appComponent);
  }

  private static final class MineSettingAppStorageActivitySubcomponentImpl implements ActivitiesModule_ContributesMineSettingAppStorageActivity.MineSettingAppStorageActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private MineSettingAppStorageActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(MineSettingAppStorageActivity arg0) {
      injectMineSettingAppStorageActivity(arg0);
    }

    /**
     * This sets the android injector only, then returns the instance it was given. The public
     * inject ignores that return value.
     */
    private MineSettingAppStorageActivity injectMineSettingAppStorageActivity(MineSettingAppStorageActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
