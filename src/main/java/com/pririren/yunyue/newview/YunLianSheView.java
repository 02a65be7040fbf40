/*
 * Callbacks for a community feed screen covering the news list, post detail, sending comments, two
 * paged post lists, liking, rewarding, deleting posts and comments, and saving a cover. Success
 * callbacks carry the fetched data, an id or nothing, and failures carry an error value.
 * saveCoverSuccess is the only operation declared without a failure counterpart.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.entity.NewsEntity;
import com.pririren.yunyue.newvalue.YunLianSheValue;

import java.util.ArrayList;
import java.util.List;

public interface YunLianSheView {
    void getNewsListSuccess(ArrayList<NewsEntity> list, Page page);

    void getNewsListFail(ErrorValue errorValue);
   /* 通告详情**/
    void communityDetailSucceed(YunLianSheValue communityRes);


    void communityDetailFailure(ErrorValue errorValue);

    /***发送评论***/
    void sendConmentSucceed(int timelineId);

    void sendConmentFailure(ErrorValue errorValue);

    /**
     * Both list methods share one signature, so a presenter routes a result to one list or the
     * other only by which method it calls.
     */
    void communityListSucceed(List<YunLianSheValue> communityRes, Page page);
    void communityListSucceed2(List<YunLianSheValue> communityRes, Page page);

    void communityListFailure(ErrorValue errorValue);
    void communityListFailure2(ErrorValue errorValue);

    /**
     * Passes the resulting like state as a boolean instead of a refreshed post.
     */
    void communityLikeSucceed(boolean isLike);

    void communityLikeFailure(ErrorValue errorValue);


    void rewardSucceed();
    void rewardFailure(ErrorValue errorValue);

    /***删除说说***/
    void deleteCommunitySucceed();

    void deleteCommunityFailure(ErrorValue errorValue);

    /***删除评论***/
    void deleteCommentSucceed();

    void deleteCommentFailure(ErrorValue errorValue);
    void saveCoverSuccess();
}
