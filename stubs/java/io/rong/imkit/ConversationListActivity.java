/*
 * Part of the stand-in for RongCloud IMKit 2.8-2.9's conversation list screen: an activity built in code that
 * shows ConversationListFragment (the connected user's conversations).
 */
package io.rong.imkit;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class ConversationListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("会话");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConversationListFragment()).commit();
        }
    }
}
