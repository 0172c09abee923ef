/*
 * Dagger factory that builds a FeedbackProcessorHolder by taking a QuestionRepository and a
 * SchedulerProvider from their providers and passing both to the module's provideProcessorHolder.
 * get resolves both providers afresh on each call and delegates to the static provide, which
 * rejects a null result.
 */
package app.feedback2;

import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModuleProviderFactory implements Factory<FeedbackProcessorHolder> {
  public final FeedbackModule module;

  public final javax.inject.Provider<QuestionRepository> questionRepositoryProvider;

  public final javax.inject.Provider<SchedulerProvider> schedulerProviderProvider;

  public ModuleProviderFactory(FeedbackModule module, javax.inject.Provider<QuestionRepository> provider, javax.inject.Provider<SchedulerProvider> provider2) {
    this.module = module;
    this.questionRepositoryProvider = provider;
    this.schedulerProviderProvider = provider2;
  }

  @Override
  public FeedbackProcessorHolder get() {
    return provide(module, (QuestionRepository) questionRepositoryProvider.get(), (SchedulerProvider) schedulerProviderProvider.get());
  }

  public static ModuleProviderFactory create(FeedbackModule module, javax.inject.Provider<QuestionRepository> provider, javax.inject.Provider<SchedulerProvider> provider2) {
    return new ModuleProviderFactory(module, provider, provider2);
  }

  public static FeedbackProcessorHolder provide(FeedbackModule instance, QuestionRepository questionRepository, SchedulerProvider schedulerProvider) {
    // checkNotNull throws a NullPointerException carrying this message if the module method
    // returns null, because the binding is not marked @Nullable.
    return Preconditions.checkNotNull(instance.provideProcessorHolder(questionRepository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
