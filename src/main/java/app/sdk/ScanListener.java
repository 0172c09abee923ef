package app.sdk;

import model.ScanResult2;

/**
 * BLE 设备扫描结果监听接口
 */
public interface ScanListener {
    /**
     * 扫描到一个 BLE 设备
     * @param scanResult 扫描结果
     */
    void onScanResult(ScanResult2 scanResult);
}
