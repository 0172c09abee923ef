/*
 * Injects DynamicRankingFragment without a declared subcomponent: the factory implements
 * AndroidInjector.Factory directly and create returns a lambda injector. Each inject call sets the
 * fragment's androidInjector and builds a MedalRepository from the app component's service
 * manager, scheduler and user database. It wraps that repository in an ActionProcessor with a
 * scheduler and passes it to MedalProviders.viewModel, whose result goes into the fragment through
 * setMViewModel.
 */
package com.galvilio.norleRix.di;

import app.di.medal.MedalProviders;
import app.medal.ActionProcessor;
import app.medal.MedalRepository;
import com.galvilio.norleRix.ui.tab.dynamic.DynamicRankingFragment;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DynamicRankingFragment's injector (a page of DynamicFragment, the main screen's medal tab): its MedalViewModel
 * on the medal repository, in the style Dagger generates inside DaggerAppComponent.
 */
final class DynamicRankingFragmentSubcomponentFactory implements AndroidInjector.Factory<DynamicRankingFragment> {
  private final DaggerAppComponent appComponent;

  private DynamicRankingFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new DynamicRankingFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public AndroidInjector<DynamicRankingFragment> create(DynamicRankingFragment arg0) {
    Preconditions.checkNotNull(arg0);
    // The lambda acts on the instance passed to inject, not on the fragment given to create.
    return instance -> {
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // A new repository and ActionProcessor are built on every inject call; nothing is cached
      // between calls.
      MedalRepository repository = MedalProviders.repository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get());
      instance.setMViewModel(MedalProviders.viewModel(instance, new ActionProcessor(repository, appComponent.provideSchedulerProvider.get())));
    };
  }
}
