/*
 * Builds DeviceBindActivity's chain: a DeviceScanProcessorHolder over the network service, the
 * database and the schedulers, then a DeviceScanViewModel over that holder, scoped to the
 * activity.
 */
package app.devicebind

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.scan.DeviceScanViewModel

/** DeviceBindActivity's module (ActivitiesModule): its view model over the scan processor. */
class DeviceScanModule2 {

    fun provideProcessorHolder(serviceManager: ServiceManager, database: DataBase,
                               schedulers: SchedulerProvider): DeviceScanProcessorHolder =
        DeviceScanProcessorHolder(serviceManager, database, schedulers)

    /**
     * The anonymous factory runs only when the activity has no DeviceScanViewModel yet. After
     * that, get returns the stored model and ignores processorHolder.
     */
    fun provideViewModel(activity: FragmentActivity, processorHolder: DeviceScanProcessorHolder): DeviceScanViewModel =
        ViewModelProvider(activity, object : ViewModelProvider.Factory {
            // The cast is unchecked because create returns a DeviceScanViewModel whatever
            // modelClass asks for.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = DeviceScanViewModel(processorHolder) as T
        }).get(DeviceScanViewModel::class.java)
}
