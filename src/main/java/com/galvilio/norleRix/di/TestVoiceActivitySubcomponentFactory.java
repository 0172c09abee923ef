/*
 * Builds the dependencies of the voice test screen, which needs only the android injector and a
 * repository. Unlike the other screens, its repository comes from the component's own appModule
 * field, so no module is created per subcomponent. The activity given to create is checked for
 * null and then dropped.
 */
package com.galvilio.norleRix.di;

import app.inject.TestVoiceActivityInjector;

import com.galvilio.norleRix.ui.TestVoiceActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * TestVoiceActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class TestVoiceActivitySubcomponentFactory implements ActivitiesModule_ContributesTestVoiceActivity.TestVoiceActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private TestVoiceActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new TestVoiceActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesTestVoiceActivity.TestVoiceActivitySubcomponent create(TestVoiceActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // arg0 is only null-checked and not stored, since nothing injected here is built for a given
    // activity.
    return new TestVoiceActivitySubcomponentImpl(appComponent);
  }

  private static final class TestVoiceActivitySubcomponentImpl implements ActivitiesModule_ContributesTestVoiceActivity.TestVoiceActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    /**
     * Keeps only the component, as the injection reads everything it needs from there.
     */
    private TestVoiceActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(TestVoiceActivity arg0) {
      injectTestVoiceActivity(arg0);
    }

    private TestVoiceActivity injectTestVoiceActivity(TestVoiceActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Builds the repository through the component's appModule with the same service manager,
      // scheduler and user database that the other screens use.
      TestVoiceActivityInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
