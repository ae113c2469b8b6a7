// Stand-in for the zbar scanner's ScanCallback (cn.bertsir.zbar, not served): a scanned code's text.
package cn.bertsir.zbar;

public interface ScanCallback {
    void onScanResult(String result);
}
