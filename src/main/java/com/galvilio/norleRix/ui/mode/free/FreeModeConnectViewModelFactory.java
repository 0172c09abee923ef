/*
 * Dagger factory that builds the SkipModeViewModel for the connect rest activity from
 * FreeModeModule. get() takes the activity and a FreeModeActionProcessor from its two providers
 * and passes them to provideViewModel. The static form lets callers reach the module without a
 * factory instance.
 */
package com.galvilio.norleRix.ui.mode.free;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FreeModeConnectViewModelFactory
  implements Factory<SkipModeViewModel> {
  public final FreeModeModule module;

  public final javax.inject.Provider activityProvider;

  public final javax.inject.Provider repositoryProvider;

  public FreeModeConnectViewModelFactory(FreeModeModule module,
      javax.inject.Provider activityProvider,
      javax.inject.Provider repositoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SkipModeViewModel get() {
    // repositoryProvider must yield a FreeModeActionProcessor, not a repository. Each call reads
    // both providers anew, and a wrong type fails the cast.
    return provideConnectViewModel(module, (SkipModeTrainingConnectRestActivity) activityProvider.get(), (FreeModeActionProcessor) repositoryProvider.get());
  }

  public static FreeModeConnectViewModelFactory create(FreeModeModule module,
      javax.inject.Provider activityProvider,
      javax.inject.Provider repositoryProvider) {
    return new FreeModeConnectViewModelFactory(module, activityProvider, repositoryProvider);
  }

  public static SkipModeViewModel provideConnectViewModel(FreeModeModule instance,
      SkipModeTrainingConnectRestActivity activity, FreeModeActionProcessor repository) {
    // Throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.provideViewModel(activity, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
