/*
 * Injects DynamicAchievementFragment without a subcomponent class: create() null-checks the
 * fragment and returns a lambda AndroidInjector. When that injector runs, it sets the dispatching
 * Android injector, builds one MedalRepository from the component's service manager, scheduler and
 * user database, and uses it both for the ActionProcessor behind the fragment's MedalViewModel and
 * for the fragment's repository setter.
 */
package com.galvilio.norleRix.di;

import app.di.medal.MedalProviders;
import app.medal.ActionProcessor;
import app.medal.MedalRepository;
import com.galvilio.norleRix.ui.tab.dynamic.DynamicAchievementFragment;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DynamicAchievementFragment's injector (the main screen's achievements tab): its MedalViewModel
 * on the medal repository, in the style Dagger generates inside DaggerAppComponent.
 */
final class DynamicAchievementFragmentSubcomponentFactory implements AndroidInjector.Factory<DynamicAchievementFragment> {
  private final DaggerAppComponent appComponent;

  private DynamicAchievementFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new DynamicAchievementFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public AndroidInjector<DynamicAchievementFragment> create(DynamicAchievementFragment arg0) {
    Preconditions.checkNotNull(arg0);
    // The lambda uses its own instance parameter, so the fragment passed to create() is only
    // checked, never captured.
    return instance -> {
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      MedalRepository repository = MedalProviders.repository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get());
      instance.setMViewModel(MedalProviders.viewModel(instance, new ActionProcessor(repository, appComponent.provideSchedulerProvider.get())));
      // Same repository object as the one inside the ActionProcessor, so fragment and view model
      // work against one repository object.
      instance.setRepository(repository);
    };
  }
}
