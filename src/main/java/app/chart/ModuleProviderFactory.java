/*
 * Produces a SkipChartProcessor for Dagger from ChartModule.createProcessorHolder, fed by a
 * SkipChartRepository and a SchedulerProvider. get() pulls one value from each stored provider and
 * delegates to the static provideProcessorHolder, which guards against a null result. The
 * constructor and create() only keep references, so the repository and scheduler are not requested
 * until get() is called.
 */
package app.chart;

import javax.inject.Provider;

import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModuleProviderFactory implements Factory<SkipChartProcessor> {
	public final Provider schedulerProvider;

	public final ChartModule module;

	public final Provider repositoryProvider;

	public ModuleProviderFactory(ChartModule chartModule,
			Provider repositoryProvider,
			Provider schedulerProvider) {
		this.module = chartModule;
		this.repositoryProvider = repositoryProvider;
		this.schedulerProvider = schedulerProvider;
	}

	public static ModuleProviderFactory create(ChartModule chartModule,
			Provider repositoryProvider,
			Provider schedulerProvider) {
		return new ModuleProviderFactory(chartModule, repositoryProvider, schedulerProvider);
	}

	/**
	 * Preconditions.checkNotNull makes a null from createProcessorHolder throw
	 * NullPointerException with the message below.
	 */
	public static SkipChartProcessor provideProcessorHolder(ChartModule chartModule,
			SkipChartRepository skipChartRepository, SchedulerProvider schedulerProvider) {
		return (SkipChartProcessor) Preconditions
				.checkNotNull(chartModule.createProcessorHolder(skipChartRepository, schedulerProvider),
						"Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public SkipChartProcessor get() {
		// Repository is requested before scheduler; raw providers make the casts fail only at run
		// time on a wrong type.
		return provideProcessorHolder(this.module, (SkipChartRepository) this.repositoryProvider.get(),
				(SchedulerProvider) this.schedulerProvider.get());
	}
}
