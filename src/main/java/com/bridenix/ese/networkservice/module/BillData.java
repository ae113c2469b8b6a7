/*
 * A row with no setters or constructor: its type code and amounts are numbers, its time is text,
 * and its fields can only be filled reflectively.
 */
package com.bridenix.ese.networkservice.module;

/**
 * 收支明细的一条
 */
public class BillData {
    private int type;
    private double money;
    private String time;
    private double balance;

    public int getType() {
        return type;
    }

    public double getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public double getBalance() {
        return balance;
    }
}
