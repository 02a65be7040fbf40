/*
 * Serializable record of one community post, with getters and setters. It holds ids, text, a
 * nickname, image and video addresses, forwarding details and the poster as a UserDetailValue.
 */
package com.pririren.yunyue.newvalue;

import java.io.Serializable;

public class Community implements Serializable{
	/**
	 * A fixed id, as in CommentModel, so edits that keep the fields compatible do not break stored
	 * objects.
	 */
	private static final long serialVersionUID = 1L;
     
	/**
	 * Every id in this class is a String, unlike the int ids in CommentModel.
	 */
	private String community_id;
	private String user_id;
	private String community_content;
	private String user_nick_name;
	private String img_url; 
	private String community_video_url;//视频地址
	private String community_reason;//转发理由
	private String community_forward_userid;//用户id
	private String community_forward_conid;//转发云聊社id
	/**
	 * A non-null user must be Serializable at run time, or serializing the post fails.
	 */
	private UserDetailValue user;// 用户实体类
	
	
	/**
	 * The no-argument constructor lets code such as Gson create an empty post and fill its fields
	 * afterward.
	 */
	public Community(){};
	
	/**
	 * Sets the six basic fields; community_reason, both forward fields and user stay null until
	 * their setters are called.
	 */
	public Community (String community_id, String user_id,
			String community_content, String user_nick_name, String img_url,
			String community_video_url) {

		super();
		this.community_id = community_id;
		this.user_id = user_id;
		this.community_content = community_content;
		this.user_nick_name = user_nick_name;
		this.img_url = img_url;
		this.community_video_url = community_video_url;

	}
	
	public String getCommunity_id() {
		return community_id;
	}



	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}



	public String getUser_id() {
		return user_id;
	}



	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}



	public String getCommunity_content() {
		return community_content;
	}



	public void setCommunity_content(String community_content) {
		this.community_content = community_content;
	}



	public String getUser_nick_name() {
		return user_nick_name;
	}



	public void setUser_nick_name(String user_nick_name) {
		this.user_nick_name = user_nick_name;
	}



	public String getImg_url() {
		return img_url;
	}



	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}


	public String getCommunity_video_url() {
		return community_video_url;
	}


	public void setCommunity_video_url(String community_video_url) {
		this.community_video_url = community_video_url;
	}


	public String getCommunity_reason() {
		return community_reason;
	}


	public void setCommunity_reason(String community_reason) {
		this.community_reason = community_reason;
	}


	public String getCommunity_forward_userid() {
		return community_forward_userid;
	}


	public void setCommunity_forward_userid(String community_forward_userid) {
		this.community_forward_userid = community_forward_userid;
	}


	public String getCommunity_forward_conid() {
		return community_forward_conid;
	}


	public void setCommunity_forward_conid(String community_forward_conid) {
		this.community_forward_conid = community_forward_conid;
	}


	public UserDetailValue getUser() {
		return user;
	}


	public void setUser(UserDetailValue user) {
		this.user = user;
	}


	
	
}
