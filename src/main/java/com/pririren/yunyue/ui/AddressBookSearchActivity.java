package com.pririren.yunyue.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.LnContactListAdapter;
import com.pririren.yunyue.chat.value.ContactValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 搜索我的联系人：在 ContactListFragment 传入的 allContactList 中按显示名或拼音查找，点击进入详情（由 adapter 处理）
 */
public class AddressBookSearchActivity extends SwipeBackActivity {

    private List<ContactValue> allContactList = new ArrayList<>();
    private List<ContactValue> resultList = new ArrayList<>();
    private LnContactListAdapter mAdapter;
    private TextView noResultTv;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book_search);
        setTitleText("搜索联系人");
        List<ContactValue> list = (List<ContactValue>) getIntent().getSerializableExtra("allContactList");
        if (list != null) {
            allContactList.addAll(list);
        }
        noResultTv = (TextView) findViewById(R.id.tv_no_result);
        ListView listView = (ListView) findViewById(R.id.lv_search_result);
        mAdapter = new LnContactListAdapter(this, resultList);
        listView.setAdapter(mAdapter);
        EditText searchEt = (EditText) findViewById(R.id.et_search);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    private void search(String key) {
        resultList.clear();
        if (!TextUtils.isEmpty(key)) {
            String lowerKey = key.toLowerCase(Locale.getDefault());
            for (ContactValue value : allContactList) {
                String name = value.getShowName();
                if (name == null) {
                    continue;
                }
                if (name.toLowerCase(Locale.getDefault()).contains(lowerKey)
                        || value.getPinyYin().toLowerCase(Locale.getDefault()).contains(lowerKey)) {
                    resultList.add(value);
                }
            }
        }
        noResultTv.setVisibility(!TextUtils.isEmpty(key) && resultList.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }
}
