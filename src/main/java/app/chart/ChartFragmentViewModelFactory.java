/*
 * Supplies a ChartViewModel to Dagger by having ChartModule build one from a ChartFragment and a
 * SkipChartProcessor. Each get() asks both providers for a value and passes them, with the module,
 * to the static provideChartViewModel. create() and the constructor only store the module and the
 * two providers, so nothing is built until get() runs.
 */
package app.chart;

import com.galvilio.norleRix.ui.tab.chart.ChartFragment;
import com.galvilio.norleRix.ui.tab.chart.ChartViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChartFragmentViewModelFactory implements Factory<ChartViewModel> {
	public final Provider fragmentProvider;

	public final ChartModule module;

	public final Provider processorProvider;

	public ChartFragmentViewModelFactory(ChartModule chartModule,
			Provider fragmentProvider,
			Provider processorProvider) {
		this.module = chartModule;
		this.fragmentProvider = fragmentProvider;
		this.processorProvider = processorProvider;
	}

	public static ChartFragmentViewModelFactory create(ChartModule chartModule,
			Provider fragmentProvider,
			Provider processorProvider) {
		return new ChartFragmentViewModelFactory(chartModule, fragmentProvider, processorProvider);
	}

	/**
	 * Preconditions.checkNotNull turns a null from the module into a NullPointerException with the
	 * message below, so callers never receive null.
	 */
	public static ChartViewModel provideChartViewModel(ChartModule chartModule, ChartFragment chartFragment,
			SkipChartProcessor skipChartProcessor) {
		return (ChartViewModel) Preconditions
				.checkNotNull(chartModule.provideChartViewModel(chartFragment, skipChartProcessor),
						"Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public ChartViewModel get() {
		// The providers are raw, so the casts are checked only at run time; a provider of the
		// wrong type fails here with ClassCastException.
		return provideChartViewModel(this.module, (ChartFragment) this.fragmentProvider.get(),
				(SkipChartProcessor) this.processorProvider.get());
	}
}
