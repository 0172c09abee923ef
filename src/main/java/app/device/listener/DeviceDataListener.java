package app.device.listener;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import devicedata.SkipRecord;

/** Receives a rope's live skip records and the records it kept while not connected. */
public interface DeviceDataListener {
    void onMeasureData(ICDevice device, SkipRecord data);

    void onHistoryData(ICDevice device, SkipRecord data);
}
