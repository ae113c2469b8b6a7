// Stand-in for the zbar ScanView (cn.bertsir.zbar, not served): the scan frame over the camera, a plain view that keeps its settings.
package cn.bertsir.zbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ScanView extends View {
    private int type;
    private int cornerColor;
    private int lineColor;
    private int lineSpeed;
    private boolean scanning;

    public ScanView(Context context) {
        super(context);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCornerColor(int color) {
        cornerColor = color;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setLineSpeed(int speed) {
        lineSpeed = speed;
    }

    public void startScan() {
        scanning = true;
    }

    public void onResume() {
        scanning = true;
    }

    public void onPause() {
        scanning = false;
    }
}
