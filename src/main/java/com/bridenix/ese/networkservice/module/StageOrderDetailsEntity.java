/*
 * Serializable record of one installment in a repayment plan: which installment out of how many,
 * the amount, the due date, the overdue flag and the repayment state. Amounts and dates are held
 * as strings exactly as given, so this class does no date parsing or money arithmetic. Getters and
 * setters copy fields without checks, and toString prints every field with strings quoted.
 */
package com.bridenix.ese.networkservice.module;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * removing a field changes it, and older serialized instances then fail to deserialize.
 */
public class StageOrderDetailsEntity implements Serializable {
    //分期id
    private String installmentId;
    //用户id
    private String mId;
    //租赁订单id
    private String orderNO;
    //每期还款金额
    private String paymentMoney;
    //当前第几期还款
    private int paymentNum;
    //共多少期
    private int tolPmts;
    //1:待还款  2:已还款 3：提前还款（已还清）4：不处理（提前还款）
    private int state;
    //创建时间
    private String createDate;
    //最后还款日
    private String finalRepaymentDate;
    //逾期时间
    private String rangeTime;
    //1  逾期     0  未逾期
    private int isOverdue;

    public String getInstallmentId() {
        return installmentId;
    }

    public void setInstallmentId(String installmentId) {
        this.installmentId = installmentId;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getOrderNO() {
        return orderNO;
    }

    public void setOrderNO(String orderNO) {
        this.orderNO = orderNO;
    }

    public String getPaymentMoney() {
        return paymentMoney;
    }

    public void setPaymentMoney(String paymentMoney) {
        this.paymentMoney = paymentMoney;
    }

    public int getPaymentNum() {
        return paymentNum;
    }

    public void setPaymentNum(int paymentNum) {
        this.paymentNum = paymentNum;
    }

    public int getTolPmts() {
        return tolPmts;
    }

    public void setTolPmts(int tolPmts) {
        this.tolPmts = tolPmts;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getFinalRepaymentDate() {
        return finalRepaymentDate;
    }

    public void setFinalRepaymentDate(String finalRepaymentDate) {
        this.finalRepaymentDate = finalRepaymentDate;
    }

    public String getRangeTime() {
        return rangeTime;
    }

    public void setRangeTime(String rangeTime) {
        this.rangeTime = rangeTime;
    }

    public int getIsOverdue() {
        return isOverdue;
    }

    public void setIsOverdue(int isOverdue) {
        this.isOverdue = isOverdue;
    }

    @Override
    public String toString() {
        // Numbers print bare and strings print in quotes, so a null string shows as mId='null',
        // which looks the same as the literal text "null".
        return "StageOrderDetailsEntity{" +
                "installmentId='" + installmentId + '\'' +
                ", mId='" + mId + '\'' +
                ", orderNO='" + orderNO + '\'' +
                ", paymentMoney='" + paymentMoney + '\'' +
                ", paymentNum=" + paymentNum +
                ", tolPmts=" + tolPmts +
                ", state=" + state +
                ", createDate='" + createDate + '\'' +
                ", finalRepaymentDate='" + finalRepaymentDate + '\'' +
                ", rangeTime='" + rangeTime + '\'' +
                ", isOverdue=" + isOverdue +
                '}';
    }
}
