/*
 * Produces a LoginActionProcessor from LoginModule.createProcessorHolder and feeds it a repository
 * and a scheduler provider. get asks the repository provider before the scheduler provider. The
 * static provideService makes the module call, so it can also run with dependencies that are
 * already resolved.
 */
package app.login;

import app.api.SchedulerProvider;
import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * This builds a LoginActionProcessor through LoginModule. Nothing is cached here, so every get()
 * resolves both providers again.
 */
public final class NetworkServiceFactory implements Factory<LoginActionProcessor> {
    public final LoginModule module;

    public final Provider<LoginRepository2> repositoryProvider;

    public final Provider<SchedulerProvider> configProvider;

    public NetworkServiceFactory(LoginModule module, Provider<LoginRepository2> repositoryProvider,
                                 Provider<SchedulerProvider> configProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.configProvider = configProvider;
    }

    @Override
    public LoginActionProcessor get() {
        // Arguments are evaluated left to right, so a failure while resolving the repository means
        // the scheduler provider is never asked.
        return provideService(module, repositoryProvider.get(), configProvider.get());
    }

    public static NetworkServiceFactory create(LoginModule module,
                                               Provider<LoginRepository2> repositoryProvider,
                                               Provider<SchedulerProvider> configProvider) {
        return new NetworkServiceFactory(module, repositoryProvider, configProvider);
    }

    public static LoginActionProcessor provideService(LoginModule instance,
                                                      LoginRepository2 repository2, SchedulerProvider configProvider) {
        // If the module returns null, checkNotNull throws a NullPointerException with this
        // message, so get never returns null.
        return Preconditions.checkNotNull(instance.createProcessorHolder(repository2, configProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
