/*
 * Fragment that shows the contact list with a header of shortcut rows, a footer with the contact
 * count, a letter side bar and pull-to-refresh. onCreateView registers for EventBus, builds the
 * views and adds the header, footer and loading overlay. onActivityCreated then creates the
 * adapter over contactList and a presenter, and asks the presenter for the database list and then
 * the server list. The presenter reports back through the ContactListView callbacks; each success
 * callback replaces both lists in place, hides the loading view, refreshes the adapter and redraws
 * the footer count. Posted events reload from the database or refresh the new-request badge, and
 * the EventBus registration is dropped in onDestroyView.
 */
package com.pririren.yunyue.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.LnContactListAdapter;
import com.pririren.yunyue.chat.util.RongCloudUtils;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.ContactListPresenterImpl;
import com.pririren.yunyue.newvalue.ContactListRefreshValue;
import com.pririren.yunyue.newvalue.NewApplyRefreshValue;
import com.pririren.yunyue.newview.ContactListView;
import com.pririren.yunyue.popwindow.AddPopWindow;
import com.pririren.yunyue.ui.AddFriendsActivity;
import com.pririren.yunyue.ui.AddressBookSearchActivity;
import com.pririren.yunyue.ui.GroupListActivity;
import com.pririren.yunyue.ui.LabelActivity;
import com.pririren.yunyue.ui.NearbyPeopleActivity;
import com.pririren.yunyue.ui.NewFriendsMsgActivity;
import com.pririren.yunyue.ui.PhoneContactActivity;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.ContactItemView;
import com.pririren.yunyue.widget.SideBar;
import com.lq.commen.widget.CommonTitle;
import com.lq.commen.widget.OnCommonTitleImageRightLeftClick;
import com.lq.commen.widget.OnCommonTitleImgRightClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通讯录列表界面
 */
@SuppressLint("NewApi")
public class ContactListFragment extends Fragment implements ContactListView {

    /**
     * Backing list of the adapter. It is only cleared and refilled, never reassigned, so
     * notifyDataSetChanged shows the new contents.
     */
    private List<ContactValue> contactList = new ArrayList<>();
    private LnContactListAdapter mAdapter;
    protected ListView mListView;
    private View headerView;
    protected FrameLayout contentContainer;
    private SideBar sideBar;
    private TextView dialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ContactItemView applyView;

