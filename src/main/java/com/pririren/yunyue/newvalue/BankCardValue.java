package com.pririren.yunyue.newvalue;

import java.util.ArrayList;
import java.util.List;

/**
 * A bank card of the user (the "bankList" of getWithDrawBankList) plus the pinyin fields the search fills in.
 */
public class BankCardValue {

    private String id;
    private String bankname;
    private String bankcardnum;
    private String truename;
    private String logo;
    private String user_bankid;
    private String tixianid;
    private List<String> namePinyinList = new ArrayList<>();
    private String namePinYin;
    private String matchPin;
    private int matchType;
    private String pinyinFirst;

    public String getId() {
        return id;
    }

    public String getBankname() {
        return bankname;
    }

    public String getBankcardnum() {
        return bankcardnum;
    }

    public String getTruename() {
        return truename;
    }

    public String getLogo() {
        return logo;
    }

    public String getUser_bankid() {
        return user_bankid;
    }

    public String getTixianid() {
        return tixianid;
    }

    public List<String> getNamePinyinList() {
        return namePinyinList;
    }

    public String getNamePinYin() {
        return namePinYin;
    }

    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    public String getMatchPin() {
        return matchPin;
    }

    public void setMatchPin(String matchPin) {
        this.matchPin = matchPin;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public void setPinyinFirst(String pinyinFirst) {
        this.pinyinFirst = pinyinFirst;
    }
}
