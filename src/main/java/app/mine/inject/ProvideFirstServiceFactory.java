/*
 * Supplies MineActionProcessorHolder objects for dependency injection from a DatabaseService and a
 * SchedulerProvider, through MineFragmentModule.provideFirstService. The providers are resolved
 * only inside get(), with one call each per request. The static helper accepts arguments that are
 * already built. The resulting holder is the type that MineViewModelFactory consumes.
 */
package app.mine.inject;

import javax.inject.Provider;
import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideFirstServiceFactory implements Factory<MineActionProcessorHolder> {
    public final MineFragmentModule module;
    public final Provider<DatabaseService> firstArgProvider;

    public final Provider<SchedulerProvider> secondArgProvider;


    public ProvideFirstServiceFactory(MineFragmentModule module, Provider<DatabaseService> firstArgProvider, Provider<SchedulerProvider> secondArgProvider) {
        this.module = module;
        this.firstArgProvider = firstArgProvider;
        this.secondArgProvider = secondArgProvider;
    }

    public static  ProvideFirstServiceFactory create(MineFragmentModule module, Provider<DatabaseService> firstArgProvider, Provider<SchedulerProvider> secondArgProvider) {
        return new ProvideFirstServiceFactory(module, firstArgProvider, secondArgProvider);
    }

    public static  MineActionProcessorHolder provideFirstService(MineFragmentModule module, DatabaseService databaseService,SchedulerProvider schedulerProvider ) {
        // The module's result passes through checkNotNull, which throws a NullPointerException
        // with this message when the result is null.
        return Preconditions.checkNotNull(module.provideFirstService(databaseService,schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MineActionProcessorHolder get() {
        return provideFirstService(module, firstArgProvider.get(),secondArgProvider.get());
    }
}
