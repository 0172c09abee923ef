/*
 * Builds the injector for RankingFragment without a named subcomponent class. create returns a
 * lambda that sets the dispatching injector, then sets a view model made from RankingModule's
 * repository, action processor holder and view model providers.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.madal.rank.RankingFragment;
import com.galvilio.norleRix.ui.tab.madal.rank.RankingModule;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * RankingFragment's subcomponent (FragmentsModule: RankingModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class RankingFragmentSubcomponentFactory implements FragmentsModule_ContributesRankingFragment.RankingFragmentSubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private RankingFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new RankingFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public FragmentsModule_ContributesRankingFragment.RankingFragmentSubcomponent create(RankingFragment arg0) {
    Preconditions.checkNotNull(arg0);
    // Created once per create call and captured, so every injection through the returned lambda
    // uses this one module.
    RankingModule module = new RankingModule();
    return instance -> {
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // The view model is built for arg0, the fragment given to create, while the setter is called
      // on the lambda's instance; the two are expected to be the same fragment.
      instance.setMViewModel(module.providesViewModel(arg0, module.providesActionProcessorHolder(
          module.providesRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()),
          appComponent.provideSchedulerProvider.get())));
    };
  }
}
