/*
 * Assembles ResetPswActivity's view model chain. create pairs a new ResetPswModule with the
 * activity. inject writes the dispatching injector, then asks the module for three things in turn:
 * a repository over the service manager, scheduler and user database; a processor holder over that
 * repository and a scheduler; and a view model for the stored activity, which it assigns straight
 * to the activity's field.
 */
package com.galvilio.norleRix.di;

import app.inject2.ResetPswModule;

import com.galvilio.norleRix.ui.forget.ResetPswActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ResetPswActivity's subcomponent (ActivitiesModule: ResetPswModule), as Dagger generates it
 * inside DaggerAppComponent; the module's provide methods are called as its factories would.
 */
final class ResetPswActivitySubcomponentFactory implements ActivitiesModule_ContributesResetPswActivity.ResetPswActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ResetPswActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ResetPswActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesResetPswActivity.ResetPswActivitySubcomponent create(ResetPswActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // Constructing the module here means each create call gets its own module, never shared across
    // subcomponents.
    return new ResetPswActivitySubcomponentImpl(appComponent, new ResetPswModule(), arg0);
  }

  private static final class ResetPswActivitySubcomponentImpl implements ActivitiesModule_ContributesResetPswActivity.ResetPswActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final ResetPswModule resetPswModule;

    /**
     * Kept from create so the view model is tied to that activity, even if inject is later called
     * with another one.
     */
    private final ResetPswActivity arg0;

    private ResetPswActivitySubcomponentImpl(DaggerAppComponent appComponent, ResetPswModule resetPswModuleParam, ResetPswActivity arg0Param) {
      this.appComponent = appComponent;
      this.resetPswModule = resetPswModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(ResetPswActivity arg0) {
      injectResetPswActivity(arg0);
    }

    private ResetPswActivity injectResetPswActivity(ResetPswActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // The field is written directly instead of through a members injector. A null from
      // provideViewModel throws here with the quoted message, leaving mViewModel untouched.
      instance.mViewModel = Preconditions.checkNotNull(resetPswModule.provideViewModel(arg0,
          resetPswModule.provideProcessorHolder(
              resetPswModule.provideRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()),
              appComponent.provideSchedulerProvider.get())), "Cannot return null from a non-@Nullable @Provides method");
      return instance;
    }
  }
}
