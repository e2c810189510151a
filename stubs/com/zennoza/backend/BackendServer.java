// Stands in for the app's backend HTTP API (the endpoints of com.zennoza.secondhand.pro.chat.ChatApi):
// a small in-memory server on 127.0.0.1. Point the app at it with -Dfocus.server.url=http://127.0.0.1:PORT/
package com.zennoza.backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    private final HttpServer server;
    private final String self;
    private final ObjectMapper json = new ObjectMapper();
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private final Map<String, Map<String, Object>> chats = new LinkedHashMap<>();
    private final List<Map<String, Object>> messages = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> system = new HashMap<>();
    private final Map<String, Integer> devices = new HashMap<>();
    private long seq;
    private String lastCookie;

    public BackendServer(int port, String selfUid) throws IOException {
        self = selfUid;
        addUser(selfUid, "me");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "10000");
        backend.start();
        backend.addUser("20001", "broker").put("tel", "13800000000");
        backend.addMessage("20001", backend.self, "hello");
        System.out.println("backend at " + backend.url() + "  (app: -Dfocus.server.url=" + backend.url() + ")");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Adds a user; the returned record may be given broker fields (tel, job, saleCount ...). */
    public synchronized Map<String, Object> addUser(String uid, String nickname) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", uid);
        user.put("nickname", nickname);
        user.put("avatar", "");
        users.put(uid, user);
        return user;
    }

    /** Stores a chat message as the server would on send, and updates the chat list. */
    public synchronized String addMessage(String fromUid, String toUid, String content) {
        Map<String, Object> msg = message(fromUid, toUid, content, 1, new HashMap<String, String>());
        messages.add(msg);
        String peer = self.equals(fromUid) ? toUid : fromUid;
        Map<String, Object> chat = chats.get(peer);
        if (chat == null) {
            chat = new LinkedHashMap<>();
            chat.put("id", "chat" + (++seq));
            chat.put("toUid", peer);
            chat.put("unread", "0");
            chat.put("blocked", false);
            chats.put(peer, chat);
        }
        Map<String, Object> user = users.get(peer);
        chat.put("nickname", user != null ? user.get("nickname") : "");
        chat.put("avatar", user != null ? user.get("avatar") : "");
        chat.put("lastTime", msg.get("createTime"));
        chat.put("lastTimeForShown", msg.get("createTime"));
        chat.put("lastContent", content);
        if (!self.equals(fromUid)) {
            chat.put("unread", String.valueOf(Integer.parseInt((String) chat.get("unread")) + 1));
        }
        return (String) msg.get("id");
    }

    /** Stores a system message (text type, payload in data) on a channel. */
    public synchronized String addSystemMessage(String channel, String content, Map<String, String> data) {
        Map<String, Object> msg = message("system", self, content, 1, data);
        if (!system.containsKey(channel)) {
            system.put(channel, new ArrayList<Map<String, Object>>());
        }
        system.get(channel).add(msg);
        return (String) msg.get("id");
    }

    public synchronized Map<String, Integer> devices() {
        return new HashMap<>(devices);
    }

    /** Cookie header of the last request. */
    public synchronized String lastCookie() {
        return lastCookie;
    }

    private Map<String, Object> message(String from, String to, String content, int type, Map<String, String> data) {
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("id", "m" + (++seq));
        msg.put("fromUid", from);
        msg.put("toUid", to);
        msg.put("content", content);
        msg.put("type", type);
        msg.put("createTime", String.valueOf(System.currentTimeMillis() + seq));
        msg.put("data", data);
        return msg;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        lastCookie = ex.getRequestHeaders().getFirst("Cookie");
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            InputStream in = ex.getRequestBody();
            q.putAll(params(new String(readAll(in), "UTF-8")));
        }
        String path = ex.getRequestURI().getPath();
        Object data = null;
        int code = 200;
        String msg = "ok";
        if (path.equals("/api/v1/messages/txyauth")) {
            Map<String, Object> auth = new LinkedHashMap<>();
            auth.put("sdkAppID", "1400000000");
            auth.put("identifier", self);
            auth.put("userSig", "sig-" + self + "-" + (++seq));
            auth.put("accountType", "0");
            ex.getResponseHeaders().add("Set-Cookie", "sid=" + auth.get("userSig") + "; Path=/");
            data = auth;
        } else if (path.equals("/api/v1/chatlist")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> chat : chats.values()) {
                if (q.get("cid") == null || q.get("cid").equals(chat.get("id"))) {
                    list.add(chat);
                }
            }
            Collections.sort(list, (a, b) -> Long.compare(Long.parseLong((String) b.get("lastTime")), Long.parseLong((String) a.get("lastTime"))));
            data = page(list, q, "chats");
        } else if (path.equals("/api/v1/messages") || path.equals("/api/v1/messages/system")) {
            List<Map<String, Object>> list = new ArrayList<>();
            String peer = path.endsWith("system") ? "system" : q.get("toUid");
            if (path.endsWith("system")) {
                for (String channel : String.valueOf(q.get("channel")).split("[+ ]")) {
                    if (system.containsKey(channel)) {
                        list.addAll(system.get(channel));
                    }
                }
                Collections.sort(list, (a, b) -> ((String) a.get("createTime")).compareTo((String) b.get("createTime")));
            } else {
                for (Map<String, Object> m : messages) {
                    if (peer != null && (peer.equals(m.get("fromUid")) && self.equals(m.get("toUid"))
                            || self.equals(m.get("fromUid")) && peer.equals(m.get("toUid")))) {
                        list.add(m);
                    }
                }
            }
            Collections.reverse(list);
            for (int i = 0; q.get("mid") != null && i < list.size(); i++) {
                if (q.get("mid").equals(list.get(i).get("id"))) {
                    list = list.subList(i + 1, list.size());
                    break;
                }
            }
            Map<String, Object> page = page(list, q, "messages");
            page.put("fromUser", users.get(self));
            page.put("toUser", users.containsKey(peer) ? users.get(peer) : Collections.singletonMap("uid", peer));
            data = page;
        } else if (path.equals("/api/v1/chatlist/allread")) {
            Map<String, Object> chat = chats.get(q.get("toUid"));
            if (chat != null) {
                chat.put("unread", "0");
            } else {
                code = 100404;
                msg = "no such chat";
            }
        } else if (path.equals("/api/v1/chatlist/delete")) {
            String peer = null;
            for (Map.Entry<String, Map<String, Object>> e : chats.entrySet()) {
                if (e.getValue().get("id").equals(q.get("id"))) {
                    peer = e.getKey();
                }
            }
            if (peer != null) {
                chats.remove(peer);
            } else {
                code = 100404;
                msg = "no such chat";
            }
        } else if (path.equals("/appapi/getRealtor")) {
            Map<String, Object> user = users.get(q.get("uid"));
            if (user != null) {
                Map<String, Object> card = new LinkedHashMap<>(user);
                card.remove("nickname");
                card.put("id", user.get("uid"));
                card.put("name", user.get("nickname"));
                data = card;
            } else {
                code = 100404;
                msg = "no such broker";
            }
        } else if (path.equals("/admin/api/bindDevice") && q.get("deviceToken") != null) {
            devices.put(q.get("deviceToken"), Integer.parseInt(q.get("deviceType")));
            data = new HashMap<>(q);
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        byte[] body = json.writeValueAsBytes(reply);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, Object> page(List<Map<String, Object>> list, Map<String, String> q, String key) {
        int no = q.get("pageNo") != null ? Integer.parseInt(q.get("pageNo")) : 0;
        int size = q.get("pageSize") != null ? Integer.parseInt(q.get("pageSize")) : 20;
        int from = Math.min(list.size(), no * size);
        int to = Math.min(list.size(), from + size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("curPage", no);
        page.put("hasNext", to < list.size());
        page.put(key, new ArrayList<>(list.subList(from, to)));
        return page;
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
