package app.device.listener;

import com.galvilio.norleRix.entity.room.RoomDevice;

/** Receives each device that a scan finds. */
public interface RoomDeviceListener {
    void onRoomDeviceUpdated(RoomDevice device);
}
