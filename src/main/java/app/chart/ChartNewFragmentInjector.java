/*
 * Dagger member injection for ChartNewFragment: one static helper assigns its mViewModel field and
 * the other its repository field, each a plain write of the supplied object.
 */
package app.chart;

import com.galvilio.norleRix.ui.tab.chart.ChartNewFragment;
import com.galvilio.norleRix.ui.tab.chart.ChartViewModel;

import dagger.MembersInjector;

public abstract class ChartNewFragmentInjector implements MembersInjector<ChartNewFragment> {
	public static void injectMViewModel(ChartNewFragment chartNewFragment, ChartViewModel mViewModel) {
		chartNewFragment.mViewModel = mViewModel;
	}

	public static void injectRepository(ChartNewFragment chartNewFragment, SkipChartRepository repository) {
		chartNewFragment.repository = repository;
	}
}
