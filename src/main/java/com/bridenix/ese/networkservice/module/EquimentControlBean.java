/*
 * Flat record of twenty-three fields covering identifiers, equipment details, pricing, payment and
 * timing values, and state codes. Each field has a plain getter and setter. Only getBalance
 * changes what it returns, mapping null to an empty string, so every other String getter can
 * return null and every numeric one reads 0 until set. No field is derived from another:
 * totalPrice, for instance, is not computed from unitPrice and number.
 */
package com.bridenix.ese.networkservice.module;

import java.io.Serializable;

/**
 * All fields are Strings or primitives, so default Java serialization writes the whole object;
 * with no serialVersionUID declared, changing the field list changes the computed one.
 */
public class EquimentControlBean implements Serializable{
    private String orderNO;
    private String equipmentType;
    private String equipmentNum;
    private String agreementPhoto;
    private String mId;
    private String mphone;
    private int type;
    private int number;
    /**
     * Money values are mixed: unitPrice, totalPrice and balance are Strings, while payPrice and
     * deposit are doubles, so comparisons between them need a parse first, and the double amounts
     * carry binary rounding.
     */
    private String unitPrice;
    private String totalPrice;
    private double payPrice;
    private int payType;
    private String createTime;
    private String payTime;
    /**
     * orderState and state are separate int codes, and nothing keeps them consistent with each
     * other.
     */
    private int orderState;
    private String endTime;
    private double deposit;
    private String paymentNO;
    private String consignee;
    private String balance;
    private String rrId;
    /**
     * All times are plain Strings; nothing checks their format or that startTime precedes endTime.
     */
    private String startTime;
    private int state;

    public String getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRrId() {
        return rrId;
    }

    public void setRrId(String rrId) {
        this.rrId = rrId;
    }

    public void setOrderNO(String orderNO) {
        this.orderNO = orderNO;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public void setEquipmentNum(String equipmentNum) {
        this.equipmentNum = equipmentNum;
    }

    public void setAgreementPhoto(String agreementPhoto) {
        this.agreementPhoto = agreementPhoto;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setMphone(String mphone) {
        this.mphone = mphone;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public void setPaymentNO(String paymentNO) {
        this.paymentNO = paymentNO;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getOrderNO() {
        return orderNO;
    }

    public String getEquipmentType() {
        return equipmentType;
    }

    public String getEquipmentNum() {
        return equipmentNum;
    }

    public String getAgreementPhoto() {
        return agreementPhoto;
    }

    public String getmId() {
        return mId;
    }

    public String getMphone() {
        return mphone;
    }

    public int getType() {
        return type;
    }

    public int getNumber() {
        return number;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public int getPayType() {
        return payType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public int getOrderState() {
        return orderState;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getDeposit() {
        return deposit;
    }

    public String getPaymentNO() {
        return paymentNO;
    }

    public String getConsignee() {
        return consignee;
    }

    /**
     * Returning "" lets callers concatenate or call String methods on the balance without a null
     * check; setBalance still stores null as given.
     */
    public String getBalance() {
        return balance == null ? "" : balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
