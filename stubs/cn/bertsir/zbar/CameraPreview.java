// Stand-in for the zbar CameraPreview (cn.bertsir.zbar, not served): the camera is a device, so this plain view scans nothing.
package cn.bertsir.zbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CameraPreview extends View {
    private ScanCallback scanCallback;
    private boolean started;
    private boolean flash;

    public CameraPreview(Context context) {
        super(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void setFlash() {
        flash = !flash;
    }

    public void setFlash(boolean on) {
        flash = on;
    }
}
