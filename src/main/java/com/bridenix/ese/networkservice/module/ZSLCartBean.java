/*
 * Serializable cart line for a lease or purchase: the article and equipment ids, unit price and
 * total, payment type, deposit, down payment, advance, period counts, and start and end times.
 * Every field is a String, including counts such as number, year and stagNumber, so callers must
 * parse them before any arithmetic. getDownPayment, getLeaseAgeLimit, getEquipmentNum and
 * getAdvance return "" in place of null; every other getter returns null when its field is unset.
 * Setters store values exactly as given.
 */
package com.bridenix.ese.networkservice.module;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the set of fields changes the computed one and
 * breaks reading of older serialized carts.
 */
public class ZSLCartBean implements Serializable {

    private String unitType;            //单位
    private String downPayment;         //首付
    private String agreement;           //协议
    private String picUrl;              //图片链接
    private String leaseAgeLimit;       //租赁年限（购买年限）
    private String year;                //总期数    （购买期数）
    private String deposit;             //保证金    （设备金额）
    private String price;               //单价      （每期还款）
    private String equipmentNum;        //物品编号
    private String advance;             //垫付金额
    private String number;              //数量
    private String payType;             //仓租期限（一次性支付）  租赁期限
    private String totalPrice;          //总额
    private String type;                //类型
    private String startTime;           //开始时间
    private String endTime;             //结束时间
    private String articleId;           //商品id
    /**
     * Compare it as text, for example "1".equals(getIsByStag()); an unset field is null and fails
     * that test, just as "0" does.
     */
    private String isByStag;            //是否分期 1 可分期    0 不可分期
    /**
     * Held as text, so parse it before use; Integer.parseInt throws NumberFormatException on null
     * or "", for example when no installment plan was chosen.
     */
    private String stagNumber;          //分期期数 多少期


    public ZSLCartBean() {
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getUnitType() {
        return unitType;
    }

    public String getNumber() {
        return number;
    }

    public String getPayType() {
        return payType;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getType() {
        return type;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }


    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDownPayment() {
        // Null becomes "", so display and string concatenation never show "null"; callers
        // therefore cannot tell an unset down payment from an explicitly empty one.
        return downPayment == null ? "" : downPayment;
    }

    public void setDownPayment(String downPayment) {
        this.downPayment = downPayment;
    }

    public String getLeaseAgeLimit() {
        // Null is reported as "", following the same rule as the down payment.
        return leaseAgeLimit == null ? "" : leaseAgeLimit;
    }

    public void setLeaseAgeLimit(String leaseAgeLimit) {
        this.leaseAgeLimit = leaseAgeLimit;
    }

    public String getEquipmentNum() {
        // Returns "" rather than null, so an equality check against an unset equipment number
        // never throws.
        return equipmentNum == null ? "" : equipmentNum;
    }

    public void setEquipmentNum(String equipmentNum) {
        this.equipmentNum = equipmentNum;
    }

    public String getAdvance() {
        // The null-to-empty rule also applies to the advance amount; parse the result only after
        // checking that it is not empty.
        return advance == null ? "" : advance;
    }

    public void setAdvance(String advance) {
        this.advance = advance;
    }

    public String getArticleId() {
        // Unlike equipmentNum, this getter returns null when the field is unset.
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getIsByStag() {
        return isByStag;
    }

    public void setIsByStag(String isByStag) {
        this.isByStag = isByStag;
    }

    public String getStagNumber() {
        return stagNumber;
    }

    public void setStagNumber(String stagNumber) {
        this.stagNumber = stagNumber;
    }
}
