/*
 * Lazily creates one shared instance that resolves firmware file names to absolute paths inside
 * the app's internal files directory.
 */
package com.galvilio.norleRix.utils.ota;

import com.galvilio.norleRix.base.BaseApplication;

import java.io.File;

public class OTAManager {

    private static OTAManager INSTANCE;
    /**
     * Computed when the class loads, so BaseApplication.INSTANCE must already be set by then.
     */
    private static final String OTA_FILE_HEAD_PATH = BaseApplication.INSTANCE.getFilesDir().getAbsolutePath() + File.separator;




    public static OTAManager getInstance() {
        if(INSTANCE ==null)
            INSTANCE = new OTAManager();

        return INSTANCE;
    }


    public String getFilePath(String strFirmwareFileName){

        String strPathName = OTA_FILE_HEAD_PATH + strFirmwareFileName;

        return strPathName;
    }

}
