/*
 * Builds injection for AccountMgrFragment, a fragment rather than an activity, so
 * InjectionFragment_MembersInjector sets its Android injector. provider() returns a Provider that
 * makes a new factory on each get(). create binds the fragment to a fresh AccountMgrModule in a
 * subcomponent. inject then builds a repository, a processor holder and a view model through
 * static factory methods that take the module first, and stores the view model with
 * AccountMgrFragment_MembersInjector. No result is cached between calls.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.mine.account.AccountMgrFragment;
import com.galvilio.norleRix.ui.tab.mine.account.AccountMgrFragment_MembersInjector;
import com.galvilio.norleRix.ui.tab.mine.account.AccountMgrModule;
import com.galvilio.norleRix.ui.tab.mine.account.AccountMgrModule_ProvidesProcessorHolderFactory;
import com.galvilio.norleRix.ui.tab.mine.account.AccountMgrModule_ProvidesRepositoryFactory;
import com.galvilio.norleRix.ui.tab.mine.account.AccountMgrModule_ProvidesViewModelFactory;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * AccountMgrFragment's subcomponent (FragmentsModule: AccountMgrModule), as Dagger
 * generates it inside DaggerAppComponent.
 */
final class AccountMgrFragmentSubcomponentFactory implements FragmentsModule_ContributesAccountMgrFragment.AccountMgrFragmentSubcomponent.Factory {
  /**
   * App-wide component that supplies the service manager, scheduler and user database providers
   * and the dispatching injector.
   */
  private final DaggerAppComponent appComponent;

  private AccountMgrFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new AccountMgrFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public FragmentsModule_ContributesAccountMgrFragment.AccountMgrFragmentSubcomponent create(AccountMgrFragment arg0) {
    // Throws NullPointerException for a null fragment before the module is created.
    Preconditions.checkNotNull(arg0);
    return new AccountMgrFragmentSubcomponentImpl(appComponent, new AccountMgrModule(), arg0);
  }

  private static final class AccountMgrFragmentSubcomponentImpl implements FragmentsModule_ContributesAccountMgrFragment.AccountMgrFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final AccountMgrModule accountMgrModule;

    /**
     * Fragment given to create; it is the one passed to providesViewModel.
     */
    private final AccountMgrFragment arg0;

    private AccountMgrFragmentSubcomponentImpl(DaggerAppComponent appComponent, AccountMgrModule accountMgrModuleParam, AccountMgrFragment arg0Param) {
      this.appComponent = appComponent;
      this.accountMgrModule = accountMgrModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(AccountMgrFragment arg0) {
      injectAccountMgrFragment(arg0);
    }

    private AccountMgrFragment injectAccountMgrFragment(AccountMgrFragment instance) {
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Innermost first: providesRepository takes the module and three app-level services.
      // providesProcessorHolder takes the module, that repository and a second scheduler get().
      // providesViewModel takes the module, the held fragment and the holder. The resulting view
      // model is set on instance.
      AccountMgrFragment_MembersInjector.injectMViewModel(instance, AccountMgrModule_ProvidesViewModelFactory.providesViewModel(accountMgrModule, arg0, AccountMgrModule_ProvidesProcessorHolderFactory.providesProcessorHolder(accountMgrModule, AccountMgrModule_ProvidesRepositoryFactory.providesRepository(accountMgrModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()), appComponent.provideSchedulerProvider.get())));
      return instance;
    }
  }
}
