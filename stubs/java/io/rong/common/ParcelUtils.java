/*
 * Stand-in for RongCloud IMLib 2.8-2.9 io.rong.common.ParcelUtils: written from this app's calls (the message
 * classes' Parcel constructors and writeToParcel). Each value is written with a leading 1/0 null flag.
 */
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {

    public static void writeToParcel(Parcel out, String s) {
        out.writeInt(s == null ? 0 : 1);
        if (s != null) {
            out.writeString(s);
        }
    }

    public static String readFromParcel(Parcel in) {
        return in.readInt() == 1 ? in.readString() : null;
    }

    public static <T extends Parcelable> void writeToParcel(Parcel out, T p) {
        out.writeInt(p == null ? 0 : 1);
        if (p != null) {
            out.writeParcelable(p, 0);
        }
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> c) {
        return in.readInt() == 1 ? c.cast(in.readParcelable(c.getClassLoader())) : null;
    }

    public static void writeToParcel(Parcel out, Integer i) {
        out.writeInt(i == null ? 0 : 1);
        if (i != null) {
            out.writeInt(i);
        }
    }

    public static Integer readIntFromParcel(Parcel in) {
        return in.readInt() == 1 ? in.readInt() : null;
    }
}
