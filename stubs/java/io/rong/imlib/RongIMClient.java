/*
 * Stand-in for RongCloud IMLib 2.8-2.9 io.rong.imlib.RongIMClient, the IM cloud client, which can't be had:
 * written from this app's calls (callbacks ResultCallback / OperationCallback / GetNotificationQuietHoursCallback /
 * SendImageMessageCallback, ErrorCode.getMessage, cleanRemoteHistoryMessages) and what IMKit's RongIM stand-in
 * passes on. The "cloud" is a process-wide in-memory store of messages and per-user conversation state.
 *
 * - init(context) keeps the application context; connect(token, cb) POSTs form `token` to <server_url>/im/connect
 *   (server_url = the Android string resource of that name) off the main thread; {"userId":…} makes that user the
 *   connected one (the sender of sent messages), {"error":"TOKEN_ERROR"} calls onTokenIncorrect.
 * - Sending stores the message decoded from its encode() bytes by the registered type's byte[] constructor
 *   (only types registered with registerMessageType can be sent; flag NONE types are delivered, not kept), then
 *   hands it to the receive listener of every connected client whose user is the private target, or of every
 *   connected client for a group (all users of this device share the process).
 * - Each user sees a private conversation under the other party's id, a group one under the group id; clearing,
 *   deleting and removing act on the connected user's view only.
 * - A further client (new RongIMClient()) connecting as the same user puts the earlier one in
 *   KICKED_OFFLINE_BY_OTHER_CLIENT.
 * - While connected, a client fetches the command messages the back end queued for its user every second:
 *   POST form `token` to <server_url>/im/pull answers {"messages":[{"from":…,"name":…,"data":…}]}; each goes to the
 *   receive listener as a CommandMessage of a private conversation with "from". Disconnecting stops it. An entry
 *   with "type" (a registered object name), "content" (its encoded JSON), "conversationType" and "targetId" is a
 *   message "from" puts into that conversation at "time" (ms): kept like a sent one, in the order of that time (once
 *   by its "id", however many users pull it), and handed to the receive listener.
 * Callbacks and listeners run on the main thread.
 */
