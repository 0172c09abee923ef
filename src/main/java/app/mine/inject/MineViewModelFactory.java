/*
 * Builds MineViewModel instances for dependency injection by handing a MineFragment and a
 * MineActionProcessorHolder to MineFragmentModule.provideMineViewModel. The providers are stored
 * at construction and resolved only when get() runs. The static provideMineViewModel lets callers
 * that already hold both instances skip the providers.
 */
package app.mine.inject;

import com.galvilio.norleRix.ui.tab.mine.MineFragment;
import com.galvilio.norleRix.ui.tab.mine.MineViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MineViewModelFactory implements Factory<MineViewModel> {
  public final MineFragmentModule module;

  public final Provider<MineFragment> fragmentProvider;

  public final Provider<MineActionProcessorHolder> serviceProvider;

  public MineViewModelFactory(MineFragmentModule module, Provider<MineFragment> fragmentProvider, Provider<MineActionProcessorHolder> serviceProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.serviceProvider = serviceProvider;
  }

  public static MineViewModelFactory create(MineFragmentModule module, Provider<MineFragment> fragmentProvider,
      Provider<MineActionProcessorHolder> serviceProvider) {
    return new MineViewModelFactory(module, fragmentProvider,serviceProvider);
  }



  public static MineViewModel provideMineViewModel(MineFragmentModule module ,MineFragment mineFragment, MineActionProcessorHolder mineActionProcessorHolder ) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // a null view model is never handed back.
    return Preconditions.checkNotNull(module.provideMineViewModel(mineFragment,mineActionProcessorHolder), "Cannot return null from a non-@Nullable @Provides method");
  }


  @Override
  public MineViewModel get() {
    return provideMineViewModel(module,fragmentProvider.get(),serviceProvider.get());
  }
}
