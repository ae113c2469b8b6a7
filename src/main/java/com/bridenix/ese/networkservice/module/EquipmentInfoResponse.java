/*
 * Lease pricing for one province. The reply's data names the province by code and name and lists
 * lease prices per cycle, next to the default daily rent, down payment and term. Every value is a
 * String, so callers parse any numbers themselves.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

import java.util.List;

/**
 * 设备租赁价格(按省份)
 */
public class EquipmentInfoResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String provinceCode;
        private String provinceName;
        /**
         * Each entry pairs a month cycle with its actual lease.
         */
        private List<LeaseListBean> leaseList;
        //默认日租金
        private String defaultLease;
        //租赁首付
        private String downPayment;
        //租赁期限(年)
        private String leaseAgeLimit;

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public List<LeaseListBean> getLeaseList() {
            return leaseList;
        }

        public String getDefaultLease() {
            return defaultLease;
        }

        public String getDownPayment() {
            return downPayment;
        }

        public String getLeaseAgeLimit() {
            return leaseAgeLimit;
        }

        /**
         * One cycle and its actual lease, both kept as text with getters only.
         */
        public static class LeaseListBean {
            private String monthCycle;
            private String actualLease;

            public String getMonthCycle() {
                return monthCycle;
            }

            public String getActualLease() {
                return actualLease;
            }
        }
    }
}
