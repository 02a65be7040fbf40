/*
 * A background thread that polls the AMap network locator, parses each JSON reply and writes
 * latitude, longitude, province, city and district into the shared PositionLogic singleton.
 * Between polls it sleeps for the configured number of seconds. On the first pass that finds a
 * login token, it asks the request model to save the position once. The loop repeats until
 * stopLooping clears the flag.
 */
package com.pririren.yunyue.customthread;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.netlocation.AMapNetworkLocationClient;
import com.pririren.yunyue.chat.util.PositionLogic;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;

import io.rong.imkit.plugin.location.AMapLocationInfo;
import io.rong.imkit.plugin.location.AMapLocationParser;

public class LoopLocationThread extends Thread {
    private static LoopLocationThread instance;

    private Context mContext;
    /**
     * Poll interval in milliseconds. The constructor multiplies the seconds by 1000, so 5 becomes
     * 5000.
     */
    private int mMilSec;

    /**
     * Volatile so that a stopLooping call from another thread is seen by the loop. The loop then
     * ends after its current sleep and upload check.
     */
    private volatile boolean mLooping = false;

    /**
     * Guards the single position upload. Only the loop thread reads or clears it.
     */
    private boolean isFirst = true;

    public LoopLocationThread(Context context, int sec) {
        mContext = context;
        mMilSec = sec * 1000;
    }

    /**
     * The arguments matter only on the first call. Later calls return the same thread with its
     * original context and interval. Since a Thread can be started only once, calling start() on
     * it again throws IllegalThreadStateException.
     */
    public static LoopLocationThread getInstance(Context context, int sec) {
        if (instance == null) {
            instance = new LoopLocationThread(context, sec);
        }
        return instance;
    }

    public void stopLooping() {
        mLooping = false;
    }

    private AMapNetworkLocationClient mLocationClient;
    private AMapLocationParser mLocationParser = new AMapLocationParser();

    @Override
    public void run() {
        mLooping = true;

        while (mLooping) {
            // The client is created lazily on the loop thread and reused for every poll.
            if (mLocationClient == null) {
                mLocationClient = new AMapNetworkLocationClient(mContext);
                mLocationClient.setApiKey("YOUR_AMAP_API_KEY");
            }

            String locStr = mLocationClient.getNetworkLocation();
            // An empty reply skips the update, so PositionLogic keeps the values from the last
            // successful poll.
            if (!TextUtils.isEmpty(locStr)) {
                AMapLocationInfo locInfo = mLocationParser.parserApsJsonResp(locStr);
                PositionLogic logic = PositionLogic.getInstance();

                logic.setLatitude(locInfo.getLat());
                logic.setLongitude(locInfo.getLng());

                logic.setProvince(locInfo.getProvince());
                logic.setCity(locInfo.getCity());
                logic.setDistrict(locInfo.getDistrict());
            }

            try {
                sleep(mMilSec);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // upload the position once, after the user has logged in
            if (isFirst && !TextUtils.isEmpty(UserUtils.getToken())){
                BaseRequestModelImpl.getInstance().savePosition(null);
                // The flag is cleared only after the call returns. Later passes skip the upload
                // even if the token changes.
                isFirst = false;
            }
        }
    }
}
