/*
 * Builds a SkipChartRepository for Dagger through ChartModule.createRepository, which needs a
 * ServiceManager, a SchedulerProvider and a DataBase. The three providers and the module are
 * stored at construction; get() asks each provider once per call, casts the results and hands them
 * to the static provideRepository. That static method turns a null repository into an exception,
 * so injected code always receives an object.
 */
package app.chart;

import app.network2.ServiceManager;

import app.api.SchedulerProvider;

import com.galvilio.norleRix.db.DataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<SkipChartRepository> {
	public final Provider databaseProvider;

	public final Provider schedulerProvider;

	public final ChartModule module;

	public final Provider serviceManagerProvider;

	public RepositoryFactory(ChartModule chartModule, Provider serviceManagerProvider,
			Provider schedulerProvider, Provider databaseProvider) {
		this.module = chartModule;
		this.serviceManagerProvider = serviceManagerProvider;
		this.schedulerProvider = schedulerProvider;
		this.databaseProvider = databaseProvider;
	}

	public static RepositoryFactory create(ChartModule chartModule, Provider serviceManagerProvider,
			Provider schedulerProvider, Provider databaseProvider) {
		return new RepositoryFactory(chartModule, serviceManagerProvider, schedulerProvider, databaseProvider);
	}

	/**
	 * Preconditions.checkNotNull throws NullPointerException with the message below if
	 * createRepository returns null.
	 */
	public static SkipChartRepository provideRepository(ChartModule chartModule, ServiceManager serviceManager,
			SchedulerProvider schedulerProvider, DataBase dataBase) {
		return (SkipChartRepository) Preconditions
				.checkNotNull(chartModule.createRepository(serviceManager, schedulerProvider, dataBase),
						"Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public SkipChartRepository get() {
		// Provider order is service manager, scheduler, then database; a provider of the wrong
		// type fails its cast here with ClassCastException.
		return provideRepository(this.module, (ServiceManager) this.serviceManagerProvider.get(),
				(SchedulerProvider) this.schedulerProvider.get(), (DataBase) this.databaseProvider.get());
	}
}
