/*
 * Injects SettingFragment through a lambda subcomponent. After a null check in create, each call
 * sets the dispatching injector, then builds a repository, processor holder and view model from a
 * SettingModule and assigns the view model directly.
 */
package com.galvilio.norleRix.di;

import app.setting.SettingModule;
import com.galvilio.norleRix.ui.tab.mine.setting.SettingFragment;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * SettingFragment's subcomponent (FragmentsModule: SettingModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class SettingFragmentSubcomponentFactory implements FragmentsModule_ContributesSettingFragment.SettingFragmentSubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private SettingFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new SettingFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public FragmentsModule_ContributesSettingFragment.SettingFragmentSubcomponent create(SettingFragment arg0) {
    Preconditions.checkNotNull(arg0);
    return instance -> {
      // The module is made inside the lambda, so every injection uses a fresh module.
      SettingModule module = new SettingModule();
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // The view model is built for the fragment being injected rather than for create's arg0, so
      // the two need not match here.
      instance.mViewModel = module.provideSettingViewModel(instance, module.provideSettingProcessorHolder(
          module.provideSettingRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()),
          appComponent.provideSchedulerProvider.get()));
    };
  }
}
