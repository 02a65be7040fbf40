/*
 * Classifies a Rong id by its prefix and reports the numeric part to the matching callback method;
 * empty or unrecognised ids trigger no callback.
 */
package com.pririren.yunyue.chat.util;

import android.text.TextUtils;

public class RongIdMatchUtils {

    public static void matchRongId(String rId, MatchCallback callback) {
        if (!TextUtils.isEmpty(rId)) {
            if (rId.startsWith("user_")) {
                // "\\D*" deletes every non-digit, so "user_12" gives "12" and "group_7" gives "7".
                String id = rId.replaceAll("\\D*", "");
                callback.matchUserId(id);
            } else if (rId.startsWith("group_")) {
                String id = rId.replaceAll("\\D*", "");
                callback.matchGroupId(id);
            } else if (TextUtils.equals(rId, "YZX")) {
                callback.matchYYXM();
            }
        }
    }

    public interface MatchCallback {
        void matchUserId(String uid);

        void matchGroupId(String gid);

        void matchYYXM();
    }
}
