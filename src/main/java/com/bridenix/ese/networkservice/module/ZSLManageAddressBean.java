/*
 * A shipping address whose fields are all strings, IDs included. Only isDefault has a setter, so
 * only the default flag can change on a local copy.
 */
package com.bridenix.ese.networkservice.module;

import java.io.Serializable;

/**
 * 收货地址
 */
public class ZSLManageAddressBean implements Serializable {
    private String maId;//地址ID
    private String mId;//会员ID
    private String consignee;//收货人
    private String phone;
    private String address;
    private String isDefault;//1默认地址

    public String getMaId() {
        return maId;
    }

    public String getmId() {
        return mId;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getIsDefault() {
        return isDefault;
    }

    /**
     * Takes text, so the default is marked with the string "1" rather than a boolean.
     */
    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
