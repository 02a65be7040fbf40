/*
 * Stores the signed-in user's profile, tokens, location, level data and assorted flags as separate
 * keyed values in PreferenceUtil, with one static setter and getter per key. Reads fall back to a
 * default when a key is absent: empty string, 0 or false, or 5 for text size. Whether the user is
 * logged in is worked out from whether the token is non-empty. setUserDetail copies a server
 * profile into six keys, and logout resets a subset of keys before logging out of and
 * disconnecting the RongIM client.
 */
package com.pririren.yunyue.chat.util;

import android.text.TextUtils;

import com.pririren.yunyue.newvalue.UserDetailValue;

import io.rong.imkit.RongIM;

public class UserUtils {
	/**
	 * isLogin reads this key, so storing an empty string here is what makes the user count as
	 * logged out.
	 */
	public static void setToken(String token) {
		PreferenceUtil.getInstance().putString("token", token);
	}

	public static String getToken() {
		return PreferenceUtil.getInstance().getString("token", "");
	}

	public static void setMobile(String mobile) {
		PreferenceUtil.getInstance().putString("mobile", mobile);
	}

	public static String getMobile() {
		return PreferenceUtil.getInstance().getString("mobile", "");
	}

	public static String getUserCover() {
		return PreferenceUtil.getInstance().getString("user_cover", "");
	}

	public static void setUserCover(String user_cover) {
		PreferenceUtil.getInstance().putString("user_cover", user_cover);
	}

	public static String getNickName() {
		return PreferenceUtil.getInstance().getString("nickname", "");
	}

	public static void setNickName(String nickName) {
		PreferenceUtil.getInstance().putString("nickname", nickName);
	}

	public static String getAvatar() {
		return PreferenceUtil.getInstance().getString("avatar", "");
	}

	/**
	 * setUserDetail fills this key from the profile's user_logo, and isUserInfoPerfect requires it
	 * to be non-empty.
	 */
	public static void setAvatar(String avatar) {
		PreferenceUtil.getInstance().putString("avatar", avatar);
	}

	public static String getAvatarBg() {
		return PreferenceUtil.getInstance().getString("avatar_bg", "");
	}

	public static void setAvatarBg(String avatar_bg) {
		PreferenceUtil.getInstance().putString("avatar_bg", avatar_bg);
	}

	public static String getUserSignature() {
		return PreferenceUtil.getInstance().getString("user_signature", "");
	}

	public static void setUserSignature(String user_signature) {
		PreferenceUtil.getInstance().putString("user_signature", user_signature);
	}

	public static String getUserBirthday() {
		return PreferenceUtil.getInstance().getString("user_birthday", "");
	}

	public static void setUserBirthday(String user_birthday) {
		PreferenceUtil.getInstance().putString("user_birthday", user_birthday);
	}

	public static String getUserNo() {
		return PreferenceUtil.getInstance().getString("user_no", "");
	}

	public static void setUserNo(String user_no) {
		PreferenceUtil.getInstance().putString("user_no", user_no);
	}

	public static String getUserSelfRecommendCode() {
		return PreferenceUtil.getInstance().getString("user_self_recommend_code", "");
	}

	public static void setUserSelfRecommendCode(String user_self_recommend_code) {
		PreferenceUtil.getInstance().putString("user_self_recommend_code", user_self_recommend_code);
	}

	public static String getAddress() {
		return PreferenceUtil.getInstance().getString("address", "");
	}

	public static void setAddress(String address) {
		PreferenceUtil.getInstance().putString("address", address);
	}

	public static String getRegistrationID() {
		return PreferenceUtil.getInstance().getString("registrationID", "");
	}

	public static void setRegistrationID(String registrationID) {
		PreferenceUtil.getInstance().putString("registrationID", registrationID);
	}

	/**
	 * Keyed chatBackGround. setUserDetail fills it from the profile's chat background, and logout
	 * does not reset it.
	 */
	public static String getAllChatBackGround() {
		return PreferenceUtil.getInstance().getString("chatBackGround", "");
	}

	public static void setAllChatBackGround(String chatBackGround) {
		PreferenceUtil.getInstance().putString("chatBackGround", chatBackGround);
	}

