/*
 * Supplies a SkipModeRepository by giving a ServiceManager, a SchedulerProvider and a DataBase to
 * the module's createRepository. get() fetches one value from each provider per call and forwards
 * them to the static provideSkipData, so repeated calls share objects only if the supplied
 * providers do. The result is the repository that ProvideSkipModeFactory takes to build a
 * FreeModeActionProcessor.
 */
package app.di.skipmode;

import com.galvilio.norleRix.db.DataBase;
import com.galvilio.norleRix.ui.mode.free.SkipModeRepository;

import app.api.SchedulerProvider;
import javax.inject.Provider;
import app.network2.ServiceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSkipDataSourceFactory implements Factory<SkipModeRepository> {
    public final SkipAiSkipModule module;
    public final Provider<ServiceManager> firstProvider;
    public final Provider<SchedulerProvider> secondProvider;
    public final Provider<DataBase> thirdProvider;

    public ProvideSkipDataSourceFactory(SkipAiSkipModule module, Provider<ServiceManager> firstProvider, Provider<SchedulerProvider> secondProvider, Provider<DataBase> thirdProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    @Override
    public SkipModeRepository get() {
        return provideSkipData(module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
    }

    public static ProvideSkipDataSourceFactory create(SkipAiSkipModule module, Provider<ServiceManager> firstProvider, Provider<SchedulerProvider> secondProvider, Provider<DataBase> thirdProvider) {
        return new ProvideSkipDataSourceFactory(module, firstProvider, secondProvider, thirdProvider);
    }

    public static SkipModeRepository provideSkipData(SkipAiSkipModule module, ServiceManager firstProvider, SchedulerProvider secondProvider, DataBase thirdProvider) {
        // If the module returns null, checkNotNull throws a NullPointerException with this
        // message, so get() never hands out a null repository.
        return Preconditions.checkNotNull(
                module.createRepository(firstProvider, secondProvider, thirdProvider),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
