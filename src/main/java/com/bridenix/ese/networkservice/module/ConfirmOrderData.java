/*
 * Order number, rrId and equipment number from confirming an order.
 */
package com.bridenix.ese.networkservice.module;

import java.io.Serializable;

/**
 * 确认订单返回的订单号
 */
public class ConfirmOrderData implements Serializable {
    private String orderNO;
    private String rrId;
    private String equipmentNum;

    public String getOrderNO() {
        return orderNO;
    }

    public String getRrId() {
        return rrId;
    }

    public String getEquipmentNum() {
        return equipmentNum;
    }

    /**
     * equipmentNum is the only field with a setter, so code can fill or replace it after the reply
     * is read.
     */
    public void setEquipmentNum(String equipmentNum) {
        this.equipmentNum = equipmentNum;
    }
}
