/*
 * Scans an equipment QR code, either live from the camera or from a picked gallery image, and
 * sends the decoded text to the server for validation. The camera preview gets scanCallback and
 * starts in onResume, and it stops in onPause and onDestroy. A live scan plays a sound, switches
 * the flash off and calls handleScanResult. Gallery images are decoded on a worker thread behind a
 * loading dialog, then handled the same way on the UI thread. A validated number goes back to the
 * caller as result code 1001 with a "result" extra.
 */
package com.bridenix.ese.news.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.bertsir.zbar.CameraPreview;
import cn.bertsir.zbar.QRUtils;
import cn.bertsir.zbar.ScanCallback;
import cn.bertsir.zbar.view.ScanView;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.common.BaseResponse;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.networkservice.ZSLNetWorkService;

import java.util.HashMap;

public class ZSLQRActivity extends ZSLBaseActivity{

    private CameraPreview cameraPreview;
    private SoundPool soundPool;

    @Override
    protected void initView() {
        configTitleBarWithRes(2,"",R.mipmap.back_image);

        setContentView(R.layout.activity_scan_input);


        cameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
        // The pool allows up to 10 concurrent streams on the system stream. The one clip loaded
        // here is the one onScanResult plays.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(this, R.raw.qrcode, 1);

        scanView = (ScanView) findViewById(R.id.scan_view);
        inputLayout = findViewById(R.id.ll_input);
        flashLayout = findViewById(R.id.ll_flash);
        albumView = (ImageView) findViewById(R.id.iv_album);

    }

    @Override
    protected void bindEvents() {


        scanView.setType(1);
        try {
            scanView.setCornerColor(Color.parseColor(""));
            scanView.setLineColor(Color.parseColor(""));
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            // 颜色为空时保留扫描框默认颜色
        }
        // The line speed is 3 * 1000 = 3000, in whatever unit ScanView uses.
        scanView.setLineSpeed(3 * 1000);
        scanView.startScan();
    }

    @Override
    protected void loadData() {
        inputLayout.setOnClickListener(this);
        flashLayout.setOnClickListener(this);
        albumView.setOnClickListener(this);
    }


    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_album://相册

                openAlbum();

                break;

            case R.id.ll_input://输入

                startActivityWithBundle(null,ZSLInputEquementNoActivity.class);

                break;

