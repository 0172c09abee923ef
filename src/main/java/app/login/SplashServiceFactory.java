/*
 * Produces a LoginActionProcessor through LoginModule2.provideProcessorHolder. On every call, with
 * no caching, get resolves the repository provider and then the scheduler provider and passes both
 * to the static provideService. That static method holds the module call and the null check, so it
 * also works with dependencies that are already resolved.
 */
package app.login;

import app.api.SchedulerProvider;
import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SplashServiceFactory implements Factory<LoginActionProcessor> {
    public final LoginModule2 module;

    public final Provider<LoginRepository2> repositoryProvider;

    public final Provider<SchedulerProvider> configProvider;

    public SplashServiceFactory(LoginModule2 module, Provider<LoginRepository2> repositoryProvider,
                                Provider<SchedulerProvider> configProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.configProvider = configProvider;
    }

    @Override
    public LoginActionProcessor get() {
        return provideService(module, repositoryProvider.get(), configProvider.get());
    }

    public static SplashServiceFactory create(LoginModule2 module,
                                              Provider<LoginRepository2> repositoryProvider,
                                              Provider<SchedulerProvider> configProvider) {
        return new SplashServiceFactory(module, repositoryProvider, configProvider);
    }

    public static LoginActionProcessor provideService(LoginModule2 instance,
                                                      LoginRepository2 repository2,
                                                      SchedulerProvider configProvider) {
        // checkNotNull throws a NullPointerException with this message when the module returns
        // null, so get never yields null.
        return Preconditions.checkNotNull(instance.provideProcessorHolder(repository2, configProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
