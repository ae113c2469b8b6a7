/*
 * Holder for one cash-withdrawal application: the applicant and phone, bank and card number,
 * amount, application and arrival dates, state, and refusal reason. Every field is a public String
 * with a matching getter and setter, so direct assignment and the setters change the same state.
 * state is a text code and must be compared as a string.
 */
package com.bridenix.ese.networkservice.module;

public class ZSLCashRegisterBean {
    //开户行
    public String openingBank;
    //申请人
    public String applyName;
    //到账时间
    public String accountDate;
    //手机号码
    public String phoneNumber;
    //提现编号 cashId
    public String cashId;
    //0:待审核  1 已提现  -1已拒绝
    public String state;
    //提现金额
    public String applyMoney;
    //申请时间
    public String applyDate;
    //卡号  cardNumber
    public String cardNumber;
    //拒绝理由
    public String rebutReason;

    public String getRebutReason() {
        return rebutReason;
    }

    public void setRebutReason(String rebutReason) {
        this.rebutReason = rebutReason;
    }

    public String getOpeningBank() {
        return openingBank;
    }

    public String getApplyName() {
        return applyName;
    }

    public String getAccountDate() {
        return accountDate;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCashId() {
        return cashId;
    }

    public String getState() {
        return state;
    }

    public String getApplyMoney() {
        return applyMoney;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setOpeningBank(String openingBank) {
        this.openingBank = openingBank;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public void setAccountDate(String accountDate) {
        this.accountDate = accountDate;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCashId(String cashId) {
        this.cashId = cashId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setApplyMoney(String applyMoney) {
        this.applyMoney = applyMoney;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }


    /**
     * Leaves every field null, so the values come only from setters or direct field writes.
     */
    public ZSLCashRegisterBean() {
    }

    @Override
    public String toString() {
        // Leaves out rebutReason, so logged output for a refused application does not show the
        // reason.
        return "ZSLCashRegisterBean{" +
                "openingBank='" + openingBank + '\'' +
                ", applyName='" + applyName + '\'' +
                ", accountDate='" + accountDate + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", cashId='" + cashId + '\'' +
                ", state='" + state + '\'' +
                ", applyMoney='" + applyMoney + '\'' +
                ", applyDate='" + applyDate + '\'' +
                ", cardNumber='" + cardNumber + '\'' +
                '}';
    }
}
