/*
 * Dagger factory that builds a GoogleFitViewModel. Each get() pulls a GoogleFitActivity and a
 * GoogleFitActionProcessorHolder from their providers and passes them, with the module, to
 * module.provideViewModel. A null result from the module becomes a NullPointerException with the
 * message below instead of being returned.
 */
package di.factory;

import com.galvilio.norleRix.ui.google.GoogleFitActionProcessorHolder;
import javax.inject.Provider;

import com.galvilio.norleRix.ui.google.GoogleFitActivity;
import com.galvilio.norleRix.ui.google.GoogleFitViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GoogleFitViewModelFactory implements Factory<GoogleFitViewModel> {

    public final GoogleFitModule module;

    public final Provider<GoogleFitActivity> provider;

    public final Provider<GoogleFitActionProcessorHolder> injectedProvider;

    public GoogleFitViewModelFactory(final GoogleFitModule module, final Provider<GoogleFitActivity> provider,
            final Provider<GoogleFitActionProcessorHolder> injectedProvider) {

        this.module = module;
        this.provider = provider;
        this.injectedProvider = injectedProvider;
    }

    @Override
    public GoogleFitViewModel get() {
        // Both providers are queried on each call, so whether instances are reused depends on them
        // and on the module.
        return provide(module, provider.get(), injectedProvider.get());
    }

    public static GoogleFitViewModelFactory create(final GoogleFitModule module,
            final Provider<GoogleFitActivity> provider, final Provider<GoogleFitActionProcessorHolder> injectedProvider) {
        return new GoogleFitViewModelFactory(module, provider, injectedProvider);
    }

    /**
     * Static, so code that already holds the dependencies can build the view model without a
     * factory instance.
     */
    public static GoogleFitViewModel provide(final GoogleFitModule module, final GoogleFitActivity secondProvider,
            final GoogleFitActionProcessorHolder injectedProvider) {
        return Preconditions.checkNotNull(module.provideViewModel(secondProvider, injectedProvider),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
