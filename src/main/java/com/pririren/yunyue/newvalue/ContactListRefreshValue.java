/*
 * Holds no fields: receiving an instance is itself the whole message.
 */
package com.pririren.yunyue.newvalue;

/**
 *通讯录刷新通知
 */
public class ContactListRefreshValue {

    public ContactListRefreshValue () {

    }
}
