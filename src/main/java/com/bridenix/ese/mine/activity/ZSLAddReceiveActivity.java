/*
 * Lets a logged-in member record an equipment send or receive with one photo. loadEquipments
 * fetches the member's rented or sold equipment into records and equipmentNums. onFocusChange then
 * builds a filtered suggestion popup under the equipment field. afterTextChanged, onItemSelected
 * and the clear button decide when that popup shows. A camera or gallery tap first goes through a
 * permission request, then opens the camera or picker activity. The result comes back in
 * onActivityResult, which hands the photos to photoGrid. submitRecord reads the form, photoGrid's
 * first photo and records, and posts them with networkService.add.
 */
package com.bridenix.ese.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.library.base.CacheDirectory;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.library.permission.PermissionDeniedDialog;
import com.bridenix.ese.library.permission.PermissionRequest;
import com.bridenix.ese.library.permission.WZPPermissionFail;
import com.bridenix.ese.library.permission.WZPPermissionSuccess;
import com.bridenix.ese.library.picture.ZSLUploadFileModel;
import com.bridenix.ese.mine.adapter.NotifyingSpinnerAdapter;
import com.bridenix.ese.mine.view.ZSLReceiveGridview;
import com.bridenix.ese.mine.view.SpinnerPopupWindow;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.QueryAllResponse;
import com.bridenix.ese.networkservice.module.QueryRecordData;
import com.bridenix.ese.networkservice.module.RegisterResponse;
import com.bridenix.ese.personInfo.ZSLLoginActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZSLAddReceiveActivity extends ZSLBaseActivity implements TextWatcher, View.OnFocusChangeListener, ZSLReceiveGridview.PhotoPickListener, SpinnerPopupWindow.OnItemSelectListener {
    private RadioButton receiveRadio, sendRadio;
    private EditText equipmentEdit, remarkEdit;
    private ZSLReceiveGridview photoGrid;
    private TextView submitButton;
    /**
     * Set to a fresh timestamped name on each camera launch; openCamera logs it before reassigning
     * it, so that log line shows the previous shot's name, or null on the first shot.
     */
    private String imageName;
    private CacheDirectory pathManager;
    /**
     * imageDir is created on the first camera use and reused afterwards; cameraFile is the target
     * of the current capture and is carried across activity recreation through the saved instance
     * state.
     */
    private File imageDir = null, cameraFile;
    /**
     * Scratch list that is refilled on every picker or camera result and then handed to photoGrid;
     * submitRecord reads photoGrid's list, not this one.
     */
    List<ZSLUploadFileModel> photoList = new ArrayList<>();
    private List<String> equipmentNums = new ArrayList<>();
    private Filter suggestionFilter;
    private SpinnerPopupWindow suggestionPopup;
    /**
     * While true, the filter's onResultsFound callback does not open the popup. A selection sets
     * it so that the filter run triggered by its own setText does not reopen the list. Focusing,
     * clearing or editing away from the selection resets it to false.
     */
    private boolean suppressDropDown = false;
    /**
     * Last equipment number picked from the popup; afterTextChanged compares the field against it
     * to tell the selection's own setText apart from user edits.
     */
    private String lastSelected;
    private ImageView clearButton;
    /**
     * Stays null until queryAll succeeds. Submitting before that point sends no agId.
     */
    private List<QueryRecordData> records;
    @Override
    protected void initView() {
        configTitleBarWithRes(2, "添加收发", R.mipmap.back_image);
        setContentView(R.layout.activity_add_receive);
        photoGrid = (ZSLReceiveGridview) findViewById(R.id.photogrid_store);
        submitButton = (TextView) findViewById(R.id.recharge);
        remarkEdit = (EditText) findViewById(R.id.remark);
        receiveRadio = (RadioButton) findViewById(R.id.receive);
        sendRadio = (RadioButton) findViewById(R.id.send);
        equipmentEdit = (EditText) findViewById(R.id.typeEdit);
        clearButton = (ImageView) findViewById(R.id.clear);
    }

    @Override
    protected void bindEvents() {
        pathManager = CacheDirectory.getInstance(this);
        photoGrid.setup(this, true, -1);
        photoGrid.clearPhotos();
        loadEquipments();
    }

    @Override
    protected void loadData() {
        photoGrid.setSelectPictureListener(this);
        submitButton.setOnClickListener(this);
        equipmentEdit.setOnFocusChangeListener(this);
        equipmentEdit.addTextChangedListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                //清空设备编号
                equipmentEdit.setText("");
                // The popup exists only after the list has loaded and the field has been focused
                // once. setText("") above has already re-run the filter with empty text before the
                // list is shown again.
                if (suggestionPopup != null) {
                    suggestionPopup.showAsDropDown(equipmentEdit);
                }
                suppressDropDown = false;
                break;
            case R.id.recharge:
                submitRecord();
                break;
        }
    }

    /**
     * 提交添加收发
     */
    private void submitRecord() {
        String describleStr = remarkEdit.getText().toString();
        // Only an exact empty string is refused here; a description made only of spaces passes.
        if (describleStr == null || describleStr.equals("")) {
            ToastHelper.show(this, "请填写描述");
        } else if (photoGrid.getPhotoList().size() == 0) {
            ToastHelper.show(this, "请上传收发照片");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("mId", userInfoStore.getMemberId(this));
            params.put("initiator", userInfoStore.getUserInfo(this).getName());
            params.put("content", describleStr);
            // "1" when the receive radio is checked, otherwise "0", so leaving both unchecked is
            // sent as a send.
            params.put("srType", receiveRadio.isChecked() ? "1" : "0");
            // The typed text is sent as is, whether or not it matches a loaded equipment number.
            params.put("equipmentNum", equipmentEdit.getText().toString());
            // Adds agId only for records whose equipment number equals the typed text exactly and
            // whose agId is non-empty. If several records match, the last one's agId overwrites
            // the earlier ones.
            for (QueryRecordData record : records == null ? new ArrayList<QueryRecordData>() : records) {
                if (record.getEquipmentNum().equals(equipmentEdit.getText().toString())) {
                    String agId = record.getAgId();
                    if (agId != null && !agId.equals("")) {
                        params.put("agId", record.getAgId());
                    }
                }
            }
            HashMap<String, File> cardFileMap = new HashMap<>();
            // Only the first photo in the grid is uploaded, under the part name "cardMain"; the
            // empty-list check above guarantees index 0 exists.
            String cardMianPath = photoGrid.getPhotoList().get(0).getFilePath();
            LogUtil.log("你好", "图片的url" + cardMianPath);
            cardFileMap.put("cardMain", new File(cardMianPath));
            networkService.add("add", RegisterResponse.class, params, cardFileMap, new ZSLNetWorkService.NetworkServiceListener() {
                @Override
                public void success(Response response, Object tag) {
                    RegisterResponse bean = (RegisterResponse) tag;
                    // Only status 1 counts as success and closes the screen; any other status
                    // keeps the form so the user can retry.
                    if (bean.getStatus() == 1) {
                        LogUtil.log("你好", "****************上传成功");
                        ToastHelper.show(ZSLAddReceiveActivity.this, "新增成功");
                        ZSLAddReceiveActivity.this.finish();
                    } else {
                        ToastHelper.show(ZSLAddReceiveActivity.this, "新增失败");
                    }
                }

                @Override
                public void falied(Response response, int code, String errorMessage) {
                    ToastHelper.show(ZSLAddReceiveActivity.this, errorMessage);
                }
            });
        }
    }

    /**
     * 拍照功能实现
     */
    @Override
    public void onChooseCamera() {
        requestPermission(REQUEST_CAMERA);
    }

    /**
     * 相册功能实现
     */
    @Override
    public void onChooseGallery() {
        LogUtil.log("你好", "选");
        requestPermission(REQUEST_GALLERY);
    }

    /**
     * REQUEST_CAMERA and REQUEST_GALLERY are permission request codes. REQUEST_SELECT_PICTURE and
     * REQUEST_TAKE_PHOTO are activity result codes. REQUEST_SELECT_PICTURE shares the value 1002
     * with REQUEST_GALLERY, which is harmless because the two codes arrive through different
     * callbacks.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_GALLERY = 1002;
    private static final int REQUEST_SELECT_PICTURE = 1002;
    private static final int REQUEST_TAKE_PHOTO = 1003;

    /**
     * Any other code is ignored. The permission outcome is reported later through
     * onRequestPermissionsResult.
     */
    private void requestPermission(int actionCode) {
        switch (actionCode) {
            case REQUEST_CAMERA:
                PermissionRequest.with(this)
                        .setRequestCode(REQUEST_CAMERA)
                        .setPermissions(Manifest.permission.CAMERA)
                        .execute();
                break;
            case REQUEST_GALLERY:
                PermissionRequest.with(this)
                        .setRequestCode(REQUEST_GALLERY)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .execute();
                break;
        }
    }
    //调用相机失败
    @WZPPermissionFail(requestCode = REQUEST_CAMERA)
    private void onCameraPermissionDenied() {
        // The denial dialog receives the package name alongside the action label, for the settings
        // screen it may lead to.
        new PermissionDeniedDialog(ZSLAddReceiveActivity.this).showDialog("打开相机", getPackageName());
    }
    //调用相册失败
    @WZPPermissionFail(requestCode = REQUEST_GALLERY)
    private void onStoragePermissionDenied() { //请求读取相册权限失败
        ToastHelper.show(ZSLAddReceiveActivity.this, "您拒绝了读取相册");
        new PermissionDeniedDialog(ZSLAddReceiveActivity.this).showDialog("读取相册", getPackageName());
    }
    //调用相册成功
    @WZPPermissionSuccess(requestCode = REQUEST_GALLERY)
    private void openGallery() {
        Intent intent = new Intent(this, ZSLPictureSelectActivity.class);
        startActivityForResult(intent, REQUEST_SELECT_PICTURE);
    }

    //调用相机成功
    @WZPPermissionSuccess(requestCode = REQUEST_CAMERA)
    private void openCamera() {
        LogUtil.log("你好", "图片的名字是" + imageName);
        // Every file already in the cache directory is deleted before each shot, so at most the
        // newest capture file is kept there.
        String cachePath = pathManager.getFilePath("/ese");
        if (imageDir == null) {
            imageDir = new File(cachePath);
        }
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        } else {
            for (File cacheFile : imageDir.listFiles()) {
                cacheFile.delete();
            }
        }
        imageName = "蓝湾" + System.currentTimeMillis() + ".jpg";
        cameraFile = new File(imageDir, imageName);
        // An existing file of the same name is deleted first so createNewFile starts from an empty
        // file; an IOException is only printed, and the camera is still launched.
        cameraFile.delete();
        try {
            cameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        }
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }
     //相册和相机成功后的回调，将要上传的照片信息存储到photoList里，最后传到photoGrid显示
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick is recognised only by data being null; resultCode is not checked on
        // this branch.
        if (requestCode == REQUEST_SELECT_PICTURE && data != null) {
            ZSLUploadFileModel model = null;
            List<String> cardPathMainList = data.getStringArrayListExtra("selectPicture");
            LogUtil.log("你好", "选择的图片" + cardPathMainList.size() + cardPathMainList.get(0));
            // The new selection replaces the previous batch instead of adding to it.
            photoList.clear();
            for (int i = 0; i < cardPathMainList.size(); i++) {
                // buildUploadModel returns null for a picture it cannot decode; that one is skipped.
                model = CommonUtils.buildUploadModel(cardPathMainList.get(i), this);
                if (model != null) {
                    photoList.add(model);
                }
            }
            photoGrid.addPhotos(photoList);
        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            // cameraFile is set in openCamera, and restored from the saved state if the activity
            // was recreated while the camera app was open.
            String bitmapUrl = cameraFile.getPath();
            LogUtil.log("你好", "相机回传回来图片地址为：" + "bitmapurl=" + bitmapUrl);
            ZSLUploadFileModel model = CommonUtils.buildUploadModel(bitmapUrl, this);
            // A null model means the captured file could not be turned into an upload model; the
            // grid is left unchanged.
            if (model == null) {
                ToastHelper.show(this, "图片大小不能大于8M，请重新选择图片");
            } else {
                photoList.clear();
                photoList.add(model);
                LogUtil.log("你好", "************相机的************" + photoList.size());
                photoGrid.addPhotos(photoList);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so the pending capture target survives when the activity is
        // destroyed while the camera app is in front.
        outState.putSerializable("cameraFile", cameraFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs before onActivityResult delivers the camera result after a recreation, so
        // cameraFile is non-null by the time its path is read there.
        cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
    }

     //请求权限回调成功和失败
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission library is told which code completed. The methods annotated with
        // WZPPermissionSuccess or WZPPermissionFail for that code handle the outcome.
        switch (requestCode) {
            case REQUEST_CAMERA:
                PermissionRequest.dispatchResult(this, REQUEST_CAMERA, permissions);
                break;
            case REQUEST_GALLERY:
                PermissionRequest.dispatchResult(this, REQUEST_GALLERY, permissions);
                break;
        }
    }

    /**
     * 请求已租售设备列表
     */
    private void loadEquipments() {
        // A missing member id sends the user to the login screen, and no request is made.
        String mId = userInfoStore.getMemberId(this);
        if (mId == null) {
            startActivityWithBundle(null, ZSLLoginActivity.class);
        } else {
            HashMap<String, String> params = new HashMap();
            params.put("mId", mId);
            networkService.queryAll("queryAll", QueryAllResponse.class, params, new ZSLNetWorkService.NetworkServiceListener() {

                @Override
                public void success(Response response, Object tag) {
                    QueryAllResponse queryAllResponse = (QueryAllResponse) tag;
                    // Status 0, an empty or null data list, and a network failure all close the
                    // screen with a toast. The form stays open only when at least one equipment
                    // record arrived.
                    if (queryAllResponse.getStatus() == 0) {
                        ToastHelper.show(ZSLAddReceiveActivity.this, queryAllResponse.getMsg() == null ? "暂无已租售设备" : queryAllResponse.getMsg());
                        ZSLAddReceiveActivity.this.finish();
                    } else {
                        records = queryAllResponse.getData();
                        if (records != null && records.size() > 0) {
                            equipmentNums.clear();
                            for (QueryRecordData record : records) {
                                equipmentNums.add(record.getEquipmentNum());
                            }
                            // If the field already has focus when data arrives, the focus handler
                            // is re-run so the popup gets built and shown without another tap.
                            if (equipmentEdit.hasFocus()) {
                                onFocusChange(equipmentEdit, true);
                            }
                        } else {
                            ToastHelper.show(ZSLAddReceiveActivity.this, "暂无已租售设备");
                            ZSLAddReceiveActivity.this.finish();
                        }
                    }
                }

                @Override
                public void falied(Response response, int code, String errorMessage) {

                    ToastHelper.show(ZSLAddReceiveActivity.this, errorMessage == null ? "暂无已租售设备" : errorMessage);
                    ZSLAddReceiveActivity.this.finish();
                }
            });
        }
    }
    //设备自动提示文本框的焦点改变事件
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.i("你好", "===" + hasFocus);
        if (hasFocus) {
            // The popup is built once the list has loaded (loadEquipments calls back here).
            if (suggestionPopup == null && equipmentNums.size() > 0) {
                // Built at most once; later focus events reuse it.
                suggestionPopup = new SpinnerPopupWindow(this);

                if (equipmentNums != null && equipmentNums.size() > 0) {
                    NotifyingSpinnerAdapter adapter = new NotifyingSpinnerAdapter(this, equipmentNums);
                    suggestionFilter = adapter.getFilter();
                    suggestionPopup.setAdapter(adapter);
                    suggestionPopup.setOnItemSelectListener(this);
                    suggestionPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                    adapter.setFilterResultListener(new NotifyingSpinnerAdapter.FilterResultListener() {
                        @Override
                        public void onResultsFound() {
                            // Opens the list for new matches unless a selection just filled the
                            // field or it is already showing.
                            if (!suggestionPopup.isShowing() && !suppressDropDown) {
                                suggestionPopup.showAsDropDown(equipmentEdit);
                                suppressDropDown = false;
                            }
                        }

                        @Override
                        public void onNoResults() {
                            // With no matches the list is hidden and the clear button shown, so
                            // the user can empty the field and see all numbers again.
                            suggestionPopup.dismiss();
                            clearButton.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            // Focusing always shows the full list again and lifts any suppression left by an
            // earlier selection.
            if (suggestionPopup != null) {
                suppressDropDown = false;
                suggestionPopup.showAsDropDown(equipmentEdit);
            }
        } else if (suggestionPopup != null) {
            // Losing focus hides the list, but the typed text is kept.
            suggestionPopup.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The filter is null until the popup has been built, so typing before the list loads only
        // updates the text.
        if (suggestionFilter != null) {
            //过滤匹配设备编号
            suggestionFilter.filter(equipmentEdit.getText());
        }
        // Fires only after a selection has been made and the text now differs from it. Example:
        // after picking "A12", deleting the "2" reopens the list.
        if (null != lastSelected && !lastSelected.equals(s.toString())) {
            if (suggestionPopup != null) {
                suggestionPopup.showAsDropDown(equipmentEdit);
                suppressDropDown = false;
            }
        }
    }

    @Override
    public void onItemSelected(String selected) {
        // Selections are ignored until the equipment list has loaded.
        if (records != null) {
            lastSelected = selected;
            suppressDropDown = true;
            // lastSelected and suppressDropDown are set before setText because setText runs
            // afterTextChanged synchronously. The comparison there then sees no change, and the
            // filter callback does not reopen the list.
            equipmentEdit.setText(selected);
            equipmentEdit.setSelection(selected.length());

            if (suggestionPopup != null && suggestionPopup.isShowing()) {
                suggestionPopup.dismiss();
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
