/*
 * Contract for sending phone numbers to the server and merging each contact's returned status into
 * the address entries.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.newvalue.AddressValue;

import java.util.List;

public interface LnContactsPresenter {

    /**
     * 提交数据到服务器 获取联系人状态
     * @param phoneList
     */
    void post_ContactStatus(List<AddressValue> addressValuesList,List<String> phoneList);
}
