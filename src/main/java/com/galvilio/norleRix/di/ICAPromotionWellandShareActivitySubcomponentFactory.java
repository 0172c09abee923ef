/*
 * Fills an ICAPromotionWellandShareActivity with the dispatching Android injector and a
 * Repository. The static provider creates a fresh factory per get(). The factory's create checks
 * the activity for null and returns a subcomponent keyed only to the app component. On inject, the
 * subcomponent builds the Repository through AppModule, held by the app component, from the
 * service manager, scheduler and user database providers, then sets both members.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.promotion.ICAPromotionWellandShareActivity;
import com.galvilio.norleRix.ui.tab.promotion.ICAPromotionWellandShareActivity_MembersInjector;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ICAPromotionWellandShareActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class ICAPromotionWellandShareActivitySubcomponentFactory implements ActivitiesModule_ContributesICAPromotionWellandShareActivity.ICAPromotionWellandShareActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ICAPromotionWellandShareActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    // Factories are not cached; each get() makes a new one that shares the app component.
    return () -> new ICAPromotionWellandShareActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesICAPromotionWellandShareActivity.ICAPromotionWellandShareActivitySubcomponent create(ICAPromotionWellandShareActivity arg0) {
    // Fails with NullPointerException on a null activity; the activity is not kept past this
    // check.
    Preconditions.checkNotNull(arg0);
    return new ICAPromotionWellandShareActivitySubcomponentImpl(appComponent);
  }

  private static final class ICAPromotionWellandShareActivitySubcomponentImpl implements ActivitiesModule_ContributesICAPromotionWellandShareActivity.ICAPromotionWellandShareActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private ICAPromotionWellandShareActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ICAPromotionWellandShareActivity arg0) {
      injectICAPromotionWellandShareActivity(arg0);
    }

    private ICAPromotionWellandShareActivity injectICAPromotionWellandShareActivity(ICAPromotionWellandShareActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // AppModule is reached through the app component, and its provide method plus the three
      // providers are called on every inject call.
      ICAPromotionWellandShareActivity_MembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
