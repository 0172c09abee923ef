/*
 * Hands Dagger a ChartViewModel made by ChartNewModule from a ChartNewFragment and a
 * SkipChartProcessor. Each get() asks the fragment and processor providers for values, casts them,
 * and passes them with the module into the static provideChartViewModel. That static method can
 * also be called directly, and it throws rather than returning null.
 */
package app.chart;

import com.galvilio.norleRix.ui.tab.chart.ChartNewFragment;
import com.galvilio.norleRix.ui.tab.chart.ChartViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChartNewViewModelFactory implements Factory<ChartViewModel> {
	public final Provider fragmentProvider;

	public final ChartNewModule module;

	public final Provider processorProvider;

	public ChartNewViewModelFactory(ChartNewModule chartNewModule,
			Provider fragmentProvider,
			Provider processorProvider) {
		this.module = chartNewModule;
		this.fragmentProvider = fragmentProvider;
		this.processorProvider = processorProvider;
	}

	/**
	 * A null result from ChartNewModule becomes a NullPointerException carrying the message below.
	 */
	public static ChartViewModel provideChartViewModel(ChartNewModule chartNewModule,
			ChartNewFragment chartNewFragment, SkipChartProcessor skipChartProcessor) {
		return (ChartViewModel) Preconditions
				.checkNotNull(chartNewModule.provideChartViewModel(chartNewFragment, skipChartProcessor),
						"Cannot return null from a non-@Nullable @Provides method");
	}

	public static ChartNewViewModelFactory create(ChartNewModule chartNewModule,
			Provider fragmentProvider,
			Provider processorProvider) {
		return new ChartNewViewModelFactory(chartNewModule, fragmentProvider, processorProvider);
	}

	@Override
	public ChartViewModel get() {
		// Raw providers mean these casts are checked only at run time; the wrong type fails here
		// with ClassCastException.
		return provideChartViewModel(this.module, (ChartNewFragment) this.fragmentProvider.get(),
				(SkipChartProcessor) this.processorProvider.get());
	}
}
