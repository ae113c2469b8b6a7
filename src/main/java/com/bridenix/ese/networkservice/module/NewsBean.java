/*
 * Serializable record with ids, titles, ordering, content, state, pricing, link and picture
 * fields. Every accessor reads or writes its field unchanged, so unset Strings return null and
 * unset numbers return 0 or 0.0. Nothing here sorts by sortNO or checks state values.
 */
package com.bridenix.ese.networkservice.module;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure and any field
 * change alters it.
 */
public class NewsBean implements Serializable{
    private String articleId;
    private String apId;
    private String positionTitle;
    private String title;
    /**
     * isfrist is an int code, not a boolean; any int value is stored without checks.
     */
    private int isfrist;
    private int sortNO;
    private String content;
    private String addDate;
    private int state;
    private String unitType;
    /**
     * deposit is a String while salePrice and rentalPrice are doubles, so arithmetic mixing them
     * needs a parse, and the doubles carry binary rounding (0.1 is stored only approximately).
     */
    private String deposit;
    private double salePrice;
    private double rentalPrice;
    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * picUrl is declared after its accessors; field order does not affect behaviour, and like the
     * other Strings it defaults to null.
     */
    private String picUrl;

    public String getApId() {
        return apId;
    }

    public String getPositionTitle() {
        return positionTitle;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public void setPositionTitle(String positionTitle) {
        this.positionTitle = positionTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsfrist(int isfrist) {
        this.isfrist = isfrist;
    }

    public void setSortNO(int sortNO) {
        this.sortNO = sortNO;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public void setRentalPrice(double rentalPrice) {
        this.rentalPrice = rentalPrice;
    }

    public String getTitle() {
        return title;
    }

    public int getIsfrist() {
        return isfrist;
    }

    public int getSortNO() {
        return sortNO;
    }

    public String getContent() {
        return content;
    }

    public String getAddDate() {
        return addDate;
    }

    public int getState() {
        return state;
    }

    public String getUnitType() {
        return unitType;
    }

    public String getDeposit() {
        return deposit;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public double getRentalPrice() {
        return rentalPrice;
    }
}
