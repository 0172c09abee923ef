/*
 * Produces a SkipChartProcessor for Dagger, this time through ChartNewModule.createProcessorHolder
 * with a SkipChartRepository and a SchedulerProvider. get() takes one value from each stored
 * provider and passes them to the static provideProcessorHolder, which refuses a null result.
 * Construction, directly or via create(), stores references only and requests nothing from the
 * providers.
 */
package app.chart;

import app.api.SchedulerProvider;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModuleViewModelFactory implements Factory<SkipChartProcessor> {
	public final Provider schedulerProvider;

	public final ChartNewModule module;

	public final Provider repositoryProvider;

	public ModuleViewModelFactory(ChartNewModule chartNewModule,
			Provider repositoryProvider,
			Provider schedulerProvider) {
		this.module = chartNewModule;
		this.repositoryProvider = repositoryProvider;
		this.schedulerProvider = schedulerProvider;
	}

	public static ModuleViewModelFactory create(ChartNewModule chartNewModule,
			Provider repositoryProvider,
			Provider schedulerProvider) {
		return new ModuleViewModelFactory(chartNewModule, repositoryProvider, schedulerProvider);
	}

	/**
	 * A null from createProcessorHolder becomes a NullPointerException carrying the message below,
	 * never a null return.
	 */
	public static SkipChartProcessor provideProcessorHolder(ChartNewModule chartNewModule,
			SkipChartRepository skipChartRepository, SchedulerProvider schedulerProvider) {
		return (SkipChartProcessor) Preconditions
				.checkNotNull(chartNewModule.createProcessorHolder(skipChartRepository, schedulerProvider),
						"Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public SkipChartProcessor get() {
		// Repository first, then scheduler; the casts on raw providers are checked only at run
		// time.
		return provideProcessorHolder(this.module, (SkipChartRepository) this.repositoryProvider.get(),
				(SchedulerProvider) this.schedulerProvider.get());
	}
}
