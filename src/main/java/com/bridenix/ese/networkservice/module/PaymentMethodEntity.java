/*
 * A selectable payment option whose icon and name are fixed at construction. Only the selected
 * flag can change afterwards, so a list can redraw its check marks from the items themselves.
 */
package com.bridenix.ese.networkservice.module;

/**
 * 支付方式:图标、名称、是否选中
 */
public class PaymentMethodEntity {
    private String paymentIcon;
    private String paymentName;
    private boolean selected;

    public PaymentMethodEntity(String paymentIcon, String paymentName, boolean selected) {
        this.paymentIcon = paymentIcon;
        this.paymentName = paymentName;
        this.selected = selected;
    }

    public String getPaymentIcon() {
        return paymentIcon;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only this item's flag; clearing the other options is left to the caller.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
