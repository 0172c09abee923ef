package devicemodel;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * Stand-in for the device SDK's interrupt-session parameters (cn.galvilio.icdevicemanager, which
 * no registry serves): param1 is each group's target (seconds or count), param2 the rest in
 * seconds, param3 the number of groups.
 */
public class SkipExt {
    public ICConstant.ICSkipMode mode;
    public int param1;
    public int param2;
    public int param3;
}
