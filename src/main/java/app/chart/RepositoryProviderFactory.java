/*
 * Builds a SkipChartRepository for Dagger through ChartNewModule.createRepository from a
 * ServiceManager, a SchedulerProvider and a DataBase. The constructor and create() only store the
 * module and the three providers. Each get() requests one value from every provider, casts them
 * and calls the static provideRepository, which throws rather than let a null repository reach
 * injected code.
 */
package app.chart;

import app.network2.ServiceManager;

import app.api.SchedulerProvider;

import com.galvilio.norleRix.db.DataBase;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryProviderFactory implements Factory<SkipChartRepository> {
	public final Provider databaseProvider;

	public final Provider schedulerProvider;

	public final ChartNewModule module;

	public final Provider serviceManagerProvider;

	public RepositoryProviderFactory(ChartNewModule chartNewModule,
			Provider serviceManagerProvider,
			Provider schedulerProvider,
			Provider databaseProvider) {
		this.module = chartNewModule;
		this.serviceManagerProvider = serviceManagerProvider;
		this.schedulerProvider = schedulerProvider;
		this.databaseProvider = databaseProvider;
	}

	public static RepositoryProviderFactory create(ChartNewModule chartNewModule,
			Provider serviceManagerProvider,
			Provider schedulerProvider,
			Provider databaseProvider) {
		return new RepositoryProviderFactory(chartNewModule, serviceManagerProvider, schedulerProvider, databaseProvider);
	}

	/**
	 * A null from createRepository is turned into a NullPointerException carrying the message
	 * below.
	 */
	public static SkipChartRepository provideRepository(ChartNewModule chartNewModule,
			ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase dataBase) {
		return (SkipChartRepository) Preconditions
				.checkNotNull(chartNewModule.createRepository(serviceManager, schedulerProvider, dataBase),
						"Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public SkipChartRepository get() {
		// Service manager, scheduler and database are requested in that order; raw providers make
		// these casts fail only at run time on a wrong type.
		return provideRepository(this.module, (ServiceManager) this.serviceManagerProvider.get(),
				(SchedulerProvider) this.schedulerProvider.get(), (DataBase) this.databaseProvider.get());
	}
}
