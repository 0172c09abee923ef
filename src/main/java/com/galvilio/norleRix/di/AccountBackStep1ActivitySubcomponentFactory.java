/*
 * Builds, for each AccountBackStep1Activity, an injector that sets its Android injector and its
 * view model from services held by the app component. provider() gives a Provider whose get()
 * makes a new factory. The factory's create checks the activity and pairs it with a fresh
 * AccountBackStep1Module in a subcomponent. inject then builds the repository, the action
 * processor holder and the view model in turn. Nothing is cached, so every inject call builds that
 * whole chain again.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.account.AccountBackStep1Activity;
import com.galvilio.norleRix.ui.account.AccountBackStep1Module;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * AccountBackStep1Activity's subcomponent (ActivitiesModule: AccountBackStep1Module), as Dagger
 * generates it inside DaggerAppComponent.
 */
final class AccountBackStep1ActivitySubcomponentFactory implements ActivitiesModule_ContributesAccountBackStep1Activity.AccountBackStep1ActivitySubcomponent.Factory {
  /**
   * Shared app component; it supplies the service manager, scheduler and user database providers
   * and the dispatching injector.
   */
  private final DaggerAppComponent appComponent;

  private AccountBackStep1ActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new AccountBackStep1ActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesAccountBackStep1Activity.AccountBackStep1ActivitySubcomponent create(AccountBackStep1Activity arg0) {
    // A null activity fails here with a NullPointerException, before any module or subcomponent is
    // made.
    Preconditions.checkNotNull(arg0);
    return new AccountBackStep1ActivitySubcomponentImpl(appComponent, new AccountBackStep1Module(), arg0);
  }

  private static final class AccountBackStep1ActivitySubcomponentImpl implements ActivitiesModule_ContributesAccountBackStep1Activity.AccountBackStep1ActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final AccountBackStep1Module accountBackStep1Module;

    /**
     * The activity passed to create; the view model receives this one, not the argument of inject.
     */
    private final AccountBackStep1Activity arg0;

    private AccountBackStep1ActivitySubcomponentImpl(DaggerAppComponent appComponent, AccountBackStep1Module accountBackStep1ModuleParam, AccountBackStep1Activity arg0Param) {
      this.appComponent = appComponent;
      this.accountBackStep1Module = accountBackStep1ModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(AccountBackStep1Activity arg0) {
      injectAccountBackStep1Activity(arg0);
    }

    private AccountBackStep1Activity injectAccountBackStep1Activity(AccountBackStep1Activity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Java evaluates the arguments innermost first. providesRepository gets the service manager,
      // a scheduler and the user database. providesActionProcessorHolder gets that repository and
      // a second scheduler from get(). providesViewModel gets the held activity and the holder.
      instance.mViewModel = accountBackStep1Module.providesViewModel(arg0, accountBackStep1Module.providesActionProcessorHolder(accountBackStep1Module.providesRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()), appComponent.provideSchedulerProvider.get()));
      return instance;
    }
  }
}
