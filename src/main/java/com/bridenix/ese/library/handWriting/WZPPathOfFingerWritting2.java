/*
 * Captures finger writing in a View and snapshots it on request. Strokes are smoothed into a Path,
 * shown live over an offscreen bitmap, and painted into it on lift. getDataBitmaps scales the
 * current drawing down and returns it as the only entry of a reused list, leaving the drawing in
 * place; resetDrawing wipes the drawing. A StrokeListener hears onStrokeStart on the first touch
 * after construction or reset. onLayout must run before touch or drawing, since it creates the
 * buffer, canvas and pen.
 */
package com.bridenix.ese.library.handWriting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.image2.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class WZPPathOfFingerWritting2 extends View {


    /**
     * The only what value handler acts on.
     */
    private static final int MSG_SAVE_BITMAP = 0x01;
    private float lastX;
    private float lastY;

    private static final float MOVE_THRESHOLD = 4;
    /**
     * Holds every finished stroke; drawCanvas draws into it and clearCanvas swaps in a blank one.
     */
    private Bitmap canvasBitmap;
    private Canvas drawCanvas;
    private Path currentPath;
    private PathStroke currentStroke;
    private Paint bitmapPaint;
    private Paint strokePaint;
    private int penColor = Color.BLACK;
    /**
     * Pen width in pixels, set into strokePaint by initBuffers.
     */
    private int penWidth = 20;
    private int canvasWidth;
    private int canvasHeight;
    private Activity activity;
    private List<PathStroke> strokes = new ArrayList<>();
    TouchPoint touchPoint;
    private StrokeListener listener;
    /**
     * Reused list that holds at most one snapshot after getDataBitmaps or a save message.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    // 设置画布的大小
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A new buffer only when there is none or the size changed, so a relayout keeps the drawing.
        if (canvasBitmap == null || canvasBitmap.getWidth() != getWidth() || canvasBitmap.getHeight() != getHeight()) {
            initBuffers(getWidth(), getHeight());
        }
    }

    private Context context;
    public WZPPathOfFingerWritting2(Context context) {
        super(context);
        this.context = context;
    }

    public WZPPathOfFingerWritting2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

    }

    public WZPPathOfFingerWritting2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WZPPathOfFingerWritting2(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }


    /**
     * Called from onLayout. The old buffer is copied to the top-left of the new one, so a resize
     * keeps the drawing, cropped or with transparent space. The draw filter then adds
     * anti-aliasing and bitmap filtering to every paint drawn through drawCanvas.
     */
    private void initBuffers(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;

        Bitmap oldBitmap = canvasBitmap;
        canvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(canvasBitmap);
        if (oldBitmap != null) {
            drawCanvas.drawBitmap(oldBitmap, 0, 0, null);
        }

        // 锯齿
        drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        initPaint(penColor, penWidth);

        touchPoint = new TouchPoint();
    }

    /**
     * Round joins and caps give rounded stroke ends; the same paint draws the live path and the
     * committed one, so both look alike.
     */
    private void initPaint(int color, int width) {

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(width);
        strokePaint.setColor(color);
        strokePaint.setDither(true);
        strokePaint.setFilterBitmap(true);

    }


    private boolean strokeStarted = false;

    /**
     * Returns true for every event so the view keeps receiving the rest of each gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {

        float touchX=event.getX();
        float touchY=event.getY();
        switch (event.getAction()) 
        {
            case MotionEvent.ACTION_DOWN:
                // The strokeStarted flag makes onStrokeStart fire only on the first stroke until
                // resetDrawing clears it.
                if (listener != null && !strokeStarted) {
                    listener.onStrokeStart();
                    strokeStarted = true;
                }

                if (touchPoint==null){
                    touchPoint = new TouchPoint();
                    touchPoint.set(0,getHeight());
                } else {
                    touchPoint.setX(touchX);
                    touchPoint.setY(getHeight());
                }


                // Each stroke gets its own Path and PathStroke, sharing the current strokePaint.
                currentPath= new Path();
                currentStroke=new PathStroke();
                currentStroke.path= currentPath;
                currentStroke.paint= strokePaint;
                beginPath(touchX,touchY);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchPoint != null){
                    touchPoint.setX(touchX);
                    touchPoint.setY(touchY);
                }
                extendPath(touchX,touchY);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (touchPoint != null){
                    touchPoint.setX(touchX);
                    touchPoint.setY(touchY);
                }
                // Commits the stroke to the buffer before redrawing, so the next frame shows it
                // from the bitmap.
                finishStroke();
                invalidate();

                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The buffer holds finished strokes, and the stroke in progress is drawn on top; currentPath
     * is null between strokes.
     */
    @Override
    public void onDraw(Canvas canvas) 
    {
        canvas.drawBitmap(canvasBitmap, 0, 0, bitmapPaint);

        if (currentPath != null) {
            canvas.drawPath(currentPath, strokePaint);
        }

    }

    private void beginPath(float touchX, float touchY)
    {
        currentPath.moveTo(touchX, touchY);
        lastX=touchX;
        lastY=touchY;
    }

    /**
     * Moves under MOVE_THRESHOLD on both axes are skipped without updating lastX/lastY, so they
     * add up. From last (0,0) to a touch at (3,6), dy is 6, so a curve with control (0,0) ends at
     * the midpoint (1.5,3).
     */
    private void extendPath(float touchX, float touchY) 
    {
        float dx=Math.abs(touchX- lastX);
        float dy=Math.abs(lastY-touchY);
        if (dx >= MOVE_THRESHOLD || dy >= MOVE_THRESHOLD) 
        {
            currentPath.quadTo(lastX, lastY,(touchX + lastX)/2, (touchY + lastY)/2);
            lastX=touchX;
            lastY=touchY;
        }
    }

    /**
     * The lineTo reaches the last accepted point, which the midpoint curves stop short of; nulling
     * currentPath stops onDraw from drawing it twice.
     */
    private void finishStroke() {
        currentPath.lineTo(lastX, lastY);
        drawCanvas.drawPath(currentPath, strokePaint);
        strokes.add(currentStroke);
        currentPath=null;
    }

    /**
     * Only when strokes exist is a blank buffer of the last layout size swapped in and drawCanvas
     * pointed at it.
     */
    private void clearCanvas() {
        if (strokes != null && strokes.size() > 0) {
            strokes.removeAll(strokes);

            canvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            drawCanvas.setBitmap(canvasBitmap);
        }

        invalidate();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        canvasBitmap.recycle();
        // With the field null, onLayout builds a fresh, empty buffer if the view is laid out
        // again.
        canvasBitmap = null;
    }





    /**
     * Pairs a stroke's path with the paint it was drawn with.
     */
    private class PathStroke {
        public Path path;
        public Paint paint;
    }


    /**
     * Scales the whole buffer on each call and puts it in bitmaps as the only item. The same list
     * object is returned every time, so an earlier holder sees the replacement. The drawing stays
     * on the canvas.
     */
    public List<Bitmap> getDataBitmaps() {
        LogUtil.log("画布的问题", "生成的字体的大小" + canvasBitmap.getByteCount());

        Bitmap newBmp = scaleBitmap(canvasBitmap);

        bitmaps.clear();
        bitmaps.add(newBmp);

        return bitmaps;
    }


    /**
     * On MSG_SAVE_BITMAP, it stores a scaled snapshot as getDataBitmaps does, tells the listener,
     * then clears the canvas, so the listener reads the snapshot before the drawing is wiped. It
     * runs on the thread that constructed the view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SAVE_BITMAP:
                    LogUtil.log("画布的问题", "生成的字体的大小" + canvasBitmap.getByteCount());

                    Bitmap bitmap = scaleBitmap(canvasBitmap);

                    bitmaps.clear();
                    bitmaps.add(bitmap);

                    if (listener != null)
                        listener.onBitmapReady();

                    //重置画布
                    clearCanvas();
                    break;
            }

            super.handleMessage(msg);
        }
    };


    /**
     * onStrokeStart is called from touch handling and onBitmapReady from handler's save.
     */
    public interface StrokeListener {
        public void onStrokeStart();

        public void onBitmapReady();
    }

    public void setCallback(StrokeListener listener) {
        this.listener = listener;
    }

    // 缩放图片
    private Bitmap scaleBitmap(Bitmap bigBitmap) {
        // The result is a square with side 70 times the buffer width over the screen width: a 1080
        // px buffer on a 1080 px screen gives 70 by 70. Only the width ratio shapes it, and the
        // screen size comes from the Activity given to setActivity.
        int[] widthHeight = CommonUtils.getScreenSize(activity);

        int width = bigBitmap.getWidth();
        int height = bigBitmap.getHeight();
        int screenWidth = widthHeight[0];
        int screenHeight = widthHeight[1];

        // 设置想要的大小
        float scaleWidth = (float) width / screenWidth;
        float scaleHeight = (float) height / screenHeight;

        // 宽高都按宽度的比例缩放
        int newWidth = (int)(70 * scaleWidth);
        int newHeight = (int)(70 * scaleWidth);
        // 得到新的图片
        Bitmap newbm = Bitmap.createScaledBitmap(bigBitmap, newWidth, newHeight, true);

        return newbm;
    }

    /**
     * Clearing strokeStarted lets the next touch call onStrokeStart again.
     */
    public void resetDrawing() {
        strokeStarted = false;
        clearCanvas();
        invalidate();
    }


}
