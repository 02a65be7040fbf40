package com.pririren.yunyue.utils.fingerprint;

import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

/**
 * 指纹验证。setFingerprintManager 设置结果回调，startAuthenticate 开始一次验证。
 */
public class FingerprintCore {

    public interface IFingerprintResultListener {
        void onAuthenticateSuccess();

        void onAuthenticateFailed(int helpId);

        void onAuthenticateError(int errMsgId);

        void onStartAuthenticateResult(boolean isSuccess);
    }

    private FingerprintManagerCompat mManager;
    private IFingerprintResultListener mListener;
    private CancellationSignal mCancellationSignal;

    public FingerprintCore(Context context) {
        mManager = FingerprintManagerCompat.from(context.getApplicationContext());
    }

    public void setFingerprintManager(IFingerprintResultListener listener) {
        mListener = listener;
    }

    /** 设备有指纹硬件 */
    public boolean isSupport() {
        return mManager != null && mManager.isHardwareDetected();
    }

    /** 已录入指纹 */
    public boolean isHasEnrolledFingerprints() {
        return mManager != null && mManager.hasEnrolledFingerprints();
    }

    public boolean isAuthenticating() {
        return mCancellationSignal != null && !mCancellationSignal.isCanceled();
    }

    public void startAuthenticate() {
        if (isAuthenticating()) {
            return;
        }
        if (!isSupport() || !isHasEnrolledFingerprints()) {
            if (mListener != null) {
                mListener.onStartAuthenticateResult(false);
            }
            return;
        }
        mCancellationSignal = new CancellationSignal();
        mManager.authenticate(null, 0, mCancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                mCancellationSignal = null;
                if (mListener != null) {
                    mListener.onAuthenticateSuccess();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (mListener != null) {
                    mListener.onAuthenticateFailed(0);
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                if (mListener != null) {
                    mListener.onAuthenticateFailed(helpMsgId);
                }
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                mCancellationSignal = null;
                if (mListener != null) {
                    mListener.onAuthenticateError(errMsgId);
                }
            }
        }, null);
        if (mListener != null) {
            mListener.onStartAuthenticateResult(true);
        }
    }

    /** 取消进行中的验证并释放 */
    public void onDestroy() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
        mListener = null;
        mManager = null;
    }
}
