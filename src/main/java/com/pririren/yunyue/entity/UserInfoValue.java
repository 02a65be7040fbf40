/*
 * Serializable bean holding one user or group record: profile fields, group fields, friend-request
 * state, and pinyin and sort-letter data. Every field is read and written through plain getters
 * and setters, and none of them checks or copies its argument. The long constructor fills most
 * fields in one call. The match and pinyin fields, groupManager and the two apply ids keep their
 * declared defaults and must be set afterwards through their setters. Almost all values, including
 * counts and states, are stored as strings; among the instance fields only matchType and isFriend
 * are ints.
 */
package com.pririren.yunyue.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户信息
 */

public class UserInfoValue implements Serializable{

	/**
	 * Pinned version id that Java serialization checks when reading an instance back. Keeping it
	 * fixed lets data written before a compatible field change still load, with any new fields at
	 * their defaults.
	 */
	private static final long serialVersionUID = 1L;
	/** 匹配到的拼音*/
	private String matchPin = "";
	/** 名字的拼音*/
	private String namePinYin = "";
	/** 名字的集合 */
	private ArrayList<String> namePinyinList = new ArrayList<String>();
	/** 匹配类型 */
	private int matchType = 0;
	/** 拼音前缀*/
	private String pinyinFirst;
	/** 用户ID*/
	private String userId;
	/** 用户ID*/
	private String userId2;
	/** 用户NICKNAME*/
	private String userNickName;
	/** 用户添加信息*/
	private String userAddState;
	/** 头像*/
	private String userLogo;
	/** 头像*/
	private String userBigLogo;
	/** 号码*/
	private String userName;
	/** 签名*/
	private String userSignature;
	/** 性别*/
	private String userSex;
	/** 姓名*/
	private String Name;
	/** 电话*/
	private String Phone;
	/** 地址*/
	private String userAddress;
	/** 昵称与备注*/
	private String friendAlias;
	/** 从哪添加好友*/
	private String friendFromType;
	/** 添加类型 (验证添加或直接添加)*/
	private String apply;
	/** 群组ID 和个人ID*/
	private String groupId;
	/** 群主名*/
	private String groupOwner;
	/** 群聊的IMid*/
	private String groupChatId;
	/** 个人设置群名*/
	private String nickName;
	/** 群状态*/
	private String groupState;
	/** 群名*/
	private String groupName;
	/** 上次操作ID*/
	private String group_apply_id;
	/** 上次操作个人ID*/
	private String friend_apply_id;
	/** 群管理员*/
	private String groupManager;
	/** 群公告*/
	private String notice;
	/** 群类型*/
	private String groupType;
	/** 个人搜索的图片*/
	private String cover;
	/** 没过验证的条数*/
	private String count;
	/**
	 * 是否为好友
	 */
	private int isFriend;

    public String getPinyinFirst() {
        return pinyinFirst;
    }

    public void setPinyinFirst(String pinyinFirst) {
        this.pinyinFirst = pinyinFirst;
    }

    public int getMatchType() {
		return matchType;
	}
	public void setMatchType(int matchType) {
		this.matchType = matchType;
	}
	public String getMatchPin() {
		return matchPin;
	}
	public void setMatchPin(String matchPin) {
		this.matchPin = matchPin;
	}
	public String getNamePinYin() {
		return namePinYin;
	}
	public void setNamePinYin(String namePinYin) {
		this.namePinYin = namePinYin;
	}
	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<String> getNamePinyinList() {
		return namePinyinList;
	}

