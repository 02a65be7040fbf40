/*
 * Carries nothing but its type; the object itself is the signal.
 */
package com.pririren.yunyue.newvalue;

/**
 *群列表刷新通知
 */
public class GroupListRefreshValue {

    public GroupListRefreshValue () {

    }
}
