/*
 * Value type keyed on the single string equementNumber, with case-insensitive equality and a
 * matching hash, so instances can serve as keys in hash-based collections.
 */
package com.bridenix.ese.networkservice.module;

import java.util.Locale;

public class EquementData {
    private String equementNumber;

    public EquementData() {}

    public EquementData(String equementNumber) {
        this.equementNumber = equementNumber;
    }

    /**
     * Returns "" instead of null; equals and hashCode read this getter.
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
        if (obj instanceof EquementData) {
            return getEquementNumber().equalsIgnoreCase(((EquementData) obj).getEquementNumber());
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Lower-casing with Locale.ROOT keeps the hash the same under any default locale, so "AB1"
        // and "ab1", which equals treats as equal, hash alike; a null number hashes as "".
        return getEquementNumber().toLowerCase(Locale.ROOT).hashCode();
    }
}
