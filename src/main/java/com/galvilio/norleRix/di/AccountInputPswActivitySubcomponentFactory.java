/*
 * Injects AccountInputPswActivity through a subcomponent that pairs each activity with a new
 * InputPswModule. provider() supplies a Provider that makes a fresh factory per get(). create
 * checks the activity and builds the subcomponent. inject sets the dispatching Android injector
 * and then a view model built on an action processor holder and a repository. Unlike a plain field
 * write, the view model is null-checked before it is assigned.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.bindaccount.InputPswModule;

import com.galvilio.norleRix.ui.bindaccount.AccountInputPswActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * AccountInputPswActivity's subcomponent (ActivitiesModule: InputPswModule), as Dagger generates it
 * inside DaggerAppComponent; the module's provide methods are called as its factories would.
 */
final class AccountInputPswActivitySubcomponentFactory implements ActivitiesModule_ContributesBindAccountInputPswActivity.AccountInputPswActivitySubcomponent.Factory {
  /**
   * Holds the app-level providers used to build the repository and the dispatching injector.
   */
  private final DaggerAppComponent appComponent;

  private AccountInputPswActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new AccountInputPswActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesBindAccountInputPswActivity.AccountInputPswActivitySubcomponent create(AccountInputPswActivity arg0) {
    // Null activity: NullPointerException here, so no subcomponent is made.
    Preconditions.checkNotNull(arg0);
    return new AccountInputPswActivitySubcomponentImpl(appComponent, new InputPswModule(), arg0);
  }

  private static final class AccountInputPswActivitySubcomponentImpl implements ActivitiesModule_ContributesBindAccountInputPswActivity.AccountInputPswActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final InputPswModule inputPswModule;

    /**
     * Activity fixed at create time and given to providesViewModel in place of inject's argument.
     */
    private final AccountInputPswActivity arg0;

    private AccountInputPswActivitySubcomponentImpl(DaggerAppComponent appComponent, InputPswModule inputPswModuleParam, AccountInputPswActivity arg0Param) {
      this.appComponent = appComponent;
      this.inputPswModule = inputPswModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(AccountInputPswActivity arg0) {
      injectAccountInputPswActivity(arg0);
    }

    private AccountInputPswActivity injectAccountInputPswActivity(AccountInputPswActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // If providesViewModel returns null, checkNotNull throws NullPointerException with this
      // message and mViewModel is left unassigned. The repository is built first from three
      // app-level services, and then the holder from it and a second scheduler get().
      instance.mViewModel = Preconditions.checkNotNull(inputPswModule.providesViewModel(arg0,
          inputPswModule.providesActionProcessorHolder(
              inputPswModule.providesRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()),
              appComponent.provideSchedulerProvider.get())), "Cannot return null from a non-@Nullable @Provides method");
      return instance;
    }
  }
}
