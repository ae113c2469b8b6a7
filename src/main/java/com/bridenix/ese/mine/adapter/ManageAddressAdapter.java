/*
 * Plain BaseAdapter for the shipping-address list that caches row views in a holder. Each row
 * shows consignee, phone and address, plus either a default badge or a "set as default" button.
 * Set-default and delete go through the network service held by the hosting
 * ZSLManageAddressActivity, so the context must be that activity. After a successful set-default
 * every bean's flag becomes "0" and the tapped one "1", and the list goes back to the activity;
 * after a successful delete the row is removed from the list object given to the constructor and
 * the adapter redraws. Modify opens ZSLModifyAddressActivity with the row's fields as extras.
 */
package com.bridenix.ese.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.library.views.CircleBgDialog;
import com.bridenix.ese.mine.activity.ZSLManageAddressActivity;
import com.bridenix.ese.mine.activity.ZSLModifyAddressActivity;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.RegisterResponse;
import com.bridenix.ese.networkservice.module.ZSLManageAddressBean;

import java.util.HashMap;
import java.util.List;

public class ManageAddressAdapter extends BaseAdapter {
    private Context context;
    private List<ZSLManageAddressBean> addresses;
    private LayoutInflater inflater;
    private CircleBgDialog dialog;
    // 上一次设置默认位置
    private int selectedPosition = 0;
    
    /**
     * Only affects default rows: when true, their badge is forced VISIBLE.
     */
    private boolean showSetDefault = false;
    /**
     * Fixed at construction; decides on every bind whether the delete button is shown.
     */
    private boolean hideDelete = false;
    
    public ManageAddressAdapter(Context context, List<ZSLManageAddressBean> addresses, boolean hideDelete){
        this.context = context;
        this.addresses = addresses;
        this.hideDelete = hideDelete;
        inflater = LayoutInflater.from(context);
    }
    
    /**
     * Takes effect only on the next getView, since this setter does not call notifyDataSetChanged.
     */
    public void setShowSetDefault(boolean showSetDefault) {
		this.showSetDefault = showSetDefault;
	}
    
    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
            // The row id is just the position, so ids shift when an earlier row is deleted.
            return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        // Inflation and view lookups run only when no recycled view is passed in; the holder rides
        // in the view's tag for reuse.
        if(convertView == null){
            holder = new AddressViewHolder();
            convertView = inflater.inflate(R.layout.item_manageaddress, null);
            holder.consignee = (TextView) convertView.findViewById(R.id.tv_recriver);
            holder.phone = (TextView) convertView.findViewById(R.id.tv_phoneNumber);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.setDefaultView = (TextView) convertView.findViewById(R.id.tv_setDefault);
            holder.modifyView = (TextView) convertView.findViewById(R.id.tv_modify);
            holder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else{
            holder = (AddressViewHolder) convertView.getTag();
        }
        final ZSLManageAddressBean bean = addresses.get(position);
        holder.phone.setText(bean.getPhone());
        holder.address.setText(""+bean.getAddress());
        holder.consignee.setText(""+bean.getConsignee());
        
        if(hideDelete){ //隐藏删除按钮
        	holder.deleteView.setVisibility(View.GONE);
        } else{
        	holder.deleteView.setVisibility(View.VISIBLE);
        }
        
        // Only the exact string "1" counts as default, and any other value gets the button; a null
        // flag throws NullPointerException here.
        if(bean.getIsDefault().equals("1")){ // 是默认收货地址
        	selectedPosition = position;
        	holder.setDefaultView.setBackgroundResource(R.drawable.button_bg_green);
            holder.setDefaultView.setText("");
        	holder.setDefaultView.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        	// A reused view may still carry an earlier row's click listener; making it
        	// non-clickable stops that listener from firing on the default row.
        	holder.setDefaultView.setClickable(false);
        	// When showSetDefault is false, the badge's visibility is left untouched.
        	if(showSetDefault)
        		holder.setDefaultView.setVisibility(View.VISIBLE);
        } else{
        	holder.setDefaultView.setBackgroundResource(R.drawable.address_gray_corner);
        	holder.setDefaultView.setText("设为默认地址");
        	holder.setDefaultView.setTextColor(ContextCompat.getColor(context, R.color.textColor_six));
        	holder.setDefaultView.setClickable(true);
        	holder.setDefaultView.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// A new map is built on each tap from the bean captured at bind time.
    				HashMap<String, String> params = new HashMap<>();
                	params.put("", bean.getMaId());
                	params.put("", bean.getmId());
    				((ZSLManageAddressActivity)context).networkService.getAddressList("setDefault", RegisterResponse.class, params,
    						new ZSLNetWorkService.NetworkServiceListener<RegisterResponse>() {
								@Override
								public void success(Response<RegisterResponse> response, RegisterResponse result) {
									onSetDefaultSuccess(response, result);
								}

								public void onSetDefaultSuccess(Response<RegisterResponse> response, 
										RegisterResponse result) {
									// Any status other than 1 shows the server message and leaves
									// every default flag unchanged.
									if (result.getStatus() != 1) {
										ToastHelper.show(context, result.getMsg());
										return;
									}
									// Clearing all flags before setting one keeps exactly one
									// default in the list.
									for (ZSLManageAddressBean address : addresses) {
										address.setIsDefault("0");
									}
									// Uses the position captured when the row was bound, so it
									// refers to the index the row had then.
									addresses.get(position).setIsDefault("1");
									((ZSLManageAddressActivity)context).onAddressListChanged(addresses);
								}
								
								// Failure leaves the list and the flags unchanged and shows
								// nothing.
								@Override
								public void falied(Response<RegisterResponse> response, 
										int code, String msg) {
								}
							});
    			}
    		});
        }
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created lazily once and reused; its button listeners are replaced
                // on each open, so confirm acts on the row opened last.
                if(dialog == null){
                    dialog = new CircleBgDialog(R.layout.dialog_delete, context);
                }
                TextView cancle = (TextView) dialog.findViewById(R.id.tv_cancel);
                TextView deletesure = (TextView) dialog.findViewById(R.id.tv_deletesure);
                dialog.show();
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                deletesure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog before the request is sent, so the user does not wait
                        // on it.
                        dialog.cancel();
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("", bean.getMaId());
                        ((ZSLManageAddressActivity)context).networkService.getAddressList("delete", Object.class, params,
                        		new ZSLNetWorkService.NetworkServiceListener<Object>() {
									@Override
									public void success(Response<Object> response, Object result) {
										// Removes by the position captured at bind time, then
										// redraws every row.
										addresses.remove(position);
		                                ManageAddressAdapter.this.notifyDataSetChanged();
									}
									
									@Override
									public void falied(Response<Object> response, int code, String msg) {
									}
								});
                    }
                });
            }
        });
        holder.modifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZSLModifyAddressActivity.class);
                // Opens the edit screen prefilled with this row's consignee, phone and address.
                intent.putExtra("title", "修改收货地址");
                intent.putExtra("receiver", bean.getConsignee());
                intent.putExtra("phoneNumber", bean.getPhone());
                intent.putExtra("address", bean.getAddress());
                intent.putExtra("", bean.getMaId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches the six row views, so findViewById runs only when a row is first inflated.
     */
    class AddressViewHolder {
        private TextView consignee;
        private TextView phone;
        private TextView address;
        private TextView setDefaultView;
        private TextView modifyView;
        private TextView deleteView;
    }
}
