/*
 * Builds the injector for MineSettingSystemPermissionActivity. provider supplies factories that
 * share one app component. create checks that the activity is not null and returns a subcomponent
 * holding that component. Its inject sets only the activity's android injector, taken from the app
 * component's dispatching injector.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.mine.setting.MineSettingSystemPermissionActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * MineSettingSystemPermissionActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class MineSettingSystemPermissionActivitySubcomponentFactory implements ActivitiesModule_ContributesMineSettingSystemPermissionActivity.MineSettingSystemPermissionActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private MineSettingSystemPermissionActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * The returned Provider makes a new factory on each get(). Every factory it makes keeps the same
   * appComponent reference.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new MineSettingSystemPermissionActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesMineSettingSystemPermissionActivity.MineSettingSystemPermissionActivitySubcomponent create(MineSettingSystemPermissionActivity arg0) {
    // A null activity stops here with NullPointerException. Otherwise the argument plays no
    // further part, because the subcomponent is built from appComponent alone.
    Preconditions.checkNotNull(arg0);
    return new MineSettingSystemPermissionActivitySubcomponentImpl(appComponent);
  }

  private static final class MineSettingSystemPermissionActivitySubcomponentImpl implements ActivitiesModule_ContributesMineSettingSystemPermissionActivity.MineSettingSystemPermissionActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private MineSettingSystemPermissionActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(MineSettingSystemPermissionActivity arg0) {
      injectMineSettingSystemPermissionActivity(arg0);
    }

    /**
     * Fills in one member: the dispatching android injector read from the app component at call
     * time. It returns the same activity it received.
     */
    private MineSettingSystemPermissionActivity injectMineSettingSystemPermissionActivity(MineSettingSystemPermissionActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
