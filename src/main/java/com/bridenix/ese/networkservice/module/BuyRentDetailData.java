/*
 * Plain holder of six String fields, each with a getter and setter that read and write it
 * unchanged, so any field never set reads as null.
 */
package com.bridenix.ese.networkservice.module;

public class BuyRentDetailData {
    private String articleId;
    private String apId;
    private String link;
    /**
     * The buy and rent contract pictures are separate fields that may both be set, and neither
     * falls back to picUrl when null.
     */
    private String buyContractPic;
    private String rentContractPic;
    private String picUrl;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getApId() {
        return apId;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getBuyContractPic() {
        return buyContractPic;
    }

    public void setBuyContractPic(String buyContractPic) {
        this.buyContractPic = buyContractPic;
    }

    public String getRentContractPic() {
        return rentContractPic;
    }

    public void setRentContractPic(String rentContractPic) {
        this.rentContractPic = rentContractPic;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
