/*
 * Wires PswModifyActivity's view model. create makes a new PswModifyModule and keeps it with the
 * activity. inject builds a repository from the app component's service manager, scheduler and
 * user database, wraps it in a processor with a scheduler, and turns that into a view model for
 * the stored activity. The view model is null-checked before the field is set.
 */
package com.galvilio.norleRix.di;

import app.modify.di.PswModifyModule;

import com.galvilio.norleRix.ui.modify.PswModifyActivity;
import com.galvilio.norleRix.ui.modify.PswModifyActivity_MembersInjector;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * PswModifyActivity's subcomponent (ActivitiesModule: PswModifyModule), as Dagger generates it
 * inside DaggerAppComponent; the module's provide methods are called as its factories would.
 */
final class PswModifyActivitySubcomponentFactory implements ActivitiesModule_ContributesPswModifyActivity.PswModifyActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private PswModifyActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new PswModifyActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesPswModifyActivity.PswModifyActivitySubcomponent create(PswModifyActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // One module instance per subcomponent, so every inject through this subcomponent calls the
    // same module object.
    return new PswModifyActivitySubcomponentImpl(appComponent, new PswModifyModule(), arg0);
  }

  private static final class PswModifyActivitySubcomponentImpl implements ActivitiesModule_ContributesPswModifyActivity.PswModifyActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final PswModifyModule pswModifyModule;

    /**
     * The activity from create, used to build the view model; inject's own parameter only receives
     * the fields, so both are expected to be the same activity.
     */
    private final PswModifyActivity arg0;

    private PswModifyActivitySubcomponentImpl(DaggerAppComponent appComponent, PswModifyModule pswModifyModuleParam, PswModifyActivity arg0Param) {
      this.appComponent = appComponent;
      this.pswModifyModule = pswModifyModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(PswModifyActivity arg0) {
      injectPswModifyActivity(arg0);
    }

    private PswModifyActivity injectPswModifyActivity(PswModifyActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Evaluation runs innermost first: repository, then processor, then view model. A null view
      // model throws a NullPointerException with this message, and the field is left unset.
      PswModifyActivity_MembersInjector.injectMViewModel(instance, Preconditions.checkNotNull(pswModifyModule.createViewModel(arg0,
          pswModifyModule.createProcessor(
              pswModifyModule.createRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()),
              appComponent.provideSchedulerProvider.get())), "Cannot return null from a non-@Nullable @Provides method"));
      return instance;
    }
  }
}
