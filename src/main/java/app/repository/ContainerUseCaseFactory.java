package app.repository;

import javax.inject.Provider;
import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContainerUseCaseFactory implements Factory<NorleRixActions> {
    public final Provider<SchedulerProvider> schedulerProviderProvider;

    public final ContainerModule module;

    public final Provider<TabRepository> repositoryProvider;

    public ContainerUseCaseFactory(ContainerModule module, Provider<TabRepository> provider, Provider<SchedulerProvider> provider2) {
        this.module = module;
        this.repositoryProvider = provider;
        this.schedulerProviderProvider = provider2;
    }

    public static ContainerUseCaseFactory create(ContainerModule containerModule, Provider<TabRepository> provider, Provider<SchedulerProvider> provider2) {
        return new ContainerUseCaseFactory(containerModule, provider, provider2);
    }

    public static NorleRixActions provideUseCase(ContainerModule containerModule, TabRepository tabRepository, SchedulerProvider schedulerProvider) {
        return (NorleRixActions) Preconditions.checkNotNull(containerModule.providePresenter(tabRepository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public NorleRixActions get() {
        return provideUseCase(this.module, (TabRepository) this.repositoryProvider.get(), (SchedulerProvider) this.schedulerProviderProvider.get());
    }
}
