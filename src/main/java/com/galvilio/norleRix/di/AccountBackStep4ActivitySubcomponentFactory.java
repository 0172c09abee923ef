/*
 * Supplies injection for AccountBackStep4Activity with the same module class,
 * AccountBackStep1Module, that builds its view model chain. A Provider from provider() makes a new
 * factory on each get(), and create binds the activity to a new module in a subcomponent. The
 * subcomponent's inject sets the dispatching Android injector first. It then builds repository,
 * action processor holder and view model from the app component's service manager, scheduler and
 * user database. Results are not kept between inject calls.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.account.AccountBackStep4Activity;
import com.galvilio.norleRix.ui.account.AccountBackStep1Module;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * AccountBackStep4Activity's subcomponent (ActivitiesModule: AccountBackStep1Module, the recovery steps' one module), as Dagger
 * generates it inside DaggerAppComponent.
 */
final class AccountBackStep4ActivitySubcomponentFactory implements ActivitiesModule_ContributesAccountBackStep4Activity.AccountBackStep4ActivitySubcomponent.Factory {
  /**
   * Component whose providers and dispatching injector back every injection done here.
   */
  private final DaggerAppComponent appComponent;

  private AccountBackStep4ActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new AccountBackStep4ActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesAccountBackStep4Activity.AccountBackStep4ActivitySubcomponent create(AccountBackStep4Activity arg0) {
    // A null activity stops here with a NullPointerException; no subcomponent is returned.
    Preconditions.checkNotNull(arg0);
    return new AccountBackStep4ActivitySubcomponentImpl(appComponent, new AccountBackStep1Module(), arg0);
  }

  private static final class AccountBackStep4ActivitySubcomponentImpl implements ActivitiesModule_ContributesAccountBackStep4Activity.AccountBackStep4ActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final AccountBackStep1Module accountBackStep1Module;

    /**
     * Stored at create and used as the view model's activity, not the instance passed to inject.
     */
    private final AccountBackStep4Activity arg0;

    private AccountBackStep4ActivitySubcomponentImpl(DaggerAppComponent appComponent, AccountBackStep1Module accountBackStep1ModuleParam, AccountBackStep4Activity arg0Param) {
      this.appComponent = appComponent;
      this.accountBackStep1Module = accountBackStep1ModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(AccountBackStep4Activity arg0) {
      injectAccountBackStep4Activity(arg0);
    }

    private AccountBackStep4Activity injectAccountBackStep4Activity(AccountBackStep4Activity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Innermost call first: providesRepository takes the service manager, a scheduler and the
      // user database. Its result and another scheduler get() go to providesActionProcessorHolder.
      // The holder and the held activity go to providesViewModel.
      instance.mViewModel = accountBackStep1Module.providesViewModel(arg0, accountBackStep1Module.providesActionProcessorHolder(accountBackStep1Module.providesRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()), appComponent.provideSchedulerProvider.get()));
      return instance;
    }
  }
}
