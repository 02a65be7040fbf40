/*
 * Empty marker: it has no state, so only its type matters.
 */
package com.pririren.yunyue.newvalue;

/**
 *注销刷新通知
 */
public class LogoutRefreshValue {

    public LogoutRefreshValue () {

    }
}
