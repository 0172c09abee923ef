/*
 * Dagger member injection for ChartFragment: the static helper writes the supplied ChartViewModel
 * straight into the fragment's mViewModel field.
 */
package app.chart;

import com.galvilio.norleRix.ui.tab.chart.ChartFragment;
import com.galvilio.norleRix.ui.tab.chart.ChartViewModel;

import dagger.MembersInjector;

public abstract class ChartFragmentInjector implements MembersInjector<ChartFragment> {
	public static void injectMViewModel(ChartFragment chartFragment, ChartViewModel mViewModel) {
		chartFragment.mViewModel = mViewModel;
	}
}
