/*
 * Screen for entering a receiver name, phone number and address and sending them to the server,
 * either as a new address or as an edit. The title in the launching intent chooses the mode. When
 * it equals one fixed string, bindEvents prefills the fields from intent extras, adds the address
 * id to the shared params map and sets submitMode to "edit"; otherwise submitMode stays "save". A
 * submit click adds the user id and the three field values to the map, posts it, and closes the
 * screen on status 1.
 */
package com.bridenix.ese.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.common.UserInfoStore;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.RegisterResponse;

import java.util.HashMap;

public class ZSLModifyAddressActivity extends ZSLBaseActivity {

	private EditText addressEdit;
	private EditText phoneEdit;
	private EditText receiverEdit;
	private TextView submitButton;

	/**
	 * Created in bindEvents and filled again on each submit click, so a repeated click overwrites
	 * the same keys rather than starting a fresh map.
	 */
	private HashMap params;

	private String title;
	private String addressId;
	private String receiver;
	private String phoneNumber;
	private String address;
	/**
	 * Action name handed to getAddressList; it stays "save" unless bindEvents switches it to
	 * "edit".
	 */
	private String submitMode="save";
	@Override
	protected void initView() {
		title = getIntent().getStringExtra("title");
		configTitleBarRes(2,
				R.mipmap.back_image,new String[]{title,""});
		setContentView(R.layout.activity_modify_address);

		addressId = getIntent().getStringExtra("");
		
		addressEdit = (EditText) findViewById(R.id.et_address);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		receiverEdit = (EditText) findViewById(R.id.et_receiver);

		submitButton = (TextView) findViewById(R.id.tv_submitAddress);
	}

	@Override
	protected void bindEvents() {
		params=new HashMap();
		// Relies on title having been read in initView, and equals is called on it, so a title
		// extra is required. Edit mode applies only when it matches this fixed string.
		if(title.equals("\u4fee\u6539\u6536\u8d27\u5730\u5740"))
		{
			receiver = getIntent().getStringExtra("receiver");
			phoneNumber = getIntent().getStringExtra("phoneNumber");
			address = getIntent().getStringExtra("address");
			addressEdit.setText(address);
			phoneEdit.setText(phoneNumber);
			receiverEdit.setText(receiver);
			params.put("",addressId);
			submitMode="edit";
		}
	}

	@Override
	protected void loadData() {
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submitAddress:
			// All three fields must be non-empty; whitespace counts as content, so a field holding
			// "  " passes. If any is empty, only a toast is shown and no request goes out.
			if (addressEdit.getText().toString().length() > 0
					&& receiverEdit.getText().toString().length() > 0
					&& phoneEdit.getText().toString().length() > 0) {
				params.put("" , UserInfoStore.getInstance()
						.getLoginResponse(this).getData().getmId());
				params.put("consignee", receiverEdit.getText().toString());
				params.put("phone", phoneEdit.getText().toString());
				params.put("address", addressEdit.getText().toString());
				networkService.getAddressList(submitMode, RegisterResponse.class, params,
						new ZSLNetWorkService.NetworkServiceListener() {
							@Override
							public void success(Response response, Object obj) {
								handleResult(response, (RegisterResponse) obj);
							}

							public void handleResult(Response<RegisterResponse> response,
									RegisterResponse result) {
								// Only status 1 closes the screen; any other status keeps the form
								// open with its values so the user can resubmit.
								if (result.getStatus() == 1) {
									if (title.equals("\u4fee\u6539\u6536\u8d27\u5730\u5740")) {
										ToastHelper.show(ZSLModifyAddressActivity.this, 
												"");
									} else {
										ToastHelper.show(ZSLModifyAddressActivity.this,
												"");
									}
									finish();
								} else {
									if (title.equals("\u4fee\u6539\u6536\u8d27\u5730\u5740")) {
										ToastHelper.show(ZSLModifyAddressActivity.this,
												"");
									} else {
										ToastHelper.show(ZSLModifyAddressActivity.this,
												"");
									}
								}
							}

							@Override
							public void falied(Response response, int code, String msg) {
								// A failed request only shows a toast; the screen stays open with
								// the form still filled.
								if (title.equals("\u4fee\u6539\u6536\u8d27\u5730\u5740")) {
									ToastHelper.show(ZSLModifyAddressActivity.this,
											"");
								} else {
									ToastHelper.show(ZSLModifyAddressActivity.this,
											"");
								}
							}
						});
			} else {
				ToastHelper.show(this, "");
			}
			break;
		
		}
	}

}
