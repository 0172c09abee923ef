package app.device.listener;

/** Told when the device SDK has initialised: whether it did, and whether nothing is left to activate. */
public interface BooleanFlagListener {
    void onFlagsChanged(boolean isSuccess, boolean isCompleted);
}
