// Stand-in for the zxing scanner library (not served here): the scan screen's options, passed
// in the intent as "zxingConfig".
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {
    private boolean fullScreenScan = true;
    private boolean playBeep = true;
    private boolean showFlashLight = true;
    private boolean showAlbum = true;
    private boolean shake = true;
    private boolean showbottomLayout = true;
    private String strTipsText;

    public void setFullScreenScan(boolean v) { fullScreenScan = v; }
    public void setPlayBeep(boolean v) { playBeep = v; }
    public void setShowFlashLight(boolean v) { showFlashLight = v; }
    public void setShowAlbum(boolean v) { showAlbum = v; }
    public void setShake(boolean v) { shake = v; }
    public void setShowbottomLayout(boolean v) { showbottomLayout = v; }
    public void setStrTipsText(String v) { strTipsText = v; }
    public String getStrTipsText() { return strTipsText; }
}