package io.rong.imlib;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RongIMClient {

    public enum ErrorCode {
        OK("ok"),
        NOT_INIT("IM client not initialised"),
        NOT_CONNECTED("IM not connected"),
        TOKEN_INCORRECT("IM token incorrect"),
        NETWORK_ERROR("IM server not reachable"),
        UNKNOWN_MESSAGE_TYPE("message type not registered"),
        PARAMETER_ERROR("message without target or conversation type");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class GetNotificationQuietHoursCallback {
        public abstract void onSuccess(String startTime, int spanMinutes);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** left = messages still queued after this one (always 0 here). */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTING, CONNECTED, DISCONNECTED, TOKEN_INCORRECT, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    // ---------------------------------------------------------------- process-wide store

    private static final Object LOCK = new Object();
    private static final List<Message> messages = new ArrayList<>();               // kept, target as sent
    private static final Map<Integer, Set<String>> hiddenFor = new HashMap<>();      // message id -> users
    private static final Map<String, Conversation> states = new HashMap<>();        // user|type|target
    private static final Map<String, Integer> removedUpTo = new HashMap<>();        // user|type|target -> id
    private static final Map<String, String> quietStart = new HashMap<>();          // user -> "HH:mm:ss"
    private static final Map<String, Integer> quietSpan = new HashMap<>();          // user -> minutes
    private static final Map<String, Message> fromService = new HashMap<>();        // the service's message id -> kept
    private static final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    private static final List<RongIMClient> clients = new CopyOnWriteArrayList<>();
    private static final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();
    private static int nextId;
    private static Context appContext;
    private static Handler mainHandler;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(VoiceMessage.class);
        registerMessageType(CommandMessage.class);
    }

    private static final RongIMClient DEFAULT = new RongIMClient();

    // ---------------------------------------------------------------- one client (one "device")

    private volatile String userId;
    private volatile boolean connected;
    private volatile int sessions;
    private OnReceiveMessageListener receiveListener;
    private ConnectionStatusListener statusListener;

    /** A further client, as another device of this process would have; the app itself uses getInstance(). */
    public RongIMClient() {
        clients.add(this);
    }

    public static RongIMClient getInstance() {
        return DEFAULT;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Connects the default client. */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        DEFAULT.connectClient(token, callback);
        return DEFAULT;
    }

    /** Registers a message class (annotated with @MessageTag, with a public byte[] constructor). */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        synchronized (LOCK) {
            types.put(tag.value(), type);
        }
    }

    /** Runs r on the main thread after every change of the store (or of cached user/group info). */
    public static void addChangeListener(Runnable r) {
        changeListeners.add(r);
    }

    public static void removeChangeListener(Runnable r) {
        changeListeners.remove(r);
    }

    public static void notifyChanged() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (Runnable r : changeListeners) {
                    r.run();
                }
            }
        });
    }

    public void connectClient(final String token, final ConnectCallback callback) {
        if (appContext == null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(ErrorCode.NOT_INIT);
                    }
                }
            });
            return;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        final String url = serverUrl() + "/im/connect";
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uid = null;
                String error = null;
                try {
                    JSONObject answer = new JSONObject(post(url, "token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8")));
                    uid = answer.optString("userId", null);
                    error = answer.optString("error", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String connectedId = uid;
                final boolean tokenWrong = uid == null && error != null;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (connectedId != null) {
                            for (RongIMClient other : clients) {
                                if (other != RongIMClient.this && other.connected && connectedId.equals(other.userId)) {
                                    other.connected = false;
                                    other.setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
                                }
                            }
                            userId = connectedId;
                            connected = true;
                            setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                            pullCommands(token);
                            if (callback != null) {
                                callback.onSuccess(connectedId);
                            }
                            notifyChanged();
                        } else if (tokenWrong) {
                            setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                            if (callback != null) {
                                callback.onTokenIncorrect();
                            }
                        } else {
                            setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                            if (callback != null) {
                                callback.onError(ErrorCode.NETWORK_ERROR);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /** The connected user's id, or the last one after disconnect(); null before connect and after logout(). */
    public String getCurrentUserId() {
        return userId;
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void logout() {
        disconnect();
        userId = null;
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /** Until this session ends, fetches the back end's command messages for the user every second. */
    private void pullCommands(final String token) {
        final int session = ++sessions;
        final String url = serverUrl() + "/im/pull";
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (connected && session == sessions) {
                    try {
                        JSONArray list = new JSONObject(post(url, "token=" + URLEncoder.encode(token, "UTF-8"))).optJSONArray("messages");
                        for (int i = 0; list != null && i < list.length(); i++) {
                            JSONObject m = list.getJSONObject(i);
                            if (m.has("type")) {
                                keep(m);
                            } else {
                                receive(m.optString("from"), CommandMessage.obtain(m.optString("name"), m.optString("data")));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Hands a message from the service (not kept) to the receive listener on the main thread. */
    private void receive(String from, MessageContent content) {
        final Message message = Message.obtain(from, Conversation.ConversationType.PRIVATE, content);
        message.setSenderUserId(from);
        message.setObjectName(content.getClass().getAnnotation(MessageTag.class).value());
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENT);
        synchronized (LOCK) {
            message.setMessageId(++nextId);
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (receiveListener != null) {
                    receiveListener.onReceived(message, 0);
                }
            }
        });
    }

    /** Keeps a message the service put into a conversation (see the top) and hands it to the receive listener. */
    private void keep(JSONObject m) throws Exception {
        Class<? extends MessageContent> type = typeOf(m.getString("type"));
        if (type == null) {
            return;
        }
        final Message kept;
        synchronized (LOCK) {
            if (fromService.containsKey(m.getString("id"))) {
                kept = fromService.get(m.getString("id"));
            } else {
                MessageContent content = type.getConstructor(byte[].class).newInstance(m.getString("content").getBytes("UTF-8"));
                kept = store(m.getString("targetId"), Conversation.ConversationType.valueOf(m.getString("conversationType")),
                        content, m.getString("from"), m.getString("type"), m.getLong("time"), type.getAnnotation(MessageTag.class).flag());
                fromService.put(m.getString("id"), kept);
            }
        }
        final String me = userId;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (receiveListener != null && me != null) {
                    receiveListener.onReceived(viewFor(kept, me), 0);
                }
            }
        });
        notifyChanged();
    }

    // ---------------------------------------------------------------- sending

    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                send(message, callback);
            }
        });
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData,
                                 IRongCallback.ISendMediaMessageCallback callback) {
        sendMessage(message, pushContent, pushData, callback);
    }

    public void sendImageMessage(Message message, String pushContent, String pushData,
                                 final SendImageMessageCallback callback) {
        sendMessage(message, pushContent, pushData, callback == null ? null : new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message m, int progress) {
                callback.onProgress(m, progress);
            }

            @Override
            public void onCanceled(Message m) {
            }

            @Override
            public void onAttached(Message m) {
                callback.onAttached(m);
            }

            @Override
            public void onSuccess(Message m) {
                callback.onSuccess(m);
            }

            @Override
            public void onError(Message m, ErrorCode errorCode) {
                callback.onError(m, errorCode);
            }
        });
    }

    private void send(Message message, IRongCallback.ISendMessageCallback callback) {
        MessageContent content = message.getContent();
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        ErrorCode error = null;
        Class<? extends MessageContent> type = null;
        if (!connected) {
            error = ErrorCode.NOT_CONNECTED;
        } else if (message.getTargetId() == null || message.getConversationType() == null) {
            error = ErrorCode.PARAMETER_ERROR;
        } else if (tag == null || (type = typeOf(tag.value())) == null) {
            error = ErrorCode.UNKNOWN_MESSAGE_TYPE;
        }
        if (error != null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            if (callback != null) {
                callback.onError(message, error);
            }
            return;
        }
        message.setSenderUserId(userId);
        message.setObjectName(tag.value());
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENDING);
        if (callback != null) {
            callback.onAttached(message);
        }
        MessageContent decoded;
        try {
            decoded = type.getConstructor(byte[].class).newInstance(content.encode());
        } catch (Exception e) {
            throw new IllegalStateException("cannot decode " + tag.value() + " with " + type.getName() + "(byte[])", e);
        }
        Message kept = store(message.getTargetId(), message.getConversationType(), decoded, userId, tag.value(),
                message.getSentTime(), tag.flag());
        message.setMessageId(kept.getMessageId());
        message.setSentStatus(Message.SentStatus.SENT);
        if (callback instanceof IRongCallback.ISendMediaMessageCallback) {
            ((IRongCallback.ISendMediaMessageCallback) callback).onProgress(message, 100);
        }
        if (callback != null) {
            callback.onSuccess(message);
        }
        for (RongIMClient c : clients) {
            if (c.connected && c.receiveListener != null && (kept.getConversationType() == Conversation.ConversationType.GROUP
                    || kept.getTargetId().equals(c.userId))) {
                c.receiveListener.onReceived(viewFor(kept, c.userId), 0);
            }
        }
        notifyChanged();
    }

    /**
     * Keeps a sent message: a new id and, if its type is persisted (flag), a place among the messages in the order of
     * its time.
     */
    private static Message store(String targetId, Conversation.ConversationType type, MessageContent content,
                                 String sender, String objectName, long time, int flag) {
        Message kept = Message.obtain(targetId, type, content);
        kept.setSenderUserId(sender);
        kept.setObjectName(objectName);
        kept.setSentTime(time);
        kept.setSentStatus(Message.SentStatus.SENT);
        synchronized (LOCK) {
            kept.setMessageId(++nextId);
            if ((flag & MessageTag.ISPERSISTED) != 0) {
                int at = messages.size();
                while (at > 0 && messages.get(at - 1).getSentTime() > time) {
                    at--;
                }
                messages.add(at, kept);
            }
        }
        return kept;
    }

    // ---------------------------------------------------------------- reading (the connected user's view)

    /** Messages of one conversation, oldest first, as the connected user sees them. */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> result = new ArrayList<>();
        String me = userId;
        if (me == null) {
            return result;
        }
        synchronized (LOCK) {
            for (Message m : messages) {
                if (inConversation(m, me, type, targetId) && !isHidden(m, me)) {
                    result.add(viewFor(m, me));
                }
            }
        }
        return result;
    }

    /** The connected user's conversations, top ones first, then newest first. */
    public List<Conversation> getConversationList() {
        final Map<String, Integer> newest = new HashMap<>();
        Map<String, Conversation> byKey = new LinkedHashMap<>();
        String me = userId;
        if (me == null) {
            return new ArrayList<>();
        }
        synchronized (LOCK) {
            for (Message m : messages) {
                String target = conversationTarget(m, me);
                if (target == null) {
                    continue;
                }
                String key = key(me, m.getConversationType(), target);
                Integer removed = removedUpTo.get(key);
                if (removed != null && m.getMessageId() <= removed) {
                    continue;
                }
                newest.put(key, m.getMessageId());
                if (!byKey.containsKey(key)) {
                    byKey.put(key, buildConversation(me, m.getConversationType(), target));
                }
            }
        }
        List<Map.Entry<String, Conversation>> entries = new ArrayList<>(byKey.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, Conversation>>() {
            @Override
            public int compare(Map.Entry<String, Conversation> a, Map.Entry<String, Conversation> b) {
                if (a.getValue().isTop() != b.getValue().isTop()) {
                    return a.getValue().isTop() ? -1 : 1;
                }
                return newest.get(b.getKey()) - newest.get(a.getKey());
            }
        });
        List<Conversation> result = new ArrayList<>();
        for (Map.Entry<String, Conversation> e : entries) {
            result.add(e.getValue());
        }
        return result;
    }

    /** The conversation as the connected user sees it; null if it has neither messages nor settings. */
    public Conversation getConversation(Conversation.ConversationType type, String targetId) {
        String me = userId;
        if (me == null) {
            return null;
        }
        synchronized (LOCK) {
            boolean any = states.containsKey(key(me, type, targetId));
            for (Message m : messages) {
                any |= inConversation(m, me, type, targetId);
            }
            return any ? buildConversation(me, type, targetId) : null;
        }
    }

    // ---------------------------------------------------------------- changing the connected user's view

    public void clearMessages(final Conversation.ConversationType type, final String targetId, ResultCallback<Boolean> callback) {
        hideMessages(type, targetId, Long.MAX_VALUE, callback);
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        hideMessages(type, targetId, Long.MAX_VALUE, callback);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        String me = userId;
        if (me != null) {
            synchronized (LOCK) {
                for (int id : messageIds) {
                    hide(id, me);
                }
            }
            notifyChanged();
        }
        answer(callback, me != null, Boolean.TRUE);
    }

    /** The in-process service's history is the store itself: hides the messages sent up to recordTime (0 = all). */
    public void cleanRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime,
                                           final OperationCallback callback) {
        hideMessages(type, targetId, recordTime <= 0 ? Long.MAX_VALUE : recordTime, callback == null ? null : new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /** Takes the conversation (and its top/notification settings) off the list until a newer message comes. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        String me = userId;
        if (me != null) {
            synchronized (LOCK) {
                String key = key(me, type, targetId);
                states.remove(key);
                removedUpTo.put(key, nextId);
            }
            notifyChanged();
        }
        answer(callback, me != null, Boolean.TRUE);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top,
                                     ResultCallback<Boolean> callback) {
        String me = userId;
        if (me != null) {
            synchronized (LOCK) {
                state(me, type, targetId).setTop(top);
            }
            notifyChanged();
        }
        answer(callback, me != null, Boolean.TRUE);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        String me = userId;
        if (me != null) {
            synchronized (LOCK) {
                state(me, type, targetId).setNotificationStatus(status);
            }
        }
        answer(callback, me != null, status);
    }

    public void setNotificationQuietHours(String startTime, int spanMinutes, final OperationCallback callback) {
        final String me = userId;
        if (me != null) {
            synchronized (LOCK) {
                quietStart.put(me, startTime);
                quietSpan.put(me, spanMinutes);
            }
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (me != null) {
                    callback.onSuccess();
                } else {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                }
            }
        });
    }

    /** Answers ("", 0) while none are set. */
    public void getNotificationQuietHours(final GetNotificationQuietHoursCallback callback) {
        final String me = userId;
        final String start;
        final Integer span;
        synchronized (LOCK) {
            start = me == null ? null : quietStart.get(me);
            span = me == null ? null : quietSpan.get(me);
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (me == null) {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                } else {
                    callback.onSuccess(start == null ? "" : start, span == null ? 0 : span);
                }
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    private void hideMessages(Conversation.ConversationType type, String targetId, long upTo, ResultCallback<Boolean> callback) {
        String me = userId;
        if (me != null) {
            synchronized (LOCK) {
                for (Message m : messages) {
                    if (inConversation(m, me, type, targetId) && m.getSentTime() <= upTo) {
                        hide(m.getMessageId(), me);
                    }
                }
            }
            notifyChanged();
        }
        answer(callback, me != null, Boolean.TRUE);
    }

    private static <T> void answer(final ResultCallback<T> callback, final boolean ok, final T value) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess(value);
                } else {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                }
            }
        });
    }

    private static void hide(int messageId, String user) {
        Set<String> users = hiddenFor.get(messageId);
        if (users == null) {
            users = new HashSet<>();
            hiddenFor.put(messageId, users);
        }
        users.add(user);
    }

    private static boolean isHidden(Message m, String user) {
        Set<String> users = hiddenFor.get(m.getMessageId());
        return users != null && users.contains(user);
    }

    /** The conversation id under which viewer sees m, or null if m is not viewer's. */
    private static String conversationTarget(Message m, String viewer) {
        if (m.getConversationType() == Conversation.ConversationType.GROUP) {
            return m.getTargetId();
        }
        if (viewer.equals(m.getSenderUserId())) {
            return m.getTargetId();
        }
        return viewer.equals(m.getTargetId()) ? m.getSenderUserId() : null;
    }

    private static boolean inConversation(Message m, String viewer, Conversation.ConversationType type, String targetId) {
        return m.getConversationType() == type && targetId != null && targetId.equals(conversationTarget(m, viewer));
    }

    private static Message viewFor(Message kept, String viewer) {
        Message m = Message.obtain(conversationTarget(kept, viewer), kept.getConversationType(), kept.getContent());
        m.setMessageId(kept.getMessageId());
        m.setSenderUserId(kept.getSenderUserId());
        m.setObjectName(kept.getObjectName());
        m.setSentTime(kept.getSentTime());
        m.setSentStatus(Message.SentStatus.SENT);
        m.setMessageDirection(kept.getSenderUserId().equals(viewer) ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        return m;
    }

    private static String key(String user, Conversation.ConversationType type, String targetId) {
        return user + "|" + type + "|" + targetId;
    }

    private static Conversation state(String user, Conversation.ConversationType type, String targetId) {
        String key = key(user, type, targetId);
        Conversation c = states.get(key);
        if (c == null) {
            c = new Conversation();
            states.put(key, c);
        }
        return c;
    }

    /** Called with LOCK held. */
    private static Conversation buildConversation(String me, Conversation.ConversationType type, String targetId) {
        Conversation state = states.get(key(me, type, targetId));
        Conversation c = new Conversation();
        c.setConversationType(type);
        c.setTargetId(targetId);
        if (state != null) {
            c.setTop(state.isTop());
            c.setNotificationStatus(state.getNotificationStatus());
        }
        for (Message m : messages) {
            if (inConversation(m, me, type, targetId) && !isHidden(m, me)) {
                c.setLatestMessage(viewFor(m, me));
            }
        }
        return c;
    }

    private static Class<? extends MessageContent> typeOf(String objectName) {
        synchronized (LOCK) {
            return types.get(objectName);
        }
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus status) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onChanged(status);
                }
            }
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
            return;
        }
        synchronized (LOCK) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }

    private static String serverUrl() {
        Resources res = appContext.getResources();
        return res.getString(res.getIdentifier("server_url", "string", appContext.getPackageName()));
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
