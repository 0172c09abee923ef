/*
 * Single-method callback that receives a ScanResult2 through onResult.
 */
package app.callback;

import scan.ScanResult2;

public interface ResultCallback {
    void onResult(ScanResult2 result);
}
