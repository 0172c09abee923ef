/*
 * Dagger factory for JsonUtil that delegates each get() to module.provideJsonUtil. It throws
 * NullPointerException with the message below when the module yields null.
 */
package di.factory;

import com.galvilio.norleRix.utils.JsonUtil;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModuleSessionFactory implements Factory<JsonUtil> {

    public final GoogleFitModule module;

    public ModuleSessionFactory(final GoogleFitModule googleFitModule) {
        this.module = googleFitModule;
    }

    @Override
    public JsonUtil get() {
        return provide(module);
    }

    public static ModuleSessionFactory create(final GoogleFitModule googleFitModule) {
        return new ModuleSessionFactory(googleFitModule);
    }

    /**
     * Static entry point that needs only the module and no factory instance.
     */
    public static JsonUtil provide(final GoogleFitModule googleFitModule) {
        return Preconditions.checkNotNull(googleFitModule.provideJsonUtil(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
