/*
 * Member profile record holding identity, contact, account, personal and location fields. The only
 * constructor takes twenty-two values and copies each into its field, and there is no no-argument
 * constructor, so code creating an instance must supply all of them. Every field also has a plain
 * getter and setter that store and return values unchanged, with no range checks on the numeric
 * codes. toString renders every field except isTester into one line.
 */
package com.bridenix.ese.networkservice.module;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class shape, and adding, removing or retyping a field makes previously serialized instances
 * unreadable.
 */
public class Data implements Serializable{

    private String mId;//会员ID
    private int memberType;//会员类型:1个人、2企业
    private String phone;//手机号码
    private String nickName;//昵称
    private String realName;//真实名字
    private String createDate;//创建时间
    /**
     * balance is kept as a String, so any arithmetic needs an explicit parse, and parsing a blank
     * or null value throws.
     */
    private String balance;//余额
    private String inviteCode;//邀请码
    private int sex;//1男2女
    private String birthday;//生日
    private String vocation;//职业
    /**
     * The four plain location fields and the four Code fields are independent strings; setting one
     * never updates its partner.
     */
    private String province;//所在省编码
    private String city;//所在城市编码
    private String country;//所在区县编码
    private String town;//所在乡镇编码
    private String provinceCode;//所在省名称
    private String cityCode;//所在城市名称
    private String countryCode;//所在区县名称
    private String townCode;//所在乡镇名称
    private int memberAuthentication;//0:未认证;1:个人认证
    private int isDriver; //0：1洗车人员

    /**
     * age is stored alongside birthday rather than computed from it, so the two can disagree when
     * only one is updated.
     */
    private int age;//年龄

    /**
     * Arguments follow field order, and many neighbours share a type (runs of String and int), so
     * swapping two of them still compiles; check positions when editing a call. isTester is not a
     * parameter and starts at 0.
     */
    public Data(String mId, int memberType, String phone, String nickName, String realName, String createDate, String balance, String inviteCode, int sex, String birthday, String vocation, String province, String city, String country, String town, String provinceCode, String cityCode, String countryCode, String townCode, int memberAuthentication, int isDriver, int age) {
        this.mId = mId;
        this.memberType = memberType;
        this.phone = phone;
        this.nickName = nickName;
        this.realName = realName;
        this.createDate = createDate;
        this.balance = balance;
        this.inviteCode = inviteCode;
        this.sex = sex;
        this.birthday = birthday;
        this.vocation = vocation;
        this.province = province;
        this.city = city;
        this.country = country;
        this.town = town;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.countryCode = countryCode;
        this.townCode = townCode;
        this.memberAuthentication = memberAuthentication;
        this.isDriver = isDriver;
        this.age = age;
    }

    /**
     * The lower-case m after get follows the field name mId; JavaBeans introspection decapitalizes
     * this to the property name mId.
     */
    public String getmId() {
        return mId;
    }

    public int getMemberType() {
        return memberType;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getBalance() {
        return balance;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getVocation() {
        return vocation;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getTown() {
        return town;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getTownCode() {
        return townCode;
    }

    public int getMemberAuthentication() {
        return memberAuthentication;
    }

    public int getIsDriver() {
        return isDriver;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setVocation(String vocation) {
        this.vocation = vocation;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public void setMemberAuthentication(int memberAuthentication) {
        this.memberAuthentication = memberAuthentication;
    }


    public void setIsDriver(int isDriver) {
        this.isDriver = isDriver;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    /**
     * isTester is declared after the accessors and set only through setIsTester, so an instance
     * built by the constructor reports 0 until then.
     */
    private int isTester;

    public int getIsTester() {
        return isTester;
    }

    public void setIsTester(int isTester) {
        this.isTester = isTester;
    }

    /**
     * Builds the text by concatenation in field order, wrapping String fields in single quotes; a
     * null String therefore appears as 'null' inside the quotes, the same as the literal text
     * null. isTester is not included.
     */
    @Override
    public String toString() {
        return "Data{" +
                "mId='" + mId + '\'' +
                ", memberType=" + memberType +
                ", phone='" + phone + '\'' +
                ", nickName='" + nickName + '\'' +
                ", realName='" + realName + '\'' +
                ", createDate='" + createDate + '\'' +
                ", balance='" + balance + '\'' +
                ", inviteCode='" + inviteCode + '\'' +
                ", sex=" + sex +
                ", birthday='" + birthday + '\'' +
                ", vocation='" + vocation + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", town='" + town + '\'' +
                ", provinceCode='" + provinceCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", townCode='" + townCode + '\'' +
                ", memberAuthentication=" + memberAuthentication +
                ", isDriver=" + isDriver +
                ", age=" + age +
                '}';
    }
}
