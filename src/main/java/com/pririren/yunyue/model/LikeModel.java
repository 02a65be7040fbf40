package com.pririren.yunyue.model;

/**
 * 社区帖子的点赞（旧接口）
 */
public class LikeModel {
    private String user_id;        //点赞用户ID
    private String create_time;    //点赞时间
    private UserModel user;        //点赞用户

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }
}
