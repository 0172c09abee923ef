/*
 * Carries out injection for BindAccountVerifyCodeActivity. The component's map provider yields
 * this factory, create builds a subcomponent around the shared DaggerAppComponent, and inject
 * first gives the activity the dispatching Android injector and then a Repository assembled from
 * the component's module and providers.
 */
package com.galvilio.norleRix.di;

import app.account3.BindAccountVerifyCodeMembersInjector;

import com.galvilio.norleRix.ui.bindaccount.BindAccountVerifyCodeActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * BindAccountVerifyCodeActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class BindAccountVerifyCodeActivitySubcomponentFactory implements ActivitiesModule_ContributesBindAccountVerifyCodeActivity.BindAccountVerifyCodeActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private BindAccountVerifyCodeActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * The lambda builds a new factory on each get(); all of these factories point to one component,
   * so creating many is harmless for shared state.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new BindAccountVerifyCodeActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesBindAccountVerifyCodeActivity.BindAccountVerifyCodeActivitySubcomponent create(BindAccountVerifyCodeActivity arg0) {
    // A null activity fails here with NullPointerException before any subcomponent exists;
    // otherwise the argument is dropped, since inject receives the instance later.
    Preconditions.checkNotNull(arg0);
    return new BindAccountVerifyCodeActivitySubcomponentImpl(appComponent);
  }

  private static final class BindAccountVerifyCodeActivitySubcomponentImpl implements ActivitiesModule_ContributesBindAccountVerifyCodeActivity.BindAccountVerifyCodeActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private BindAccountVerifyCodeActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(BindAccountVerifyCodeActivity arg0) {
      // inject delegates to the private helper, which returns the same instance it was given.
      injectBindAccountVerifyCodeActivity(arg0);
    }

    private BindAccountVerifyCodeActivity injectBindAccountVerifyCodeActivity(BindAccountVerifyCodeActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Each injection reads all three component providers and passes them to the static
      // AppModule_ProvideRepositoryFactory.provideRepository, whose null check rejects a null
      // Repository before it is set on the activity.
      BindAccountVerifyCodeMembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
