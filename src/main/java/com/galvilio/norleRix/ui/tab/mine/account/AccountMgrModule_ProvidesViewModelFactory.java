/*
 * Produces an AccountMgrViewModel by giving the AccountMgrFragment and an
 * AccountMgrActionProcessorHolder to AccountMgrModule.providesViewModel. The holder has the type
 * AccountMgrModule_ProvidesProcessorHolderFactory returns, and that factory in turn takes the
 * repository type. get() resolves the fragment and the holder and passes them to the static
 * helper.
 */
package com.galvilio.norleRix.ui.tab.mine.account;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountMgrModule_ProvidesViewModelFactory implements Factory<AccountMgrViewModel> {
  private final AccountMgrModule module;

  private final Provider<AccountMgrFragment> fragmentProvider;

  private final Provider<AccountMgrActionProcessorHolder> processorHolderProvider;

  public AccountMgrModule_ProvidesViewModelFactory(
      AccountMgrModule module,
      Provider<AccountMgrFragment> fragmentProvider,
      Provider<AccountMgrActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public AccountMgrViewModel get() {
    // The fragment is fetched before the holder, so it must be resolvable whenever a view model is
    // requested. Each call builds the view model anew through the module method.
    return providesViewModel(module, fragmentProvider.get(), processorHolderProvider.get());
  }

  public static AccountMgrModule_ProvidesViewModelFactory create(
      AccountMgrModule module,
      Provider<AccountMgrFragment> fragmentProvider,
      Provider<AccountMgrActionProcessorHolder> processorHolderProvider) {
    return new AccountMgrModule_ProvidesViewModelFactory(module, fragmentProvider, processorHolderProvider);
  }

  public static AccountMgrViewModel providesViewModel(
      AccountMgrModule instance, AccountMgrFragment fragment,
      AccountMgrActionProcessorHolder processorHolder) {
    // A null result throws a NullPointerException with this message instead of being returned to
    // the injector.
    return Preconditions.checkNotNull(instance.providesViewModel(fragment, processorHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
