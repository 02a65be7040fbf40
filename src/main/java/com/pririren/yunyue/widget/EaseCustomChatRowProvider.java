package com.pririren.yunyue.widget;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/**自定义chatRow
 */
public interface EaseCustomChatRowProvider {
    /**获取自定义chatRow的数量.*/
    int getCustomChatRowTypeCount();
    
    /**根据消息返回自定义类型.*/
    int getCustomChatRowType(EMMessage message);
    
    /**
     * 返回自定义的view(chatRow)
     */
    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
