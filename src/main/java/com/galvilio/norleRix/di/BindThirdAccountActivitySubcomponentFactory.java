/*
 * Injects BindThirdAccountActivity through the map-provider-factory-subcomponent chain shared by
 * the other activity factories. The subcomponent keeps only the DaggerAppComponent reference, and
 * its inject fills two members in turn: the dispatching Android injector from the component, then
 * a Repository built from the component's AppModule and providers.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.bindaccount.bindthird.BindThirdAccountActivity;
import com.galvilio.norleRix.ui.bindaccount.bindthird.BindThirdAccountActivity_MembersInjector;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * BindThirdAccountActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class BindThirdAccountActivitySubcomponentFactory implements ActivitiesModule_ContributesBindThirdAccountActivity.BindThirdAccountActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private BindThirdAccountActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * This method backs the injector map entry for BindThirdAccountActivity, and each provider get()
   * produces a new factory over the same component.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new BindThirdAccountActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesBindThirdAccountActivity.BindThirdAccountActivitySubcomponent create(BindThirdAccountActivity arg0) {
    // Create rejects a null activity with NullPointerException and otherwise ignores it, because
    // the subcomponent has no per-activity state.
    Preconditions.checkNotNull(arg0);
    return new BindThirdAccountActivitySubcomponentImpl(appComponent);
  }

  private static final class BindThirdAccountActivitySubcomponentImpl implements ActivitiesModule_ContributesBindThirdAccountActivity.BindThirdAccountActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private BindThirdAccountActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(BindThirdAccountActivity arg0) {
      // The result of the helper is discarded; inject exists only for its side effects on the
      // passed activity.
      injectBindThirdAccountActivity(arg0);
    }

    private BindThirdAccountActivity injectBindThirdAccountActivity(BindThirdAccountActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Unlike the two bind-account factories, the Repository is set through
      // BindThirdAccountActivity_MembersInjector. The value still comes from the static
      // provideRepository fed by the component's providers on every injection.
      BindThirdAccountActivity_MembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
