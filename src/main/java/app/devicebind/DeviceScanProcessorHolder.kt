/*
 * Turns scan actions into DeviceBindState results through actionsTransformer. An InitAction
 * reports the macs of the current uid's stored binds. A DevBindAction posts the device to the
 * server and, if the server accepts it, stores a RoomBind row and reports that row.
 */
package app.devicebind

import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.base.DeviceType
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.BingDevResp
import com.galvilio.norleRix.entity.DevBindReqModel
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.MacListResp
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * The scan screen's actions: the macs already bound come from the account's bind rows; a bind goes
 * to the server, and the bound device is stored in the database and the app's device list.
 */
class DeviceScanProcessorHolder(
    private val serviceManager: ServiceManager,
    private val database: DataBase,
    private val schedulers: SchedulerProvider
) {

    /**
     * Each InitAction reads the current uid's bind rows again and emits their macs. The read runs
     * on whichever thread delivers the action, because no scheduler is set here.
     */
    private val macListTransformer =
        ObservableTransformer<DeviceScanAction.InitAction, DeviceBindState> { actions ->
            actions.map<DeviceBindState> { DeviceBindState.MacListResult.MacListSuccess(MacListResp(database.bindDao().loadAccountBindDevices2(SpHelper.getUid()).map { it.mac })) }
                .onErrorReturn { DeviceBindState.MacListResult.MacListFailure(it) }
        }

    private val bindTransformer =
        ObservableTransformer<DeviceScanAction.DevBindAction, DeviceBindState> { actions ->
            actions.flatMap { action ->
                val dev = action.device
                val req = DevBindReqModel(dev.name, dev.mac, dev.communication_type, dev.communication_sub_type, dev.device_type)
                // map comes before observeOn, so onBindResult, and with it the database insert,
                // runs on the request's thread rather than the ui thread. onErrorReturn sits
                // inside flatMap, so a failed request becomes a BindFailure for that bind only,
                // and later binds still run.
                serviceManager.deviceService.bindDevice(InputValidator.createJsonRequestBody(req.toJson()))
                    .toObservable()
                    .map { onBindResult(dev, it) }
                    .onErrorReturn { DeviceBindState.BindResult.BindFailure(it) }
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(DeviceBindState.BindResult.BindIdle)
            }
        }

    private fun onBindResult(dev: RoomDevice, response: BaseResponse<BingDevResp>): DeviceBindState {
        // Any code other than "0" becomes a BindFailure carrying the message InputValidator gives
        // for that code, and nothing is stored.
        if (response.code != "0") {
            return DeviceBindState.BindResult.BindFailure(
                Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
        }
        val bind = RoomBind()
        bind.uid = SpHelper.getUid()
        bind.device_id = response.data.device_id
        bind.mac = dev.mac
        bind.name = dev.name
        bind.type = dev.device_type
        bind.communicationType = dev.communication_type
        bind.communication_sub_type = dev.communication_sub_type
        bind.device_tag = dev.device_tag
        database.bindDao().insert(bind)
        // Only skip devices are added to SpHelper's mac list and to its device-id-to-mac map, and
        // this happens after the row is inserted.
        if (DeviceType.isSkipDevice(bind.type)) {
            SpHelper.addMacToMacList(dev.mac)
            SpHelper.addMacToMacHashMap(bind.device_id, dev.mac)
        }
        return DeviceBindState.BindResult.BindSuccess(bind)
    }

    /**
     * publish gives both ofType branches one shared subscription to the actions. Each action then
     * reaches only the branch for its type, and the upstream is subscribed once.
     */
    val actionsTransformer = ObservableTransformer<DeviceScanAction, DeviceBindState> { actions ->
        actions.publish { shared ->
            Observable.merge(
                shared.ofType(DeviceScanAction.InitAction::class.java).compose(macListTransformer),
                shared.ofType(DeviceScanAction.DevBindAction::class.java).compose(bindTransformer)
            )
        }
    }
}
