/*
 * Captures finger writing in a View. Each stroke is smoothed into a Path, shown live over an
 * offscreen ARGB bitmap, and painted into that bitmap when the finger lifts. After each lift, a
 * daemon Timer runs autoSaveTask 900 ms later. The task only posts MSG_SAVE_BITMAP to uiHandler,
 * whose thread then scales the bitmap down, appends it to the bitmaps list, notifies the
 * BitmapListener and clears the canvas. Touching again before then cancels the pending task, so a
 * save normally follows each pause in writing. onLayout must run first, since it creates the
 * buffer, canvas, paints and timer that touch handling and drawing use.
 */
package com.bridenix.ese.library.handWriting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bridenix.ese.library.R;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.image2.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WZPPathOfFingerWritting extends View {


    //保存最大的数目变量
    private int maxCount = 5;
    /**
     * The only what value uiHandler acts on; messages with any other value are passed to the base
     * handler untouched.
     */
    private static final int MSG_SAVE_BITMAP = 0x01;
    private ImageView logoView;
    private float lastX;
    private float lastY;
    /**
     * Holds every finished stroke; drawCanvas draws into it, clearCanvas swaps in a blank one, and
     * onDetachedFromWindow frees it.
     */
    private Bitmap canvasBitmap;
    private Canvas drawCanvas;
    private Path currentPath;
    private PathStroke currentStroke;
    private Paint bitmapPaint;
    private Paint strokePaint;
    private Paint fillPaint;
    private int canvasWidth;
    private int canvasHeight;
    private Activity activity;
    /**
     * Finished strokes; clearCanvas only replaces the buffer when this list is non-empty.
     */
    private List<PathStroke> strokes = new ArrayList<>();
    /**
     * Scaled snapshots in save order; getDataBitmaps hands out this same list, so a holder sees
     * later additions.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private int penColor = Color.BLACK;
    private int penWidth = 15;
    /**
     * Minimum movement in pixels, on either axis, before a move event extends the path.
     */
    private static final float MOVE_THRESHOLD = 4;
    TouchPoint touchPoint;
    private BitmapListener listener;


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private int detailViewId = R.id.product_detail_view;

    // 设置画布的大小
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A new buffer only when there is none or the size changed, so a relayout keeps the writing.
        if (canvasBitmap == null || canvasBitmap.getWidth() != getWidth() || canvasBitmap.getHeight() != getHeight()) {
            initBuffers(getWidth(), getHeight());
        }
    }

    private Context context;
    public WZPPathOfFingerWritting(Context context) {
        super(context);
        this.context = context;
    }

    public WZPPathOfFingerWritting(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

    }

    public WZPPathOfFingerWritting(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WZPPathOfFingerWritting(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }


    /**
     * Called from onLayout with the view's size. The old buffer is drawn at the top-left of the
     * new one, so writing survives a resize: shrinking crops the right and bottom, and growing
     * leaves transparent space. Paints, the timer and touchPoint are recreated on each call.
     */
    private void initBuffers(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;

        LogUtil.log("你好","===画布的问题=="+canvasHeight+"--款--"+canvasWidth);
        Bitmap oldBitmap = canvasBitmap;
        canvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(canvasBitmap);
        if (oldBitmap != null) {
            drawCanvas.drawBitmap(oldBitmap, 0, 0, null);
        }

        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        initPaint(penColor, penWidth);

        // Daemon timer, so its thread does not keep the process alive; its task only posts a
        // message, and the bitmap work stays on the handler's thread.
        timer = new Timer(true);
        touchPoint = new TouchPoint();
    }

    /**
     * Round joins and caps give smooth corners and rounded stroke ends; the same Paint draws the
     * live path in onDraw and the finished path into the buffer, so both look alike.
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


    // 定时启动一个任务,保存图片,重置画布.
    //定时器
    private Timer timer;
    private boolean touchActive = false;
    /**
     * Returns true for every event so the view keeps receiving the move and up events of a
     * gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {

        float touchX=event.getX();
        float touchY=event.getY();
        switch (event.getAction()) 
        {
            case MotionEvent.ACTION_DOWN:
                if (logoView != null)
                {
                    logoView.setVisibility(GONE);
                }

                // A cancelled TimerTask cannot be scheduled again, so a fresh one replaces it;
                // cancelling here stops a save still pending from the previous lift while the user
                // keeps writing.
                if (autoSaveTask != null) {
                    autoSaveTask.cancel();

                    autoSaveTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = MSG_SAVE_BITMAP;
                            uiHandler.sendMessage(message);
                        }
                    };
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
                // Same replacement as on down, so moving the finger also holds off a pending save.
                if (autoSaveTask != null) {
                    autoSaveTask.cancel();

                    autoSaveTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = MSG_SAVE_BITMAP;
                            uiHandler.sendMessage(message);
                        }
                    };
                }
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
                // The stroke is committed to the buffer before the save is scheduled, so the
                // snapshot includes it.
                finishStroke();
                invalidate();

                if (timer != null){

                    if (autoSaveTask != null) {
                        autoSaveTask.cancel();

                        autoSaveTask = new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = MSG_SAVE_BITMAP;
                                uiHandler.sendMessage(message);
                            }
                        };
                    }
                    // schedule(task, 900, 900) repeats every 900 ms; the first run leads to
                    // clearCanvas, which cancels the task, so normally one save follows each lift.
                    timer.schedule(autoSaveTask, 900, 900);
                } else {
                    timer = new Timer(true);
                    timer.schedule(autoSaveTask, 900, 900);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The buffer holds finished strokes, and the stroke in progress is drawn on top each frame;
     * currentPath is null between strokes.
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
     * When a move is under MOVE_THRESHOLD on both axes, it is ignored and lastX/lastY stay put, so
     * small moves add up until one passes the threshold. Each accepted point becomes the control
     * of a quadratic curve ending at the midpoint to the new touch. From last (10,10) to a touch
     * at (20,14), dx is 10, so a curve with control (10,10) ends at (15,12).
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
     * The final lineTo reaches the last accepted point, which the curves stop short of at a
     * midpoint. Once the path is painted into the buffer, currentPath is nulled so onDraw stops
     * drawing it separately. This needs an earlier ACTION_DOWN to have created currentPath.
     */
    private void finishStroke() {
        currentPath.lineTo(lastX, lastY);
        drawCanvas.drawPath(currentPath, strokePaint);
        strokes.add(currentStroke);
        currentPath=null;
    }

    /**
     * A blank buffer of the last layout size replaces the old one and drawCanvas is pointed at it;
     * cancelling autoSaveTask ends the repeating save after its first run.
     */
    private void clearCanvas() {
        if (strokes != null && strokes.size() > 0) {
            strokes.removeAll(strokes);

            canvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            drawCanvas.setBitmap(canvasBitmap);
        }

        invalidate();
        if (timer != null){
            autoSaveTask.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A save still pending would read the recycled buffer, so it is dropped with the view.
        autoSaveTask.cancel();
        uiHandler.removeMessages(MSG_SAVE_BITMAP);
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
     * The given view must be an ImageView; it is hidden on the next touch down.
     */
    public void setLogoVisibility(View view) {
        logoView = (ImageView) view;
    }

    public List<Bitmap> getDataBitmaps() {
        return bitmaps;
    }

    /**
     * Created during construction, so it runs on the thread that built the view; here the buffer
     * is read, scaled and cleared, away from the Timer thread.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SAVE_BITMAP:
                    LogUtil.log("画布的问题", "生成的字体的大小" + canvasBitmap.getByteCount());

                    // The listener is told after the scaled copy is in bitmaps and before the
                    // canvas is cleared.
                    Bitmap bitmap = scaleBitmap(canvasBitmap);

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

    public interface BitmapListener
    {
        void onBitmapReady();
    }

    public void setCallback(BitmapListener listener) {
        this.listener = listener;
    }

    // 缩放图片
    private Bitmap scaleBitmap(Bitmap bigBitmap) {
        // The result is a square whose side is 70 times the ratio of the buffer width to the
        // screen width: a 540 px wide buffer on a 1080 px wide screen gives 35 by 35. The screen
        // size comes from the Activity given to setActivity, and only the width ratio shapes the
        // result.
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
     * Runs on the Timer thread, so it only posts MSG_SAVE_BITMAP and leaves all bitmap work to
     * uiHandler's thread.
     */
    TimerTask autoSaveTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = MSG_SAVE_BITMAP;
            uiHandler.sendMessage(message);
        }
    };
}
