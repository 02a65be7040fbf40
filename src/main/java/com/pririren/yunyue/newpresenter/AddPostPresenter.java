package com.pririren.yunyue.newpresenter;

import java.util.List;

/**
 * Publishes a community post built from content, location, media, sharing and forwarding fields.
 */
public interface AddPostPresenter {
    void communityPost(int type, String content, String poiAddress, String phoneType, String poiLng, String poiLat,
                       List<String> imgList, String videoUrl, String shareUrl, String forwardReason, int forwardUid, int forwardCommunityId, int isPrivate);
}
