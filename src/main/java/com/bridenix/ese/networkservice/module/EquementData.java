package com.bridenix.ese.networkservice.module;

/**
 * Wraps one equipment number and defines equality by that number, ignoring case.
 */
public class EquementData {
    private String equementNumber;

    public EquementData() {}

    public EquementData(String equementNumber) {
        this.equementNumber = equementNumber;
    }

    /**
     * Returns "" instead of null, but equals reads the raw field directly, not this getter.
     */
    public String getEquementNumber() {
        return equementNumber == null ? "" : equementNumber;
    }

    public void setEquementNumber(String equementNumber) {
        this.equementNumber = equementNumber;
    }

    /**
     * 重写equal方法，按设备编号忽略大小写比较
     */
    @Override
    public boolean equals(Object obj) {
        // Two EquementData objects are equal when their numbers match ignoring case, so "ab1"
        // equals "AB1". Any other type falls back to identity comparison.
        if (obj instanceof EquementData) {
            return this.equementNumber.equalsIgnoreCase(((EquementData) obj).equementNumber);
        } else {
            return super.equals(obj);
        }
    }
}
