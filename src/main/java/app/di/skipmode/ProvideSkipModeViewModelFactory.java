/*
 * Builds the SkipModeViewModel for a SkipAiSkipActivity by passing the activity and a
 * FreeModeActionProcessor to the module's createViewModel. get() obtains both values from their
 * providers on each call and forwards them to the static provideSkipModeViewModel. The processor
 * is the type ProvideSkipModeFactory produces. The resulting view model is what
 * SkipAiSkipMembersInjector assigns to the activity's viewModel field.
 */
package app.di.skipmode;

import com.galvilio.norleRix.ui.mode.free.FreeModeActionProcessor;
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel;
import com.galvilio.norleRix.ui.tab.skip_ai.SkipAiSkipActivity;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSkipModeViewModelFactory implements Factory<SkipModeViewModel> {
    public final SkipAiSkipModule module;
    public final Provider<SkipAiSkipActivity> firstProvider;
    public final Provider<FreeModeActionProcessor> secondProvider;

    public ProvideSkipModeViewModelFactory(SkipAiSkipModule module, Provider<SkipAiSkipActivity> firstProvider, Provider<FreeModeActionProcessor> secondProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public SkipModeViewModel get() {
        return provideSkipModeViewModel(module, firstProvider.get(), secondProvider.get());
    }

    public static ProvideSkipModeViewModelFactory create(SkipAiSkipModule module, Provider<SkipAiSkipActivity> firstProvider, Provider<FreeModeActionProcessor> secondProvider) {
        return new ProvideSkipModeViewModelFactory(module, firstProvider, secondProvider);
    }

    public static SkipModeViewModel provideSkipModeViewModel(SkipAiSkipModule module, SkipAiSkipActivity firstProvider, FreeModeActionProcessor secondProvider) {
        // checkNotNull turns a null from the module into a NullPointerException carrying this
        // message.
        return Preconditions.checkNotNull(
                module.createViewModel(firstProvider, secondProvider),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
