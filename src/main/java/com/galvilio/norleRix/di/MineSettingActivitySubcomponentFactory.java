/*
 * Builds the injector for MineSettingActivity. create null-checks the activity and returns a
 * lambda as the subcomponent. Each inject through it makes a MineSettingModule, sets the android
 * injector, and builds a repository from the app's three providers. It then wraps that repository
 * in a processor holder and builds mViewModel over the holder.
 */
package com.galvilio.norleRix.di;

import app.setting.MineSettingModule;
import com.galvilio.norleRix.ui.tab.mine.setting.MineSettingActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * MineSettingActivity's subcomponent (ActivitiesModule: MineSettingModule), as Dagger generates it
 * inside DaggerAppComponent.
 */
final class MineSettingActivitySubcomponentFactory implements ActivitiesModule_ContributesMineSettingActivity.MineSettingActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private MineSettingActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new MineSettingActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesMineSettingActivity.MineSettingActivitySubcomponent create(MineSettingActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // A fresh MineSettingModule is created on each inject, so no module state lasts between calls.
    return instance -> {
      MineSettingModule module = new MineSettingModule();
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // The view model gets instance, the activity being injected, because create's argument is
      // only null-checked. The scheduler provider is read twice, once for the repository and once
      // for the processor holder.
      instance.mViewModel = module.provideMineSettingViewModel(instance, module.provideMineSettingProcessorHolder(
          module.provideMineSettingRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()),
          appComponent.provideSchedulerProvider.get()));
    };
  }
}