	/**
	 * The result depends only on the token key. For example, after logout stores "" as the token,
	 * this returns false. The boolean written by setIsLogin plays no part here.
	 */
	public static boolean isLogin() {
		return !TextUtils.isEmpty(getToken());
	}

	public static void setIsLogin(boolean isLogin) {
		PreferenceUtil.getInstance().putBool("isLogin", isLogin);
	}

	public static boolean isSetPaymentPassword() {
		return PreferenceUtil.getInstance().getBool("isSetPaymentPassword", false);
	}

	public static void setIsSetPaymentPassword(boolean isSetPaymentPassword) {
		PreferenceUtil.getInstance().putBool("isSetPaymentPassword", isSetPaymentPassword);
	}

	public static void setUserScore(int user_score){
		PreferenceUtil.getInstance().putInt("user_score", user_score);
	}

	public static int getUserScore(){
		return PreferenceUtil.getInstance().getInt("user_score",0);
	}

	public static void setUserTextSize(int textSize){
		PreferenceUtil.getInstance().putInt("textSize", textSize);
	}

	/**
	 * Defaults to 5 rather than 0 when no size has been saved, unlike the other int keys in this
	 * class. logout leaves it unchanged.
	 */
	public static int getUserTextSize(){
		return PreferenceUtil.getInstance().getInt("textSize",5);
	}
	public static void setUserSex(int user_sex){
		PreferenceUtil.getInstance().putInt("user_sex", user_sex);
	}

	public static int getUserSex(){
		return PreferenceUtil.getInstance().getInt("user_sex",0);
	}

	public static void setUserId(int userId){
		PreferenceUtil.getInstance().putInt("userId", userId);
	}

	/**
	 * Returns 0 when nothing is stored, which is also the value logout writes, so 0 means no user
	 * id is known.
	 */
	public static int getUserId(){
		return PreferenceUtil.getInstance().getInt("userId",0);
	}

	public static void setUserLevel(int user_level){
		PreferenceUtil.getInstance().putInt("user_level", user_level);
	}

	public static int getUserLevel(){
		return PreferenceUtil.getInstance().getInt("user_level", 0);
	}

	public static void setUserLevelPoint(int user_level_point){
		PreferenceUtil.getInstance().putInt("user_level_point", user_level_point);
	}

	public static int getUserLevelPoint(){
		return PreferenceUtil.getInstance().getInt("user_level_point", 0);
	}

	public static void setUserNextLevelNeedPoint(int user_next_level_need_point){
		PreferenceUtil.getInstance().putInt("user_next_level_need_point", user_next_level_need_point);
	}

	public static int getUserNextLevelNeedPoint(){
		return PreferenceUtil.getInstance().getInt("user_next_level_need_point", 0);
	}

	public static void setUserLastLevelPoint(int user_last_level_point){
		PreferenceUtil.getInstance().putInt("user_last_level_point", user_last_level_point);
	}

	public static int getUserLastLevelPoint(){
		return PreferenceUtil.getInstance().getInt("user_last_level_point", 0);
	}

	public static void setUserLevelName(String user_level_name){
		PreferenceUtil.getInstance().putString("user_level_name", user_level_name);
	}

	public static String getUserLevelName(){
		return PreferenceUtil.getInstance().getString("user_level_name","");
	}

	/**
	 * The daily sign-in state is kept as an int rather than a boolean. 0 is both the default and
	 * the value logout writes.
	 */
	public static void setIsDailySignIn(int isDailySignIn){
		PreferenceUtil.getInstance().putInt("isDailySignIn", isDailySignIn);
	}

	public static int getIsDailySignIn(){
		return PreferenceUtil.getInstance().getInt("isDailySignIn",0);
	}

	/**
	 * logout clears this together with the main token, before the RongIM session is ended.
	 */
	public static void setRongCloudToken(String rongCloudToken){
		PreferenceUtil.getInstance().putString("rongCloudToken", rongCloudToken);
	}

	public static String getRongCloudToken(){
		return PreferenceUtil.getInstance().getString("rongCloudToken","");
	}
	public static void setDefaultAddress(String defaultAddress){
		PreferenceUtil.getInstance().putString("defaultAddress", defaultAddress);
	}

