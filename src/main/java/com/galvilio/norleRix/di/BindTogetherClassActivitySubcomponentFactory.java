/*
 * Builds the injector for BindTogetherClassActivity. A Provider hands out a factory bound to the
 * app component. The factory's create rejects a null activity and returns a lambda subcomponent.
 * That lambda's inject sets only the activity's dispatching Android injector, which it takes from
 * the app component.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.mine.bind_together.BindTogetherClassActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * BindTogetherClassActivity's subcomponent (ActivitiesModule: BindTogetherClassModule, which provides
 * nothing), as Dagger generates it inside DaggerAppComponent.
 */
final class BindTogetherClassActivitySubcomponentFactory implements ActivitiesModule_ContributesBindTogetherClassActivity.BindTogetherClassActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private BindTogetherClassActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get on the returned Provider makes a new factory, and each factory holds nothing but the
   * shared app component.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new BindTogetherClassActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesBindTogetherClassActivity.BindTogetherClassActivitySubcomponent create(BindTogetherClassActivity arg0) {
    // A null activity fails here with Dagger's NullPointerException before any subcomponent
    // exists.
    Preconditions.checkNotNull(arg0);
    return instance -> InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
  }
}
