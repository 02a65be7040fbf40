/*
 * Serializable record of one comment: its text, creation time and id, a reply user id, and two
 * users, each given as a UserDetailValue, an id and a nickname. It has only plain getters and
 * setters.
 */
package com.pririren.yunyue.newvalue;

import java.io.Serializable;

public class CommentModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps older serialized forms readable after compatible edits to the
	 * class; a computed id would change with those edits.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Java serialization of a comment fails with NotSerializableException if either user object
	 * set here is of a class that is not Serializable.
	 */
	private UserDetailValue user;
	private UserDetailValue user2;
	private int user_id;
	private int user_id_2;
	private String user_nick_name;
	private String user_nick_name_2;
	private int reply_user_id;
	
	private String comment_content;
	private String create_time;
	private int community_comment_id ;  //评论ID
	
	
	public UserDetailValue getUser() {
		return user;
	}
	public void setUser(UserDetailValue user) {
		this.user = user;
	}
	
	public UserDetailValue getUser2() {
		return user2;
	}
	public void setUser2(UserDetailValue user2) {
		this.user2 = user2;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public int getUser_id_2() {
		return user_id_2;
	}
	public void setUser_id_2(int user_id_2) {
		this.user_id_2 = user_id_2;
	}
	public String getUser_nick_name() {
		return user_nick_name;
	}
	public void setUser_nick_name(String user_nick_name) {
		this.user_nick_name = user_nick_name;
	}
	public String getUser_nick_name_2() {
		return user_nick_name_2;
	}
	public void setUser_nick_name_2(String user_nick_name_2) {
		this.user_nick_name_2 = user_nick_name_2;
	}
	public int getReply_user_id() {
		return reply_user_id;
	}
	public void setReply_user_id(int reply_user_id) {
		this.reply_user_id = reply_user_id;
	}
	public String getComment_content() {
		return comment_content;
	}
	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public int getCommunity_comment_id() {
		return community_comment_id;
	}
	public void setCommunity_comment_id(int community_comment_id) {
		this.community_comment_id = community_comment_id;
	}
	
	

}
