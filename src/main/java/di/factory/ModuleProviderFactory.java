/*
 * Dagger factory for GoogleFitActionProcessorHolder. get() fetches a JsonUtil from its provider
 * and hands it to module.provideActionProcessorHolder, throwing NullPointerException if the module
 * returns null.
 */
package di.factory;

import com.galvilio.norleRix.ui.google.GoogleFitActionProcessorHolder;
import com.galvilio.norleRix.utils.JsonUtil;
import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModuleProviderFactory implements Factory<GoogleFitActionProcessorHolder> {

    public final GoogleFitModule module;

    public final Provider<JsonUtil> provider;

    public ModuleProviderFactory(final GoogleFitModule module, final Provider<JsonUtil> provider) {

        this.module = module;
        this.provider = provider;
    }

    @Override
    public GoogleFitActionProcessorHolder get() {
        // A JsonUtil is requested from the provider on each call; this factory caches nothing.
        return provide(module, provider.get());
    }

    public static ModuleProviderFactory create(final GoogleFitModule module, final Provider<JsonUtil> provider) {
        return new ModuleProviderFactory(module, provider);
    }

    public static GoogleFitActionProcessorHolder provide(final GoogleFitModule module, final JsonUtil process) {
        return Preconditions.checkNotNull(module.provideActionProcessorHolder(process),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
