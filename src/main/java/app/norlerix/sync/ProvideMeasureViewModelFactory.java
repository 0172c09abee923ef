/*
 * Supplies a MeasureViewModel by passing a MeasureNewFragment and an ActionProcessor to the
 * measure module's provideViewModel. Both values are taken from their providers on every get call.
 * Nothing is kept between calls, so each get yields whatever the module returns at that moment,
 * and a null return throws through checkNotNull. A ProvideHelperFactory fits as the helper
 * provider, which chains the view model onto the repository and scheduler.
 */
package app.norlerix.sync;

import javax.inject.Provider;

import com.galvilio.norleRix.ui.tab.main.MeasureNewFragment;
import com.galvilio.norleRix.ui.tab.main.MeasureViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideMeasureViewModelFactory implements Factory<MeasureViewModel> {
  public final MeasureModule module;

  public final Provider<MeasureNewFragment> fragmentProvider;

  public final Provider<ActionProcessor> helperProvider;

  public ProvideMeasureViewModelFactory(MeasureModule module,
      Provider<MeasureNewFragment> fragmentProvider, Provider<ActionProcessor> helperProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public MeasureViewModel get() {
    return provideMeasureViewModel(module, fragmentProvider.get(), helperProvider.get());
  }

  public static ProvideMeasureViewModelFactory create(MeasureModule module,
      Provider<MeasureNewFragment> fragmentProvider, Provider<ActionProcessor> helperProvider) {
    return new ProvideMeasureViewModelFactory(module, fragmentProvider, helperProvider);
  }

  public static MeasureViewModel provideMeasureViewModel(MeasureModule instance,
      MeasureNewFragment fragment, ActionProcessor helper) {
    return Preconditions.checkNotNull(instance.provideViewModel(fragment, helper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
