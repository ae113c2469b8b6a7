/*
 * Shows the user's delivery addresses. When opened with the oderGetAddress extra set, it also lets
 * the user pick one to return to the caller. Each onResume requests the list from getAddr with the
 * user's mId and replaces the adapter when the reply succeeds, and onAddressListChanged can also
 * replace it with a supplied list. The right title action opens ZSLModifyAddressActivity to add an
 * address, and in pick mode onItemClick sends the chosen item back with RESULT_OK.
 */
package com.bridenix.ese.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.mine.AddressListListener;
import com.bridenix.ese.mine.adapter.ManageAddressAdapter;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.ZSLManageAddressBean;
import com.bridenix.ese.networkservice.module.ZSLManageAddressResponse;

import java.util.HashMap;
import java.util.List;

public class ZSLManageAddressActivity extends ZSLBaseActivity implements
		AdapterView.OnItemClickListener, AddressListListener
{
	ManageAddressAdapter addressAdapter;
	private ListView addressListView;
	/**
	 * Set in bindEvents from the oderGetAddress extra, and stays false when the intent or its
	 * extras are missing.
	 */
	private boolean pickMode = false;
	/**
	 * Kept so that onItemClick can return the same intent and extras with the chosen address
	 * added.
	 */
	private Intent intent;
	private Bundle extras;
	/**
	 * Holds the last list received from the server, and onItemClick indexes into it by row
	 * position.
	 */
	private List<ZSLManageAddressBean> addresses;

	@Override
	protected void initView()
	{
		configTitleBarRes(2, R.mipmap.back_image, new String[] { "地址管理", "新增" });
		setContentView(R.layout.activity_manage_address);
		addressListView = (ListView) findViewById(R.id.listview_address);
	}

	@Override
	protected void bindEvents()
	{
		intent = getIntent();
		if (intent != null)
		{
			extras = intent.getExtras();
			if (extras != null)
			{
				pickMode = extras.getBoolean("oderGetAddress");
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		HashMap<String, String> params = new HashMap<>();
		// No request is made when there is no stored user info or its data is null, so the list
		// keeps whatever it showed before.
		if (userInfoStore.getUserInfo(this) != null
				&& userInfoStore.getUserInfo(this).getData() != null)
		{
			params.put("mId", userInfoStore.getUserInfo(this).getData().getmId());
			networkService.getAddressList("getAddr",
					ZSLManageAddressResponse.class, params,
					new ZSLNetWorkService.NetworkServiceListener<ZSLManageAddressResponse>()
					{

						@Override
						public void success(
								Response<ZSLManageAddressResponse> response,
								ZSLManageAddressResponse manageAddressResponse)
						{
							// A reply with no list or a status other than 1 leaves the current
							// adapter and list unchanged; an empty list empties it.
							if (manageAddressResponse.getStatus() == 1
									&& manageAddressResponse.getData() != null)
							{
								addresses = manageAddressResponse.getData();
								addressAdapter = new ManageAddressAdapter(
										ZSLManageAddressActivity.this,
										addresses, pickMode);
								
								// Only this path calls setShowSetDefault; onAddressListChanged
								// builds its adapter without it.
								if(pickMode == true)
									addressAdapter.setShowSetDefault(true);
								
								addressListView.setAdapter(addressAdapter);
								addressAdapter.notifyDataSetChanged();
							}

						}

						@Override
						public void falied(
								Response<ZSLManageAddressResponse> response,
								int code, String message)
						{
							// Failures are only logged, and the list is left unchanged.
							LogUtil.log("----falied", "=====falied");
						}
					});
		}

	}

	@Override
	protected void loadData()
	{
		addressListView.setOnItemClickListener(this);
	}

	@Override
	protected void onViewClick(View v)
	{

	}

	@Override
	public void onRightTextClick()
	{
		// Opens the edit screen with the 新增收货地址 title and an empty maId. The list is fetched again
		// in onResume when the user comes back.
		Intent intent = new Intent(this, ZSLModifyAddressActivity.class);
		intent.putExtra("title", "新增收货地址");
		intent.putExtra("maId", "");
		startActivity(intent);
	}

	@Override
	public void onAddressListChanged(List<ZSLManageAddressBean> addressList)
	{
		// Replaces the adapter with the supplied list but leaves addresses as it was.
		addressAdapter = new ManageAddressAdapter(this, addressList, pickMode);
		addressListView.setAdapter(addressAdapter);
		addressAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// in pick mode the chosen address is returned to the caller
		if (pickMode)
		{
			// If no list has arrived yet, the screen still finishes, but without setting a result.
			if (addresses != null)
			{
				ZSLManageAddressBean addressBean = addresses.get(position);

				// The caller's own extras are reused, so anything the caller passed in comes back
				// alongside addressDetail.
				extras.putSerializable("addressDetail", addressBean);
				intent.putExtras(extras);
				setResult(RESULT_OK, intent);
			}
			finish();
		}
	}

}
