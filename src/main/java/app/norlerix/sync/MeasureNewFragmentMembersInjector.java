/*
 * Assigns the view model and the repository straight into a MeasureNewFragment's fields; the two
 * static methods are independent and can run in either order.
 */
package app.norlerix.sync;

import com.galvilio.norleRix.ui.tab.main.MeasureNewFragment;
import com.galvilio.norleRix.ui.tab.main.MeasureViewModel;

import dagger.MembersInjector;

public abstract class MeasureNewFragmentMembersInjector implements MembersInjector<MeasureNewFragment> {
  public static void injectMViewModel(MeasureNewFragment instance, MeasureViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }

  public static void injectRepository(MeasureNewFragment instance, SkipRepository repository) {
    instance.repository = repository;
  }
}
