/*
 * Stand-in for RongCloud IMKit 2.8-2.9 io.rong.imkit.userInfoCache.RongUserInfoManager: written from this app's
 * calls (getInstance().getUserInfo(id)). Keeps the user/group/group-member info given by RongIM.refresh*Cache
 * and asks the providers registered with RongIM for what it doesn't have (keeping their answers when
 * the provider was registered with caching on).
 */
package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongUserInfoManager {

    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, GroupUserInfo> groupUsers = new HashMap<>();
    private RongIM.UserInfoProvider userInfoProvider;
    private RongIM.GroupInfoProvider groupInfoProvider;
    private RongIM.GroupUserInfoProvider groupUserInfoProvider;
    private boolean cacheUsers;
    private boolean cacheGroups;
    private boolean cacheGroupUsers;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean cache) {
        userInfoProvider = provider;
        cacheUsers = cache;
    }

    public synchronized void setGroupInfoProvider(RongIM.GroupInfoProvider provider, boolean cache) {
        groupInfoProvider = provider;
        cacheGroups = cache;
    }

    public synchronized void setGroupUserInfoProvider(RongIM.GroupUserInfoProvider provider, boolean cache) {
        groupUserInfoProvider = provider;
        cacheGroupUsers = cache;
    }

    /** Cached info, else the provider's answer; null if neither knows the user. */
    public synchronized UserInfo getUserInfo(String userId) {
        UserInfo info = users.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUsers) {
                users.put(userId, info);
            }
        }
        return info;
    }

    public synchronized Group getGroupInfo(String groupId) {
        Group group = groups.get(groupId);
        if (group == null && groupInfoProvider != null) {
            group = groupInfoProvider.getGroupInfo(groupId);
            if (group != null && cacheGroups) {
                groups.put(groupId, group);
            }
        }
        return group;
    }

    public synchronized GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        String key = groupId + "|" + userId;
        GroupUserInfo info = groupUsers.get(key);
        if (info == null && groupUserInfoProvider != null) {
            info = groupUserInfoProvider.getGroupUserInfo(groupId, userId);
            if (info != null && cacheGroupUsers) {
                groupUsers.put(key, info);
            }
        }
        return info;
    }

    /** A null info (nothing known locally) leaves the cache as it is. */
    public void setUserInfo(UserInfo info) {
        if (info == null) {
            return;
        }
        synchronized (this) {
            users.put(info.getUserId(), info);
        }
        RongIMClient.notifyChanged();
    }

    public void setGroupInfo(Group group) {
        if (group == null) {
            return;
        }
        synchronized (this) {
            groups.put(group.getId(), group);
        }
        RongIMClient.notifyChanged();
    }

    public void setGroupUserInfo(GroupUserInfo info) {
        if (info == null) {
            return;
        }
        synchronized (this) {
            groupUsers.put(info.getGroupId() + "|" + info.getUserId(), info);
        }
        RongIMClient.notifyChanged();
    }
}
