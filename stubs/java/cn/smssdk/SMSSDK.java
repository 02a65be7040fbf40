/*
 * Stand-in for Mob SMSSDK 2.x (cn.smssdk), the SMS verification service, which can't be had: written from this
 * app's calls. The code is issued by the app's replacement server: getVerificationCode POSTs form phone + zone to
 * <server_url>/sms/send (server_url = the Android string resource of that name, read through the Context given to
 * initSDK). The code itself is checked by the server's register/reset/change endpoints. Results reach the
 * registered EventHandlers on the main thread; failures carry a Throwable whose message is
 * {"status":<http code or 0>,"detail":<message>}.
 */
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    /** Country calling codes the picker offers: ISO region, code (names come from the locale data). */
    private static final String[][] COUNTRIES = {
            {"CN", "86"}, {"HK", "852"}, {"MO", "853"}, {"TW", "886"}, {"US", "1"}, {"CA", "1"}, {"GB", "44"},
            {"JP", "81"}, {"KR", "82"}, {"SG", "65"}, {"MY", "60"}, {"TH", "66"}, {"VN", "84"}, {"PH", "63"},
            {"ID", "62"}, {"IN", "91"}, {"AU", "61"}, {"NZ", "64"}, {"DE", "49"}, {"FR", "33"}, {"IT", "39"},
            {"ES", "34"}, {"RU", "7"}, {"BR", "55"}, {"MX", "52"}, {"AR", "54"}, {"ZA", "27"}, {"EG", "20"},
            {"AE", "971"}, {"SA", "966"}, {"TR", "90"}, {"NL", "31"}, {"BE", "32"}, {"CH", "41"}, {"SE", "46"},
            {"NO", "47"}, {"DK", "45"}, {"FI", "358"}, {"PT", "351"}, {"IE", "353"}, {"AT", "43"}, {"PL", "48"},
            {"KH", "855"}, {"LA", "856"}, {"MM", "95"}, {"PK", "92"}, {"BD", "880"}, {"NP", "977"},
            {"LK", "94"}, {"IL", "972"}, {"NG", "234"}, {"KE", "254"}
    };

    private static Context sContext;
    private static final List<EventHandler> sHandlers = new CopyOnWriteArrayList<>();
    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static final OkHttpClient sClient = new OkHttpClient();

    public static void initSDK(Context context, String appKey, String appSecret) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void initSDK(Context context, String appKey, String appSecret, boolean warnOnReadContact) {
        initSDK(context, appKey, appSecret);
    }

    public static void registerEventHandler(EventHandler handler) {
        sHandlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        sHandlers.remove(handler);
    }

    public static void unregisterAllEventHandler() {
        sHandlers.clear();
    }

    /** Asks the server to issue a code for phone; country is the calling code, with or without "+". */
    public static void getVerificationCode(final String country, final String phone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String zone = country == null ? "" : country.replace("+", "").trim();
                    Request request = new Request.Builder()
                            .url(serverUrl() + "/sms/send")
                            .post(new FormBody.Builder().add("phone", phone == null ? "" : phone).add("zone", zone).build())
                            .build();
                    Response response = sClient.newCall(request).execute();
                    String body = response.body() != null ? response.body().string() : "";
                    int status = response.code();
                    response.close();
                    String error = "";
                    String message = "";
                    if (body.trim().startsWith("{")) {
                        JSONObject o = new JSONObject(body);
                        error = o.optString("error");
                        message = o.optString("message");
                    }
                    if (status / 100 == 2 && error.isEmpty()) {
                        deliver(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
                    } else {
                        deliver(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, failure(status, message.isEmpty() ? error : message));
                    }
                } catch (Exception e) {
                    deliver(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, failure(0, String.valueOf(e.getMessage())));
                }
            }
        }).start();
    }

    /** Answers EVENT_GET_SUPPORTED_COUNTRIES with the grouped country list. */
    public static void getSupportedCountries() {
        deliver(EVENT_GET_SUPPORTED_COUNTRIES, RESULT_COMPLETE, getGroupedCountryList());
    }

    /** Countries grouped by the first letter of their English name; each entry is {name, calling code}. */
    public static HashMap<Character, ArrayList<String[]>> getGroupedCountryList() {
        HashMap<Character, ArrayList<String[]>> groups = new HashMap<>();
        for (String[] c : COUNTRIES) {
            Locale region = new Locale("", c[0]);
            Character key = region.getDisplayCountry(Locale.ENGLISH).toUpperCase(Locale.ENGLISH).charAt(0);
            ArrayList<String[]> list = groups.get(key);
            if (list == null) {
                list = new ArrayList<>();
                groups.put(key, list);
            }
            list.add(new String[]{region.getDisplayCountry(Locale.SIMPLIFIED_CHINESE), c[1]});
        }
        return groups;
    }

    private static Throwable failure(int status, String detail) {
        try {
            return new Throwable(new JSONObject().put("status", status).put("detail", detail).toString());
        } catch (Exception e) {
            return new Throwable(detail);
        }
    }

    private static void deliver(final int event, final int result, final Object data) {
        sMain.post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler h : sHandlers) {
                    h.afterEvent(event, result, data);
                }
            }
        });
    }

    private static String serverUrl() {
        if (sContext == null) {
            throw new IllegalStateException("SMSSDK.initSDK was not called");
        }
        return sContext.getResources().getString(
                sContext.getResources().getIdentifier("server_url", "string", sContext.getPackageName()));
    }
}
