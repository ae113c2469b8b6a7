/*
 * Mutable holder for one application record in a dispatch list: the application and equipment ids,
 * equipment number, the applicant and their member type, content, photo, count and creation time.
 * Each coded field has a text partner (srType with srType2, memberType with memberType2). Every
 * setter stores its value on its own, so when one of a code and its description changes, the
 * caller must update the other.
 */
package com.bridenix.ese.networkservice.module;

public class ReceiveDispatchData {

    //申请id
    private String srId;
    //设备id
    private String eqId;
    private String equipmentNum;
    /**
     * An int that is 0 when never set, whatever the enum's meaning of 0 may be.
     */
    private int srType;//申请类型枚举
    private String srPhoto;
    //维修内容
    private String content;
    //    发起人
    private String initiator;
    // 发起人类型
    private int memberType;
    //    创建时间
    private String createTime;
    //数量
    private int num;
    private String srType2;//申请类型描述
    private String memberType2;//申请描述


    public String getSrId() {
        return srId;
    }

    public void setSrId(String srId) {
        this.srId = srId;
    }

    public String getEqId() {
        return eqId;
    }

    public void setEqId(String eqId) {
        this.eqId = eqId;
    }

    public String getEquipmentNum() {
        return equipmentNum;
    }

    public void setEquipmentNum(String equipmentNum) {
        this.equipmentNum = equipmentNum;
    }

    public int getSrType() {
        return srType;
    }

    public void setSrType(int srType) {
        this.srType = srType;
    }

    public String getSrPhoto() {
        return srPhoto;
    }

    public void setSrPhoto(String srPhoto) {
        this.srPhoto = srPhoto;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInitiator() {
        return initiator;
    }

    public void setInitiator(String initiator) {
        this.initiator = initiator;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getSrType2() {
        return srType2;
    }

    public void setSrType2(String srType2) {
        this.srType2 = srType2;
    }

    public String getMemberType2() {
        return memberType2;
    }

    public void setMemberType2(String memberType2) {
        this.memberType2 = memberType2;
    }
}
