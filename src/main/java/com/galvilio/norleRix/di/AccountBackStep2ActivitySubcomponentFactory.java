/*
 * Wires AccountBackStep2Activity for injection by pairing each activity with a new
 * AccountBackStep1Module inside a subcomponent. The factories come from provider(), which makes a
 * fresh one on every get(). A subcomponent's inject first sets the dispatching Android injector.
 * It then builds a repository from the app component's service manager, scheduler and user
 * database, wraps it in an action processor holder and turns that into the activity's view model.
 * No step keeps a result, so injecting again gives a new view model.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.account.AccountBackStep2Activity;
import com.galvilio.norleRix.ui.account.AccountBackStep1Module;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * AccountBackStep2Activity's subcomponent (ActivitiesModule: AccountBackStep1Module, the recovery steps' one module), as Dagger
 * generates it inside DaggerAppComponent.
 */
final class AccountBackStep2ActivitySubcomponentFactory implements ActivitiesModule_ContributesAccountBackStep2Activity.AccountBackStep2ActivitySubcomponent.Factory {
  /**
   * App-level component read on every inject for its providers and dispatching injector.
   */
  private final DaggerAppComponent appComponent;

  private AccountBackStep2ActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new AccountBackStep2ActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesAccountBackStep2Activity.AccountBackStep2ActivitySubcomponent create(AccountBackStep2Activity arg0) {
    // Rejects a null activity with a NullPointerException, so the subcomponent never holds null.
    Preconditions.checkNotNull(arg0);
    return new AccountBackStep2ActivitySubcomponentImpl(appComponent, new AccountBackStep1Module(), arg0);
  }

  private static final class AccountBackStep2ActivitySubcomponentImpl implements ActivitiesModule_ContributesAccountBackStep2Activity.AccountBackStep2ActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final AccountBackStep1Module accountBackStep1Module;

    /**
     * Kept from create and handed to providesViewModel; inject's own argument only receives the
     * fields.
     */
    private final AccountBackStep2Activity arg0;

    private AccountBackStep2ActivitySubcomponentImpl(DaggerAppComponent appComponent, AccountBackStep1Module accountBackStep1ModuleParam, AccountBackStep2Activity arg0Param) {
      this.appComponent = appComponent;
      this.accountBackStep1Module = accountBackStep1ModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(AccountBackStep2Activity arg0) {
      injectAccountBackStep2Activity(arg0);
    }

    private AccountBackStep2Activity injectAccountBackStep2Activity(AccountBackStep2Activity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // The repository is built first, then the holder around it, then the view model from the
      // held activity and the holder. provideSchedulerProvider.get() is called twice, once for the
      // repository and once for the holder.
      instance.mViewModel = accountBackStep1Module.providesViewModel(arg0, accountBackStep1Module.providesActionProcessorHolder(accountBackStep1Module.providesRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()), appComponent.provideSchedulerProvider.get()));
      return instance;
    }
  }
}
