/*
 * Stand-in for BGAQRCode 1.x (cn.bingoogolapple.qrcode), a camera QR scanner, which can't be had: written from this
 * app's calls. Plain camera: there is none, so startCamera reports onScanQRCodeOpenCameraError. A picture (file or
 * bitmap) given to decodeQRCode is decoded for real with ZXing core 3.3.0; while spotting, a found code reaches
 * Delegate.onScanQRCodeSuccess on the main thread (spotting then stops until startSpot), a picture without a code
 * reports nothing.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    private final Handler main = new Handler(Looper.getMainLooper());
    private Delegate delegate;
    private boolean spotting;

    public QRCodeView(Context context) {
        super(context);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        if (delegate != null) {
            delegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
        spotting = false;
    }

    public void startSpot() {
        spotting = true;
    }

    public void showScanRect() {
    }

    public void onDestroy() {
        spotting = false;
        delegate = null;
    }

    public void decodeQRCode(String picturePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
        if (bitmap != null) {
            decodeQRCode(bitmap);
        }
    }

    public void decodeQRCode(Bitmap bitmap) {
        final String result = processBitmap(bitmap);
        if (result == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (spotting && delegate != null) {
                    spotting = false;
                    delegate.onScanQRCodeSuccess(result);
                }
            }
        });
    }

    /** The text of the code in bitmap, or null when there is none. */
    protected abstract String processBitmap(Bitmap bitmap);

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
