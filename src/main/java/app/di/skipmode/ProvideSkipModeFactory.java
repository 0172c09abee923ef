/*
 * Turns a SkipModeRepository and a SchedulerProvider into a FreeModeActionProcessor by calling the
 * module's createActionProcessor. get() resolves both providers on every call and hands the values
 * to the static provideSkipMode. The repository input is the type ProvideSkipDataSourceFactory
 * supplies. The processor output is the type ProvideSkipModeViewModelFactory consumes.
 */
package app.di.skipmode;

import com.galvilio.norleRix.ui.mode.free.FreeModeActionProcessor;
import com.galvilio.norleRix.ui.mode.free.SkipModeRepository;

import app.api.SchedulerProvider;
import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSkipModeFactory implements Factory<FreeModeActionProcessor> {
    public final SkipAiSkipModule module;
    public final Provider<SkipModeRepository> firstProvider;
    public final Provider<SchedulerProvider> secondProvider;

    public ProvideSkipModeFactory(SkipAiSkipModule module, Provider<SkipModeRepository> firstProvider, Provider<SchedulerProvider> secondProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public FreeModeActionProcessor get() {
        return provideSkipMode(module, firstProvider.get(), secondProvider.get());
    }

    public static ProvideSkipModeFactory create(SkipAiSkipModule module, Provider<SkipModeRepository> firstProvider, Provider<SchedulerProvider> secondProvider) {
        return new ProvideSkipModeFactory(module, firstProvider, secondProvider);
    }

    public static FreeModeActionProcessor provideSkipMode(SkipAiSkipModule module, SkipModeRepository firstProvider, SchedulerProvider secondProvider) {
        // A null processor from the module triggers a NullPointerException with this message
        // instead of being returned.
        return Preconditions.checkNotNull(
                module.createActionProcessor(firstProvider, secondProvider),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
