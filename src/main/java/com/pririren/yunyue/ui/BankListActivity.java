/*
 * Shows a list of banks fetched through BankListPresenterImpl, lets the user narrow it with a
 * search box, and returns the tapped bank to the caller. onCreate shows a progress HUD, builds the
 * list and starts the request. getBankListSuccess parses the "bankList" array into dataList and
 * fills in each bank's pinyin fields, which the search later reads. Each text change rebuilds
 * contactLists from dataList, either by substring match on the bank name or by several pinyin
 * rules, and hands it to the adapter. A tap returns the bank's name, logo and id through setResult
 * and closes the screen.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.BankCardAdapter2;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.BankListPresenterImpl;
import com.pririren.yunyue.newvalue.BankCardValue;
import com.pririren.yunyue.newview.BankListView;
import com.pririren.yunyue.utils.RegexChk;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Tools;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,BankListView {

    private EditText search_et;
    private ListView mListView;
    private SVProgressHUD mSVProgressHUD;

    /**
     * Full loaded list of banks; it also carries the per-item match marks and pinyin fields that
     * searching reads and resets.
     */
    private List<BankCardValue> dataList = new ArrayList<>();
    /**
     * Filtered results shown while the search box has text; cleared and refilled on every change,
     * so after the first search the adapter points at this list.
     */
    private List<BankCardValue> contactLists = new ArrayList<>();
    /**
     * Letters allowed as an index letter; a bank whose full pinyin starts with any other character
     * gets "#".
     */
    private static String indexStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private BankCardAdapter2 bankCardAdapter;

    private BankListPresenterImpl bankListPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The HUD is created before initView because initView shows it, and the adapter exists
        // before requestData so the result callbacks have somewhere to put the data.
        mSVProgressHUD = new SVProgressHUD(this);
        setContentView(R.layout.activity_bank_list);
        initView();
        initListener();
        requestData();
    }


    private void initView(){
        search_et = (EditText) findViewById(R.id.search_et);
        mListView = (ListView) findViewById(R.id.list_bank);
        // Stays up until getBankListSuccess or getBankListFail dismisses it.
        mSVProgressHUD.showWithStatus("加载中");
        // The adapter starts on dataList itself, so the loaded banks show without a copy until the
        // first search swaps in contactLists.
        bankCardAdapter = new BankCardAdapter2(this,dataList);
        mListView.setAdapter(bankCardAdapter);
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filtDatas(s);
            }
        });
    }

    private void filtDatas(Editable s) {
        // Text typed before any bank has loaded is ignored, and it is not re-applied when the data
        // later arrives.
        if (dataList.size() != 0) {
            String str = s.toString();
            if (TextUtils.isEmpty(str)) { // 设置首页面数据
                // Empty text restores the full list: marks are cleared and contactLists becomes a
                // copy of dataList in the same order.
                resetSearchData();
                contactLists.clear();
                contactLists.addAll(dataList);
                bankCardAdapter.setData(contactLists);
                bankCardAdapter.notifyDataSetChanged();
            } else {
                contactLists.clear();
                resetSearchData();
                // Only text that RegexChk.isEnglishAlphabet accepts, after the two earlier checks
                // have failed, goes to pinyin matching; every other branch runs the same plain
                // substring search on the bank name.
                if (RegexChk.isNumeric(str)) {
                    findDataByNumberOrCN(str);
                } else if (RegexChk.isContainChinese(str)) {
                    findDataByNumberOrCN(str);
                } else if (RegexChk.isEnglishAlphabet(str)) {
                    findDataByEN(str);
                } else {
                    findDataByNumberOrCN(str);
                }

                // The adapter always gets contactLists, even when nothing matched, so an unmatched
                // search shows an empty list.
                bankCardAdapter.setData(contactLists);
                bankCardAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 清除上次标记
     */

    private void resetSearchData() {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setMatchType(0);
        }
    }

    /**
     * @param searStr <p>
     *                以数字或者 中文搜索
     *                </p>
     */
    private void findDataByNumberOrCN(String searStr) {
        // Matches keep dataList order and each bank is checked once, so none is added twice; a
        // bank with a null or empty name never matches.
        for (int j = 0; j < dataList.size(); j++) {
            BankCardValue contactsBean = dataList.get(j);
            if (contactsBean.getBankname() != null && !contactsBean.getBankname().equals("") && !TextUtils.isEmpty(contactsBean.getBankname())) {
                if (contactsBean.getBankname().contains(searStr)) {
                    contactsBean.setMatchType(1);
                    contactLists.add(contactsBean);
                }
            }

        }


    }


    /**
     * @param searStr 拼音搜索
     */
    private void findDataByEN(String searStr) {

        // Rules run in order and a bank is added by the first one that matches, so it appears at
        // most once. All of them compare the converted search string with the upper-case pinyin
        // built by getPinyinList.
        String searPinyin = Tools.transformPinYin(searStr);
        int searLength = searPinyin.length();
        String first = searPinyin.charAt(0) + "";
        int i, j, k, m;
        // 匹配 每个字汉字首字符
        for (j = 0; j < dataList.size(); j++) {
            BankCardValue contactsBean = dataList.get(j);
            contactsBean.setMatchType(1);
            // Rule 1: the initials string contains the search. For example, a name with syllables
            // GONG, SHANG, YIN, HANG has initials "GSYH", which contains "SY".
            if (contactsBean.getMatchPin().contains(searPinyin)) {
                contactLists.add(contactsBean);
            } else {
                boolean isMatch = false;
                // 匹配 每个字的拼音开头
                for (i = 0; i < contactsBean.getNamePinyinList().size(); i++) {
                    String namePinyinPer = contactsBean.getNamePinyinList()
                            .get(i);
                    if (!TextUtils.isEmpty(namePinyinPer)) {
                        if (namePinyinPer.startsWith(searPinyin)) {
                            contactLists.add(contactsBean);
                            isMatch = true;
                            break;
                        }
                    }
                }
                if (!isMatch) {
                    // 全拼匹配
                    if (!TextUtils.isEmpty(contactsBean.getNamePinYin())) {
                        // Full pinyin from syllable i onward, e.g. "SHANGYIN" matches from i = 1.
                        // The loop stops at the first i that matches, so each bean is added once.
                        if (contactsBean.getNamePinYin().contains(searPinyin)) {
                            for (i = 0; i < contactsBean.getNamePinyinList()
                                    .size(); i++) {
                                StringBuilder sbMatch = new StringBuilder();
                                for (k = i; k < contactsBean.getNamePinyinList()
                                        .size(); k++) {
                                    sbMatch.append(contactsBean
                                            .getNamePinyinList().get(k));
                                }
                                // 从第 i 个字起的全拼匹配
                                if (sbMatch.toString().startsWith(searPinyin)) {
                                    int length = 0;
                                    for (k = i; k < contactsBean
                                            .getNamePinyinList().size(); k++) {
                                        length += contactsBean
                                                .getNamePinyinList().get(k)
                                                .length();
                                        if (length >= searLength) {
                                            break;
                                        }
                                    }
                                    isMatch = true;
                                    contactLists.add(contactsBean);
                                    break;
                                }
                            }

                        }
                    }
                    // 名称 大于 2 汉字 特殊情况
                    if (!isMatch && contactsBean.getNamePinyinList().size() > 2) {
                        for (i = 0; i < contactsBean.getNamePinyinList().size(); i++) {
                            // 第 i 个字全拼 + 后续首字母
                            StringBuilder sbMatch = new StringBuilder();
                            // Single-syllable form: with syllables GONG, SHANG, YIN, HANG and i =
                            // 1, this tries "SHANGY", then "SHANGYH". The guard admits only
                            // positions with at least two characters after i.
                            sbMatch.append(contactsBean.getNamePinyinList()
                                    .get(i));
                            if (i < contactsBean.getNamePinyinList().size() - 2) {
                                for (k = i + 1; k < contactsBean.getMatchPin()
                                        .length(); k++) {
                                    sbMatch.append(contactsBean.getMatchPin()
                                            .charAt(k));
                                    if (sbMatch.toString().equals(searPinyin)) {
                                        contactLists.add(contactsBean);
                                        isMatch = true;
                                        break;
                                    }
                                }
                            }
                            if (isMatch) {
                                break;
                            }
                            // 前 i+1 个字全拼 + 后续首字母
                            StringBuilder sbMatchEnd = new StringBuilder();
                            // Prefix form: the first i+1 syllables in full, then initials; for i =
                            // 1 this gives "GONGSHANGY" and "GONGSHANGYH".
                            for (k = 0; k <= i; k++) {
                                sbMatchEnd.append(contactsBean
                                        .getNamePinyinList().get(k));

                            }
                            if (i < contactsBean.getNamePinyinList().size() - 2) {
                                for (k = i + 1; k < contactsBean.getMatchPin()
                                        .length(); k++) {
                                    sbMatchEnd.append(contactsBean.getMatchPin()
                                            .charAt(k));
                                    if (sbMatchEnd.toString().equals(searPinyin)) {
                                        contactLists.add(contactsBean);
                                        isMatch = true;
                                        break;
                                    }
                                }
                            }

                            // From i = size - 2 onward, the guards skip every form, so the scan
                            // ends here.
                            if (isMatch
                                    || (i >= contactsBean.getNamePinyinList()
                                    .size() - 2)) {
                                break;
                            }
                            // 连续多字全拼 + 后续首字母
                            StringBuilder sbNameMatch = new StringBuilder();
                            // Run form: full syllables from i through k, then initials after k;
                            // for i = 0 and k = 1 this gives "GONGSHANGY" and "GONGSHANGYH".
                            sbNameMatch.append(contactsBean.getNamePinyinList()
                                    .get(i));

                            for (k = i + 1; k < contactsBean.getNamePinyinList()
                                    .size(); k++) {
                                sbNameMatch.append(contactsBean
                                        .getNamePinyinList().get(k));

                                StringBuilder sbMatchN = new StringBuilder();
                                sbMatchN.append(sbNameMatch.toString());
                                if (i < contactsBean.getNamePinyinList().size() - 2) {
                                    for (m = k + 1; m < contactsBean
                                            .getMatchPin().length(); m++) {
                                        sbMatchN.append(contactsBean
                                                .getMatchPin().charAt(m));

                                        if (sbMatchN.toString().equals(
                                                searPinyin)) {
                                            contactLists.add(contactsBean);
                                            isMatch = true;
                                            break;
                                        }
                                    }
                                }
                                if (isMatch) {
                                    break;
                                }
                            }
                            if (isMatch) {
                                break;
                            }
                        }
                    }

                }
            }
        }


    }

    private void initListener(){
        mListView.setOnItemClickListener(this);
    }




    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
                break;

        }
    }

    private void requestData(){
        bankListPresenter = new BankListPresenterImpl(this);
        bankListPresenter.getBankList();
    }

    /**
     * Appends the parsed rows to dataList rather than replacing it, then fills pinyin fields for
     * every entry now in dataList; an entry without a name only gets "#" as its index letter. A
     * parse failure is printed and swallowed, and dataList is still returned to the caller.
     */
    private List<BankCardValue> getBankCards(String result){
        try {
            Gson gson = new Gson();
            List<BankCardValue> listRows =  gson.fromJson(result, new TypeToken<List<BankCardValue>>() {}.getType());
            dataList.addAll(listRows);
            for (int i = 0; i < dataList.size(); i++) {
                if (!TextUtils.isEmpty(dataList.get(i).getBankname())) {
                    getPinyinList(dataList.get(i));
                } else {
                    dataList.get(i).setPinyinFirst("#");
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }


    /**
     * Builds three forms of the bank name: one upper-case syllable per character appended to
     * namePinyinList, their concatenation in namePinYin, and their first letters in matchPin.
     * namePer is always one character, so the inner loop runs once and each character adds exactly
     * one syllable and one initial; findDataByEN relies on that alignment.
     */
    public static void  getPinyinList(BankCardValue contactsBean){
        StringBuffer bufferNamePiny = new StringBuffer();// 名字全拼
        StringBuffer bufferNameMatch = new StringBuffer();// 名字首字拼写

        String name = "";
        if (contactsBean.getBankname() != null
                && !contactsBean.getBankname().equals("")) {
            name = contactsBean.getBankname();
        }
        for (int i = 0; i < name.length(); i++) {

            StringBuffer bufferNamePer = new StringBuffer();
            String namePer = name.charAt(i) + "";

            for (int j = 0; j < namePer.length(); j++) {
                char character = namePer.charAt(j);
                String pinCh = Pinyin.toPinyin(character).toUpperCase();

                bufferNamePer.append(pinCh);

                bufferNameMatch.append(pinCh.charAt(0));
                bufferNamePiny.append(pinCh);

            }
            contactsBean.getNamePinyinList().add(bufferNamePer.toString());
        }
        contactsBean.setNamePinYin(bufferNamePiny.toString());
        contactsBean.setMatchPin(bufferNameMatch.toString());
        // getBankCards calls this only for banks with a non-empty name, so namePinYin has a first
        // character here; full pinyin "GONGSHANG…" gives the index letter "G".
        String first = contactsBean.getNamePinYin().charAt(0) + "";

        if (indexStr.contains(first)) {
            contactsBean.setPinyinFirst(first);
        } else {
            contactsBean.setPinyinFirst("#");
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Reads from the adapter rather than dataList, because after a search the positions refer
        // to contactLists.
        BankCardValue bankCard = bankCardAdapter.getItem(position);
        intent.putExtra("bankName", bankCard.getBankname());
        intent.putExtra("bankLogo", bankCard.getLogo());
        intent.putExtra("bankId", bankCard.getUser_bankid());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void getBankListSuccess(JSONObject jsonObject) {
        mSVProgressHUD.dismiss();
        try {
            // If the key is absent, the adapter keeps its current data but is still refreshed.
            if (jsonObject.has("bankList")){
                JSONArray jsonArray = jsonObject.getJSONArray("bankList");
                bankCardAdapter.setData(getBankCards(jsonArray.toString()));
            }
            bankCardAdapter.notifyDataSetChanged();
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getBankListFail(ErrorValue errorValue) {
        // On failure the list stays empty, so searching also does nothing because dataList has no
        // entries.
        mSVProgressHUD.dismiss();
        ToastUtils.toastError(errorValue.getMessage());
    }
}
