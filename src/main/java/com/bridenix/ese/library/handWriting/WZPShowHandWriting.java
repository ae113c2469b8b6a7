/*
 * Displays handwritten characters, given as a list of bitmaps, laid out left to right on ruled
 * lines in a SurfaceView. Bitmaps exactly SPACE_MARK or NEWLINE_MARK pixels wide act as markers: a
 * space advances by spaceWidth and a newline starts the next line. While the surface exists,
 * CursorBlinker redraws about every 7 ms. Each frame makes a new buffer the size of the surface,
 * resets the layout state, draws the grid and characters into it, and copies it to the surface.
 * The layout pass leaves signatureWidth, cursorX and cursorLine for the last position, which
 * addSpace, addNewLine and the export methods read.
 */
package com.bridenix.ese.library.handWriting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bridenix.ese.library.base.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手先 1.你写入一个字的时候宽度就增加一个字的宽度 2.在写入空格或换行的时候
 * ,就存进去一个'999tofords;空格','888tochangeNextLine;换行.
 * <p/>
 * 3.检测输入的长度是否达到了最大.
 *
 */

public class WZPShowHandWriting extends SurfaceView implements
        SurfaceHolder.Callback {
    /**
     * Only the wrap layout reads this width as a space; the simple layout advances by the marker's
     * full width.
     */
    public static final int SPACE_MARK = 999;
    public static final int NEWLINE_MARK = 888;

    private static final int DEFAULT_SIZE = 70;
    /**
     * Static, so every instance shares one cursor state; the export methods set it false.
     */
    public static boolean cursorVisible = true;
    public int cursorLine;
    /**
     * Line count during a layout pass; reset to 1 after each pass.
     */
    public int lineCounter;
    // 默认的最大的行数
    private int maxLines = 1;
    // 光标颜色
    private int cursorColor = Color.parseColor("#1bcba7");
    // 背景颜色
    private int backgroundColor = Color.parseColor("#EEEEEE");
    // 跟光标有关
    private int margin = 5;
    private Canvas lockedCanvas;
    private Bitmap drawBuffer;
    private Canvas bufferCanvas;
    private SurfaceHolder surfaceHolder;
    /**
     * Characters and markers in display order; setDataBitmaps replaces this with the caller's
     * list, so items added through either reference show on the next frame.
     */
    private List<Bitmap> strokeBitmaps = new ArrayList<>();
    /**
     * Milliseconds between cursor visibility flips in drawCursor.
     */
    private long blinkInterval = 500;
    private long lastBlinkTime = SystemClock.uptimeMillis();
    private CursorBlinker blinkHandler = new CursorBlinker();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int spaceWidth = 50;
    private int cursorWidth = 3;
    private int lineColor = Color.GRAY;
    // 线的宽度
    private int lineWidth = 2;
    /**
     * Once getSignatureBitmap sets this it stays set; the background fill is then drawn with alpha
     * 0, leaving the fresh buffer transparent.
     */
    private boolean transparentBackground = false;
    /**
     * The x where drawing ended on the last line after a layout pass; with no characters it is
     * margin.
     */
    private int signatureWidth = 0;
    // 拿出位图往画布上画画时所用的x,y值
    private int drawX;
    private int drawY;
    // 画出线的y坐标
    private int lineY;
    // 行的高度
    private int lineHeight;
    private int cursorLength;
    private int viewWidth;
    private int viewHeight;
    // 用来存坐标光标的坐标值
    private int cursorX;
    // 是否启动自动换行
    private boolean useWrapLayout;

    public WZPShowHandWriting(Context context) {
        super(context);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }

    /**
     * Only this constructor enables wrap layout.
     */
    public WZPShowHandWriting(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        useWrapLayout = true;

        // The view is not laid out yet, so these are 0 and the layout starts from zero sizes until
        // createBuffer supplies the surface size.
        viewHeight = getHeight();
        viewWidth = getWidth();

        resetLayout();
    }

    public WZPShowHandWriting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WZPShowHandWriting(Context context, AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }

    public void resetLayout() {
        lineHeight = viewHeight / maxLines;
        cursorLength = lineHeight - 10;
        lineY = lineHeight;
        cursorX = margin;
        cursorLine = 1;
        lineCounter = 1;
        drawX = margin;
        drawY = 0;
    }

    public void setColors(int backgroundColor, int cursorColor) {
        this.backgroundColor = backgroundColor;
        this.cursorColor = cursorColor;
    }

    /**
     * Also resets the layout, since lineHeight depends on maxLines.
     */
    public void setMaxLines(int maxLines, int background, int cursor) {
        setColors(background, cursor);
        this.maxLines = maxLines;
        resetLayout();
    }

    /**
     * Called on every frame with the surface size, so a fresh buffer is allocated each time and
     * the layout is reset before drawStrokes rebuilds it.
     */
    public void createBuffer(int w, int h) {
        viewHeight = h;
        viewWidth = w;

        drawBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(drawBuffer);
        resetLayout();
    }

    /**
     * The third argument reaches setMaxLines as the cursor color and is then overwritten by
     * cursor.
     */
    public void setMaxLinesAndCursorColor(int maxLines, int background,
                                          int unused, int cursor) {
        setMaxLines(maxLines, background, unused);
        cursorColor = cursor;
    }

    /*
     * -------------------------------- BEGIN CANVAS CALLBACKS
	 * --------------------------------
	 */
    // ****************开始画布回拨**************************************//
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts the redraw loop: draws one frame at once and schedules the next.
        blinkHandler.resume();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the loop; a message already queued still arrives, but handleMessage ignores it
        // while paused.
        blinkHandler.pause();
    }

    //**********************结束画布回拨*********************************//
    /*
    * -------------------------------- END CANVAS CALLBACKS
    * --------------------------------
    */
    public void startSigning() {
        // Queues the next frame 7 ms ahead, then draws this one; because CursorBlinker calls back
        // here, this repeats until paused.
        blinkHandler.scheduleBlink(7);
        drawToSurface();
    }

    private void drawToSurface() {
        // lockCanvas(null) locks the whole surface; the frame is built in drawBuffer and copied in
        // one bitmap draw before unlockCanvasAndPost shows it.
        lockedCanvas = surfaceHolder.lockCanvas(null);
        createBuffer(lockedCanvas.getWidth(), lockedCanvas.getHeight());
        drawGrid(bufferCanvas);
        drawStrokes(bufferCanvas);
        paint.setDither(true);
        lockedCanvas.drawBitmap(drawBuffer, 0, 0, paint);
        surfaceHolder.unlockCanvasAndPost(lockedCanvas);
        lockedCanvas = null;
    }

    /**
     * Fills the background, then draws a rule at each multiple of lineHeight below the canvas
     * height: with height 300 and lineHeight 100, rules fall at 100 and 200. setColor for the
     * lines resets alpha, so rules show even on a transparent background. lineY is restored
     * because the next frame reuses it.
     */
    private void drawGrid(Canvas canvas) {
        paint.setColor(backgroundColor);
        if (transparentBackground) {
            paint.setAlpha(0);
        }

        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);

        while (lineY < canvas.getHeight()) {
            canvas.drawLine(margin, lineY, viewWidth - margin, lineY, paint);
            lineY += lineHeight;
        }

        lineY = lineHeight;
    }

    /**
     * Places each bitmap at drawX, drawY and advances drawX. It then looks ahead to the next item
     * and wraps once drawX has reached viewWidth minus that item's advance.
     */
    private void drawStrokes(Canvas canvas) {

        if (strokeBitmaps != null) {
            // In wrap layout, a space advances by spaceWidth, not its own width, and a newline
            // marker always wraps. The look-ahead counts a following space as spaceWidth and a
            // following newline as 0. Markers are drawn too, but a freshly created bitmap is
            // transparent, so they show nothing.
            if (useWrapLayout) {
                for (int i = 0; i < strokeBitmaps.size(); i++) {
                    canvas.drawBitmap(strokeBitmaps.get(i), drawX, drawY,
                            null);
                    // 如果读取到字符的宽度等于999(SPACE_MAEK)的时候可能做行的前进的时候,判断距离好剩直接有没有空间.
                    if (strokeBitmaps.get(i).getWidth() == SPACE_MARK) {
                        // 固定的空格里面指定的是多少
                        drawX += spaceWidth;
                        int differentWidth;
                        if (strokeBitmaps.size() >= i + 2) {
                            // 就判断到下一个的值的时候,是999的时候,
                            if (strokeBitmaps.get(i + 1).getWidth() == SPACE_MARK) {
                                differentWidth = spaceWidth;
                            }
                            // 888的时候,就是换行.
                            else if (strokeBitmaps.get(i + 1).getWidth() == NEWLINE_MARK) {
                                differentWidth = 0;
                            }
                            // 其他情况直接就是相应的字宽.
                            else {
                                differentWidth = strokeBitmaps.get(i + 1)
                                        .getWidth();
                            }
                        } else {
                            differentWidth = 0;
                        }
                        // 如果是空格情况,需要判断是否是整个空格都填入都没问题,不填入就需要换行.
                        if (strokeBitmaps.size() >= i + 2
                                && drawX >= viewWidth - differentWidth) {
                            drawX = margin;
                            lineCounter++;
                            drawY += lineHeight;
                        }
                    }
                    // 在第一次进行进行换行的问题,如果是道会回车的字符.直接就是换行.
                    else if (strokeBitmaps.get(i).getWidth() == NEWLINE_MARK) {
                        drawX = margin;
                        lineCounter++;
                        drawY += lineHeight;
                    }
                    // 如果这个字符不是空格也不是换行.那么直接就是画出这个字符.
                    else {
                        // With margin 5, viewWidth 300 and 70 px characters, drawX goes 75, 145,
                        // 215, 285; at 285 the next 70 px character would pass 230, so drawX
                        // returns to 5 on the next line.
                        drawX = drawX + strokeBitmaps.get(i).getWidth();
                        int differentWidth;
                        if (strokeBitmaps.size() >= i + 2) {
                            if (strokeBitmaps.get(i + 1).getWidth() == SPACE_MARK) {
                                differentWidth = spaceWidth;
                            } else if (strokeBitmaps.get(i + 1).getWidth() == NEWLINE_MARK) {
                                differentWidth = 0;
                            } else {
                                // 其实添加到下一个字符的宽度,得到预期的指,再与界面的右边缘进行比较.
                                differentWidth = strokeBitmaps.get(i + 1)
                                        .getWidth();
                            }
                        } else {
                            differentWidth = 0;
                        }
                        // Wraps only when another item follows, so the last character leaves drawX
                        // at the end of its line for placing the cursor.
                        if (strokeBitmaps.size() >= i + 2
                                && drawX >= viewWidth - differentWidth) {
                            drawX = margin;
                            lineCounter++;
                            drawY += lineHeight;
                        }
                    }
                }
                //画完的时候,标记整个位图的实际宽度
                signatureWidth = drawX;
                // The cursor sits margin past the last character; if that reaches viewWidth it
                // moves to the start of the next line. With no characters it lands at 2 * margin,
                // which drawCursor pulls back to margin.
                cursorX = drawX + margin;
                //  光标到达哪一条线上
                cursorLine = lineCounter;
                // 光标达到了画布的最远处.
                if (cursorX >= viewWidth) {
                    cursorX = margin;
                    cursorLine += 1;
                }

                // Reset because the next frame lays out from the start again.
                drawX = margin;
                drawY = 0;
                lineCounter = 1;

                if (cursorLine == maxLines && cursorX > viewWidth - margin
                        - getWidth() / 8) {
                }
            } else {
                // 简单的宽度的处理,没有啥特殊处理
                Log.i("你好", "===========***************" + strokeBitmaps.size());
                // In simple layout there are no markers: every bitmap advances by its own width,
                // and the same look-ahead wrap applies.
                for (int i = 0; i < strokeBitmaps.size(); i++) {
                    canvas.drawBitmap(strokeBitmaps.get(i), drawX, drawY,
                            null);
                    Log.i("IA",strokeBitmaps.get(i).getWidth()+"  "+strokeBitmaps.get(i).getHeight());
                    drawX = drawX + strokeBitmaps.get(i).getWidth();

                    // 宽度到达页面的最右边是换行的.
                    if (strokeBitmaps.size() >= i + 2
                            && drawX >= viewWidth
                            - strokeBitmaps.get(i + 1).getWidth()) {
                        drawX = margin;
                        lineCounter += 1;
                        drawY += lineHeight;

                        Log.i("你好", "换行/****************");
                    }
                }
                signatureWidth = drawX;
                cursorX = drawX + margin;
                cursorLine = lineCounter;
                if (cursorX >= viewWidth) {
                    cursorX = margin;
                    cursorLine += 1;
                }
                drawX = margin;
                drawY = 0;
                lineCounter = 1;
            }
        }
    }

    public void drawCursor(Canvas canvas) {

        if (cursorVisible) {
            paint.setColor(cursorColor);
            paint.setStrokeWidth(cursorWidth);
            if(cursorX==margin*2){
                cursorX = margin;
            }
            //得到正确的x,y的值.
            canvas.drawLine(cursorX, ((lineHeight - cursorLength) / 2)
                    + ((cursorLine - 1) * lineHeight), cursorX,
                    ((lineHeight - cursorLength) / 2) + ((cursorLine - 1)
                            * lineHeight) + cursorLength, paint);

            if (cursorLine == 1 //第一行
                    && cursorX > viewWidth * 2 / 3) {
            }
        }

        long now = SystemClock.uptimeMillis();
        if (now - lastBlinkTime >= blinkInterval) {
            cursorVisible = !cursorVisible;
            postInvalidateDelayed(blinkInterval);

            lastBlinkTime = now;
        }
    }

    public void clear() {
        if (strokeBitmaps != null) {
            strokeBitmaps.clear();
        }
    }

    /**
     * Removes the last item, marker or character alike; an empty list is left alone.
     */
    public void undo() {
        if (strokeBitmaps != null) {
            if (strokeBitmaps.size() >= 1) {
                strokeBitmaps.remove(strokeBitmaps.size() - 1);
            }
        }
    }

    public void setDataBitmaps(List<Bitmap> dataBitmaps) {
        strokeBitmaps = dataBitmaps;
    }

    /**
     * Handler bound to the constructing thread's looper. Each message calls startSigning, which
     * schedules the next, so the loop runs while paused is false; it starts paused until
     * surfaceCreated.
     */
    class CursorBlinker extends Handler {
        private boolean paused = true;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!paused) {
                startSigning();
            }
        }

        public void resume() {
            paused = false;
            WZPShowHandWriting.this.startSigning();
        }

        public void pause() {
            paused = true;
        }

        public void scheduleBlink(int delay) {
            // Removing pending messages first keeps at most one frame queued, however often this
            // is called.
            this.removeMessages(0);
            this.sendMessageDelayed(obtainMessage(0), delay);
        }
    }

    /**
     * Adds a space marker when the space fits on the current line or a later line is still free;
     * the check uses cursorX and cursorLine from the last frame.
     */
    public void addSpace() {
        if (cursorX + spaceWidth < viewWidth - margin || cursorLine < maxLines) {
            Bitmap spaceBuffer = Bitmap.createBitmap(SPACE_MARK, 1,
                    Bitmap.Config.ARGB_8888);
            strokeBitmaps.add(spaceBuffer);
        }
    }

    // 在位图中建立一个换行的坐标位置.
    public void addNewLine() {
        // Refused on the last allowed line. Incrementing cursorLine lets a second call before the
        // next frame see the new line; the next layout pass recomputes it.
        if (cursorLine < maxLines) {
            Bitmap newLineBuffer = Bitmap.createBitmap(NEWLINE_MARK, 1,
                    Bitmap.Config.ARGB_8888);
            strokeBitmaps.add(newLineBuffer);
            cursorLine += 1;
        }
    }

    /**
     * Redraws one frame with the cursor hidden, then crops drawBuffer; singleSignature clamps
     * cursorLine to 1 so the crop covers only the first line.
     */
    public String exportImage(Context context, boolean singleSignature) {
        cursorVisible = false;
        drawToSurface();

        if (singleSignature) {
            // SIGNATURE MODE - force maxline flag to 1
            if (cursorLine > 1) {
                cursorLine = 1;
            }
        }
        // The crop is half a line below the cursor line, or the full height minus the margin once
        // on the last line, at most the buffer's height; with lineHeight 100 on line 1 of 3 it is
        // 150 px.
        Bitmap exportBitmap = Bitmap.createBitmap(drawBuffer, 0, 0, viewWidth,
                Math.min(cursorLine < maxLines ? (cursorLine * lineHeight)
                        + (lineHeight / 2) : (cursorLine * lineHeight) - margin, viewHeight));
        return null;
    }

    /**
     * Turns on the transparent background, which stays set afterward, hides the cursor and draws a
     * frame. It then crops from the top-left: the width is signatureWidth kept within viewWidth,
     * and the height follows the same rule as exportImage. With one allowed line, lineHeight 200
     * and margin 5, the crop is 195 px tall.
     */
    public Bitmap getSignatureBitmap(boolean singleLine) {
        transparentBackground = true;
        cursorVisible = false;
        drawToSurface();

        if (singleLine) {
            // SIGNATURE MODE - force maxline flag to 1
            if (cursorLine > 1) {
                cursorLine = 1;
            }
        }
        LogUtil.log("你好","最终的签名的宽度"+signatureWidth);
        // The crop is kept within the buffer, whose width the writing can pass.
        return Bitmap.createBitmap(drawBuffer, 0, 0, Math.min(signatureWidth, viewWidth),
                Math.min(cursorLine < maxLines ? (cursorLine * lineHeight)
                        + (lineHeight / 2) : (cursorLine * lineHeight) - margin, viewHeight));
    }

}
