package com.pririren.yunyue.model;

/**
 * 社区帖子的评论（旧接口，字段都是字符串）
 */
public class CommentModel {
    private String community_comment_id;   //评论ID
    private String user_id;                //评论用户ID
    private String comment_content;        //评论内容
    private String create_time;            //评论时间
    private String row_number;             //行标
    private UserModel user;                //评论用户

    public String getCommunity_comment_id() {
        return community_comment_id;
    }

    public void setCommunity_comment_id(String community_comment_id) {
        this.community_comment_id = community_comment_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getRow_number() {
        return row_number;
    }

    public void setRow_number(String row_number) {
        this.row_number = row_number;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }
}
