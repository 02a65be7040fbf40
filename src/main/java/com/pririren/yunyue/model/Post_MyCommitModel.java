package com.pririren.yunyue.model;

/**
 * 我的评论列表的一项（旧接口，fastjson 解析）：评论字段和所评论的帖子（community），与 Post_MyAllModel 相同
 */
public class Post_MyCommitModel extends Post_MyAllModel {
}
