/*
 * Stand-in for RongCloud IMKit 2.8-2.9 io.rong.imkit.RongExtension, the conversation screen's input bar: written
 * from this app's calls (getConversationType, getTargetId, getInputEditText, startActivityForPluginResult) and
 * built in code: a text input with a send button (sends a TextMessage), a row with one button per plugin of the
 * registered extension modules (calls the plugin's onClick) and a row with their emoticon tabs (shows the tab's
 * pager view below).
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

public class RongExtension extends LinearLayout {

    private Conversation.ConversationType conversationType;
    private String targetId;
    private Fragment fragment;
    private IPluginModule resultPlugin;
    private final EditText input;
    private final LinearLayout pluginBar;
    private final LinearLayout tabBar;
    private final FrameLayout tabPager;

    public RongExtension(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout inputRow = new LinearLayout(context);
        input = new EditText(context);
        inputRow.addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (TextUtils.isEmpty(text.trim())) {
                    return;
                }
                RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)),
                        null, null, null);
                input.setText("");
            }
        });
        inputRow.addView(send);
        addView(inputRow);
        pluginBar = new LinearLayout(context);
        addView(scroller(pluginBar));
        tabBar = new LinearLayout(context);
        addView(scroller(tabBar));
        tabPager = new FrameLayout(context);
        tabPager.setVisibility(GONE);
        addView(tabPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Called by the conversation screen: attaches every registered module and shows its plugins and tabs. */
    void setConversation(Fragment fragment, Conversation.ConversationType type, String targetId) {
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
        final Context context = getContext();
        int icon = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onAttachedToExtension(this);
            for (final IPluginModule plugin : module.getPluginModules(type)) {
                Button button = new Button(context);
                button.setText(plugin.obtainTitle(context));
                Drawable d = plugin.obtainDrawable(context);
                if (d != null) {
                    d.setBounds(0, 0, icon, icon);
                }
                button.setCompoundDrawables(null, d, null, null);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plugin.onClick(RongExtension.this.fragment, RongExtension.this);
                    }
                });
                pluginBar.addView(button);
            }
            List<IEmoticonTab> tabs = module.getEmoticonTabs();
            for (int i = 0; i < tabs.size(); i++) {
                final IEmoticonTab tab = tabs.get(i);
                final int position = i;
                ImageButton button = new ImageButton(context);
                button.setImageDrawable(tab.obtainTabDrawable(context));
                button.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tabPager.removeAllViews();
                        tabPager.addView(tab.obtainTabPager(context));
                        tabPager.setVisibility(VISIBLE);
                        tab.onTableSelected(position);
                    }
                });
                tabBar.addView(button, new LayoutParams(icon, icon));
            }
        }
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public EditText getInputEditText() {
        return input;
    }

    /** Starts intent from the conversation fragment; its result goes to plugin.onActivityResult. */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        resultPlugin = plugin;
        fragment.startActivityForResult(intent, requestCode);
    }

    void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        IPluginModule plugin = resultPlugin;
        resultPlugin = null;
        if (plugin != null) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static HorizontalScrollView scroller(View content) {
        HorizontalScrollView scroll = new HorizontalScrollView(content.getContext());
        scroll.addView(content);
        return scroll;
    }
}
