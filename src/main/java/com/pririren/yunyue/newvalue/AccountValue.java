package com.pririren.yunyue.newvalue;

/**
 * Account of the user (the "account" object of getUserAccountDetail).
 */
public class AccountValue {

    private double money;
    private int score;

    public double getMoney() {
        return money;
    }

    public int getScore() {
        return score;
    }
}