    private CommonTitle commonTitle;
    private ImageView imgRight;
    private View loadingView;
    /**
     * Holds the same contents as contactList, kept separately and passed whole to the search
     * screen.
     */
    private List<ContactValue> allContactList = new ArrayList<>();
    /**
     * Created in initData, so the refresh listener and the event handler that use it depend on
     * onActivityCreated having run.
     */
    private ContactListPresenterImpl presenter;
    private TextView tvTotalNum;
    private View bottomView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so each view lifecycle registers
        // once. EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.ln_fragment_contact_list, container, false);
        // initView must run first, because initHeaderView uses mListView and contentContainer,
        // which initView looks up.
        initView(view);
        initHeaderView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        mAdapter = new LnContactListAdapter(getActivity(), contactList);
        // The header and footer were already added in onCreateView, before this call. On older
        // Android versions a ListView accepts header views only before an adapter is set.
        mListView.setAdapter(mAdapter);
        presenter = new ContactListPresenterImpl(this);
        // Both loads end in callbacks that replace the lists, so whichever result arrives later is
        // what the list shows.
        presenter.getContactListFromDb();
        presenter.getContactListFromServer();
    }

    private void initView(View view) {
        commonTitle = (CommonTitle) view.findViewById(R.id.commonTitle);

        imgRight = (ImageView) view.findViewById(R.id.img_right);
        commonTitle.setLeftImageViewInVisible();
        commonTitle.setRightDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_add));
        commonTitle.setRightLeftDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_search));
        contentContainer = (FrameLayout) view.findViewById(R.id.content_container);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // Adapter positions do not count header rows, so the header count is added.
                    // With the one header here, a letter whose first contact is at adapter
                    // position 3 scrolls to list position 4.
                    mListView.setSelection(position + mListView.getHeaderViewsCount());
                }
            }
        });
        commonTitle.setOnCommonTitleImgRightClick(new OnCommonTitleImgRightClick() {
            @Override
            public void onImgRightClick() {

                // The popup is anchored to the right title image looked up above.
                AddPopWindow popWindow = new AddPopWindow(getActivity());
                popWindow.showPopupWindow(imgRight);
            }
        });
        commonTitle.setOnCommonTitleImgRightLeftClick(new OnCommonTitleImageRightLeftClick() {
            @Override
            public void onImgRightLeftClick() {

                Intent intent = new Intent(getActivity(), AddressBookSearchActivity.class);
                // ArrayList is Serializable, so the whole list goes into the extra as one value.
                // The search screen gets the contents as they are at the moment of this click.
                intent.putExtra("allContactList", (Serializable) allContactList);
                startActivity(intent);
            }
        });
        mListView = (ListView) view.findViewById(R.id.country_lvcountry);
        mListView.setDividerHeight(0);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the server is queried on pull; getContactListSuccess or
                // getContactListFailed then stops the spinner.
                presenter.getContactListFromServer();
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    protected void initHeaderView() {
        // Inflated without a parent, so the root layout attributes of the header layout are not
        // applied at inflation.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.em_contacts_header, null);
        HeaderItemClickListener clickListener = new HeaderItemClickListener();
        applyView = (ContactItemView) headerView.findViewById(R.id.application_item);
        applyView.setOnClickListener(clickListener);
        // The badge starts from the stored new-request count. NewApplyRefreshValue events and a
        // tap on this row update it later.
        applyView.showUnreadMsgView(RongCloudUtils.getNewApplyCount());
        headerView.findViewById(R.id.group_item).setOnClickListener(clickListener);
        headerView.findViewById(R.id.chat_room_item).setOnClickListener(clickListener);
        headerView.findViewById(R.id.robot_nearby).setOnClickListener(clickListener);
        headerView.findViewById(R.id.robot_label).setOnClickListener(clickListener);
        mListView.addHeaderView(headerView);

        bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.ln_contact_bottom, null);
        tvTotalNum = (TextView) bottomView.findViewById(R.id.tv_totle_num);
        // The footer holds the total-count text written by setContactNum.
        mListView.addFooterView(bottomView);
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.em_layout_loading_data, null);
        // Overlay added on top of the list container. It is hidden by the first successful load,
        // from either the database or the server, and no code here shows it again.
        contentContainer.addView(loadingView);
        registerForContextMenu(mListView);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void getDbContactListSuccess(List<ContactValue> contactValues) {
        // A null list is treated like an empty one: both lists end up empty and the footer shows
        // the zero-contact message.
        allContactList.clear();
        contactList.clear();
        if (contactValues != null) {
            contactList.addAll(contactValues);
            allContactList.addAll(contactValues);
        }

        loadingView.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
        setContactNum(contactList.size());
    }

    @Override
    public void getContactListSuccess(List<ContactValue> contactValues) {
        // Stops the pull-to-refresh spinner if this load was started by a pull.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        contactList.clear();
        allContactList.clear();
        // The list must not be null here. An empty list leaves both lists cleared, so the footer
        // switches to the zero-contact message.
        if (contactValues.size() != 0) {
            contactList.addAll(contactValues);
            allContactList.addAll(contactValues);
        }
        setContactNum(contactList.size());
        loadingView.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the footer text. For zero it shows a fixed message with one tappable part that opens
     * AddFriendsActivity; otherwise it shows the count followed by a fixed suffix.
     */
    private void setContactNum(int num) {
        if (num == 0) {
            // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            tvTotalNum.setMovementMethod(LinkMovementMethod.getInstance());
            String str = "\u60a8\u8fd8\u6ca1\u6709\u597d\u53cb\u54e6!\n\u5feb\u5feb\u70b9\u51fb\"\u6dfb\u52a0\u597d\u53cb\"\u53bb\u6dfb\u52a0\u5427~";
            SpannableString sp = new SpannableString(str);
            // The span covers six characters counted from the end, from length-11 up to length-5.
            // For a 30-character text that is indexes 19 to 24, so editing the message requires
            // recounting both offsets.
            sp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), AddFriendsActivity.class));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The link is drawn without an underline, in the color parsed below.
                    ds.setUnderlineText(false);
                    ds.setColor(Color.parseColor("#61C1FF"));

                }
            }, str.length() - 11, str.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTotalNum.setText(sp);
        } else {
            // The same TextView is reused, so this plain text replaces any earlier clickable
            // message.
            tvTotalNum.setText(num + "\u4f4d\u8054\u7cfb\u4eba");
        }

    }

    @Override
    public void getContactListFailed(ErrorValue value) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Only the spinner and a toast react; the lists and the loading view stay as they were.
        ToastUtils.toastError(value.getMessage());
    }

    @Override
    public void searchResult(List<ContactValue> contactValues) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        // Subscribing to Object delivers every event posted to the default bus, on the main thread
        // as the annotation requests. Only these two event types are acted on.
        if (event instanceof ContactListRefreshValue) {
            presenter.getContactListFromDb();
        } else if (event instanceof NewApplyRefreshValue) {
            applyView.showUnreadMsgView(RongCloudUtils.getNewApplyCount());
        }
    }

    protected class HeaderItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {


                case R.id.application_item:
                    // Clears the stored new-request count and the badge before opening the request
                    // screen, so the badge stays empty until a later refresh event.
                    RongCloudUtils.setNewApplyCount(0);
                    applyView.hideUnreadMsgView();
                    startActivity(new Intent(getActivity(), NewFriendsMsgActivity.class));
                    break;

                case R.id.chat_room_item:
                    startActivity(new Intent(getActivity(), PhoneContactActivity.class));
                    break;
                case R.id.group_item:
                    startActivity(new Intent(getActivity(), GroupListActivity.class));
                    break;
                case R.id.robot_label://标签
                    startActivity(new Intent(getActivity(), LabelActivity.class));
                    break;
                case R.id.robot_nearby://附近的人
                    startActivity(new Intent(getActivity(), NearbyPeopleActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

}
