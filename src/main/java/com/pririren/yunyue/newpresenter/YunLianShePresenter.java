package com.pririren.yunyue.newpresenter;

/**
 * News and community operations: listing, detail, like toggle, deletion, reward and comments.
 */
public interface YunLianShePresenter {
    /**
     * 获取资讯
     *
     * @param type
     */
    void getNewsList(int type);

    /**
     * 获取云社列表
     *
     * @param time
     * @param num
     * @param type
     */
    void getCommunityList(int time, int num, int type);

    /**
     * Takes the same time, num and type parameters as getCommunityList.
     */
    void getCommunityList2(int time, int num, int type);

    /**
     * 获取单个云社详情
     *
     * @param id
     */
    void communityDetail(int id);

    /**
     * 点赞或者取消点赞
     *
     * @param id
     */
    void communityLike(int id);

    /**
     * 删除自己的云社
     *
     * @param id
     */
    void deleteCommunity(int id);

    /**
     * 打赏
     *
     * @param id
     * @param money
     * @param paymentPassword
     */
    void reward(int id, String money, String paymentPassword);

    /**
     * 发的评论
     *
     * @param id
     * @param content
     * @param parentId
     */
    void sendConment(int id, String content, int parentId);

    /**
     * 删除自己的评论
     *
     * @param commentId
     */
    void deleteConment(int commentId);

    void saveCover(String landscape);
}
