package com.obtalor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for every game and SDK server the code names (they can't be had here): http on
 * 127.0.0.1:80 and https on 127.0.0.1:443, reached through stubs/hosts. Its answers are plain and
 * computed from each request; what a set or upload call stores is what the matching get returns.
 */
public class StubServer {
    /** Answers one request: the path (host left out), the query and the body as sent. */
    public interface Route {
        String answer(String path, String query, String body) throws Exception;
    }

    /** Routes by path suffix; the longest matching suffix answers. */
    static final Map<String, Route> routes = new HashMap<>();
    /** What set and upload calls stored, for the matching gets. */
    public static final Map<String, String> store = new HashMap<>();
    /** Every request served, in order: {path, query, body} (what the SDK sent, for tests to read). */
    public static final java.util.List<String[]> requests = new java.util.ArrayList<>();

    private static boolean started = false;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) {
                    serve(exchange);
                }
            });
            server.start();
        }
        started = true;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String body = read(exchange.getRequestBody());
            Route route = null;
            int matched = -1;
            synchronized (routes) {
                for (Map.Entry<String, Route> e : routes.entrySet()) {
                    if (path.endsWith(e.getKey()) && e.getKey().length() > matched) {
                        route = e.getValue();
                        matched = e.getKey().length();
                    }
                }
            }
            synchronized (requests) {
                requests.add(new String[]{path, query == null ? "" : query, body});
            }
            String answer;
            int code;
            try {
                synchronized (store) {
                    answer = route == null ? null : route.answer(path, query == null ? "" : query, body);
                }
                code = answer == null ? 404 : 200;
            } catch (Exception e) {
                // a request the route cannot read (bad JSON, a missing number) is a bad request
                answer = null;
                code = 400;
                System.out.println("server " + path + ": " + e);
            }
            System.out.println("server " + exchange.getRequestMethod() + " " + path + " " + body + " -> " + code + " " + answer);
            byte[] out = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static {
        // area A: the config service
        // the parameters and version check, read from stubs/config.json on each request (a run may
        // edit it; an empty file answers nothing)
        routes.put("/paramConfig/get", (path, query, body) -> new String(
                java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/config.json")), StandardCharsets.UTF_8));

        // area B: the game's network calls (sdk/net/*, BossWarAPI, PlanNet, CommonRankNet). The JSON
        // body carries the common params; the user is the device they name (as user/loginCombine
        // keys it), shown in lists by its uid once it has one. A set stores what the get returns.
        class BNet {
            final java.util.Set<String> common = new java.util.HashSet<>(java.util.Arrays.asList("package",
                    "app_id", "channel_id", "oaid", "operator", "country", "time", "versionCode", "androidid",
                    "mobile", "brand", "language", "imsi", "imei", "sdk_ver", "opName", "net_type", "iccid",
                    "AndroidSystem"));

            org.json.JSONObject req(String body) throws Exception {
                return body.trim().startsWith("{") ? new org.json.JSONObject(body) : new org.json.JSONObject();
            }

            String dev(org.json.JSONObject p) {
                return p.optString("androidid", "") + "|" + p.optString("imei", "") + "|" + p.optString("oaid", "");
            }

            String name(String dev) {
                return store.getOrDefault("cuid:" + dev, dev);
            }

            /** The business fields of a request (the common params left out). */
            org.json.JSONObject fields(org.json.JSONObject p) throws Exception {
                org.json.JSONObject f = new org.json.JSONObject();
                for (java.util.Iterator<String> it = p.keys(); it.hasNext(); ) {
                    String k = it.next();
                    if (!common.contains(k)) {
                        f.put(k, p.opt(k));
                    }
                }
                return f;
            }

            /** A user named by uid (or device) in a request -> the device its data is kept under. */
            String target(String id) {
                for (Map.Entry<String, String> e : store.entrySet()) {
                    if (e.getKey().startsWith("cuid:") && e.getValue().equals(id)) {
                        return e.getKey().substring(5);
                    }
                }
                return id;
            }

            /** The scores kept under prefix + device, highest first: [{"uid":..,"score":..}]. */
            java.util.List<org.json.JSONObject> board(String prefix) throws Exception {
                java.util.List<org.json.JSONObject> list = new java.util.ArrayList<>();
                for (Map.Entry<String, String> e : store.entrySet()) {
                    if (e.getKey().startsWith(prefix)) {
                        list.add(new org.json.JSONObject().put("uid", name(e.getKey().substring(prefix.length())))
                                .put("score", Double.parseDouble(e.getValue())));
                    }
                }
                list.sort((x, y) -> Double.compare(y.optDouble("score"), x.optDouble("score")));
                return list;
            }

            String ok(Object data) throws Exception {
                return new org.json.JSONObject().put("status", 1).put("data", data).toString();
            }

            /** The JSON list kept under key, with item (a JSON object's text) added when not null. */
            org.json.JSONArray append(String key, String item) throws Exception {
                org.json.JSONArray a = new org.json.JSONArray(store.getOrDefault(key, "[]"));
                if (item != null) {
                    a.put(new org.json.JSONObject(item));
                    store.put(key, a.toString());
                }
                return a;
            }
        }
        final BNet bNet = new BNet();
        final Route bEcho = (path, query, body) -> bNet.ok(bNet.fields(bNet.req(body)));
        // archive: one archive per user; rmArchive clears it, getTargetArchive reads another user's
        final Route bSetArchive = (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            store.put("archive:" + bNet.dev(p), p.optString("data", ""));
            return bNet.ok(new org.json.JSONObject());
        };
        routes.put("/farm/setArchive", bSetArchive);
        routes.put("/farm/setArchiveNew", bSetArchive);
        routes.put("/farm/getArchive", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            return new org.json.JSONObject().put("status", 1).put("archive_type", p.optString("archive_type"))
                    .put("data", store.getOrDefault("archive:" + bNet.dev(p), "")).toString();
        });
        routes.put("/farm/rmArchive", (path, query, body) -> {
            store.remove("archive:" + bNet.dev(bNet.req(body)));
            return bNet.ok(new org.json.JSONObject());
        });
        routes.put("/farm/getTargetArchive", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            return new org.json.JSONObject().put("status", 1).put("targetId", p.optString("targetId"))
                    .put("data", store.getOrDefault("archive:" + bNet.target(p.optString("targetId")), "")).toString();
        });
        // car market: plain acknowledgements of what was asked
        for (String name : new String[]{"addCarCountLimit", "parkLots", "cars", "parkCar", "endPark", "buyCar",
                "cellCars", "pleaseLeaveCar", "upgradeParkLot", "unLockParkLot"}) {
            routes.put("/dreammarket/" + name, bEcho);
        }
        // friends: friendAdd / friendDel change the list that friendList gives
        routes.put("/dreammarket/friendAdd", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            org.json.JSONObject f = new org.json.JSONObject(store.getOrDefault("friends:" + bNet.dev(p), "{}"));
            store.put("friends:" + bNet.dev(p), f.put(p.optString("fJoyId"), p.optString("content", "")).toString());
            return bNet.ok(bNet.fields(p));
        });
        routes.put("/dreammarket/friendDel", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            org.json.JSONObject f = new org.json.JSONObject(store.getOrDefault("friends:" + bNet.dev(p), "{}"));
            f.remove(p.optString("fJoyId"));
            store.put("friends:" + bNet.dev(p), f.toString());
            return bNet.ok(bNet.fields(p));
        });
        routes.put("/dreammarket/friendList", (path, query, body) -> {
            org.json.JSONObject f = new org.json.JSONObject(store.getOrDefault("friends:" + bNet.dev(bNet.req(body)), "{}"));
            return bNet.ok(f.names() == null ? new org.json.JSONArray() : f.names());
        });
        for (String name : new String[]{"friendRecommend", "friendInvite", "friendInviteResult", "friendSearch", "friendVisit"}) {
            routes.put("/dreammarket/" + name, bEcho);
        }
        // mail: the user's mails (none are sent here); rmMail removes the ids named; heart is the farm's
        routes.put("/dreammarket/getMails", (path, query, body) ->
                bNet.ok(bNet.append("mails:" + bNet.dev(bNet.req(body)), null)));
        routes.put("/game/getMailList", routes.get("/dreammarket/getMails"));
        routes.put("/dreammarket/rmMail", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            java.util.List<String> ids = java.util.Arrays.asList(p.optString("mailIds").split(","));
            org.json.JSONArray left = new org.json.JSONArray();
            org.json.JSONArray mails = bNet.append("mails:" + bNet.dev(p), null);
            for (int i = 0; i < mails.length(); i++) {
                if (!ids.contains(mails.getJSONObject(i).optString("id"))) {
                    left.put(mails.get(i));
                }
            }
            store.put("mails:" + bNet.dev(p), left.toString());
            return bNet.ok(bNet.fields(p));
        });
        routes.put("/farm/heart", (path, query, body) -> new org.json.JSONObject().put("status", 1)
                .put("time", System.currentTimeMillis() / 1000).toString());
        // chat: what is sent to a chat_id is what receiveMsg gives back
        final Route bSendMsg = (path, query, body) -> {
            org.json.JSONObject f = bNet.fields(bNet.req(body));
            bNet.append("chat:" + f.optString("chat_id"), f.toString());
            return bNet.ok(f);
        };
        routes.put("/farm/sendMsg", bSendMsg);
        routes.put("/farm/sendMsgMarket", bSendMsg);
        routes.put("/farm/receiveMsg", (path, query, body) ->
                bNet.ok(bNet.append("chat:" + bNet.req(body).optString("chat_id"), null)));
        // plan orders: one farm/planOrder path; an orderInfo is stored per type, the type alone reads it
        routes.put("/farm/planOrder", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            String key = "plan:" + bNet.dev(p) + ":" + p.optString("type");
            if (p.has("orderInfo")) {
                store.put(key, p.optString("orderInfo"));
            }
            org.json.JSONObject f = bNet.fields(p);
            return bNet.ok(p.has("target") ? f : f.put("orderInfo", store.getOrDefault(key, "")));
        });
        // market ranks: the user's market level and money; rankView orders users by the type named
        routes.put("/dreammarket/updateMarket", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            store.put("rank:market:" + bNet.dev(p), String.valueOf(Double.parseDouble(p.optString("market"))));
            return bNet.ok(bNet.fields(p));
        });
        routes.put("/dreammarket/updateMarketMoney", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            store.put("rank:money:" + bNet.dev(p), String.valueOf(Double.parseDouble(p.optString("money"))));
            return bNet.ok(bNet.fields(p));
        });
        routes.put("/dreammarket/rankView", (path, query, body) -> {
            String type = bNet.req(body).optString("type");
            return bNet.ok(new org.json.JSONArray(bNet.board("money".equals(type) ? "rank:money:" : "rank:market:")));
        });
        // shop: one farm/shop path; goods sent as "json" are the user's shop, fId reads a friend's
        routes.put("/farm/shop", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            String owner = p.has("fId") ? bNet.target(p.optString("fId")) : bNet.dev(p);
            if (p.has("json")) {
                store.put("shop:" + owner, p.optString("json"));
            }
            return new org.json.JSONObject().put("status", 1).put("type", p.optString("type"))
                    .put("goods", store.getOrDefault("shop:" + owner, "")).toString();
        });
        routes.put("/farm/setShopProperty", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            store.put("shopProperty:" + bNet.dev(p), p.optString("data"));
            return bNet.ok(bNet.fields(p));
        });
        // work: startWorkFriend lends a building to a friend, the same path with "worker" ends it
        routes.put("/dreammarket/startWorkFriend", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            String key = "work:" + bNet.dev(p) + ":" + p.optString("friendId");
            if (p.has("worker")) {
                store.remove(key);
            } else {
                store.put(key, bNet.fields(p).toString());
            }
            return bNet.ok(bNet.fields(p));
        });
        routes.put("/dreammarket/workInfo", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            return bNet.ok(store.getOrDefault("work:" + bNet.dev(p) + ":" + p.optString("friendId"), ""));
        });
        // boss war: damages "fish:damage,..." add up per user; the rank orders users by their total
        routes.put("/boss_v2/dmgRcv", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            double sum = Double.parseDouble(store.getOrDefault("boss:" + bNet.dev(p), "0"));
            for (String item : p.optString("damages").split(",")) {
                if (item.contains(":")) {
                    sum += Double.parseDouble(item.substring(item.indexOf(':') + 1).trim());
                }
            }
            store.put("boss:" + bNet.dev(p), String.valueOf(sum));
            return new org.json.JSONObject().put("status", 1).put("damage", sum).toString();
        });
        routes.put("/boss_v2/status", (path, query, body) -> {
            double total = 0;
            for (org.json.JSONObject o : bNet.board("boss:")) {
                total += o.optDouble("score");
            }
            return new org.json.JSONObject().put("status", 1).put("damage", total).toString();
        });
        routes.put("/boss_v2/dmgRnk", (path, query, body) -> bNet.ok(new org.json.JSONArray(bNet.board("boss:"))));
        routes.put("/auction_v2/offer", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            org.json.JSONObject offers = new org.json.JSONObject(store.getOrDefault("offers:" + bNet.dev(p), "{}"));
            store.put("offers:" + bNet.dev(p), offers.put(p.optString("fid"), p.optString("price")).toString());
            return bNet.ok(bNet.fields(p));
        });
        routes.put("/auction_v2/props", (path, query, body) ->
                bNet.ok(new org.json.JSONObject(store.getOrDefault("offers:" + bNet.dev(bNet.req(body)), "{}"))));
        // PlanNet: the complaint is kept per user; the SDK's scores (EncryptUtil's Base64) make the boards
        routes.put("/sdk/complaintMsg", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            bNet.append("complaint:" + bNet.dev(p), bNet.fields(p).toString());
            return new org.json.JSONObject().put("status", 1).put("msg", p.optString("msg")).toString();
        });
        // no monthly card and no payment was made here; no CD key is valid
        routes.put("/apporder/isvipmonthly", (path, query, body) -> "{\"status\":1,\"isvip\":0}");
        routes.put("/apporder/getOtherPayData", (path, query, body) -> bNet.ok(bNet.fields(bNet.req(body)).put("price", 0)));
        routes.put("/bigbear/getCDKey", (path, query, body) -> "{\"status\":0,\"msg\":\"cdkey invalid\"}");
        final Route bAddRank = (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            String score = p.optString("score");
            if ("2".equals(p.optString("isScore"))) {
                score = new String(java.util.Base64.getDecoder().decode(score), StandardCharsets.UTF_8);
            }
            double value = Double.parseDouble(score);
            double best = Double.parseDouble(store.getOrDefault("bear:" + bNet.dev(p), "" + value));
            store.put("bear:" + bNet.dev(p), String.valueOf(Math.max(best, value)));
            return new org.json.JSONObject().put("status", 1).put("score", value).toString();
        };
        routes.put("/bigbear/addRankData", bAddRank);
        routes.put("/bigbear/addRankDataNew", bAddRank);
        routes.put("/bigbear/getAddRank", (path, query, body) -> bNet.ok(new org.json.JSONArray(bNet.board("bear:"))));
        routes.put("/bigbear/getRate", (path, query, body) -> {
            double score = Double.parseDouble(bNet.req(body).optString("score"));
            java.util.List<org.json.JSONObject> board = bNet.board("bear:");
            int below = 0;
            for (org.json.JSONObject o : board) {
                below += o.optDouble("score") < score ? 1 : 0;
            }
            return new org.json.JSONObject().put("status", 1).put("rate", board.isEmpty() ? 100 : below * 100 / board.size()).toString();
        });
        routes.put("/bigbear/addScore/", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            store.put("score:" + p.optString("type") + ":" + bNet.dev(p), p.optString("data"));
            return bNet.ok(bNet.fields(p));
        });
        routes.put("/bigbear/getScoreList", (path, query, body) -> {
            String prefix = "score:" + bNet.req(body).optString("type") + ":";
            org.json.JSONArray list = new org.json.JSONArray();
            for (Map.Entry<String, String> e : store.entrySet()) {
                if (e.getKey().startsWith(prefix)) {
                    list.put(new org.json.JSONObject().put("uid", bNet.name(e.getKey().substring(prefix.length()))).put("data", e.getValue()));
                }
            }
            return bNet.ok(list);
        });
        routes.put("/bigbear/pkBaomin", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            store.put("pk:" + p.optString("type") + ":" + bNet.dev(p), "0");
            return bNet.ok(bNet.fields(p));
        });
        routes.put("/bigbear/addPkScore", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            for (Map.Entry<String, String> e : new HashMap<>(store).entrySet()) {
                if (e.getKey().startsWith("pk:") && e.getKey().endsWith(":" + bNet.dev(p))) {
                    store.put(e.getKey(), String.valueOf(Double.parseDouble(p.optString("data"))));
                }
            }
            return bNet.ok(bNet.fields(p));
        });
        routes.put("/bigbear/getZhengBaiSai/", (path, query, body) ->
                bNet.ok(new org.json.JSONArray(bNet.board("pk:" + bNet.req(body).optString("type") + ":"))));
        routes.put("/game/addGameClickLog", bEcho);
        // cloud archive file: the upload's bytes are kept under a key; the download names a file URL
        routes.put("/ultramanhelp/uploadarchive", (path, query, body) -> {
            String key = Integer.toHexString((body + query).hashCode()) + Long.toHexString(System.nanoTime());
            store.put("cloud:" + key, body);
            return new org.json.JSONObject().put("status", 1).put("unique_key", key).toString();
        });
        routes.put("/ultramanhelp/downloadarchive", (path, query, body) -> {
            String key = bNet.req(body).optString("unique_key");
            return store.containsKey("cloud:" + key)
                    ? new org.json.JSONObject().put("status", 1).put("download_url",
                            "http://api.sdkhost.example/ultramanhelp/archivefile?key=" + key).toString()
                    : "{\"status\":0,\"msg\":\"no such archive\"}";
        });
        routes.put("/ultramanhelp/archivefile", (path, query, body) ->
                query.startsWith("key=") ? store.get("cloud:" + query.substring(4)) : null);
        routes.put("/ultramanhelp/downloadSuccessNotify", bEcho);
        routes.put("/ultramanhelp/checkUserCloudArchiveInfo", bEcho);
        // arena: the user's PK results; list gives them, rival gives the last rival met
        routes.put("/arena/subPK", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            bNet.append("arena:" + bNet.dev(p), bNet.fields(p).toString());
            return bNet.ok(bNet.fields(p));
        });
        routes.put("/arena/list", (path, query, body) -> bNet.ok(bNet.append("arena:" + bNet.dev(bNet.req(body)), null)));
        routes.put("/arena/rival", (path, query, body) -> {
            org.json.JSONArray pks = bNet.append("arena:" + bNet.dev(bNet.req(body)), null);
            return bNet.ok(pks.length() == 0 ? "" : pks.getJSONObject(pks.length() - 1).optString("rival_uid"));
        });
        routes.put("/Wrestlesuperman/getShareInfo", (path, query, body) -> {
            String dev = bNet.dev(bNet.req(body));
            return new org.json.JSONObject().put("status", 1).put("invite_code", Integer.toHexString(dev.hashCode()))
                    .put("invited", store.getOrDefault("invite:" + dev, "")).toString();
        });
        routes.put("/Wrestlesuperman/submitShareInfo", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            store.put("invite:" + bNet.dev(p), p.optString("invite_code"));
            return bNet.ok(bNet.fields(p));
        });
        // no newer resources or game settings are served: the version asked is the current one
        routes.put("/Gameapi/getGameResourceVersion", bEcho);
        routes.put("/gamedataconfig/getGameModConf", (path, query, body) -> bNet.ok(new org.json.JSONObject()));
        final Route bPayLog = (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            bNet.append("paylog", bNet.fields(p).toString());
            return bNet.ok(new org.json.JSONObject());
        };
        routes.put("/log/addrechargelog", bPayLog);
        routes.put("/log/logRealTime", bPayLog);
        // CommonRankNet: the pvp archive, the pvp score (setRank adds the change) and the ranks
        routes.put("/commonpvp/setArchive", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            store.put("pvparchive:" + bNet.dev(p), p.optString("data"));
            return bNet.ok(new org.json.JSONObject());
        });
        routes.put("/commonpvp/getArchive", (path, query, body) ->
                bNet.ok(store.getOrDefault("pvparchive:" + bNet.dev(bNet.req(body)), "")));
        routes.put("/commonpvp/setRank", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            String key = "pvp:" + p.optString("type") + ":" + bNet.dev(p);
            double score = Double.parseDouble(store.getOrDefault(key, "0")) + Double.parseDouble(p.optString("value"));
            store.put(key, String.valueOf(score));
            return new org.json.JSONObject().put("status", 1).put("score", score).toString();
        });
        routes.put("/commonpvp/getRank", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            java.util.List<org.json.JSONObject> board = bNet.board("pvp:" + p.optString("type") + ":");
            int start = Math.min(board.size(), Math.max(1, p.optInt("startR", 1)) - 1);
            return bNet.ok(new org.json.JSONArray(board.subList(start, Math.max(start, Math.min(board.size(), p.optInt("endR"))))));
        });
        routes.put("/commonpvp/getRival", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            return new org.json.JSONObject().put("status", 1).put("fuid", p.optString("fuid")).put("score", Double.parseDouble(
                    store.getOrDefault("pvp:" + p.optString("type") + ":" + bNet.target(p.optString("fuid")), "0"))).toString();
        });
        routes.put("/commonpvp/getNearUsers", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            java.util.List<org.json.JSONObject> board = bNet.board("pvp:" + p.optString("type") + ":");
            board.sort((a, b) -> Double.compare(Math.abs(a.optDouble("score") - p.optDouble("value")),
                    Math.abs(b.optDouble("score") - p.optDouble("value"))));
            return bNet.ok(new org.json.JSONArray(board.subList(0, Math.min(10, board.size()))));
        });
        routes.put("/commonpvp/commonInterface", bEcho);
        routes.put("/commonpvp/filter", bEcho);
        routes.put("/ranks/setRanks", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            store.put("ranks:" + p.optString("rank_type") + ":" + bNet.dev(p), String.valueOf(p.optDouble("score")));
            return bNet.ok(bNet.fields(p));
        });
        routes.put("/ranks/getRanks", (path, query, body) -> {
            org.json.JSONObject p = bNet.req(body);
            java.util.List<org.json.JSONObject> board = bNet.board("ranks:" + p.optString("rank_type") + ":");
            return bNet.ok(new org.json.JSONArray(board.subList(0, Math.min(board.size(), Math.max(0, p.optInt("limit"))))));
        });

        // area C: payment
        // the order service: a new order id per request (game, charge point, sequence), each order kept
        // under "order:<id>" (the pay log upload is area B's log/addrechargelog); the channel's
        // login check knows the signed-in account but has no real-name record for it (adult 406)
        final java.util.function.Function<String, java.util.Map<String, String>> cForm = body -> {
            java.util.Map<String, String> p = new HashMap<>();
            try {
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        p.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return p;
        };
        routes.put("/single_xiaomi/ordernew", (path, query, body) -> {
            java.util.Map<String, String> p = cForm.apply(body);
            if (p.get("chargeIndex") == null || p.get("productCode") == null || p.get("productCode").isEmpty()) {
                return "{\"status\":0,\"msg\":\"no charge point\"}";
            }
            int n = 1;
            for (String k : store.keySet()) {
                n += k.startsWith("order:") ? 1 : 0;
            }
            String orderId = p.get("gameId") + String.format("%02d%06d", Integer.parseInt(p.get("chargeIndex")), n);
            store.put("order:" + orderId, body);
            return "{\"status\":1,\"orderId\":\"" + orderId + "\"}";
        });
        routes.put("/api/biz/service/loginvalidate", (path, query, body) -> {
            java.util.Map<String, String> p = cForm.apply(body);
            if (p.get("uid") == null || p.get("uid").isEmpty() || p.get("session") == null || p.get("session").isEmpty()) {
                return "{\"errcode\":1515}";
            }
            return "{\"errcode\":200,\"adult\":406}";
        });

        // area D: login. Channel token -> platform token (ac/lgPlt) -> account center (ac/lg1),
        // server login (ac/lg2), heartbeat (ac/ht); user/loginCombine is the device's uid login.
        // A token is known once ac/lgPlt gave it; ids are handed out once per account and kept.
        final java.util.function.BiFunction<String, String, org.json.JSONObject> dParams = (query, body) -> {
            org.json.JSONObject p = new org.json.JSONObject();
            try {
                if (body.trim().startsWith("{")) {
                    p = new org.json.JSONObject(body);
                }
                for (String pair : (query + "&" + (body.trim().startsWith("{") ? "" : body)).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        p.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return p;
        };
        final java.util.function.BiFunction<String, String, String> dId = (kind, key) -> {
            String id = store.get(kind + ":" + key);
            if (id == null) {
                int n = 0;
                for (String k : store.keySet()) {
                    n += k.startsWith(kind + ":") ? 1 : 0;
                }
                id = String.valueOf(10001 + n);
                store.put(kind + ":" + key, id);
            }
            return id;
        };
        final java.util.function.Function<String, String> dHash = text -> {
            try {
                byte[] d = java.security.MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
                return String.format("%040x", new java.math.BigInteger(1, d)).substring(0, 24);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
        routes.put("/ac/lgPlt", (path, query, body) -> {
            org.json.JSONObject p = dParams.apply(query, body);
            String access = p.optString("access_token", "");
            if (access.isEmpty()) {
                return "{\"status\":0,\"msg\":\"no access_token\"}";
            }
            // the channel's answer names its user (a JSON with uid), else the token is the user
            String channelUser = access.startsWith("{") ? new org.json.JSONObject(access).optString("uid", access) : access;
            String account = p.optString("plat", "") + "_" + channelUser;
            String token = "plt" + dHash.apply(account + "|" + access);
            store.put("token:" + token, account);
            return new org.json.JSONObject().put("status", 1).put("msg", "ok")
                    .put("data", new org.json.JSONObject().put("token", token).put("username", account)).toString();
        });
        routes.put("/ac/lg1", (path, query, body) -> {
            String token = dParams.apply(query, body).optString("token", "");
            String account = store.get("token:" + token);
            if (account == null) {
                return "{\"status\":0,\"msg\":\"token invalid\"}";
            }
            return new org.json.JSONObject().put("status", 1).put("msg", "ok")
                    .put("data", new org.json.JSONObject().put("token", "acc" + dHash.apply(token))
                            .put("username", account).put("aid", dId.apply("aid", account))).toString();
        });
        routes.put("/ac/lg2", (path, query, body) -> {
            org.json.JSONObject p = dParams.apply(query, body);
            String account = store.get("token:" + p.optString("token", ""));
            String serverId = p.optString("server_id", p.optString("serverId", ""));
            if (account == null || serverId.isEmpty()) {
                return "{\"status\":0,\"msg\":\"" + (account == null ? "token invalid" : "no server id") + "\"}";
            }
            return new org.json.JSONObject().put("status", 1).put("msg", "ok")
                    .put("data", new org.json.JSONObject().put("user", new org.json.JSONObject()
                            .put("uid", dId.apply("uid", account + "@" + serverId))
                            .put("username", account).put("server_id", serverId))).toString();
        });
        routes.put("/ac/ht", (path, query, body) -> {
            String account = store.get("token:" + dParams.apply(query, body).optString("token", ""));
            if (account == null) {
                return "{\"status\":0,\"msg\":\"token invalid\"}";
            }
            return new org.json.JSONObject().put("status", 1).put("msg", "ok")
                    .put("data", new org.json.JSONObject().put("username", account).put("time", System.currentTimeMillis() / 1000)).toString();
        });
        routes.put("/user/loginCombine", (path, query, body) -> {
            org.json.JSONObject p = dParams.apply(query, body);
            String device = p.optString("androidid", "") + "|" + p.optString("imei", "") + "|" + p.optString("oaid", "");
            boolean isNew = !store.containsKey("cuid:" + device);
            String uid = dId.apply("cuid", device);
            long now = System.currentTimeMillis() / 1000;
            if (isNew) {
                store.put("cuidreg:" + device, String.valueOf(now));
            }
            return new org.json.JSONObject().put("status", 1).put("uid", Integer.parseInt(uid)).put("nickname", "")
                    .put("regTime", Long.parseLong(store.get("cuidreg:" + device))).put("time", now)
                    .put("_real_reg_", isNew ? 1 : 0).put("ip", "127.0.0.1").toString();
        });

        // area E: certification
        // The certification server keeps what anti/auth was sent per user (or per device when the
        // real name is bound to the device) and answers anti/checkAuth from it: authStatus 0 with the
        // birthday of the id number, 2 when nothing was sent. An id number must be 15 digits or 18
        // with the check character of GB 11643, holding a real date of birth. user/sms sends a new
        // 6-digit code (the SMS is printed here), user/smsVy logs the phone in with it.
        final java.util.function.Function<org.json.JSONObject, String> eKey = p ->
                "anti_auth:" + (p.optInt("bindDevice", 0) == 1 ? "device:" + p.optString("deviceId") : p.optString("username"));
        final java.util.function.Function<String, String> eBirthday = id -> {
            String birthday = null;
            if (id.matches("\\d{17}[\\dXx]")) {
                int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
                int sum = 0;
                for (int i = 0; i < 17; i++) {
                    sum += (id.charAt(i) - '0') * w[i];
                }
                if ("10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17))) {
                    birthday = id.substring(6, 14);
                }
            } else if (id.matches("\\d{15}")) {
                birthday = "19" + id.substring(6, 12);
            }
            try {
                java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd");
                f.setLenient(false);
                return birthday != null && f.parse(birthday).before(new java.util.Date()) ? birthday : null;
            } catch (java.text.ParseException e) {
                return null;
            }
        };
        routes.put("/anti/auth", (path, query, body) -> {
            org.json.JSONObject p = new org.json.JSONObject(body);
            if (p.optString("name").trim().isEmpty()) {
                return "{\"status\":0,\"msg\":\"请输入真实姓名\"}";
            }
            if (eBirthday.apply(p.optString("idNum")) == null) {
                return "{\"status\":0,\"msg\":\"身份证号码不正确\"}";
            }
            store.put(eKey.apply(p), body);
            return "{\"status\":1,\"authStatus\":0,\"msg\":\"ok\"}";
        });
        routes.put("/anti/checkAuth", (path, query, body) -> {
            String sent = store.get(eKey.apply(new org.json.JSONObject(body)));
            if (sent == null) {
                return "{\"status\":1,\"authStatus\":2}";
            }
            return new org.json.JSONObject().put("status", 1).put("authStatus", 0)
                    .put("birthday", eBirthday.apply(new org.json.JSONObject(sent).optString("idNum"))).toString();
        });
        routes.put("/user/sms", (path, query, body) -> {
            String phone = new org.json.JSONObject(body).optString("phone");
            if (!phone.matches("1\\d{10}")) {
                return "{\"status\":0,\"msg\":\"手机号不正确\"}";
            }
            String code = String.format("%06d", new java.util.Random().nextInt(1000000));
            store.put("sms:" + phone, code);
            System.out.println("SMS to " + phone + ": " + code);
            return "{\"status\":1,\"msg\":\"ok\"}";
        });
        routes.put("/user/smsVy", (path, query, body) -> {
            org.json.JSONObject p = new org.json.JSONObject(body);
            String phone = p.optString("phone");
            String code = store.get("sms:" + phone);
            if (code == null || !code.equals(p.optString("code"))) {
                return "{\"status\":0,\"msg\":\"验证码错误\"}";
            }
            store.remove("sms:" + phone);
            return new org.json.JSONObject().put("status", 1).put("username", phone).toString();
        });

        // area F: logs
        // the SDK's log upload (events and crashes): each log sent is kept, in order, under "applog"
        routes.put("/log/appLog", (path, query, body) -> {
            org.json.JSONObject log = new org.json.JSONObject(body);
            if (!log.has("type")) {
                return null;
            }
            String kept = store.get("applog");
            store.put("applog", new org.json.JSONArray(kept == null ? "[]" : kept).put(log).toString());
            return "{\"status\":1,\"id\":" + log.opt("id") + "}";
        });
    }
}
