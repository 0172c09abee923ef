/*
 * Supplies an ActionProcessor by asking the measure module to build one from a SkipRepository and
 * a SchedulerProvider. Both providers are resolved on every get call, and the module is called
 * again each time, so nothing is cached here. If the module returns null, checkNotNull throws with
 * the given message.
 */
package app.norlerix.sync;

import javax.inject.Provider;
import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideHelperFactory implements Factory<ActionProcessor> {
  public final MeasureModule module;

  public final Provider<SkipRepository> repositoryProvider;

  public final Provider<SchedulerProvider> configProvider;

  public ProvideHelperFactory(MeasureModule module, Provider<SkipRepository> repositoryProvider,
      Provider<SchedulerProvider> configProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ActionProcessor get() {
    return provideHelper(module, repositoryProvider.get(), configProvider.get());
  }

  public static ProvideHelperFactory create(MeasureModule module,
      Provider<SkipRepository> repositoryProvider, Provider<SchedulerProvider> configProvider) {
    return new ProvideHelperFactory(module, repositoryProvider, configProvider);
  }

  /**
   * Callers that already hold the two values can use this directly and skip the providers.
   */
  public static ActionProcessor provideHelper(MeasureModule instance,
      SkipRepository repository, SchedulerProvider config) {
    return Preconditions.checkNotNull(instance.provideProcessor(repository, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
