package com.pririren.yunyue.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区帖子（旧接口，fastjson 解析）。like、comment 为空时返回空列表，可直接 add。
 */
public class PostModel {
    private String community_id;          //社区ID
    private String user_id;               //用户ID
    private String create_time;           //发布时间
    private String community_type;        //社区类型
    private String community_content;     //社区内容
    private String community_address;     //地址
    private List<String> images;          //图片地址
    private UserModel user;               //发帖用户
    private List<LikeModel> like;         //点赞
    private List<CommentModel> comment;   //评论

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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCommunity_type() {
        return community_type;
    }

    public void setCommunity_type(String community_type) {
        this.community_type = community_type;
    }

    public String getCommunity_content() {
        return community_content;
    }

    public void setCommunity_content(String community_content) {
        this.community_content = community_content;
    }

    public String getCommunity_address() {
        return community_address;
    }

    public void setCommunity_address(String community_address) {
        this.community_address = community_address;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public List<LikeModel> getLike() {
        if (like == null) {
            like = new ArrayList<>();
        }
        return like;
    }

    public void setLike(List<LikeModel> like) {
        this.like = like;
    }

    public List<CommentModel> getComment() {
        if (comment == null) {
            comment = new ArrayList<>();
        }
        return comment;
    }

    public void setComment(List<CommentModel> comment) {
        this.comment = comment;
    }
}
