/*
 * Passes rope events from the app's device listeners on to every registered game screen. The one
 * shared instance keeps the screens in a copy-on-write list. Each onX method walks that list in
 * registration order and calls the matching Listener method synchronously, on the caller's thread.
 */
package bluetooth;

import java.util.concurrent.CopyOnWriteArrayList;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import devicedata.SkipRecord;

/**
 * Hands the ropes' events that the app's device listeners receive on to the game screens that
 * listen.
 */
public class BluetoothCenter {
    /** What a game screen receives. */
    public interface Listener {
        void onMeasureData(ICDevice device, SkipRecord skipRecord);

        void onConnectStateChanged(ICDevice device, ICConstant.ICDeviceConnectState connectState);

        void onBleStateChanged(ICConstant.ICBleState bleState);
    }

    private static final BluetoothCenter INSTANCE = new BluetoothCenter();
    /**
     * Each loop iterates over a snapshot of this list. A screen that adds or removes itself inside
     * a callback causes no ConcurrentModificationException, and the change takes effect from the
     * next event.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static BluetoothCenter getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        // addIfAbsent stops a screen from being registered twice and so from receiving each event
        // twice.
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void onMeasureData(ICDevice device, SkipRecord skipRecord) {
        for (Listener listener : listeners) {
            listener.onMeasureData(device, skipRecord);
        }
    }

    public void onConnectStateChanged(ICDevice device, ICConstant.ICDeviceConnectState connectState) {
        for (Listener listener : listeners) {
            listener.onConnectStateChanged(device, connectState);
        }
    }

    public void onBleStateChanged(ICConstant.ICBleState bleState) {
        for (Listener listener : listeners) {
            listener.onBleStateChanged(bleState);
        }
    }
}
