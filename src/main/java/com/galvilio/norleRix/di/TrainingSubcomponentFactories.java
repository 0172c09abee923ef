/*
 * Supplies the injector factories for the training and course screens from one generic helper,
 * each screen adding only a lambda that fills its fields. Calling get on a provider makes a
 * factory. Calling create on that factory checks the activity for null and returns an injector.
 * That injector runs the screen's lambda with whatever instance it receives and the shared
 * component. Every lambda sets the android injector first and then builds its screen's objects
 * from the component's service manager, scheduler and user database.
 */
package com.galvilio.norleRix.di;

import app.di.skip.CourseActionDetailModule;
import app.di.skip.CourseDetailModule;
import app.skip.di.SkipModeFactory;
import app.skip.di.SkipRepositoryFactory;
import app.skip.di.SkipRestActivityInjector;
import app.skip.di.SkipRestViewModelFactory;
import app.skip.di.SkipS2RestModule;
import app.skipmode.di.SkipModule;
import app.skipmode.di.SkipTrainingModule;
import com.galvilio.norleRix.ui.bindaccount.base.BaseLocalDataSource;
import com.galvilio.norleRix.ui.bindaccount.base.BaseRemoteDataSource;
import com.galvilio.norleRix.ui.bindaccount.base.BaseRepository;
import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingDetailActivity;
import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingDetailActivity_MembersInjector;
import com.galvilio.norleRix.ui.mode.free.EmomSelectActivityMembersInjector;
import com.galvilio.norleRix.ui.mode.free.SkipModeEmomModule;
import com.galvilio.norleRix.ui.mode.free.SkipModeSkipModule;
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingConnectRestActivity;
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingEMOMSelectActivity;
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingRestActivity_MembersInjector;
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingRestModule;
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSkipActivity;
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideActivity;
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideActivity_MembersInjector;
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCSkipActivity;
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCSkipActivity_MembersInjector;
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCTrainingSkipActivity;
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCTrainingSkipActivity_MembersInjector;
import com.galvilio.norleRix.ui.s2.SkipS2TrainingRestActivity;
import com.galvilio.norleRix.ui.tab.course.CourseActionDetailActivity;
import com.galvilio.norleRix.ui.tab.course.CourseDetailActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;
import com.github.dalnebex.mvi.base.view.activity.InjectionNoSwipeActivity_MembersInjector;
import mode.di.FreeModeModule;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The subcomponents of the training and course screens (ActivitiesModule: each screen's module), as Dagger
 * generates them inside DaggerAppComponent: a new module per injection builds the screen's
 * SkipModeViewModel over the skip-mode repository (service manager, schedulers, database).
 */
final class TrainingSubcomponentFactories {
  /**
   * Private constructor: only the static methods are meant to be used.
   */
  private TrainingSubcomponentFactories() {
  }

  /**
   * The per-screen step: fills the given activity's fields using the component's providers.
   */
  private interface Injection<T> {
    void inject(T instance, DaggerAppComponent c);
  }

  /**
   * Pairs a component with one screen's injection step; each screen method below calls this with
   * its activity type as T.
   */
  private static <T> Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent c, final Injection<T> injection) {
    // The cast gives the inner lambda its target interface and ties its parameter to T; the
    // factory is then handed out as a wildcard factory.
    return () -> (AndroidInjector.Factory<T>) arg0 -> {
      // Throws NullPointerException for a null activity; apart from this check, arg0 is not used.
      Preconditions.checkNotNull(arg0);
      // The injector ignores the create argument and injects into the instance it is called with,
      // so view models are built for that instance.
      return instance -> injection.inject(instance, c);
    };
  }

  /**
   * Fixed training detail: mode repository, then a use case over it and a scheduler, then the
   * fixed training view model.
   */
  static Provider<AndroidInjector.Factory<?>> skipFixedTrainingDetail(DaggerAppComponent appComponent) {
    return TrainingSubcomponentFactories.<SkipFixedTrainingDetailActivity>provider(appComponent, (instance, c) -> {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, c.getDispatchingAndroidInjectorOfObject());
      FreeModeModule m = new FreeModeModule();
      SkipFixedTrainingDetailActivity_MembersInjector.injectMViewModel(instance, m.provideFixedTrainingViewModel(instance,
          m.provideModeUseCase(m.provideModeRepository(c.provideServiceManagerProvider.get(), c.provideSchedulerProvider.get(), c.provideUserDatabaseProvider.get()), c.provideSchedulerProvider.get())));
    });
  }

  /**
   * EMOM select: repository, action processor and view model from the EMOM module, set through the
   * EMOM members injector.
   */
  static Provider<AndroidInjector.Factory<?>> skipModeTrainingEMOMSelect(DaggerAppComponent appComponent) {
    return TrainingSubcomponentFactories.<SkipModeTrainingEMOMSelectActivity>provider(appComponent, (instance, c) -> {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, c.getDispatchingAndroidInjectorOfObject());
      SkipModeEmomModule m = new SkipModeEmomModule();
      EmomSelectActivityMembersInjector.injectViewModel(instance, m.provideViewModel(instance,
          m.provideActionProcessor(m.provideRepository(c.provideServiceManagerProvider.get(), c.provideSchedulerProvider.get(), c.provideUserDatabaseProvider.get()), c.provideSchedulerProvider.get())));
    });
  }

  /**
   * Skip screen on the no-swipe base. The view model is written straight to instance.mViewModel,
   * which compiles only while that field is visible from this package.
   */
  static Provider<AndroidInjector.Factory<?>> skipModeTrainingSkip(DaggerAppComponent appComponent) {
    return TrainingSubcomponentFactories.<SkipModeTrainingSkipActivity>provider(appComponent, (instance, c) -> {
      InjectionNoSwipeActivity_MembersInjector.injectAndroidInjector(instance, c.getDispatchingAndroidInjectorOfObject());
      SkipModeSkipModule m = new SkipModeSkipModule();
      instance.mViewModel = m.provideViewModel(instance,
          m.provideActionProcessor(m.provideRepository(c.provideServiceManagerProvider.get(), c.provideSchedulerProvider.get(), c.provideUserDatabaseProvider.get()), c.provideSchedulerProvider.get()));
    });
  }

  /**
   * Connect rest screen on the no-swipe base, with a repository, action processor and view model
   * from the training rest module.
   */
  static Provider<AndroidInjector.Factory<?>> skipModeTrainingConnectRest(DaggerAppComponent appComponent) {
    return TrainingSubcomponentFactories.<SkipModeTrainingConnectRestActivity>provider(appComponent, (instance, c) -> {
      InjectionNoSwipeActivity_MembersInjector.injectAndroidInjector(instance, c.getDispatchingAndroidInjectorOfObject());
      SkipModeTrainingRestModule m = new SkipModeTrainingRestModule();
      SkipModeTrainingRestActivity_MembersInjector.injectViewModel(instance, m.provideViewModel(instance,
          m.provideActionProcessor(m.provideRepository(c.provideServiceManagerProvider.get(), c.provideSchedulerProvider.get(), c.provideUserDatabaseProvider.get()), c.provideSchedulerProvider.get())));
    });
  }

  /**
   * Broadcast training skip screen: repository, processor holder and view model all come from one
   * SkipTrainingModule.
   */
  static Provider<AndroidInjector.Factory<?>> skipBCTrainingSkip(DaggerAppComponent appComponent) {
    return TrainingSubcomponentFactories.<SkipBCTrainingSkipActivity>provider(appComponent, (instance, c) -> {
      InjectionNoSwipeActivity_MembersInjector.injectAndroidInjector(instance, c.getDispatchingAndroidInjectorOfObject());
      SkipTrainingModule m = new SkipTrainingModule();
      SkipBCTrainingSkipActivity_MembersInjector.injectMViewModel(instance, m.provideViewModel(instance,
          m.createProcessorHolder(m.createRepository(c.provideServiceManagerProvider.get(), c.provideSchedulerProvider.get(), c.provideUserDatabaseProvider.get()), c.provideSchedulerProvider.get())));
    });
  }

  /**
   * Broadcast skip screen: the same repository, holder and view model chain, built from
   * SkipModule.
   */
  static Provider<AndroidInjector.Factory<?>> skipBCSkip(DaggerAppComponent appComponent) {
    return TrainingSubcomponentFactories.<SkipBCSkipActivity>provider(appComponent, (instance, c) -> {
      InjectionNoSwipeActivity_MembersInjector.injectAndroidInjector(instance, c.getDispatchingAndroidInjectorOfObject());
      SkipModule m = new SkipModule();
      SkipBCSkipActivity_MembersInjector.injectMViewModel(instance, m.provideViewModel(instance,
          m.createProcessorHolder(m.createRepository(c.provideServiceManagerProvider.get(), c.provideSchedulerProvider.get(), c.provideUserDatabaseProvider.get()), c.provideSchedulerProvider.get())));
    });
  }

  /**
   * Broadcast guide: no view model. The repository is built directly from a remote data source
   * over the three component dependencies and an empty local data source.
   */
  static Provider<AndroidInjector.Factory<?>> skipBCGuide(DaggerAppComponent appComponent) {
    return TrainingSubcomponentFactories.<SkipBCGuideActivity>provider(appComponent, (instance, c) -> {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, c.getDispatchingAndroidInjectorOfObject());
      SkipBCGuideActivity_MembersInjector.injectRepository(instance, new BaseRepository(new BaseRemoteDataSource(
          c.provideServiceManagerProvider.get(), c.provideSchedulerProvider.get(), c.provideUserDatabaseProvider.get()), new BaseLocalDataSource()));
    });
  }

  /**
   * S2 rest screen: the module is handed to static factories for the repository, the skip mode
   * over it and a scheduler, and the view model.
   */
  static Provider<AndroidInjector.Factory<?>> skipS2TrainingRest(DaggerAppComponent appComponent) {
    return TrainingSubcomponentFactories.<SkipS2TrainingRestActivity>provider(appComponent, (instance, c) -> {
      InjectionNoSwipeActivity_MembersInjector.injectAndroidInjector(instance, c.getDispatchingAndroidInjectorOfObject());
      SkipS2RestModule m = new SkipS2RestModule();
      SkipRestActivityInjector.injectMViewModel(instance, SkipRestViewModelFactory.provideViewModel(m, instance, SkipModeFactory.provideSkipMode(m,
          SkipRepositoryFactory.provideRepository(m, c.provideServiceManagerProvider.get(), c.provideSchedulerProvider.get(), c.provideUserDatabaseProvider.get()), c.provideSchedulerProvider.get())));
    });
  }

  /**
   * Course detail: repository, processor holder and view model from CourseDetailModule, with the
   * view model assigned to the field directly.
   */
  static Provider<AndroidInjector.Factory<?>> courseDetail(DaggerAppComponent appComponent) {
    return TrainingSubcomponentFactories.<CourseDetailActivity>provider(appComponent, (instance, c) -> {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, c.getDispatchingAndroidInjectorOfObject());
      CourseDetailModule m = new CourseDetailModule();
      instance.mViewModel = m.createViewModel(instance,
          m.createProcessorHolder(m.createRepository(c.provideServiceManagerProvider.get(), c.provideSchedulerProvider.get(), c.provideUserDatabaseProvider.get()), c.provideSchedulerProvider.get()));
    });
  }

  /**
   * Course action detail: the same chain as course detail, built from CourseActionDetailModule.
   */
  static Provider<AndroidInjector.Factory<?>> courseActionDetail(DaggerAppComponent appComponent) {
    return TrainingSubcomponentFactories.<CourseActionDetailActivity>provider(appComponent, (instance, c) -> {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, c.getDispatchingAndroidInjectorOfObject());
      CourseActionDetailModule m = new CourseActionDetailModule();
      instance.mViewModel = m.createViewModel(instance,
          m.createProcessorHolder(m.createRepository(c.provideServiceManagerProvider.get(), c.provideSchedulerProvider.get(), c.provideUserDatabaseProvider.get()), c.provideSchedulerProvider.get()));
    });
  }
}
