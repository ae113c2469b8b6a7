/*
 * An installment option holding an id, a per-period amount as text, a label and a selection flag.
 */
package com.bridenix.ese.networkservice.module;

import java.io.Serializable;

/**
 * 分期方式:stagId为期数(0为一次性付清),amount为每期金额
 */
public class StageBean implements Serializable {
    private int stagId;
    private String amount;
    private String name;
    private boolean selected;

    public int getStagId() {
        return stagId;
    }

    public String getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The only setter; keeping a single choice means the caller clears the other options.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
