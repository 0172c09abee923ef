/*
 * Builds the FitbitProcessorHolder from a FitbitRepository and a SchedulerProvider through
 * FitbitModule.provideProcessorHolder. With the other factories it forms a chain: the repository
 * feeds this holder, and the holder feeds the view model factory's presenterProvider.
 */
package app.di3;

import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceProvidesFactory implements Factory<FitbitProcessorHolder> {
  public final FitbitModule module;

  public final Provider<FitbitRepository> inputProvider;

  public final Provider<SchedulerProvider> contextProvider;

  public ServiceProvidesFactory(
      FitbitModule module,
      Provider<FitbitRepository> inputProvider,
      Provider<SchedulerProvider> contextProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FitbitProcessorHolder get() {
    return provideInstance(module, inputProvider.get(), contextProvider.get());
  }

  public static ServiceProvidesFactory create(
      FitbitModule module,
      Provider<FitbitRepository> inputProvider,
      Provider<SchedulerProvider> contextProvider) {
    return new ServiceProvidesFactory(module, inputProvider, contextProvider);
  }

  public static FitbitProcessorHolder provideInstance(
      FitbitModule module,
      FitbitRepository input,
      SchedulerProvider context) {
    // Throws NullPointerException with this message if the module returns null; otherwise the
    // module's object is returned unchanged.
    return Preconditions.checkNotNull(module.provideProcessorHolder(input, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
