/*
 * Response wrapper that carries one StageInfo: an article's unit, deposit, sale price, whether
 * installments are allowed, and the installment options. StageInfo is an inner class, not a static
 * one, so each instance is bound to an enclosing StageResponse. Code that builds one directly must
 * therefore write response.new StageInfo().
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

import java.util.List;

public class StageResponse extends BaseResponse {

    private StageInfo data;

    public StageInfo getData() {
        return data;
    }

    public void setData(StageInfo data) {
        this.data = data;
    }

    /**
     * Holds an implicit reference to its enclosing StageResponse, and even its no-argument
     * constructor needs that outer instance to exist.
     */
    public class StageInfo {

        //物品编号
        private String articleId;
        //单位
        private String unitType;
        //保证金
        private String deposit;
        //售价
        private String salePrice;
        //是否分期  1  可分期    0  不可分期
        private int isByStag;
        //分期期数列表
        private List<StageBean> stagNumber;
        //可支持的几种分期期数
        private List<StageBean> stagNumberJson;

        public StageInfo() {
        }

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public String getUnitType() {
            return unitType;
        }

        public void setUnitType(String unitType) {
            this.unitType = unitType;
        }

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public int getIsByStag() {
            return isByStag;
        }

        public void setIsByStag(int isByStag) {
            this.isByStag = isByStag;
        }

        public List<StageBean> getStagNumber() {
            return stagNumber;
        }

        public void setStagNumber(List<StageBean> stagNumber) {
            this.stagNumber = stagNumber;
        }

        public List<StageBean> getStagNumberJson() {
            return stagNumberJson;
        }

        public void setStagNumberJson(List<StageBean> stagNumberJson) {
            this.stagNumberJson = stagNumberJson;
        }

        @Override
        public String toString() {
            // Lists are printed through their own toString, so the StageBean entries appear as
            // StageBean formats them.
            return "StageInfo{" +
                    "articleId='" + articleId + '\'' +
                    ", unitType='" + unitType + '\'' +
                    ", deposit='" + deposit + '\'' +
                    ", salePrice='" + salePrice + '\'' +
                    ", isByStag=" + isByStag +
                    ", stagNumber=" + stagNumber +
                    ", stagNumberJson=" + stagNumberJson +
                    '}';
        }
    }
}
