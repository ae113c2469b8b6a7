/*
 * A label and content row for repair details. Both fields have setters, so rows can be built in
 * code rather than only parsed.
 */
package com.bridenix.ese.networkservice.module;

/**
 * 报修详情的一行:名称和内容
 */
public class EseMendDetail {
    private String itemName;
    private String itemContent;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }
}
