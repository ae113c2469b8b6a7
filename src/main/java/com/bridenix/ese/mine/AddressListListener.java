/*
 * Callback that receives the complete address list each time it changes.
 */
package com.bridenix.ese.mine;

import com.bridenix.ese.networkservice.module.ZSLManageAddressBean;

import java.util.List;

/**
 * 地址列表变化
 */
public interface AddressListListener {
    void onAddressListChanged(List<ZSLManageAddressBean> addressList);
}
