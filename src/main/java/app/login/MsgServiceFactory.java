/*
 * Turns a repository and a scheduler provider into a LoginActionProcessor through the module. get
 * asks the repository provider before the scheduler provider. The static provideService makes the
 * module call itself, so it can also be used with dependencies that are already resolved.
 */
package app.login;

import app.api.SchedulerProvider;
import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * This builds a LoginActionProcessor through LoginModule3.createProcessorHolder. Nothing is
 * cached, and each get() resolves both providers.
 */
public final class MsgServiceFactory implements Factory<LoginActionProcessor> {
    public final LoginModule3 module;

    public final Provider<LoginRepository2> repositoryProvider;

    public final Provider<SchedulerProvider> configProvider;

    public MsgServiceFactory(LoginModule3 module, Provider<LoginRepository2> repositoryProvider,
                             Provider<SchedulerProvider> configProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.configProvider = configProvider;
    }

    @Override
    public LoginActionProcessor get() {
        return provideService(module, repositoryProvider.get(), configProvider.get());
    }

    public static MsgServiceFactory create(LoginModule3 module,
                                           Provider<LoginRepository2> repositoryProvider,
                                           Provider<SchedulerProvider> configProvider) {
        // create only wraps the constructor; it keeps the given module and providers and resolves
        // nothing yet.
        return new MsgServiceFactory(module, repositoryProvider, configProvider);
    }

    public static LoginActionProcessor provideService(LoginModule3 instance,
                                                      LoginRepository2 repository2, SchedulerProvider configProvider) {
        // A null result from createProcessorHolder becomes a NullPointerException with this
        // message, so get never returns null.
        return Preconditions.checkNotNull(instance.createProcessorHolder(repository2, configProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
