/*
 * Holds one community post, or one comment on a post, as plain fields with getters and setters and
 * no logic of its own. The top-level fields repeat the post's data. The comment fields
 * (community_comment_id, reply_user_id, comment_content) and the nested CommunityEntity carry the
 * commented post. CommunityEntity has the same post fields without the comment fields or type.
 * Nothing here validates, parses or copies values.
 */
package com.pririren.yunyue.model;

import java.util.List;

/**
 * 社区
 */
public class Post_MyAllModel {
    /**
     * All ids, times and the row marker are kept as strings; any numeric or date parsing has to
     * happen in the caller.
     */
    private   String community_id;       //社区ID
    private   String user_id;           //用户ID
    private   String create_time;       //发布时间
    private   String community_type;               //社区类型

    private   String community_look_state;       //查看状态
    private   String  community_content;           //社区内容
    private   String community_address;       //地址
    private   String community_phone_type;       //手机类型
    private   String community_lastread_time;       //最后查看时间
    /**
     * Kept as a string like the other fields; this class never compares or orders records by it.
     */
    private   String row_number;         //行标
    /**
     * The small and large image lists are independent fields; this class does not check that they
     * have the same length or that either is non-null.
     */
    private   List<String> images_120_120;   //图片地址小
    private   List<String> images;   //图片地址大


    /**
     * Primitive int, so a record whose type was never set reads as 0.
     */
    private  int type;

    /**
     * The comment fields are filled separately from the post fields; when the record is a plain
     * post they may simply stay null.
     */
    private   String community_comment_id;       //评论内容id

    private  String  reply_user_id;      //被回复用户id
    private  String  comment_content;     //评论内容

    /**
     * May be null when no nested post was supplied, so callers must check before reading through
     * it.
     */
    private  CommunityEntity  community;     //社区对象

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

    public String getCommunity_look_state() {
        return community_look_state;
    }

    public void setCommunity_look_state(String community_look_state) {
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

    public String getCommunity_lastread_time() {
        return community_lastread_time;
    }

    public void setCommunity_lastread_time(String community_lastread_time) {
        this.community_lastread_time = community_lastread_time;
    }

    public String getRow_number() {
        return row_number;
    }

    public void setRow_number(String row_number) {
        this.row_number = row_number;
    }

    /**
     * Returns 0 unless setType was called, because the field is an uninitialised int.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    public String getCommunity_comment_id() {
        return community_comment_id;
    }

    public void setCommunity_comment_id(String community_comment_id) {
        this.community_comment_id = community_comment_id;
    }

    public String getReply_user_id() {
        return reply_user_id;
    }

    public void setReply_user_id(String reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    /**
     * Returns the stored reference itself, so edits to the returned entity change this record's
     * nested post.
     */
    public CommunityEntity getCommunity() {
        return community;
    }

    public void setCommunity(CommunityEntity community) {
        this.community = community;
    }

    /**
     * Returns the list object held by the field, not a copy; changes made by the caller show up
     * here too.
     */
    public List<String> getImages_120_120() {
        return images_120_120;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list are visible
     * through this object.
     */
    public void setImages_120_120(List<String> images_120_120) {
        this.images_120_120 = images_120_120;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Like the small-image setter, this keeps the given reference rather than copying the list.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }


    /**
     * Static nested class, so it holds no reference to an outer Post_MyAllModel and can be created
     * on its own.
     */
    public static class CommunityEntity {
        /**
         * Same meaning as the matching top-level field; the two copies are never synchronised by
         * this code.
         */
        private String community_id;       //社区ID
        private String user_id;           //用户ID
        private String create_time;       //发布时间
        private String community_type;               //社区类型

        private String community_look_state;       //查看状态
        private String  community_content;           //社区内容
        private String community_address;       //地址
        private String community_phone_type;       //手机类型
        /**
         * Stored as an unparsed string, the same as create_time.
         */
        private String community_lastread_time;       //最后查看时间
        private String row_number;         //行标
        /**
         * Image lists here are separate objects from the outer record's lists unless a caller
         * assigns the same list to both.
         */
        private List<String> images_120_120;   //图片地址小
        private List<String> images;   //图片地址大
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

        public String getCommunity_look_state() {
            return community_look_state;
        }

        public void setCommunity_look_state(String community_look_state) {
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

        public String getCommunity_lastread_time() {
            return community_lastread_time;
        }

        public void setCommunity_lastread_time(String community_lastread_time) {
            this.community_lastread_time = community_lastread_time;
        }

        public String getRow_number() {
            return row_number;
        }

        public void setRow_number(String row_number) {
            this.row_number = row_number;
        }



        /**
         * Returns the stored list reference; may be null if never set.
         */
        public List<String> getImages_120_120() {
            return images_120_120;
        }

        /**
         * Keeps the passed list itself, with no defensive copy.
         */
        public void setImages_120_120(List<String> images_120_120) {
            this.images_120_120 = images_120_120;
        }

        public List<String> getImages() {
            return images;
        }

        /**
         * Assigns the reference only; the list's contents are not checked or copied.
         */
        public void setImages(List<String> images) {
            this.images = images;
        }
    }

}
