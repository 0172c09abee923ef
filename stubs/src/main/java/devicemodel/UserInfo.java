package devicemodel;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/** Stand-in for a data class of the device SDK (cn.galvilio.icdevicemanager, which no registry serves): the fields the app reads. */
public class UserInfo {
    public int height;
    public float weight;
    public ICConstant.ICSexType sex;
    /** age in years */
    public int birthday;
}
