package group.create

import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.group.create.GroupCreateActivity
import com.galvilio.norleRix.ui.group.create.GroupCreateViewModel
import com.galvilio.norleRix.ui.group.create.GroupCreateViewModelFactory
import dagger.Module
import dagger.Provides

/**
 * Module which provides all required dependencies for the group create feature.
 */
@Module
class GroupCreateModule {

  /**
   * Provides the processor holder for the group create feature.
   */
  @Provides
  fun provideProcessorHolder(
      repository: GroupCreateRepository,
      schedulerProvider: SchedulerProvider
  ): GroupCreateProcessorHolder = GroupCreateProcessorHolder(repository, schedulerProvider)

  /**
   * Provides the repository for the group create feature.
   */
  @Provides
  fun provideRepository(
      serviceManager: ServiceManager,
      schedulerProvider: SchedulerProvider,
      database: DataBase
  ): GroupCreateRepository {
    return GroupCreateRepository(
        GroupCreateRemoteDataSource(serviceManager, schedulerProvider), GroupCreateLocalDataSource(database)
    )
  }

  @Provides
  fun provideViewModel(
      activity: GroupCreateActivity,
      processorHolder: GroupCreateProcessorHolder
  ): GroupCreateViewModel = ViewModelProviders.of(activity, GroupCreateViewModelFactory(processorHolder))
      .get(GroupCreateViewModel::class.java)
}
