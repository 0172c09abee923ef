/*
 * Dagger factory that produces a FeedBackViewModel from a FeedbackNewActivity and a
 * FeedbackProcessorHolder, both taken from providers and passed to the module's provideViewModel.
 * get resolves both providers on each call, and the static provide is also usable directly by
 * generated code.
 */
package app.feedback2;

import com.galvilio.norleRix.ui.feedback.FeedBackViewModel;
import com.galvilio.norleRix.ui.feedback.FeedbackNewActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModelFactory implements Factory<FeedBackViewModel> {
  public final FeedbackModule module;

  public final javax.inject.Provider<FeedbackNewActivity> activityProvider;

  public final javax.inject.Provider<FeedbackProcessorHolder> presenterProvider;

  public ViewModelFactory(FeedbackModule module, javax.inject.Provider<FeedbackNewActivity> provider,
      javax.inject.Provider<FeedbackProcessorHolder> provider2) {
    this.module = module;
    this.activityProvider = provider;
    this.presenterProvider = provider2;
  }

  @Override
  public FeedBackViewModel get() {
    return provide(module, (FeedbackNewActivity) activityProvider.get(),
        (FeedbackProcessorHolder) presenterProvider.get());
  }

  public static ViewModelFactory create(FeedbackModule module, javax.inject.Provider<FeedbackNewActivity> provider,
      javax.inject.Provider<FeedbackProcessorHolder> provider2) {
    return new ViewModelFactory(module, provider, provider2);
  }

  public static FeedBackViewModel provide(FeedbackModule instance, FeedbackNewActivity activity, FeedbackProcessorHolder feedbackProcessorHolder) {
    // Throws NullPointerException with the given message if provideViewModel returns null, since
    // the binding is not declared @Nullable.
    return Preconditions.checkNotNull(instance.provideViewModel(activity, feedbackProcessorHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
