/*
 * Message content that carries a video's remote URL, its cover image URL, the local paths of both,
 * and a duration, registered under the tag "YYVideo" as counted and persisted. encode and the
 * byte[] constructor map the fields to and from a JSON object. Its keys ("videoCoverUrl",
 * "videoUrl", "videoLocalPath", "firstImageLocalPath", "duration") differ from the field names.
 * writeToParcel and the Parcel constructor pass the same five fields in a fixed order. The obtain
 * factories only call the constructors, and neither constructor sets duration.
 */
package com.pririren.yunyue.chat.rong;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频消息
 * <p>
 * 包括 视频地址、封面图地址、二者的本地路径以及视频长度
 */
@MessageTag(value = "YYVideo", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class VideoMessage extends MessageContent {
    private Uri videoUrl;       //视频地址
    private Uri videoLocalPath; //视频的本地路径
    private Uri imgUrl;       //封面图地址
    private Uri imgLocalPath; //封面图的本地路径
    /**
     * Stays 0 unless it is read from JSON or a Parcel, because no constructor or setter assigns
     * it.
     */
    private int duration; //视频长度

    public VideoMessage(Uri videoLocalPath, Uri videoUrl, Uri imgLocalPath, Uri imgUrl) {
        this.videoLocalPath = videoLocalPath;
        this.videoUrl = videoUrl;
        this.imgLocalPath = imgLocalPath;
        this.imgUrl = imgUrl;
    }

    /**
     * Both local paths stay null here, so encode leaves their keys out.
     */
    public VideoMessage(Uri videoUrl, Uri imgUrl) {
        this.videoUrl = videoUrl;
        this.imgUrl = imgUrl;
    }

    public static VideoMessage obtain(Uri mVideoLocalPath, Uri mVideoUrl, Uri mImgLocalPath, Uri mImgUrl) {
        return new VideoMessage(mVideoLocalPath, mVideoUrl, mImgLocalPath, mImgUrl);
    }

    public static VideoMessage obtain(Uri mVideoUrl, Uri mImgUrl) {
        return new VideoMessage(mVideoUrl, mImgUrl);
    }

    public VideoMessage(byte[] data) {

        // Decodes with the platform default charset, which matches the plain getBytes() in encode.
        String jsonStr = new String(data);
        try {
            JSONObject jobj = new JSONObject(jsonStr);

            // Each URI field is parsed only when its key is present, so a missing key leaves the
            // field null rather than an empty Uri.
            if (jobj.has("videoCoverUrl")) {
                String coverurl = jobj.optString("videoCoverUrl");
                imgUrl = Uri.parse(coverurl);
            }

            if (jobj.has("videoUrl"))
                videoUrl = Uri.parse(jobj.optString("videoUrl"));
            if (jobj.has("videoLocalPath"))
                videoLocalPath = Uri.parse(jobj.optString("videoLocalPath"));
            if (jobj.has("firstImageLocalPath"))
                imgLocalPath = Uri.parse(jobj.optString("firstImageLocalPath"));
            // optInt gives 0 when "duration" is absent or not numeric.
            duration = jobj.optInt("duration");

        } catch (JSONException e) {
            // On malformed JSON the fields parsed so far keep their values, the rest stay null or
            // 0, and nothing is thrown to the caller.
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject extra = new JSONObject();
        try {
            // Null or empty URIs are skipped, so the decoder's has() checks leave them null again.
            // For example, a message built with obtain(videoUrl, imgUrl) encodes only
            // videoCoverUrl, videoUrl and duration 0.
            if (imgUrl != null && !TextUtils.isEmpty(imgUrl.toString()))
                extra.put("videoCoverUrl", imgUrl.toString());

            if (videoUrl != null && !TextUtils.isEmpty(videoUrl.toString()))
                extra.put("videoUrl", videoUrl.toString());
            if (videoLocalPath != null && !TextUtils.isEmpty(videoLocalPath.toString()))
                extra.put("videoLocalPath", videoLocalPath.toString());
            if (imgLocalPath != null && !TextUtils.isEmpty(imgLocalPath.toString()))
                extra.put("firstImageLocalPath", imgLocalPath.toString());
            extra.put("duration", duration);
            return extra.toString().getBytes();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when a put throws; the result is then an empty payload.
        return new byte[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is videoUrl, videoLocalPath, imgUrl, imgLocalPath, duration. The Parcel
        // constructor must read in exactly this order, or values land in the wrong fields.
        ParcelUtils.writeToParcel(dest, videoUrl);
        ParcelUtils.writeToParcel(dest, videoLocalPath);
        ParcelUtils.writeToParcel(dest, imgUrl);
        ParcelUtils.writeToParcel(dest, imgLocalPath);
        ParcelUtils.writeToParcel(dest, duration);
    }


    /**
     * Android unparcels this type through this static CREATOR, which delegates to the Parcel
     * constructor.
     */
    public static final Creator<VideoMessage> CREATOR = new Creator<VideoMessage>() {

        @Override
        public VideoMessage createFromParcel(Parcel source) {
            return new VideoMessage(source);
        }

        @Override
        public VideoMessage[] newArray(int size) {
            return new VideoMessage[size];
        }
    };

    public VideoMessage(Parcel in) {
        // Reads in the same order that writeToParcel wrote.
        videoUrl = ParcelUtils.readFromParcel(in, Uri.class);
        videoLocalPath = ParcelUtils.readFromParcel(in, Uri.class);

        imgUrl = ParcelUtils.readFromParcel(in, Uri.class);
        imgLocalPath = ParcelUtils.readFromParcel(in, Uri.class);
        duration = ParcelUtils.readIntFromParcel(in);
    }

    public Uri getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(Uri videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public Uri getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(Uri videoUrl) {
        this.videoUrl = videoUrl;
    }


    public Uri getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(Uri imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }


    public Uri getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(Uri mImgUrl) {
        this.imgUrl = mImgUrl;
    }
}