            case R.id.ll_flash://闪关灯
                // setFlash() is called only while a preview exists and the package manager reports
                // FEATURE_CAMERA_FLASH. A device without a flash gets a long toast instead.
                if (cameraPreview != null) {
                    //判断手机是否有闪光灯
                    if (getPackageManager().hasSystemFeature
                            (PackageManager.FEATURE_CAMERA_FLASH)) {
                        cameraPreview.setFlash();
                    }
                    else {

                        Toast.makeText(this,  "你的手机没有闪光灯!", Toast.LENGTH_LONG).show();
                    }
                }
                break;

        }

    }




    @Override
    protected void onResume() {
        super.onResume();

        // The callback is attached before start so that results from the restarted preview reach
        // scanCallback. Because onPause stops the preview, the camera runs only while the screen
        // is in the foreground.
        if (cameraPreview != null) {
            cameraPreview.setScanCallback(scanCallback);
            cameraPreview.start();
        }
        scanView.onResume();

    }

    //扫描回调
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(String result) {
            // Plays sound ID 1 at full left and right volume, with priority 0, no loop and normal
            // rate.
            soundPool.play(1, 1, 1, 0, 0, 1);

            //设备扫描完成后关闭闪关灯

            if (cameraPreview != null) {
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {//首先判断当前系统中有没有闪光灯
                    cameraPreview.setFlash(false);
                }
            }

            handleScanResult(result);

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flash is switched off before the preview stops. The sound pool is released
        // afterwards, freeing the loaded clip.
        if (cameraPreview != null) {
            //页面销毁时关闭闪关灯

            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
            {
                //首先判断当前系统中有没有闪光灯
                cameraPreview.setFlash(false);
            }
            cameraPreview.stop();
        }
        soundPool.release();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (cameraPreview != null) {
            cameraPreview.stop();
        }
        scanView.onPause();
    }

    //打开相册
    private void openAlbum() {
        // Any image MIME type can be picked through ACTION_GET_CONTENT under request code 1.
        // onActivityResult reacts to any RESULT_OK, whatever the request code.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick only reaches the superclass call. For a picked image, the
        // non-cancelable loading dialog is shown first, and the image is read through the content
        // resolver on a new thread so decoding does not block the UI.
        if (resultCode == RESULT_OK) {
            final Uri uri = data.getData();
            final ContentResolver resolver = getContentResolver();
            loadingHint = showLoadingDialog();
            loadingHint.setText("");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(resolver.openInputStream(uri));

                        final String result = QRUtils.getInstance().decodeQRcode(bitmap);
                        // Only the decoded text is needed, so the bitmap is recycled right after
                        // decoding.
                        bitmap.recycle();

                        // Dialog and result handling must run on the UI thread. An empty decode
                        // result shows a short toast and just closes the dialog.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(result)) {
                                    dismissLoadingDialog();
                                    handleScanResult(result);

                                } else {
                                    Toast.makeText(ZSLQRActivity.this.getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                                    dismissLoadingDialog();
                                }
                            }
                        });


                    } catch (Exception e) {
                        // Any exception while reading or decoding is logged, and the dialog is
                        // still dismissed so a failed decode does not leave the non-cancelable
                        // dialog open.
                        Log.e("Exception", e.getMessage(), e);
                        //解析失败时也要关闭加载框
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        });
                    }
                }
            }).start();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Builds a non-cancelable dialog with a progress spinner and stores it in dialog so
     * dismissLoadingDialog can close it. It returns the dialog's hint text view for the caller to
     * fill. The tint is applied only on API 21 and later, because setIndeterminateTintList exists
     * only from that level.
     */
    public TextView showLoadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setCancelable(false);
        View view = View.inflate(this, R.layout.dialog_loading, null);
        builder.setView(view);
        ProgressBar mProgressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        if (Build.VERSION.SDK_INT >= 21) {
            mProgressBar.setIndeterminateTintList(ContextCompat.getColorStateList(this, R.color.dialog_pro_color));
        }
        dialog = builder.create();
        dialog.show();
        return tv_hint;
    }

    /**
     * Does nothing when no dialog has been shown. Any exception from dismiss is printed and
     * swallowed.
     */
    public void dismissLoadingDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Sends the scanned text as "equipmentNum" to the validation call. The number goes back to the
     * caller only when status is 1 and the message matches the success text, ignoring case; the
     * activity then sets result code 1001 and closes. Status 1 with any other message leaves the
     * screen unchanged, any other status shows the server message as a toast, and a failed request
     * is ignored.
     */
    public void handleScanResult(final String scanResult){

        HashMap<String,String> params = new HashMap<>();
        params.put("equipmentNum",scanResult);

        networkService.validateEquementNums("equipmentNumValidate", BaseResponse.class, params, new ZSLNetWorkService.NetworkServiceListener() {
            @Override
            public void success(Response response, Object responseBody) {

                handleValidation(response, (BaseResponse) responseBody);
            }

            public void handleValidation(Response<BaseResponse> response, BaseResponse responseBody){

                if(responseBody.getStatus() == 1){

                    if ("设备信息验证成功".equalsIgnoreCase(responseBody.getMsg())){

                        setResult(1001,new Intent().putExtra("result",scanResult));
                        finish();
                    }

                }else{

                    ToastHelper.show(ZSLQRActivity.this.activity,responseBody.getMsg());
                }


            }

            @Override
            public void falied(Response response, int errorStatus, String errorString) {

            }
        });
    }
    /**
     * These views are found in initView. dialog holds the latest loading dialog shared by
     * showLoadingDialog and dismissLoadingDialog, and loadingHint is that dialog's hint text.
     */
    private ImageView albumView;
    private View flashLayout;
    private View inputLayout;
    private ScanView scanView;
    private TextView loadingHint;
    private AlertDialog dialog;
}
