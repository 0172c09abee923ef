/*
 * Injects DynamicChallengeFragment through a lambda AndroidInjector rather than a subcomponent
 * class. create() null-checks the fragment and returns the lambda; when it runs, the lambda sets
 * the dispatching Android injector, builds one MedalRepository from the service manager, scheduler
 * and user database, wraps it in an ActionProcessor with the scheduler to make the fragment's
 * MedalViewModel, and hands the same repository to setRepository.
 */
package com.galvilio.norleRix.di;

import app.di.medal.MedalProviders;
import app.medal.ActionProcessor;
import app.medal.MedalRepository;
import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeFragment;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DynamicChallengeFragment's injector (a page of DynamicFragment, the main screen's medal tab): its MedalViewModel
 * on the medal repository, in the style Dagger generates inside DaggerAppComponent.
 */
final class DynamicChallengeFragmentSubcomponentFactory implements AndroidInjector.Factory<DynamicChallengeFragment> {
  private final DaggerAppComponent appComponent;

  private DynamicChallengeFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new DynamicChallengeFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public AndroidInjector<DynamicChallengeFragment> create(DynamicChallengeFragment arg0) {
    Preconditions.checkNotNull(arg0);
    // Works on the instance given to inject(); arg0 from create() is only null-checked.
    return instance -> {
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // One repository per injection, reused for the processor and the setter below, so view model
      // and fragment see the same object.
      MedalRepository repository = MedalProviders.repository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get());
      instance.setMViewModel(MedalProviders.viewModel(instance, new ActionProcessor(repository, appComponent.provideSchedulerProvider.get())));
      instance.setRepository(repository);
    };
  }
}
