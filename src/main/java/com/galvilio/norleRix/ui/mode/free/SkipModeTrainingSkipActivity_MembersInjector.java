/*
 * Fills the injectable fields of SkipModeTrainingSkipActivity in a fixed order: first the Android
 * injector it inherits from InjectionNoSwipeActivity, then mViewModel, then repository. One
 * provider is held per field, and none is resolved until injectMembers runs. The static helpers
 * write the fields directly, so those fields need at least package access.
 */
package com.galvilio.norleRix.ui.mode.free;

import com.github.dalnebex.mvi.base.view.activity.InjectionNoSwipeActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SkipModeTrainingSkipActivity_MembersInjector implements MembersInjector<SkipModeTrainingSkipActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SkipModeViewModel> mViewModelProvider;

  private final Provider<SkipModeDataSourceRepository> repositoryProvider;

  public SkipModeTrainingSkipActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SkipModeViewModel> mViewModelProvider,
      Provider<SkipModeDataSourceRepository> repositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SkipModeTrainingSkipActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SkipModeViewModel> mViewModelProvider,
      Provider<SkipModeDataSourceRepository> repositoryProvider) {
    return new SkipModeTrainingSkipActivity_MembersInjector(androidInjectorProvider, mViewModelProvider, repositoryProvider);
  }

  /**
   * This must run before the activity uses mViewModel or repository, because nothing else in this
   * class sets them. Each provider is asked exactly once per call.
   */
  @Override
  public void injectMembers(SkipModeTrainingSkipActivity instance) {
    // The inherited field is set through the superclass injector's static method rather than being
    // assigned here.
    InjectionNoSwipeActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMViewModel(instance, mViewModelProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * The value is stored as the provider returned it, with no null check, replacing any earlier
   * value.
   */
  public static void injectMViewModel(SkipModeTrainingSkipActivity instance, SkipModeViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }

  /**
   * Like injectMViewModel, this assigns directly and can also be called on its own, for example to
   * set only the repository.
   */
  public static void injectRepository(SkipModeTrainingSkipActivity instance, SkipModeDataSourceRepository repository) {
    instance.repository = repository;
  }
}
