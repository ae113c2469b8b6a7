/*
 * Static helpers for an Android app that save bitmaps and byte arrays to files, format and parse
 * dates in several fixed patterns, decode images at a reduced sample size, and turn an image into
 * a compressed upload model. Other helpers check the network, phone numbers, passwords, installed
 * packages and version strings, and convert digit strings to Chinese numerals. No state is shared,
 * and each method builds its own formatter or matcher, so calls need no particular order. For
 * uploads, buildUploadModel runs decodeScaledBitmap, then readImageRotation and rotateBitmap, then
 * shrinks a JPEG encoding. For network time, fetchNetworkTime starts a thread that runs
 * requestServerTime, which posts the server's Date to the caller's Handler.
 */
package com.bridenix.ese.library.image2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bridenix.ese.library.base.CacheDirectory;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.StorageFileHelper;
import com.bridenix.ese.library.handWriting.ResultCallback;
import com.bridenix.ese.library.image.MessageCallback;
import com.bridenix.ese.library.picture.ZSLUploadFileModel;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class CommonUtils {
    /**
     * 保存文件到磁盘
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String path) {
        // The target directory comes from CacheDirectory for the given sub path; mkdirs also
        // creates any missing parent directories.
        String filePath = CacheDirectory.getInstance(context).getFilePath(path);
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        FileOutputStream outStream = null;
        // 创建图片文件
        try {
            // The file name is the current time in milliseconds plus ".png", so successive calls
            // normally write new files rather than replacing old ones.
            filePath = file.getAbsolutePath() + "/" + System.currentTimeMillis()
                    + ".png";
            outStream = new FileOutputStream(filePath);
            // PNG is lossless, so Bitmap.compress ignores the quality value 50 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, outStream);
            LogUtil.log("你好", "正在保存图片" + filePath);
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a failed compress or open, makes the method return null
            // instead of a path.
            filePath = null;
        }
        return filePath;
    }

    /**
     * 保存文件(命名)
     */
    public static String saveBitmapNamed(Context context, Bitmap bitmap, String path, String named, ResultCallback resultCallback) {
        String filePath = CacheDirectory.getInstance(context).getFilePath(path);
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        FileOutputStream outStream = null;
        // 创建图片文件
        try {
            // The caller's name becomes the base name; FileOutputStream truncates an existing file
            // of that name, so a repeat save with the same name replaces it.
            filePath = file.getAbsolutePath() + "/" + named
                    + ".png";
            outStream = new FileOutputStream(filePath);

            bitmap.compress(Bitmap.CompressFormat.PNG, 50, outStream);
            LogUtil.log("你好", "正在保***存图片" + filePath);
            // The callback runs on the calling thread with the absolute path after compress
            // returns but before the stream is closed. If it throws, the catch below sets the
            // return value to null even though the file was written.
            if (resultCallback != null) {
                resultCallback.onResult(filePath);
            }
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            filePath = null;
        }
        return filePath;
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context returns false without querying ConnectivityManager.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo gives null when there is no default network, which also ends in
            // false.
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 将时间格式化成"xx分钟前"
     *
     * @param update     更新时间
     * @param createTime 生成的时间
     */
    public static String formatRelativeTime(Date update, Date createTime) {
        // A null createTime gives the empty string; update must be non-null or getTime throws.
        String relativeTime = "";
        if (createTime == null) {
            return relativeTime;
        }

        // The elapsed milliseconds are split into whole days, then the hours, minutes and seconds
        // left over. For example, 3,900,000 ms gives day 0, hour 1, min 5, so the result is
        // "1小时前".
        long elapsedMillis = update.getTime()
                - createTime.getTime();
        long day = elapsedMillis / (24 * 60 * 60 * 1000);
        long hour = (elapsedMillis / (60 * 60 * 1000) - day * 24);
        long min = ((elapsedMillis / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (elapsedMillis / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        // When createTime is later than update, the result ends as "1分钟内" on one branch or the
        // other. Otherwise the largest nonzero unit is reported, and anything under a minute is
        // also "1分钟内".
        if (day < 0 || hour < 0 || min < 0 || min < 0) {
            relativeTime = "1分钟内";
        } else {
            if (day != 0) {
                relativeTime = day + "天前";
            } else {
                if (hour != 0) {
                    relativeTime = hour + "小时前";
                } else {
                    if (min != 0) {
                        relativeTime = min + "分钟前";
                    } else {
                        relativeTime = "1分钟内";
                    }
                }
            }
        }
        return relativeTime;

    }

    /**
     * 将文件保存到指定磁盘目录
     *
     * @param topParentDirectory 可以来指定一个磁盘上的目录(即目录名)
     * @param name               文件的名称
     * @param contents           文件的内容
     * @param messageCallback    保存的结果回调
     */
    public static void saveBytesToFile(Activity activity, String topParentDirectory, String name, boolean isFullName, byte[] contents, MessageCallback messageCallback) throws Exception {

        // StorageFileHelper turns the directory, the isFullName flag and the name into the target
        // File.
        StorageFileHelper storageFileHelper = new StorageFileHelper(activity, isFullName, topParentDirectory);
        File file = storageFileHelper.getFile(name);
        // Failures while opening or writing are thrown to the caller, and the callback is then not
        // called.
        FileOutputStream fos = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        bos.write(contents);
        // Closing the BufferedOutputStream flushes it and closes the FileOutputStream too, so the
        // following close has no further effect.
        bos.close();
        fos.close();
        if (messageCallback != null) {
            // The callback receives file.getPath() only after both streams are closed.
            messageCallback.onSuccess(file.getPath());
        }
    }

    /**
     * 将时间格式化为"yyyy/MM/dd HH:mm:ss"格式
     */
    public static String formatSlashDateTime(Date date) {
        // The pattern has two spaces between date and time, unlike the single space that
        // parseSlashDateTime expects.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss",
                new Locale("zh", "CN"));
        // A null date formats the current moment.
        if (date == null) {
            date = new Date();
        }

        return dateFormat.format(date);
    }

    /**
     * 将时间格式化为"yyyy-MM-dd"格式
     */
    public static String formatDate(Date date) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
                new Locale("zh", "CN"));
        // A null date formats today's date.
        if (date == null) {
            date = new Date();
        }
        return dateFormat.format(date);
    }

    /**
     * 将字符串解析为日期类型"yyyy-MM-dd HH:mm:ss"
     */
    public static Date parseDateTime(String date) {
        // This uses the default locale, unlike parseDashDateTime, which has the same pattern with
        // a fixed zh_CN locale. Text that cannot be parsed gives null after the stack trace is
        // printed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date today = null;
        try {
            today = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return today;
    }

    /**
     * 将当前时间转换至"yyyy-MM-dd HH:mm:ss"格式
     */
    public static Date toDateTime(Date now) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (now != null) {
            try {
                // Formatting and then reparsing drops the milliseconds, so the result is the given
                // time truncated to the whole second.
                return sdf.parse(sdf.format(now));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // A null or unparsable now gives null, as parseDateTime does for an unparsable string.
        return null;
    }

    /**
     * 将日期格式化至"yyyy-MM-dd HH:mm:ss"格式
     */
    public static String formatDateTime(Date date) {
        // The default locale is used, and a null date formats the current moment.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            date = new Date();
        }
        return dateFormat.format(date);
    }

    /**
     * 获取系统顶部状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // The dimen is looked up in the framework's "android" package; an identifier of 0 means it
        // was not found, and 0 is returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        LogUtil.log("你好", "盖度" + result);
        return result;
    }

    /**
     * 根据给出的指保留两位小数并四舍五入
     */
    public static String formatTwoDecimals(double value) {
        // String.format uses the default locale, so the decimal separator follows it; for example,
        // 3.14159 gives "3.14" and 2.5 gives "2.50".
        return String.format("%.2f", value);
    }

    public static ZSLUploadFileModel buildUploadModel(String filePath, Context context) {
        // The model is created first and replaced by null if the image cannot be decoded, so
        // callers must check for null.
        ZSLUploadFileModel uploadModel = new ZSLUploadFileModel();
        Bitmap map = decodeScaledBitmap(context, filePath);
        if (map == null) {
            uploadModel = null;
        } else {
            //读取图片旋转方向
            int rotation = readImageRotation(filePath);
            // The upload bytes and the preview both come from the rotated bitmap.
            map = rotateBitmap(rotation, map);

            //将Bitmap转换成ByteArrayOutputStream对象
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Encoding starts at quality 90 and drops by 10 on each pass until the JPEG is at most
            // 204,800 bytes, giving 90, 80, 70 and so on.
            int quality = 90;
            map.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            //判断图片是否大于200KB
            //压缩图片
            while (byteArrayOutputStream.toByteArray().length > 1024 * 200) {

                quality -= 10;
                // Resetting the buffer ensures each pass measures only the newest encoding.
                byteArrayOutputStream.reset();
                map.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            }

            //生成上传的文件流对象
            byte[] fileData = byteArrayOutputStream.toByteArray();

            // The model keeps the source path, the final compressed bytes and the rotated bitmap,
            // and starts unselected.
            uploadModel.setFilePath(filePath);
            uploadModel.setData(fileData);
            uploadModel.setBitmap(map);
            uploadModel.setSelected(false);
        }

        return uploadModel;
    }

    //按屏幕一半的宽高采样解码图片
    public static Bitmap decodeScaledBitmap(Context context, String filePath) {

        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        // inPurgeable is ignored by the platform from Lollipop on; RGB_565 stores two bytes per
        // pixel and has no alpha.
        options.inPurgeable = true;
        options.inTempStorage = new byte[32 * 1024];
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and returns
        // null, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The target box is half of the screen's pixel width and height.
        int screenWidth = dm.widthPixels / 2;
        int screenHeight = dm.heightPixels / 2;
        bitmap = BitmapFactory.decodeFile(filePath, options);
        // 获取这个图片的宽和高
        int intWidth = options.outWidth;
        int intHeight = options.outHeight;
        int intWidthSample = 1;
        int intHeightSample = 1;
        // Each axis ratio is an integer division, used only when the image is larger than the
        // target, and the larger ratio wins.
        if (intWidth > screenWidth) {
            intWidthSample = intWidth / screenWidth;
        }
        if (intHeight > screenHeight) {
            intHeightSample = intHeight / screenHeight;
        }
        int intSample = 1;
        //  转换成图片
        if (intWidthSample > intHeightSample) {
            intSample = intWidthSample;
        } else {
            intSample = intHeightSample;
        }
        // The loop finds the smallest power of two, starting from 2, that is not below intSample,
        // and inSampleSize becomes the power one step lower. For a 540x1170 target and a 4000x3000
        // image, the ratios are 7 and 2, the loop stops at 8, and the sample size is 4, giving
        // about 1000x750.
        int intSampledTo = 1;
        int index = 1;
        while (intSample > (intSampledTo = (int) Math.pow(2d, index))) {
            index++;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = (int) Math.pow(2d, index - 1);
        // This second decode loads the pixels and returns null if the file cannot be decoded.
        bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }

    //读取图片属性：旋转的角度
    public static int readImageRotation(String filePath) {
        // The degree stays 0 for normal orientation, a missing tag, flipped or transposed
        // orientations, or an IOException while reading the EXIF data.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            //获取图片的旋转方向
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return degree;
    }

    //旋转图片
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        //旋转图片动作
        Matrix matrix = new Matrix();
        // The matrix rotates about the origin, and createBitmap with this matrix lays the result
        // out to fit. A 90 or 270 rotation swaps width and height, and for 0 degrees the same
        // object may come back.
        matrix.postRotate(degree);
        //创建新的图片
        Bitmap resultBitmap = bitmap;
        // A null bitmap is returned unchanged as null.
        if (bitmap != null) {
            resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return resultBitmap;
    }

    //按指定宽高采样压缩图片
    public static Bitmap decodeSampledBitmap(Context context, String filePath, int width, int height) {
        Bitmap bitmap = null;

        //样本压缩
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPurgeable = true;
        options.inTempStorage = new byte[32 * 1024];
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        //只设置样本信息
        options.inJustDecodeBounds = true;

        // As in decodeScaledBitmap, this pass only reads the image size.
        bitmap = BitmapFactory.decodeFile(filePath, options);

        //像素压缩
        int imgW = options.outWidth;
        int imgH = options.outHeight;
        //先计算宽高缩放比例
        int wZoom = 1;
        int hZoom = 1;


        // width and height must be positive whenever the image exceeds them, or the integer
        // division throws ArithmeticException.
        if (imgW > width) {
            wZoom = imgW / width;
        }
        if (imgH > height) {
            hZoom = imgH / height;
        }
        //确定最终缩放比
        int zoom = wZoom > hZoom ? wZoom : hZoom;
        int index = 1;

        // A ratio that is exactly a power of two still ends one step lower. For a 1200x800 image
        // and a 300x300 box, the zoom is 4, the loop stops at index 2, and the sample size is 2,
        // giving 600x400.
        while (zoom > Math.pow(2d, index)) {
            index++;
        }

        //设置压缩比
        options.inJustDecodeBounds = false;
        options.inSampleSize = (int) Math.pow(2d, index - 1);

        //重新生成bitmap
        bitmap = BitmapFactory.decodeFile(filePath, options);

        return bitmap;
    }

    /* 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example,
        // 10.3 dp at density 2.0 gives 21.
        return (int) (dp * scale + 0.5f);
    }

    public static boolean isMobileNumber(String phone) {
        // The pattern accepts exactly 11 digits starting with 1 and a second digit of 3 to 9; a
        // null phone makes matcher throw NullPointerException.
        String regex = "^(1[3-9])\\d{9}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher mobileNumbers = pattern.matcher(phone);
        return mobileNumbers.matches();
    }

    /* 检测密码是否符合规则 */
    public static boolean isValidPassword(String str) {
        boolean result = true;
        if (str.contains(" ")) {
            result = false;
        } else {
            // Only the first run of 6 to 16 letters or digits is found, and it must equal the
            // whole string. This means the password must be 6 to 16 alphanumerics; a 17-character
            // string fails because its first run stops at 16.
            List<String> pure = findMatches(str, "[0-9a-zA-Z]{6,16}");
            if (pure == null || !listContains(str, pure)) {
                result = false;
                LogUtil.log("IsPassword", "pure == null || !isHaveMatch(str, pure)");
            } else {
                // Both a digit run and a letter run must exist, so "abc123" passes while "abcdef"
                // and "123456" fail.
                List<String> num = findMatches(str, "[0-9]{1,}");
                List<String> word = findMatches(str, "[a-zA-Z]{1,}");
                if (num == null || word == null || listContains(str, num) || listContains(str, word) || listContains(str, word)) {
                    result = false;
                }
            }
        }
        return result;
    }

    public static List<String> findMatches(String str, String regular) {
        List<String> reg = null;
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(str);
        // Only the first match is taken, since find is called once.
        boolean match = matcher.find();
        LogUtil.log("IsPassword", "regular：" + regular);
        if (match) {
            reg = new ArrayList<String>();
            LogUtil.log("IsPassword", "groupCount: " + matcher.groupCount());
            // With no capturing groups, the whole match is added. Otherwise group(i) is added for
            // i from 0 to groupCount minus 1, where group 0 is the whole match.
            if (matcher.groupCount() == 0) {
                reg.add(matcher.group());
            } else {
                for (int i = 0; i < matcher.groupCount(); i++) {
                    reg.add(matcher.group(i));
                    LogUtil.log("IsPassword", "regular：" + regular + " group:" + i);
                }
            }
        }
        // No match returns null rather than an empty list, which is why callers check for null.
        return reg;
    }

    public static boolean listContains(String result, List<String> regularString) {
        boolean ishave = false;
        // The comparison is exact string equality and stops at the first hit; the list must not be
        // null.
        for (int i = 0; i < regularString.size(); i++) {
            LogUtil.log("IsPassword", "regularString index = " + i);
            if (regularString.get(i).equals(result)) {
                ishave = true;
                break;
            }
        }
        return ishave;
    }

    /**
     * 将字符串解析为日期类型"yyyy/MM/dd HH:mm:ss"
     */
    public static Date parseSlashDateTime(String date) {
        // The pattern uses a single space, and parsing starts at the beginning of the text, so
        // trailing text may be ignored.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss", new Locale("zh", "CN"));
        Date today;
        try {
            today = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that cannot be parsed yields the current time, not null, which callers such as
            // daysBetween rely on to keep going.
            today = new Date();
        }
        return today;
    }

    /**
     * 将字符串解析为日期类型"yyyy-MM-dd HH:mm:ss"
     */
    public static Date parseDashDateTime(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", new Locale("zh", "CN"));
        // A parse failure leaves today as null.
        Date today = null;
        try {
            today = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return today;
    }

    /**
     * * 获取手机屏幕宽度和高度 *
     *
     * @return 返回数组:return[0]是宽度，return[1]是高度
     */
    public static int[] getScreenSize(Activity activity) {

        WindowManager wm = activity.getWindowManager();

        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);

        // Index 0 is the width and index 1 the height, in pixels of the default display.
        return new int[]{dm.widthPixels, dm.heightPixels};

    }

    /**
     * @param type       日期的单位 日,月,年
     * @param offset     加几个单位
     * @param targetDate 原始日期
     * @return String 格式是 yyyy/MM/dd HH:mm:ss 的日期字符串
     */
    public static String addDateOffset(int type, Date targetDate, int offset) {
        Calendar c = Calendar.getInstance();
        c.setTime(targetDate);
        // Only the day, month and year fields are added; any other type leaves the date unchanged
        // but still formats it. Calendar.add clamps the day, so adding a month to the 31st lands
        // on the last day of a shorter month.
        switch (type) {
            case Calendar.DAY_OF_MONTH:
            case Calendar.MONTH:
            case Calendar.YEAR:
                c.add(type, offset);
                break;
            default:
                break;
        }
        // The result uses formatSlashDateTime's pattern, with two spaces between date and time.
        String addedDate = formatSlashDateTime(c.getTime());
        LogUtil.log("你好", targetDate + "加上" + offset + "天后是" + addedDate);
        return addedDate;
    }

    /**
     * 在子线程中从网络获取当前时间
     */
    public static void fetchNetworkTime(final Handler handler) {
        // Each call starts a new thread; the message is handled on whatever thread the Handler's
        // looper runs.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String weburl = "http://www.ntsc.ac.cn";
                // The server address is fixed, and only the time reported in the response header
                // is used.
                requestServerTime(weburl, handler);
            }
        }.start();
    }

    /**
     * 请求服务器时间
     *
     * @param weburl  服务器地址
     * @param handler 请求服务器时间返回后的处理
     */
    private static void requestServerTime(String weburl, Handler handler) {

        LogUtil.log("你好", "===" + weburl + "***" + handler);
        try {
            URL url = new URL(weburl);//取得资源对象
            URLConnection uc = url.openConnection();//生成连接对象
            uc.connect(); //发出连接
            // getDate reads the HTTP Date header and returns 0 when the header is absent, which
            // becomes the epoch.
            long ld = uc.getDate(); //取得网站日期时间
            Date date = new Date(ld); //转换为标准时间对象
            LogUtil.log("你好", "=解析时间==" + date);

            Message msg = handler.obtainMessage();
            // what is set to 1970 so the handler can tell this message apart; obj carries the
            // Date. On any failure the error is only logged and no message is sent.
            msg.what = 1970;
            msg.obj = date;
            handler.sendMessage(msg);
        } catch (MalformedURLException e) {
            LogUtil.log("你好", "MalformedURLException" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.log("你好", "IOException" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 计算目标时间与当前时间之间的天数差
     */
    public static int daysBetween(Date nowTime, String targetTime) {
        Calendar cNow = Calendar.getInstance();
        cNow.setTime(nowTime);
        long nowMs = cNow.getTimeInMillis();

        Calendar cTarget = Calendar.getInstance();
        // A target string that cannot be parsed falls back to the current time, giving a result of
        // about 0.
        cTarget.setTime(parseSlashDateTime(targetTime));
        long targetMs = cTarget.getTimeInMillis();
        // Integer division truncates toward zero, so a target 36 hours ahead gives 1 and one 36
        // hours behind gives -1; later targets give positive values.
        return Integer.parseInt(String.valueOf((targetMs - nowMs) / (1000 * 60 * 60 * 24)));
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> appList = pm.getInstalledPackages(0);
        // Only the package names in the list returned by getInstalledPackages are compared; a null
        // packageName never matches.
        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                if (appList.get(i).packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return result;
    }

    /** * 获取当前应用程序的版本号 */
    public static String getAppVersionName(Context context) {
        // "1" is returned only when the app's own package lookup fails; otherwise the manifest's
        // versionName is returned, which may be null.
        String versionName = "1";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 判断版本是否需要更新<br>
     * 把两个版本根据“.”分开成若干段，然后在循环各段进行判断，判断是否需要更新
     */
    public static boolean isVersionOlder(String version1, String version2) {

        boolean result = false;

        // A null or empty value on either side returns true, so a missing version is treated as
        // needing an update.
        if (version1 != null && version2 != null) {
            if (!version1.equals("") && !version2.equals("")) {
                String[] version1Array = version1.split("\\.");
                String[] version2Array = version2.split("\\.");
                // The segments of the longer version are walked, a missing segment counting as 0,
                // and every segment must be numeric or parseInt throws. "1.2" against "1.3" and
                // "1.0" against "1.0.1" are true; equal versions are false.
                for (int i = 0; i < Math.max(version1Array.length, version2Array.length); i++) {
                    String segment1 = i < version1Array.length ? version1Array[i] : "0";
                    String segment2 = i < version2Array.length ? version2Array[i] : "0";
                    // An empty segment, from input such as "1..2" or ".5", also returns true.
                    // split drops trailing empty strings, so "1.2." compares like "1.2".
                    if (segment1.equals("") || segment2.equals("")) {
                        result = true;
                        break;
                    }
                    if (Integer.parseInt(segment1) < Integer.parseInt(segment2)) {
                        result = true;
                        break;
                    } else if (Integer.parseInt(segment1) != Integer
                            .parseInt(segment2)) {
                        result = false;
                        break;
                    }
                }
            } else result = true;
        } else result = true;

        return result;

    }

    public static String toChineseNumber(String number) {

        // Digit values index this table directly, so every character must be 0 to 9 or the index
        // goes out of range.
        String[] ChineseNumeric = new String[]{"零", "一", "二", "三", "四",
                "五", "六", "七", "八", "九"};

        // Index k is the unit for the place 10 to the power k+1, so index 0 is tens and index 3 is
        // 万.
        String[] Unit = new String[]{"十", "百", "千", "万", "十", "百", "千", "亿",
                "十", "百", "千"};


        // An empty string returns "". For example, "12345" gives 一万二千三百四十五, "10" gives 一十, "0"
        // gives 零 and "05" gives 零五.
        int length = number.length();
        String ChineseNumber = "";
        for (int i = 0; i < length; i++) {
            int num = number.charAt(i) - '0';
            if (i != length - 1 && num != 0) {
                // The unit comes from the place value counted from the right, so "205" gives 二百零五.
                // More than 12 digits runs past the Unit table. A run of zeros is written as one 零,
                // and only before a nonzero digit, so "100" gives 一百 and "1005" 一千零五.
                ChineseNumber += (ChineseNumeric[num] + Unit[length - 2 - i]);
            } else if (num != 0 || length == 1 || (i != length - 1 && number.charAt(i + 1) != '0')) {
                ChineseNumber += ChineseNumeric[num];
            }
        }
        return ChineseNumber;
    }


}