	/**
	 * Stores the given reference as is. Passing null replaces the empty default, after which
	 * getNamePinyinList returns null.
	 */
	public void setNamePinyinList(ArrayList<String> namePinyinList) {
		this.namePinyinList = namePinyinList;
	}
	/**
	 * Leaves every field at its declared default: empty strings and an empty list for the match
	 * fields, 0 for the ints, and null for the rest.
	 */
	public UserInfoValue(){

    }
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserId2() {
		return userId2;
	}
	public void setUserId2(String userId2) {
		this.userId2 = userId2;
	}
	public String getUserNickName() {
		return userNickName;
	}
	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}
	public String getUserAddState() {
		return userAddState;
	}
	public void setUserAddState(String userAddState) {
		this.userAddState = userAddState;
	}
	public String getUserLogo() {
		return userLogo;
	}
	public void setUserLogo(String userLogo) {
		this.userLogo = userLogo;
	}
	public String getName() {
		return Name;
	}
	/**
	 * The field is spelled with a capital N, so the bare assignment targets the field and the
	 * lower-case parameter is the source. Phone below works the same way.
	 */
	public void setName(String name) {
		Name = name;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserAddress() {
		return userAddress;
	}
	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}
	public String getUserSignature() {
		return userSignature;
	}
	public void setUserSignature(String userSignature) {
		this.userSignature = userSignature;
	}
	public String getFriendAlias() {
		return friendAlias;
	}
	public void setFriendAlias(String friendAlias) {
		this.friendAlias = friendAlias;
	}
	public String getFriendFromType() {
		return friendFromType;
	}
	public void setFriendFromType(String friendFromType) {
		this.friendFromType = friendFromType;
	}
	/**
	 * sortLetters is declared after these accessors; where a field sits in the class does not
	 * affect access. The full constructor sets it from its last argument.
	 */
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	private String sortLetters;  //显示数据拼音的首字母
	
	/**
	 * Takes 27 positional arguments, 26 of them Strings, in an order unlike the field order:
	 * userName first, isFriend 26th and sortLetters last. The compiler cannot catch two swapped
	 * String values. For example, passing userId where userName is expected compiles and stores
	 * the wrong value.
	 */
	public UserInfoValue(String userName, String userAddress, String userSex,
                         String userSignature, String userId, String userId2, String count,
                         String name, String userNickName, String userAddState,
                         String userLogo, String userBigLogo, String cover, String phone,
                         String friendAlias, String friendFromType, String groupChatId, String groupOwner,
                         String nickName, String notice, String groupId,
                         String groupName,String groupState,String groupType,String apply, int isFriend,
                         String sortLetters) {
		// Calls Object's constructor explicitly; it would run implicitly anyway.
		super();
		this.userName = userName;
		this.userAddress = userAddress;
		this.userSex = userSex;
		this.userSignature = userSignature;
		this.userId = userId;
		this.userId2 = userId2;
		this.count = count;
		Name = name;
		this.userNickName = userNickName;
		this.userAddState = userAddState;
		this.userLogo = userLogo;
		this.userBigLogo = userBigLogo;
		this.cover = cover;
		Phone = phone;
		this.friendAlias = friendAlias;
		this.friendFromType = friendFromType;
		this.groupChatId = groupChatId;
		this.groupOwner = groupOwner;
		this.nickName = nickName;
		this.notice = notice;
		this.groupId = groupId;
		this.groupName = groupName;
		this.groupState = groupState;
		this.groupType = groupType;
		this.apply = apply;
		this.isFriend = isFriend;
		this.sortLetters = sortLetters;
	}
	public String getUserSex() {
		return userSex;
	}
	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}
	public String getUserBigLogo() {
		return userBigLogo;
	}

	public void setUserBigLogo(String userBigLogo) {
		this.userBigLogo = userBigLogo;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getGroupState() {
		return groupState;
	}
	public void setGroupState(String groupState) {
		this.groupState = groupState;
	}
	public String getGroupType() {
		return groupType;
	}
	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
	public int getIsFriend() {
		return isFriend;
	}
	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}

	public String getApply() {
		return apply;
	}

	public void setApply(String apply) {
		this.apply = apply;
	}

	public String getGroupChatId() {
		return groupChatId;
	}

	public void setGroupChatId(String groupChatId) {
		this.groupChatId = groupChatId;
	}

	public String getGroupOwner() {
		return groupOwner;
	}

	public void setGroupOwner(String groupOwner) {
		this.groupOwner = groupOwner;
	}

	/**
	 * groupManager is not a constructor argument, so objects built with either constructor hold
	 * null here until this setter runs.
	 */
	public String getGroupManager() {
		return groupManager;
	}

	public void setGroupManager(String groupManager) {
		this.groupManager = groupManager;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	/**
	 * Like group_apply_id, this is set only through its setter, never by a constructor.
	 */
	public String getFriend_apply_id() {
		return friend_apply_id;
	}

	public void setFriend_apply_id(String friend_apply_id) {
		this.friend_apply_id = friend_apply_id;
	}

	public String getGroup_apply_id() {
		return group_apply_id;
	}

	public void setGroup_apply_id(String group_apply_id) {
		this.group_apply_id = group_apply_id;
	}
}
