/*
 * Holds one community record together with its author, images, comments, likes and rewards, plus,
 * where set, a forwarded record and its user. There is no logic and no equals or hashCode, so two
 * instances are equal only when they are the same object, even with matching community_id. The
 * class does not implement Serializable, unlike the UserDetailValue it embeds.
 */
package com.pririren.yunyue.newvalue;

import java.util.List;

public class YunLianSheValue {
    private int community_id;
    private int user_id;
    /**
     * create_time and community_lastread_time are ints, so any value stored in them must fit in 32
     * bits, at most 2147483647.
     */
    private int create_time;
    private int community_type;
    private int community_look_state;
    private String community_content;
    private String community_address;
    private String community_phone_type;
    private int community_lastread_time;
    private String community_video_url;
    private String community_url;
    private String community_reason;
    /**
     * These two ids sit beside the forwardUser and forwardCommunity objects below, and nothing in
     * this class checks that they agree.
     */
    private int community_forward_userid;
    private int community_forward_conid;
    /**
     * Coordinates are Strings here while UserDetailValue keeps user_lng and user_lat as floats, so
     * moving a position between the two needs parsing or formatting.
     */
    private String lng;
    private String lat;
    /**
     * is_private and selfIsLike are ints rather than booleans, so the class does not limit them to
     * 0 and 1 and accepts any int.
     */
    private int is_private;
    private UserDetailValue user;
    private List<String> imageList;
    private List<CommentModel> commentList;
    /**
     * likeList and rewardList share the element type CommentLikeValue, so only the list a value
     * sits in, not its type, tells the two apart.
     */
    private List<CommentLikeValue> likeList;

    private List<CommentLikeValue> rewardList;
    /**
     * Refers to its own class, so records can nest to any depth. Code that walks forwardCommunity
     * recursively has to stop at a null link, and a record set as its own forward would make such
     * a walk loop forever.
     */
    private YunLianSheValue forwardCommunity;
    private UserDetailValue forwardUser;
    private int selfIsLike;

    public int getSelfIsLike() {
        return selfIsLike;
    }

    public void setSelfIsLike(int selfIsLike) {
        this.selfIsLike = selfIsLike;
    }

    public UserDetailValue getForwardUser() {
        return forwardUser;
    }

    public void setForwardUser(UserDetailValue forwardUser) {
        this.forwardUser = forwardUser;
    }

    public YunLianSheValue getForwardCommunity() {
        return forwardCommunity;
    }

    public void setForwardCommunity(YunLianSheValue forwardCommunity) {
        this.forwardCommunity = forwardCommunity;
    }

    public List<CommentLikeValue> getRewardList() {
        return rewardList;
    }

    public void setRewardList(List<CommentLikeValue> rewardList) {
        this.rewardList = rewardList;
    }

    public int getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getCommunity_type() {
        return community_type;
    }

    public void setCommunity_type(int community_type) {
        this.community_type = community_type;
    }

    public int getCommunity_look_state() {
        return community_look_state;
    }

    public void setCommunity_look_state(int community_look_state) {
        this.community_look_state = community_look_state;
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

    public String getCommunity_phone_type() {
        return community_phone_type;
    }

    public void setCommunity_phone_type(String community_phone_type) {
        this.community_phone_type = community_phone_type;
    }

    public int getCommunity_lastread_time() {
        return community_lastread_time;
    }

    public void setCommunity_lastread_time(int community_lastread_time) {
        this.community_lastread_time = community_lastread_time;
    }

    public String getCommunity_video_url() {
        return community_video_url;
    }

    public void setCommunity_video_url(String community_video_url) {
        this.community_video_url = community_video_url;
    }

    public String getCommunity_url() {
        return community_url;
    }

    public void setCommunity_url(String community_url) {
        this.community_url = community_url;
    }

    public String getCommunity_reason() {
        return community_reason;
    }

    public void setCommunity_reason(String community_reason) {
        this.community_reason = community_reason;
    }

    public int getCommunity_forward_userid() {
        return community_forward_userid;
    }

    public void setCommunity_forward_userid(int community_forward_userid) {
        this.community_forward_userid = community_forward_userid;
    }

    public int getCommunity_forward_conid() {
        return community_forward_conid;
    }

    public void setCommunity_forward_conid(int community_forward_conid) {
        this.community_forward_conid = community_forward_conid;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public int getIs_private() {
        return is_private;
    }

    public void setIs_private(int is_private) {
        this.is_private = is_private;
    }

    public UserDetailValue getUser() {
        return user;
    }

    public void setUser(UserDetailValue user) {
        this.user = user;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public List<CommentModel> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentModel> commentList) {
        this.commentList = commentList;
    }

    public List<CommentLikeValue> getLikeList() {
        return likeList;
    }

    /**
     * Like every list setter here, it stores the reference as given, so later changes to the
     * caller's list show up in this record.
     */
    public void setLikeList(List<CommentLikeValue> likeList) {
        this.likeList = likeList;
    }
}
