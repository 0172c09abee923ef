/*
 * Builds the injector for ICAUserInfoEditActivity. create pairs the app component with a new
 * UserInfoModule and the activity, and inject sets the android injector and then mViewModel. The
 * view model comes from a chain of module calls, built from the inside out. First a repository is
 * built from the app's service manager, scheduler and user database providers. Then a processor
 * holder is built over that repository and a scheduler. Last, the view model is built over the
 * holder and the activity.
 */
package com.galvilio.norleRix.di;

import app.di.viewmodel.UserInfoModule;

import com.galvilio.norleRix.ui.userinfo.ICAUserInfoEditActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ICAUserInfoEditActivity's subcomponent (ActivitiesModule: UserInfoModule), as Dagger generates it
 * inside DaggerAppComponent; the module's provide methods are called as its factories would.
 */
final class ICAUserInfoEditActivitySubcomponentFactory implements ActivitiesModule_ContributesICAUserInfoEditActivity.ICAUserInfoEditActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ICAUserInfoEditActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ICAUserInfoEditActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesICAUserInfoEditActivity.ICAUserInfoEditActivitySubcomponent create(ICAUserInfoEditActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // Each call makes a new UserInfoModule instance for the subcomponent it returns. The activity
    // is kept because provideViewModel needs it later.
    return new ICAUserInfoEditActivitySubcomponentImpl(appComponent, new UserInfoModule(), arg0);
  }

  private static final class ICAUserInfoEditActivitySubcomponentImpl implements ActivitiesModule_ContributesICAUserInfoEditActivity.ICAUserInfoEditActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final UserInfoModule userInfoModule;

    /**
     * This is the activity passed to create, and provideViewModel receives it. The argument to
     * inject is only the object whose fields get set.
     */
    private final ICAUserInfoEditActivity arg0;

    private ICAUserInfoEditActivitySubcomponentImpl(DaggerAppComponent appComponent, UserInfoModule userInfoModuleParam, ICAUserInfoEditActivity arg0Param) {
      this.appComponent = appComponent;
      this.userInfoModule = userInfoModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(ICAUserInfoEditActivity arg0) {
      injectICAUserInfoEditActivity(arg0);
    }

    private ICAUserInfoEditActivity injectICAUserInfoEditActivity(ICAUserInfoEditActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // The chain is rebuilt on every inject, and provideSchedulerProvider is read twice: once for
      // the repository and once for the processor holder. If provideViewModel returns null,
      // checkNotNull throws NullPointerException with this message and nothing is assigned.
      instance.mViewModel = Preconditions.checkNotNull(userInfoModule.provideViewModel(arg0,
          userInfoModule.provideProcessorHolder(
              userInfoModule.provideRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()),
              appComponent.provideSchedulerProvider.get())), "Cannot return null from a non-@Nullable @Provides method");
      return instance;
    }
  }
}
