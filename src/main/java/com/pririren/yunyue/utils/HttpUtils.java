/*
 * Sends community post, comment, like and user-profile requests to a backend through one shared
 * asynchronous HTTP client. Each method reads the logged-in user's id, token and identifier from
 * the "lnUser" preferences, adds its own fields to a RequestParams, and POSTs it; results arrive
 * on the caller's response handler. Methods that attach local files catch FileNotFoundException,
 * report it through the handler's onFailure with status 0, and send nothing. The preferences
 * reference is held in a static field that each call overwrites from its own context before use.
 */
package com.pririren.yunyue.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class HttpUtils {

    /**
     * A single client instance serves every request from every caller, so settings made on it
     * apply to all of them.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Reassigned at the start of each request method from the Context passed in.
     */
    private static SharedPreferences sharedPreferences;

    public static final String base_imgurl = "http://203.0.113.1:8080/jiazailinyi/";
    public static final String base_url = "http://192.168.1.252:8095/index.php?";

    static {
        // Runs once at class load, before any request can be sent.
        client.setTimeout(20);
    }

    /**
     * The returned client is the shared instance, so changes made by a caller affect all later
     * requests.
     */
    public static AsyncHttpClient getClient() {
        return client;
    }

    /**
     * Posts a community entry with its text fields and up to nine photos, photo0 through photo8;
     * null or empty photo paths are skipped.
     */
    public static void uploadCommunity(Context mcontext,
                                       AsyncHttpResponseHandler res, String community_type,
                                       String community_content, String community_address,
                                       String community_phone_type, String photo0, String photo1,
                                       String photo2, String photo3, String photo4, String photo5,
                                       String photo6, String photo7, String photo8) {
        sharedPreferences = mcontext.getSharedPreferences("lnUser", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.put("community_type", community_type);
        params.put("community_content", community_content);
        params.put("community_address", community_address);
        params.put("community_phone_type", community_phone_type);
        params.put("community_address", community_address);
        // Missing preference keys become "", so the request is still sent with empty credentials.
        params.put("user_id", sharedPreferences.getString("userId", ""));
        params.put("token", sharedPreferences.getString("token", ""));
        params.put("user_login_identifier",
                sharedPreferences.getString("identifier", ""));
        try {
            if (!TextUtils.isEmpty(photo0)) {
                // RequestParams.put with a File throws FileNotFoundException when the file is
                // missing, which aborts the whole upload before any network call.
                params.put("photo0", new File(photo0));
            }
            if (!TextUtils.isEmpty(photo1)) {
                params.put("photo1", new File(photo1));
            }
            if (!TextUtils.isEmpty(photo2)) {
                params.put("photo2", new File(photo2));
            }
            if (!TextUtils.isEmpty(photo3)) {
                params.put("photo3", new File(photo3));
            }
            if (!TextUtils.isEmpty(photo4)) {
                params.put("photo4", new File(photo4));
            }
            if (!TextUtils.isEmpty(photo5)) {
                params.put("photo5", new File(photo5));
            }
            if (!TextUtils.isEmpty(photo6)) {
                params.put("photo6", new File(photo6));
            }
            if (!TextUtils.isEmpty(photo7)) {
                params.put("photo7", new File(photo7));
            }
            if (!TextUtils.isEmpty(photo8)) {
                params.put("photo8", new File(photo8));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Status 0 with null headers and body marks a local failure; the return keeps the post
            // from being sent.
            res.onFailure(0, null, null, e);
            return;
        }
        // post returns immediately; the handler's callbacks report the outcome later.
        client.post("https://203.0.113.2:8080/index.php?s=/Community/Community/post_update", params,
                res);
    }

    /**
     * Fetches one page of community entries; page is passed through as a string.
     */
    public static void get_community_list(Context mcontext,
                                          AsyncHttpResponseHandler res, String page) {
        sharedPreferences = mcontext.getSharedPreferences("lnUser", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.put("user_id", sharedPreferences.getString("userId", ""));
        params.put("token", sharedPreferences.getString("token", ""));
        params.put("user_login_identifier",
                sharedPreferences.getString("identifier", ""));
        params.put("page", page);
        client.post("https://203.0.113.2:8080/index.php?s=/Community/Community/get_community_list",
                params, res);
    }

    /**
     * Adds a comment on community_id addressed to reply_user_id, together with the user
     * credentials.
     */
    public static void post_update_Comment(Context mcontext,
                                           AsyncHttpResponseHandler res, String community_id,
                                           String reply_user_id, String comment_content) {
        sharedPreferences = mcontext.getSharedPreferences("lnUser", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.put("user_id", sharedPreferences.getString("userId", ""));
        params.put("token", sharedPreferences.getString("token", ""));
        params.put("user_login_identifier",
                sharedPreferences.getString("identifier", ""));
        params.put("community_id", community_id);
        params.put("reply_user_id", reply_user_id);
        params.put("comment_content", comment_content);
        client.post("https://203.0.113.2:8080/index.php?s=/Community/CommunityComment/post_update", params,
                res);
    }

    /**
     * Sends a like for community_id on behalf of the stored user.
     */
    public static void communityLike(Context mcontext,
                                     AsyncHttpResponseHandler res, String community_id) {
        sharedPreferences = mcontext.getSharedPreferences("lnUser", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.put("user_id", sharedPreferences.getString("userId", ""));
        params.put("token", sharedPreferences.getString("token", ""));
        params.put("user_login_identifier",
                sharedPreferences.getString("identifier", ""));
        params.put("community_id", community_id);
        client.post("https://203.0.113.2:8080/index.php?s=/Community/CommunityLike/post_update", params,
                res);
    }

    /**
     * Asks the server to delete the community entry community_id.
     */
    public static void communityPost_Delete(Context mcontext,
                                            AsyncHttpResponseHandler res, String community_id) {
        sharedPreferences = mcontext.getSharedPreferences("lnUser", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.put("user_id", sharedPreferences.getString("userId", ""));
        params.put("token", sharedPreferences.getString("token", ""));
        params.put("user_login_identifier",
                sharedPreferences.getString("identifier", ""));
        params.put("community_id", community_id);
        client.post("https://203.0.113.2:8080/index.php?s=/Community/Community/post_delete", params,
                res);
    }

    /**
     * Fetches one page of comments for a single community entry.
     */
    public static void get_community_comment_listByPage(Context mcontext,
                                                        AsyncHttpResponseHandler res, String community_id, String page) {
        sharedPreferences = mcontext.getSharedPreferences("lnUser", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.put("user_id", sharedPreferences.getString("userId", ""));
        params.put("token", sharedPreferences.getString("token", ""));
        params.put("user_login_identifier",
                sharedPreferences.getString("identifier", ""));
        params.put("community_id", community_id);
        params.put("page", page);
        client.post("https://203.0.113.2:8080/index.php?s=/Community/CommunityComment/get_community_comment_list",
                params, res);
    }

    /**
     * Sends the credentials plus a logo file and a cover stream when they are given; only the logo
     * path can raise FileNotFoundException.
     */
    public static void post_user_update(Context mcontext,
                                        AsyncHttpResponseHandler res, String logo, InputStream cover ,
                                        String user_nick_name, String user_sex, String user_address,
                                        String user_signature, String user_longitude,
                                        String user_latitude, String user_password,
                                        String user_repassword) {
        sharedPreferences = mcontext.getSharedPreferences("lnUser", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.put("user_id", sharedPreferences.getString("userId", ""));
        params.put("token", sharedPreferences.getString("token", ""));
        params.put("user_login_identifier",
                sharedPreferences.getString("identifier", ""));
        try {
            if (!TextUtils.isEmpty(logo)) {
                params.put("logo", new File(logo));
            }
            if (cover!=null) {
                params.put("cover", cover);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            res.onFailure(0, null, null, e);
            return;
        }
        client.post("https://203.0.113.2:8080/index.php?s=/user/user/post_user_update", params,
                res);
    }

    /**
     * Asks the server to delete the comment identified by community_comment_id.
     */
    public static void post_delete(Context mcontext,
                                   AsyncHttpResponseHandler res, String community_comment_id) {
        sharedPreferences = mcontext.getSharedPreferences("lnUser", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.put("user_id", sharedPreferences.getString("userId", ""));
        params.put("token", sharedPreferences.getString("token", ""));
        params.put("user_login_identifier",
                sharedPreferences.getString("identifier", ""));
        params.put("community_comment_id", community_comment_id);
        client.post("https://203.0.113.2:8080/index.php?s=/Community/CommunityComment/post_delete", params,
                res);
    }

    /**
     * type is added only when non-empty, so the server receives no type field otherwise;
     * get_my_all_list posts the same fields to the same endpoint.
     */
    public static void get_AllPostComment(Context mcontext,
                                          AsyncHttpResponseHandler res, String page, String type) {
        sharedPreferences = mcontext.getSharedPreferences("lnUser", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.put("user_id", sharedPreferences.getString("userId", ""));
        params.put("token", sharedPreferences.getString("token", ""));
        params.put("user_login_identifier",
                sharedPreferences.getString("identifier", ""));
        params.put("page", page);
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        client.post("https://203.0.113.2:8080/index.php?s=/Community/Community/get_my_all_list", params,
                res);
    }

    /**
     * Fetches one page of the stored user's own comments.
     */
    public static void get_my_comment_list(Context mcontext,
                                           AsyncHttpResponseHandler res, String page) {
        sharedPreferences = mcontext.getSharedPreferences("lnUser", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.put("user_id", sharedPreferences.getString("userId", ""));
        params.put("token", sharedPreferences.getString("token", ""));
        params.put("user_login_identifier",
                sharedPreferences.getString("identifier", ""));
        params.put("page", page);
        client.post("https://203.0.113.2:8080/index.php?s=/Community/CommunityComment/get_my_comment_list",
                params, res);
    }

    /**
     * Fetches one page of the stored user's own community entries.
     */
    public static void get_my_community_list(Context mcontext,
                                             AsyncHttpResponseHandler res, String page) {
        sharedPreferences = mcontext.getSharedPreferences("lnUser", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.put("user_id", sharedPreferences.getString("userId", ""));
        params.put("token", sharedPreferences.getString("token", ""));
        params.put("user_login_identifier",
                sharedPreferences.getString("identifier", ""));
        params.put("page", page);
        client.post("https://203.0.113.2:8080/index.php?s=/Community/Community/get_my_community_list",
                params, res);
    }

    /**
     * Same request as get_AllPostComment: page always, type only when non-empty.
     */
    public static void get_my_all_list(Context mcontext,
                                       AsyncHttpResponseHandler res, String page, String type) {
        sharedPreferences = mcontext.getSharedPreferences("lnUser", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.put("user_id", sharedPreferences.getString("userId", ""));
        params.put("token", sharedPreferences.getString("token", ""));
        params.put("user_login_identifier",
                sharedPreferences.getString("identifier", ""));
        params.put("page", page);
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        client.post("https://203.0.113.2:8080/index.php?s=/Community/Community/get_my_all_list", params,
                res);
    }

}
