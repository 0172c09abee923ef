package devicedata;

/** Stand-in for a data class of the device SDK (cn.galvilio.icdevicemanager, which no registry serves): the fields the app reads. */
public class BodyWeightData {
}
