/*
 * Produces a MineViewModel by handing the MineFragment and a MineActionProcessorHolder to
 * MineModule.providesViewModel. The holder input has the type that
 * MineModule_ProvidesChartActionProcessorHolderFactory supplies. get() resolves both providers and
 * forwards them to the static helper.
 */
package com.galvilio.norleRix.ui.tab.mine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MineModule_ProvidesViewModelFactory implements Factory<MineViewModel> {
  private final MineModule module;

  private final Provider<MineFragment> fragmentProvider;

  private final Provider<MineActionProcessorHolder> processorHolderProvider;

  public MineModule_ProvidesViewModelFactory(
      MineModule module,
      Provider<MineFragment> fragmentProvider,
      Provider<MineActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public MineViewModel get() {
    // The fragment is fetched first, so it must be resolvable from its provider whenever a view
    // model is requested. The module method is called again on each get().
    return providesViewModel(module, fragmentProvider.get(), processorHolderProvider.get());
  }

  public static MineModule_ProvidesViewModelFactory create(
      MineModule module,
      Provider<MineFragment> fragmentProvider,
      Provider<MineActionProcessorHolder> processorHolderProvider) {
    return new MineModule_ProvidesViewModelFactory(module, fragmentProvider, processorHolderProvider);
  }

  public static MineViewModel providesViewModel(
      MineModule instance, MineFragment fragment, MineActionProcessorHolder processorHolder) {
    // A null result throws a NullPointerException with this message rather than returning null.
    return Preconditions.checkNotNull(instance.providesViewModel(fragment, processorHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
