/*
 * Stand-in for Graffiti 4.x (cn.hzw.graffiti.GraffitiParams): written from this app's calls. The
 * parameters handed to the graffiti screen in an Intent.
 */
package cn.hzw.graffiti;

import android.os.Parcel;
import android.os.Parcelable;

public class GraffitiParams implements Parcelable {

    /** Path of the image to draw on. */
    public String mImagePath;
    /** Pen size in px. */
    public float mPaintSize;
    public boolean mIsFullScreen;

    public GraffitiParams() {
    }

    protected GraffitiParams(Parcel in) {
        mImagePath = in.readString();
        mPaintSize = in.readFloat();
        mIsFullScreen = in.readInt() != 0;
    }

    public static final Creator<GraffitiParams> CREATOR = new Creator<GraffitiParams>() {
        @Override
        public GraffitiParams createFromParcel(Parcel in) {
            return new GraffitiParams(in);
        }

        @Override
        public GraffitiParams[] newArray(int size) {
            return new GraffitiParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImagePath);
        dest.writeFloat(mPaintSize);
        dest.writeInt(mIsFullScreen ? 1 : 0);
    }
}