	public static String getDefaultAddress(){
		return PreferenceUtil.getInstance().getString("defaultAddress","");
	}

	public static void setMapAddress(String map_address){
		PreferenceUtil.getInstance().putString("map_address", map_address);
	}

	public static String getMapAddress(){
		return PreferenceUtil.getInstance().getString("map_address","");
	}

	/**
	 * Coordinates are stored as strings, so callers must parse them. An empty string means none
	 * has been saved.
	 */
	public static void setLongitude(String map_longitude){
		PreferenceUtil.getInstance().putString("map_longitude", map_longitude);
	}

	public static String getLongitude(){
		return PreferenceUtil.getInstance().getString("map_longitude","");
	}

	public static void setLatitude(String map_latitude){
		PreferenceUtil.getInstance().putString("map_latitude", map_latitude);
	}

	public static String getLatitude(){
		return PreferenceUtil.getInstance().getString("map_latitude","");
	}

	/**
	 * Writes the boolean key isScore, which is separate from the int user_score key. logout resets
	 * only user_score.
	 */
	public static void setScore(boolean isScore){
		PreferenceUtil.getInstance().putBool("isScore", isScore);
	}

	public static boolean getScore(){
		return PreferenceUtil.getInstance().getBool("isScore",false);
	}

	public static void setHasShow(boolean isShow){
		PreferenceUtil.getInstance().putBool("hasShow", isShow);
	}

	public static boolean getHasShow(){
		return PreferenceUtil.getInstance().getBool("hasShow",false);
	}

	/**
	 * Takes a boxed Long, and getLastShowTime also returns a boxed Long, with 0L when nothing is
	 * stored.
	 */
	public static void setLastShowTime(Long lastShowTime){
		PreferenceUtil.getInstance().putLong("lastShowTime", lastShowTime);
	}

	public static Long getLastShowTime(){
		return PreferenceUtil.getInstance().getLong("lastShowTime",0L);
	}

	/**
	 * Stored under the generic key count. logout resets it to 0 together with the time key written
	 * by setMobTime.
	 */
	public static void setMobCount(int count){
		PreferenceUtil.getInstance().putInt("count", count);
	}

	public static int getMobCount(){
		return PreferenceUtil.getInstance().getInt("count",0);
	}

	public static void setMobTime(long time){
		PreferenceUtil.getInstance().putLong("time", time);
	}

	public static long getMobTime(){
		return PreferenceUtil.getInstance().getLong("time",0L);
	}

	/**
	 * Copies only logo (as avatar), phone, nickname, cover, chat background and id. Other stored
	 * keys such as signature, level or score keep their earlier values. value must be non-null,
	 * because its getters are called directly.
	 */
	public static void setUserDetail(UserDetailValue value) {
		setAvatar(value.getUser_logo());
		setMobile(value.getUser_phone());
		setNickName(value.getUser_nick_name());
		setUserCover(value.getUser_cover());
		setAllChatBackGround(value.getUser_chat_background());
		setUserId(value.getUser_id());
	}

	/**
	 * True only when both avatar and nickname are non-empty. For example, a profile saved with an
	 * empty logo makes this return false even if it has a nickname.
	 */
	public static boolean isUserInfoPerfect() {
		return !TextUtils.isEmpty(getAvatar()) && !TextUtils.isEmpty(getNickName());
	}

	/**
	 * Clears both tokens first, so isLogin turns false, then resets the profile, level and counter
	 * keys, and only then ends the RongIM session and zeroes the new-apply count. Keys not listed
	 * here keep their values after logout, such as address, signature, birthday, chat background,
	 * the payment-password flag, text size and the map coordinates.
	 */
	public static void logout(){
		setToken("");
		setRongCloudToken("");
		setNickName("");
		setMobile("");
		setUserId(0);
		setUserScore(0);
		setAvatar("");
		setIsLogin(false);
		setUserLastLevelPoint(0);
		setUserLevelPoint(0);
		setUserNextLevelNeedPoint(0);
		setIsDailySignIn(0);
		setMobCount(0);
		setMobTime(0L);
		setUserCover("");
		RongIM.getInstance().logout();
		RongIM.getInstance().disconnect();
		RongCloudUtils.setNewApplyCount(0);
	}
}
