/*
 * Serializable summary of one lease order paid in installments, with its installment rows attached
 * in detailsEntityList. number holds the total installment count and stagNumber the count already
 * paid, so the remaining count is the difference. repaymentProgress is stored as given and is not
 * derived from these counts here. isShowDetails is a boolean flag kept alongside the order data.
 */
package com.bridenix.ese.networkservice.module;

import java.io.Serializable;
import java.util.List;

public class StageOrderEntity implements Serializable {

    //租赁订单id
    private String orderNO;
    //设备编号
    private String equipmentNum;
    //总需分多少期
    private int number;
    //创建时间
    private String createTime;
    //已还款多少期
    private int stagNumber;
    //还款进度
    private int repaymentProgress;
    private String picUrl;
    private String orderId;

    /**
     * Defaults to false. Its getter is isShowDetails() and its setter setShowDetails(), which
     * drops the "is" prefix.
     */
    private boolean isShowDetails;

    /**
     * The elements are StageOrderDetailsEntity, which is also Serializable, so the whole order
     * serializes as long as the list implementation does.
     */
    private List<StageOrderDetailsEntity> detailsEntityList;

    public String getOrderNO() {
        return orderNO;
    }

    public void setOrderNO(String orderNO) {
        this.orderNO = orderNO;
    }

    public String getEquipmentNum() {
        return equipmentNum;
    }

    public void setEquipmentNum(String equipmentNum) {
        this.equipmentNum = equipmentNum;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStagNumber() {
        return stagNumber;
    }

    public void setStagNumber(int stagNumber) {
        this.stagNumber = stagNumber;
    }

    public int getRepaymentProgress() {
        return repaymentProgress;
    }

    public void setRepaymentProgress(int repaymentProgress) {
        this.repaymentProgress = repaymentProgress;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isShowDetails() {
        return isShowDetails;
    }

    public void setShowDetails(boolean showDetails) {
        isShowDetails = showDetails;
    }

    public List<StageOrderDetailsEntity> getDetailsEntityList() {
        return detailsEntityList;
    }

    public void setDetailsEntityList(List<StageOrderDetailsEntity> detailsEntityList) {
        this.detailsEntityList = detailsEntityList;
    }

    @Override
    public String toString() {
        // Includes the nested list, so the output grows with the number of installments, each
        // printed through its own toString.
        return "StageOrderEntity{" +
                "orderNO='" + orderNO + '\'' +
                ", equipmentNum='" + equipmentNum + '\'' +
                ", number=" + number +
                ", createTime='" + createTime + '\'' +
                ", stagNumber=" + stagNumber +
                ", repaymentProgress=" + repaymentProgress +
                ", picUrl='" + picUrl + '\'' +
                ", orderId='" + orderId + '\'' +
                ", isShowDetails=" + isShowDetails +
                ", detailsEntityList=" + detailsEntityList +
                '}';
    }
}
