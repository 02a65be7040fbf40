/*
 * Reads contacts from the phone's contact provider and from the SIM card's ADN provider, turning
 * each row into a name and phone value object. getLocalUserInfoValues and getSIMUserInfoValues
 * each query one source and append rows to a list held in a field, then return that list.
 * getAllContactsEntitys queries the SIM first, trying the icc authority and then the sim
 * authority, then the phone contacts, and skips any number it has already taken. Because the lists
 * are fields that are never cleared, a second call on the same instance appends every row again.
 * findPhoneString joins a list's numbers into one comma-separated string and leaves out the
 * caller's own number.
 */
package com.pririren.yunyue.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.telephony.TelephonyManager;

import com.pririren.yunyue.entity.UserInfoValue;
import com.pririren.yunyue.newvalue.AddressValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取通讯录中的联系人的姓名和电话
 */
public class GetContactsInfo {
    Context context;
    /**
     * These lists are filled by the three getters and returned as they are, so callers share them
     * with this instance.
     */
    List<UserInfoValue> localList = new ArrayList<UserInfoValue>();
    List<UserInfoValue> SIMList = new ArrayList<UserInfoValue>();
    List<AddressValue> AllList = new ArrayList<>();

    /**
     * Used only for the SIM queries in getAllContactsEntitys; the loop there reads the SIM columns
     * by the literal names "name" and "number".
     */
    private static final String[] PHONES_PROJECTION = new String[]{Phone
            .DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID};

    public GetContactsInfo(Context context) {
        this.context = context;
    }

    /**
     * Each loop iteration assigns a new object to these fields, so after a call they hold the last
     * row that was added.
     */
    UserInfoValue lnContactsEntity;
    UserInfoValue simUserInfoValue;

    /**
     * 得到本地联系人手机号
     */
    public List<UserInfoValue> getLocalUserInfoValues() {
        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[]{
                Phone.CONTACT_ID,
                Phone.DISPLAY_NAME,
                Phone.NUMBER,
                Photo.PHOTO_ID};

        // With no selection, the Phone table returns one row per phone number, so a contact with
        // two numbers gives two entries with the same name.
        Cursor cur = cr.query(Phone.CONTENT_URI, projection, null, null,
                null);
        if (cur != null) {
            while (cur.moveToNext()) {
                lnContactsEntity = new UserInfoValue();
                lnContactsEntity.setPhone(cur.getString(cur.getColumnIndex(Phone.NUMBER)));
                lnContactsEntity.setName(cur.getString(cur.getColumnIndex(Phone.DISPLAY_NAME)));
                System.out.println("---------联系人电话--" + lnContactsEntity.getPhone() + " 姓名 " + lnContactsEntity.getName());
                localList.add(lnContactsEntity);
            }
            cur.close();
        }
        return localList;

    }

    /**
     * 获取SIM卡里的联系人
     */
    public List<UserInfoValue> getSIMUserInfoValues() {
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        System.out.println("---------SIM--------");
        ContentResolver resolver = context.getContentResolver();
        // 获取Sims卡联系人
        Uri uri = Uri.parse("content://icc/adn");
        // A null projection asks for every ADN column. A null cursor skips the loop and returns
        // the list unchanged.
        Cursor phoneCursor = resolver.query(uri, null, null, null, null);
        while (phoneCursor != null && phoneCursor.moveToNext()) {
            simUserInfoValue = new UserInfoValue();
            simUserInfoValue.setName(phoneCursor.getString(phoneCursor.getColumnIndex
                    ("name")));
            simUserInfoValue.setPhone(phoneCursor.getString(phoneCursor.getColumnIndex
                    ("number")));
            SIMList.add(simUserInfoValue);
        }
        if (phoneCursor != null) phoneCursor.close();

        return SIMList;
    }

    /**
     * 获取本地和SIM卡上的联系人、号码
     */
    public List<AddressValue> getAllContactsEntitys() {
        // Holds every accepted number followed by a comma, for example "123,456,". Searching
        // ",123,456," for "," + number + "," matches whole entries only, so "23" does not match
        // inside "123".
        String allPhoneStr = "";
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse("content://icc/adn");
        Cursor cur = cr.query(uri, PHONES_PROJECTION, null, null, null);
        // When the icc authority gives no cursor or no rows, that cursor is closed and the sim
        // authority is queried with the same projection.
        if (null == cur || cur.getCount() < 1) {
            if (cur != null) cur.close();
            uri = Uri.parse("content://sim/adn");
            cur = cr.query(uri, PHONES_PROJECTION, null, null, null);
        }
        if (cur != null && cur.getCount() > 0) {

            while (cur.moveToNext()) {
                // The number is compared as the provider returns it, spaces included. Spaces are
                // removed only on the stored phone value.
                if (!("," + allPhoneStr).contains("," + cur.getString(cur.getColumnIndex("number")) + ",")) {
                    allPhoneStr += cur.getString(cur.getColumnIndex("number")) + ",";
                    AddressValue value = new AddressValue();
                    value.setName(cur.getString(cur.getColumnIndex("name")));
                    value.setPhone(cur.getString(cur.getColumnIndex("number")).replace(" ",""));
                    AllList.add(value);
                }
            }
            cur.close();
        }

        //获取本地系统联系人
        String[] projection = new String[]{
                Phone.CONTACT_ID,
                Phone.DISPLAY_NAME,
                Phone.NUMBER,
                Photo.PHOTO_ID};
        // Phone contacts are read after the SIM, so when a number is on both, the SIM entry and
        // its name are kept.
        Cursor cur2 = cr.query(Phone.CONTENT_URI, projection, null, null, null);
        LLog.d("手机号字符串", "SIM卡");
        if (cur2 != null) {
            while (cur2.moveToNext()) {
                if (!("," + allPhoneStr).contains("," + cur2.getString(cur2.getColumnIndex(Phone.NUMBER)) + ",")) {
                    allPhoneStr += cur2.getString(cur2.getColumnIndex(Phone.NUMBER)) + ",";
                    AddressValue value = new AddressValue();
                    value.setPhone(cur2.getString(cur2.getColumnIndex(Phone.NUMBER)));
                    // Spaces are removed from the display name here, while the number is stored as
                    // returned.
                    value.setName(cur2.getString(cur2.getColumnIndex(Phone.DISPLAY_NAME)).replace(" ",""));
                    AllList.add(value);
                }
            }

            cur2.close();
        } else {
            LLog.d("手机号字符串", "SIM卡获取失败");
        }
        return AllList;
    }

    /**
     * Example: numbers "138 1" and "139 2" with selfphone "1381". The first number matches after
     * spaces are removed and is skipped, phones becomes "139 2,", then "1392,", and the trailing
     * comma is cut to give "1392". selfphone and every phone must be non-null because replace is
     * called on them.
     */
    public String findPhoneString(List<UserInfoValue> clist, String selfphone) {
        String phones = "";
        LLog.d("自己的电话", selfphone);
        if (clist != null && clist.size() > 0) {
            for (int i = 0; i < clist.size(); i++) {
                if (!selfphone.replace(" ","").equals(clist.get(i).getPhone().replace(" ",""))) {
                    phones += clist.get(i).getPhone() + ",";
                }
            }
        }
        phones = phones.replace(" ","");
        // Removes the trailing comma. An empty or null list returns "".
        if (phones.length() > 1)
            phones = phones.substring(0, phones.length() - 1);
        return phones;
    }
}
