/*
 * Stand-in for RongCloud IMLib 2.8-2.9 io.rong.message.ImageMessage: written from this app's calls
 * (ImageMessage.obtain(thumbUri, localUri), getRemoteUri, getThumUri, instanceof checks).
 * The in-process IM uploads nothing: the remote address stays null unless the decoded JSON carries one
 * (keys thumbUri, localUri, remoteUri).
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ImageMessage extends MessageContent {

    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage m = new ImageMessage();
        m.thumUri = thumUri;
        m.localUri = localUri;
        return m;
    }

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        super(data);
        try {
            JSONObject o = new JSONObject(new String(data, "UTF-8"));
            thumUri = o.has("thumbUri") ? Uri.parse(o.optString("thumbUri")) : null;
            localUri = o.has("localUri") ? Uri.parse(o.optString("localUri")) : null;
            remoteUri = o.has("remoteUri") ? Uri.parse(o.optString("remoteUri")) : null;
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject o = new JSONObject();
            if (thumUri != null) {
                o.put("thumbUri", thumUri.toString());
            }
            if (localUri != null) {
                o.put("localUri", localUri.toString());
            }
            if (remoteUri != null) {
                o.put("remoteUri", remoteUri.toString());
            }
            return o.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, thumUri);
        ParcelUtils.writeToParcel(dest, localUri);
        ParcelUtils.writeToParcel(dest, remoteUri);
    }

    public ImageMessage(Parcel in) {
        thumUri = ParcelUtils.readFromParcel(in, Uri.class);
        localUri = ParcelUtils.readFromParcel(in, Uri.class);
        remoteUri = ParcelUtils.readFromParcel(in, Uri.class);
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            return new ImageMessage(source);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
