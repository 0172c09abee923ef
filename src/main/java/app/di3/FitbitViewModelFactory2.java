/*
 * Dagger factory that builds a FitbitViewModel by handing a FitbitActivity and a
 * FitbitProcessorHolder to FitbitModule.provideViewModel. Each get call asks both providers again,
 * so whether instances are shared depends on those providers.
 */
package app.di3;

import com.galvilio.norleRix.ui.fitbit.FitbitActivity;
import com.galvilio.norleRix.ui.fitbit.FitbitViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FitbitViewModelFactory2 implements Factory<FitbitViewModel> {
  public final FitbitModule module;

  public final Provider<FitbitActivity> activityProvider;

  public final Provider<FitbitProcessorHolder> presenterProvider;

  public FitbitViewModelFactory2(
      FitbitModule module,
      Provider<FitbitActivity> activityProvider,
      Provider<FitbitProcessorHolder> presenterProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public FitbitViewModel get() {
    // The activity is resolved before the processor holder, in the order provideViewModel takes
    // them.
    return provideFitbitViewModel(module, activityProvider.get(), presenterProvider.get());
  }

  public static FitbitViewModelFactory2 create(
      FitbitModule module,
      Provider<FitbitActivity> activityProvider,
      Provider<FitbitProcessorHolder> presenterProvider) {
    return new FitbitViewModelFactory2(module, activityProvider, presenterProvider);
  }

  public static FitbitViewModel provideFitbitViewModel(
      FitbitModule module,
      FitbitActivity activity,
      FitbitProcessorHolder presenter) {
    // A null from the module becomes a NullPointerException carrying this message instead of being
    // returned.
    return Preconditions.checkNotNull(module.provideViewModel(activity, presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
