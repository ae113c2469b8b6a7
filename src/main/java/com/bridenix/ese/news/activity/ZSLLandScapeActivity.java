/*
 * Landscape screen where the user signs with a finger and the signature is composed onto a
 * downloaded agreement image. onCreate binds the views and reads the intent: "imageUrl" for the
 * background and "isRent" for the mode. It starts the download behind a non-cancellable loading
 * dialog. Clear and save start disabled until the signature pad reports its first stroke. Save
 * needs both the downloaded bitmap and at least one signature bitmap; PosterComposer then composes
 * them on a worker thread. Its callback puts the saved image path into the launching intent as
 * "path", sets RESULT_OK and finishes, which matches the extra ZSLEqumentDetailActivity reads for
 * request code 100.
 */
package com.bridenix.ese.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.library.handWriting.PosterComposer;
import com.bridenix.ese.library.handWriting.ResultCallback;
import com.bridenix.ese.library.handWriting.WZPPathOfFingerWritting2;
import com.bridenix.ese.library.image.ImageLoader;
import com.bridenix.ese.library.permission.PermissionDeniedDialog;
import com.bridenix.ese.library.permission.PermissionRequest;
import com.bridenix.ese.library.permission.WZPPermissionFail;
import com.bridenix.ese.library.views.LoadingDialog;

import java.util.List;

/**
 * 横屏Acivity: 手写签名并生成协议图片
 */
public class ZSLLandScapeActivity extends Activity implements View.OnClickListener {

