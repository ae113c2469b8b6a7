/*
 * EditText that shows characters 0 to 255 as '*' and checks each edit: onTextChanged records the
 * inserted span, then afterTextChanged looks at the character just before the cursor. If that
 * character fails the validity check, falls in the pattern's full-width range or is not an ASCII
 * letter or digit, it shows a toast and deletes the recorded insertion through rejectInput.
 */
package com.bridenix.ese.library.views;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ReplacementTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.ToastHelper;

/**
 * 自定义密码输入框,不接受除数字和字母外的特殊字符，比如表情符号
 * 不能输入中文或者只能选择性输入
 */

public class ZSLPasswordEdittext extends EditText {

    private String textSnapshot;

    private Context context;

    //本次输入的文本内容
    private CharSequence insertedText;

    public ZSLPasswordEdittext(Context context) {
        super(context);
        // The masking is installed in every constructor, as is the text watcher.
        setTransformationMethod(new PasswordTransformation());
        this.context = context;
        addTextWatcher();
    }

    public ZSLPasswordEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTransformationMethod(new PasswordTransformation());
        this.context = context;
        addTextWatcher();
    }

    public ZSLPasswordEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTransformationMethod(new PasswordTransformation());
        this.context = context;
        addTextWatcher();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ZSLPasswordEdittext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setTransformationMethod(new PasswordTransformation());
        this.context = context;
        addTextWatcher();
    }

    //在创建的时候添加文本变化监听
    private void addTextWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This saves the inserted text, so a rejected insertion can later be cut alone.
                insertedText = s.subSequence(start, start + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText;

                // Only the single character just before the cursor is examined; with the cursor at
                // 0 nothing is checked.
                int currentPostion = getSelectionStart();

                //文本合法性验证
                if (currentPostion > 0) {
                    inputText = String.valueOf(s.charAt(currentPostion - 1));

                    //先验证是否为表情符号等特殊字符
                    if (containsInvalidChar(inputText)) {
                        rejectInput(s, "不支持表情");
                    } else if (isChineseChar(inputText)) {
                        //是否为中文或其他字符（这里不允许中文
                        //或者根据需求自行修改
                        if (insertedText == null || insertedText.equals("")) {

                        } else {
                            rejectInput(s, "不支持中文");
                        }
                    } else if (!isAsciiAlphanumeric(s.charAt(currentPostion - 1))) {
                        LogUtil.log("你好","====" + s.charAt(currentPostion - 1));
                        rejectInput(s, "不支持特殊字符");
                    }
                }
            }
        });
    }

    //拒绝输入
    private void rejectInput(Editable s, String tip) {
        //删除输入的文字
        Editable editable = getText();

        //提示
        ToastHelper.show(context, tip);

        // This deletes the inserted text, which ends at the cursor; for "ab" plus an inserted "c"
        // at the end, start is 2.
        int start = getSelectionStart() - insertedText.length();
        // Deleting re-enters the watcher, where onTextChanged records an empty insertion, so any
        // nested rejection deletes nothing more.
        editable.delete(start, getSelectionStart());
    }

    //是否为小写字母、大写字母或者数字（注意密码为大小写加数字）
    //保留数字和字母以内的其他字符
    private boolean isAsciiAlphanumeric(char c) {
        // The exclusive bounds 47–58, 64–91 and 96–123 cover '0'–'9', 'A'–'Z' and 'a'–'z'.
        return ((c > 47 && c < 58) || (c > 64 && c < 91) || (c > 96 && c < 123));
    }

    //验证是否包含无效字符（可以是表情、表情和数字混杂等）
    public static boolean containsInvalidChar(String str) {
        // Returns true at the first rejected char; an empty string gives false.
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!isValidChar(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    //验证是否为有效字符
    private static boolean isValidChar(char ch) {
        // Accepted chars are NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD, so surrogate halves
        // and 0xFFFE/0xFFFF fail.
        return ((ch == 0x0) || (ch == 0x9) || (ch == 0xa) || (ch == 0xd)
                || ((ch >= 0x20) && (ch <= 0xD7FF))
                || ((ch >= 0xE000) && (ch <= 0xFFFD))
                || ((ch >= 0x10000) && (ch <= 0x10FFFF)));
    }

    /**
     * 是否为中文等全角字符
     */
    private boolean isChineseChar(String str) {
        // matches needs the whole string to be one char in the range, which fits the single-char
        // input passed here.
        return str.matches("[\u0391-\uffe5]");
    }

    /**
     * 自定义密码样式
     */
    class PasswordTransformation extends ReplacementTransformationMethod {

        String originalChars = null;

        @Override
        protected char[] getOriginal() {

            // The original array holds chars 0 to 255 in order and the replacement array holds 256
            // '*', so each maps by index to '*' and characters above 255 are shown unchanged.
            originalChars = "";
            for (char i = 0; i < 256; ++i) {
                originalChars += String.valueOf(i);
            }
            return originalChars.toCharArray();
        }

        @Override
        protected char[] getReplacement() {
            char[] chars = new char[256];
            for (int i = 0; i < chars.length; i++) {
                chars[i] = '*';
            }
            return chars;
        }

    }
}
