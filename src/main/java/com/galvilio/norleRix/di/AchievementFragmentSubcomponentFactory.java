/*
 * Injects AchievementFragment without a nested subcomponent type: create itself returns the
 * AndroidInjector as a lambda. That lambda closes over one AchievementModule and the fragment
 * passed to create. Each invocation sets the Android injector and then a view model built from a
 * repository and an action processor holder.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.madal.achievement.AchievementFragment;
import com.galvilio.norleRix.ui.tab.madal.achievement.AchievementModule;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * AchievementFragment's injector (the older medal wall): its MedalViewModel through AchievementModule, in the
 * style Dagger generates inside DaggerAppComponent.
 */
final class AchievementFragmentSubcomponentFactory implements AndroidInjector.Factory<AchievementFragment> {
  private final DaggerAppComponent appComponent;

  private AchievementFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new AchievementFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public AndroidInjector<AchievementFragment> create(AchievementFragment arg0) {
    Preconditions.checkNotNull(arg0);
    // One module per create call, shared by every inject done through the returned lambda.
    AchievementModule module = new AchievementModule();
    return instance -> {
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // The view model is built from arg0 (the fragment given to create) and set on the lambda's
      // instance argument, through the setter.
      instance.setMViewModel(module.providesViewModel(arg0, module.providesActionProcessorHolder(
          module.providesRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()),
          appComponent.provideSchedulerProvider.get())));
    };
  }
}
