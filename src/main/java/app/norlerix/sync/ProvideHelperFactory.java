package app.norlerix.sync;

import app.inject.InstanceProvider;
import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideHelperFactory implements Factory<ActionProcessor> {
  public final MeasureModule module;

  public final InstanceProvider<SkipRepository> repositoryProvider;

  public final InstanceProvider<SchedulerProvider> configProvider;

  public ProvideHelperFactory(MeasureModule module, InstanceProvider<SkipRepository> repositoryProvider,
      InstanceProvider<SchedulerProvider> configProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ActionProcessor get() {
    // Both providers are queried on every get(), and the module is called again each time. A new
    // processor results unless something upstream caches it.
    return provideHelper(module, repositoryProvider.get(), configProvider.get());
  }

  public static ProvideHelperFactory create(MeasureModule module,
      InstanceProvider<SkipRepository> repositoryProvider, InstanceProvider<SchedulerProvider> configProvider) {
    return new ProvideHelperFactory(module, repositoryProvider, configProvider);
  }

  public static ActionProcessor provideHelper(MeasureModule instance,
      SkipRepository repository, SchedulerProvider config) {
    // A null from provideProcessor is turned into an immediate NullPointerException with this
    // message instead of reaching callers.
    return Preconditions.checkNotNull(instance.provideProcessor(repository, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
