/*
 * Provides per-activity injection for AccountDelActivity. Each get() of provider() makes a
 * factory, and create binds the activity to a new AccountDelActivityModule in a subcomponent. On
 * inject, the dispatching Android injector is set first. The view model is then built by static
 * factory methods, each taking the module as its first argument, and stored through
 * AccountDelActivity_MembersInjector instead of a direct field write. Each inject builds a new
 * repository, holder and view model.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.del.AccountDelActivity;
import com.galvilio.norleRix.ui.del.AccountDelActivityModule;
import com.galvilio.norleRix.ui.del.AccountDelActivityModule_ProvidesActionProcessorHolderFactory;
import com.galvilio.norleRix.ui.del.AccountDelActivityModule_ProvidesRepositoryFactory;
import com.galvilio.norleRix.ui.del.AccountDelActivityModule_ProvidesViewModelFactory;
import com.galvilio.norleRix.ui.del.AccountDelActivity_MembersInjector;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * AccountDelActivity's subcomponent (ActivitiesModule: AccountDelActivityModule), as Dagger
 * generates it inside DaggerAppComponent.
 */
final class AccountDelActivitySubcomponentFactory implements ActivitiesModule_ContributesAccountDelActivity.AccountDelActivitySubcomponent.Factory {
  /**
   * App component whose provider fields and dispatching injector are read on each inject.
   */
  private final DaggerAppComponent appComponent;

  private AccountDelActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new AccountDelActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesAccountDelActivity.AccountDelActivitySubcomponent create(AccountDelActivity arg0) {
    // A null activity throws NullPointerException here, before the module is constructed.
    Preconditions.checkNotNull(arg0);
    return new AccountDelActivitySubcomponentImpl(appComponent, new AccountDelActivityModule(), arg0);
  }

  private static final class AccountDelActivitySubcomponentImpl implements ActivitiesModule_ContributesAccountDelActivity.AccountDelActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final AccountDelActivityModule module;

    /**
     * The activity from create; providesViewModel receives it, while inject's argument receives
     * the injected fields.
     */
    private final AccountDelActivity arg0;

    private AccountDelActivitySubcomponentImpl(DaggerAppComponent appComponent, AccountDelActivityModule moduleParam, AccountDelActivity arg0Param) {
      this.appComponent = appComponent;
      this.module = moduleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(AccountDelActivity arg0) {
      injectAccountDelActivity(arg0);
    }

    private AccountDelActivity injectAccountDelActivity(AccountDelActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // The arguments evaluate inside out. providesRepository uses the module, the service
      // manager, a scheduler and the user database. providesActionProcessorHolder takes that
      // repository and a second scheduler get(). providesViewModel combines the module, the held
      // activity and the holder, and injectMViewModel writes the result onto instance.
      AccountDelActivity_MembersInjector.injectMViewModel(instance, AccountDelActivityModule_ProvidesViewModelFactory.providesViewModel(module, arg0,
          AccountDelActivityModule_ProvidesActionProcessorHolderFactory.providesActionProcessorHolder(module,
              AccountDelActivityModule_ProvidesRepositoryFactory.providesRepository(module, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()),
              appComponent.provideSchedulerProvider.get())));
      return instance;
    }
  }
}