  private WZPPathOfFingerWritting2 signaturePad;
  private TextView clearButton;
  private TextView saveButton;
  private PosterComposer agreementComposer;
  private LoadingDialog loadingDialog;
  /**
   * Kept from readIntent so the result path is added to the same Intent that started the activity
   * and returned through setResult.
   */
  private Intent intent;
  private TextView titleText;
  private ImageLoader imageLoader = ImageLoader.getInstance();
  /**
   * Null until the download succeeds; both onClick and generateAgreement check it, so pressing
   * save before then only shows a toast.
   */
  private Bitmap agreementBitmap;
  /**
   * Taken from "isRent"; getBoolean returns false when the extra is absent.
   */
  private boolean rentMode = false;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.landscape);
    ImageView back = (ImageView) this.findViewById(R.id.back);
    clearButton = (TextView) this.findViewById(R.id.textView7);
    titleText = (TextView) this.findViewById(R.id.title);
    saveButton = (TextView) this.findViewById(R.id.textView8);
    signaturePad = (WZPPathOfFingerWritting2) this.findViewById(R.id.writingPath);
    back.setImageResource(R.mipmap.back_image);
    readIntent();
    clearButton.setOnClickListener(this);
    saveButton.setOnClickListener(this);
    back.setOnClickListener(this);
    // Both buttons start disabled and grey; onStrokeStart enables them, and clear returns them to
    // this state.
    clearButton.setEnabled(false);
    saveButton.setEnabled(false);
    saveButton.setBackgroundResource(R.drawable.landgraybutton);
    signaturePad.setActivity(this);
    signaturePad.setCallback(new WZPPathOfFingerWritting2.StrokeListener() {
      @Override
      public void onStrokeStart() {
        clearButton.setBackgroundResource(R.drawable.button_bg_green);
        clearButton.setEnabled(true);
        saveButton.setBackgroundResource(R.drawable.button_bg_green);
        saveButton.setEnabled(true);
      }

      @Override
      public void onBitmapReady() {
        LogUtil.log("", signaturePad.getDataBitmaps().size() + "");
      }
    });
  }

  private void readIntent() {
    intent = getIntent();
    Bundle bundle = intent.getExtras();
    if (bundle != null) {
      String imageUrl = bundle.getString("imageUrl");//背景的图片
      LogUtil.log("", "---" + imageUrl);
      rentMode = bundle.getBoolean("isRent");
      if (rentMode == true) {
        titleText.setText("");
      } else {
        titleText.setText("");
      }
      // The dialog is created and the download started only for a non-empty URL; without one,
      // agreementBitmap stays null and save only shows a toast.
      if (imageUrl != null && !imageUrl.equals("")) {
        loadingDialog = new LoadingDialog(this);
        // Neither an outside touch nor back closes the dialog, so the user waits for the download
        // result.
        loadingDialog.setCanceledOnTouchOutside(false);//触摸没用
        loadingDialog.setCancelable(false);//取消按钮
        loadingDialog.setMessage("");
        loadingDialog.show();
        loadImage(imageUrl);
      }
    }
  }

  private void loadImage(String loadUrl) {
    if (loadUrl != null) {
      imageLoader.loadBitmap(ZSLLandScapeActivity.this, loadUrl, new ImageLoader.BitmapCallback() {
        @Override
        public void onSuccess(Bitmap bitmap) {
          // Both download outcomes dismiss the dialog, but only success stores the bitmap that
          // save needs.
          loadingDialog.dismiss();//下载完成隐藏
          agreementBitmap = bitmap;
        }

        @Override
        public void onFailure() {
          ToastHelper.show(ZSLLandScapeActivity.this, "");
          loadingDialog.dismiss();
        }
      });
    } else {
      ToastHelper.show(ZSLLandScapeActivity.this, "");
      loadingDialog.dismiss();
      agreementBitmap = null;
    }
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.textView7://清除
        // After the pad is cleared, both buttons stay disabled until the next stroke calls
        // onStrokeStart again.
        signaturePad.resetDrawing();//触发重画
        clearButton.setBackgroundResource(R.drawable.landgraybutton);
        clearButton.setEnabled(false);
        saveButton.setBackgroundResource(R.drawable.landgraybutton);
        saveButton.setEnabled(false);
        break;
      case R.id.textView8://保存
        if (agreementBitmap == null) {
          ToastHelper.show(this, "");
        } else {
          generateAgreement();
        }
        break;
      case R.id.back:
        finish();
        break;

    }
  }

  private void requestStoragePermission() {
    PermissionRequest.with(this).setRequestCode(1002).setPermissions(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    ).execute();
  }

  @WZPPermissionFail(requestCode = 1002)
  private void showPermissionDenied() {
    new PermissionDeniedDialog(this).showDialog("", getPackageName());
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passes the fixed code 1002, not the incoming requestCode, with the permissions;
    // showPermissionDenied carries the matching WZPPermissionFail(1002) annotation.
    PermissionRequest.dispatchResult(this, 1002, permissions);
  }

  private void generateAgreement() {
    if (agreementBitmap == null) {
      ToastHelper.show(ZSLLandScapeActivity.this, "");
    } else {
      loadingDialog.setMessage("");
      loadingDialog.show();
      LogUtil.log("", "");
      final List<Bitmap> bitmaps = signaturePad.getDataBitmaps();//手写的图
      // Only the first signature bitmap is composed; a null or empty list shows a toast instead of
      // starting the thread.
      if (bitmaps != null && bitmaps.size() > 0) {
        // Composing and saving images runs on its own thread so the work stays off the main
        // thread.
        Thread writeThread = new Thread() {
          @Override
          public void run() {
            writeAgreement(bitmaps.get(0));//处理位图
          }
        };
        writeThread.start();
      } else {
        ToastHelper.show(ZSLLandScapeActivity.this, "");
      }
    }
  }

  private void writeAgreement(Bitmap signatureBitmap) {//保存图片
    if (agreementComposer == null) {
      this.agreementComposer = new PosterComposer();
    }
    String type = "";
    if (rentMode == true) {
      type = "";
    }
    agreementComposer.saveComposedImage(agreementBitmap, signatureBitmap, type, this, new ResultCallback() {
      @Override
      public void onResult(final String imagePath) {
        // The "path" extra goes into the original intent, so setResult hands it back to the caller
        // with RESULT_OK before finish closes this screen.
        intent.putExtra("path", imagePath);
        loadingDialog.dismiss();
        LogUtil.log("", "协议已经签好===》" + imagePath);
        ZSLLandScapeActivity.this.setResult(Activity.RESULT_OK, intent);
        finish();
      }
    });
  }
}
