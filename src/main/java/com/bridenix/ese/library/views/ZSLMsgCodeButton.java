/*
 * Counts down on a background thread that sends one message per second to a Handler made with the
 * view; the handler rewrites the text each tick and, once the count reaches 0, shows the resend
 * text, re-enables the view and restores 60. countdownSeconds is shared between that thread and
 * the handler.
 */
package com.bridenix.ese.library.views;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义验证码倒计时按钮
 *
 */

public class ZSLMsgCodeButton extends TextView {

    private static final int WHAT_COUNTDOWN = -9;

    private static final int WHAT_RESET = -8;

    private int countdownSeconds = 60;

    public ZSLMsgCodeButton(Context context) {
        super(context);
    }

    public ZSLMsgCodeButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZSLMsgCodeButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ZSLMsgCodeButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //开始倒计时
    public void startCountdown() {
        this.setEnabled(false);
        setText("(" + countdownSeconds + "秒)");

        new Thread() {
            @Override
            public void run() {
                // Starting from 60, a message is sent before each decrement, so ticks show 60 down
                // to 1 about a second apart, and the reset follows the last sleep.
                while (countdownSeconds > 0) {
                    setEnabled(false);
                    countdownHandler.sendEmptyMessage(WHAT_COUNTDOWN);

                    if (countdownSeconds < 0) {
                        return;
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    countdownSeconds--;
                }
                countdownHandler.sendEmptyMessage(WHAT_RESET);
            }
        }.start();
    }

    /**
     * A no-argument Handler binds to the Looper of the thread constructing the view, where the
     * text changes then run; it reads countdownSeconds when each message is handled.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //自动重置按钮状态
                case WHAT_RESET:
                    setText("重新发送");
                    setEnabled(true);
                    countdownSeconds = 60;
                    break;
                case WHAT_COUNTDOWN:
                    setText(countdownSeconds + "秒");
                    break;
            }
        }
    };
}
