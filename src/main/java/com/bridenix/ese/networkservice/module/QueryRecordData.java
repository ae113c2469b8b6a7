/*
 * Mutable holder for one equipment or order record: identifiers, order and equipment state codes,
 * inspection results, warning and connection flags, prices, and the account balance. Besides the
 * no-argument constructor, two short constructors fill only the fields a device-status row needs
 * and leave the rest at Java defaults, null for strings and 0 for ints. Getters and setters copy
 * fields with no checks; getBalance alone substitutes "0" for a null balance. Prices and the
 * balance are kept as strings, so callers must parse them before doing any arithmetic.
 */
package com.bridenix.ese.networkservice.module;

public class QueryRecordData {

    private String eqId;
    private String equipmentNum;
    private String mId;
    //0:租赁设备申请 1:预约维修/检修；2：红酒存储/取出申请
    private int type;
    private int number;
    private String equipmentType;
    private String unitPrice;
    private String totalPrice;
    private String createTime;
    //上传检测时间
    private String checkTime;
    //待支付=0，已支付=1，待受理=2,维修中=3；已完结=4
    private int orderState;
    //待发货=0，未归还=1，维修中=2，维检中=3，已入库=4
    private int statement;
    private String msg;
    //上传某一项检测结果   0：不合格 1：合格
    private int checkResult;
    //离机页上传离机检测结果
    private int leaveResult;
    //支付检测结果
    private int firstResult;
    //二检情况
    private int secondResult;
    //进度
    private int progress;
    //是否报警
    private int isWarning;
    //是否连接
    private int connect;
    //设备使用情况， 1：正常租赁使用   2：拆零使用   3：出租
    private String equipmentUse;
    //维修状态       -1 ：未处理     1：已同意
    private int repairState;
    //设备状态   //待发货=0，未归还=1，维修中=2，维检中=3，已入库=4
    private int equipmentState;
    //用户电子账户余额
    private String balance;
    private String agId;
    //保修单号
    private String tsuId;
    //订单号
    private String orderNO;
    //报警信息
    private String warningMsg;
    //        * 租赁支付方式： 0：支付设备费用和保证金   1：支付保证金 2：支付设备费用
    private int payType;
    private String rrId;
    /**
     * Leaves every field at its default, so the object can then be filled through setters.
     */
    public QueryRecordData(){}

    /**
     * Fills only the four fields of a device-status row. For example, ("A01", 1, 0, 1) sets
     * statement 1, isWarning 0 and connect 1, while number, type and every string other than
     * equipmentNum stay 0 or null.
     */
    public QueryRecordData(String equipmentNum, int statement, int isWarning, int connect) {
        this.equipmentNum = equipmentNum;
        this.statement = statement;
        this.isWarning = isWarning;
        this.connect = connect;
    }

    /**
     * Sets a count and a type instead of a state, so statement stays 0, which its code table reads
     * as the first state rather than as unknown.
     */
    public QueryRecordData(String equipmentNum, int number, String equipmentType, int isWarning, int connect) {
        this.equipmentNum = equipmentNum;
        this.number = number;
        this.equipmentType = equipmentType;
        this.isWarning = isWarning;
        this.connect = connect;
    }


    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getRrId() {
        return rrId;
    }

    public void setRrId(String rrId) {
        this.rrId = rrId;
    }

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

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getStatement() {
        return statement;
    }

    public void setStatement(int statement) {
        this.statement = statement;
    }

    public String getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public String getAgId() {
        return agId;
    }

    public void setAgId(String agId) {
        this.agId = agId;
    }

    public int getIsWarning() {
        return isWarning;
    }

    public void setIsWarning(int isWarning) {
        this.isWarning = isWarning;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getConnect() {
        return connect;
    }

    public void setConnect(int connect) {
        this.connect = connect;
    }

    public String getEqId() {
        return eqId;
    }

    public void setEqId(String eqId) {
        this.eqId = eqId;
    }

    public int getRepairState() {
        return repairState;
    }

    public void setRepairState(int repairState) {
        this.repairState = repairState;
    }

    public int getEquipmentState() {
        return equipmentState;
    }

    public void setEquipmentState(int equipmentState) {
        this.equipmentState = equipmentState;
    }

    public String getEquipmentUse() {
        return equipmentUse;
    }

    public void setEquipmentUse(String equipmentUse) {
        this.equipmentUse = equipmentUse;
    }

    public String getTsuId() {
        return tsuId;
    }

    public void setTsuId(String tsuId) {
        this.tsuId = tsuId;
    }

    public int getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(int checkResult) {
        this.checkResult = checkResult;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public int getLeaveResult() {
        return leaveResult;
    }

    public void setLeaveResult(int leaveResult) {
        this.leaveResult = leaveResult;
    }

    public int getFirstResult() {
        return firstResult;
    }

    public void setFirstResult(int firstResult) {
        this.firstResult = firstResult;
    }

    public int getSecondResult() {
        return secondResult;
    }

    public void setSecondResult(int secondResult) {
        this.secondResult = secondResult;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getWarningMsg() {
        return warningMsg;
    }

    public void setWarningMsg(String warningMsg) {
        this.warningMsg = warningMsg;
    }

    public String getBalance() {
        // A null balance is reported as "0", so callers can show or parse it without a null check.
        // An empty string is returned unchanged, and the stored field itself stays null.
        return balance==null?"0":balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
