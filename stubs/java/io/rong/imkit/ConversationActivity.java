/*
 * Part of the stand-in for RongCloud IMKit 2.8-2.9's conversation screen: a plain host of ConversationFragment for
 * an explicit intent with the data RongIM.startConversation / startPrivateChat send
 * (rong://<package>/conversation/<private|group>?targetId=<id>&title=<title>; the app's own host receives those),
 * built in code. Title = the title parameter, else the user's / group's name.
 */
package io.rong.imkit;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;

import java.util.Locale;

public class ConversationActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String title = uri.getQueryParameter("title");
        if (TextUtils.isEmpty(title)) {
            title = ConversationListFragment.title(
                    Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US)),
                    uri.getQueryParameter("targetId"));
        }
        setTitle(title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConversationFragment()).commit();
        }
    }
}
