package com.obtalor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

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
    /** The file the store is kept in between starts (run/start names it); without it, it starts empty. */
    private static final String KEPT = System.getProperty("stub.store");
    /** Every request served, in order: {path, query, body, scheme} (what the SDK sent, for tests to read). */
    public static final java.util.List<String[]> requests = new java.util.ArrayList<>();

    private static boolean started = false;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        if (KEPT != null && new File(KEPT).exists()) {
            Properties kept = new Properties();
            try (InputStream in = new FileInputStream(KEPT)) {
                kept.load(in);
            }
            for (String key : kept.stringPropertyNames()) {
                store.put(key, kept.getProperty(key));
            }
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
                requests.add(new String[]{path, query == null ? "" : query, body, exchange instanceof HttpsExchange ? "https" : "http"});
            }
            String answer;
            int code;
            try {
                synchronized (store) {
                    String before = KEPT == null ? null : store.toString();
                    answer = route == null ? null : route.answer(path, query == null ? "" : query, body);
                    if (before != null && !before.equals(store.toString())) {
                        keep();
                    }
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

    /** The schemes that the requests to path came with, in order, each once ("" when none came). */
    public static String schemes(String path) {
        synchronized (requests) {
            return requests.stream().filter(r -> r[0].equals(path)).map(r -> r[3]).distinct()
                    .collect(java.util.stream.Collectors.joining(","));
        }
    }

    /** Writes the store to its file. */
    private static void keep() throws Exception {
        Properties kept = new Properties();
        kept.putAll(store);
        new File(KEPT).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(KEPT)) {
            kept.store(out, "stand-in server store");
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

        // area B: the game's network calls (sdk/net/*, BossWarAPI, PlanNet, CommonRankNet). A plain
        // stand-in, not the game's server: every path answers {"status":1,...} with the business
        // fields of its JSON body (the common params left out). A set (farm/setArchive, also its "New"
        // form) keeps them per device, and the get of the same name (farm/getArchive) answers with
        // them added; the shop's goods, sent as "json" on farm/shop, come back the same way.
        final java.util.List<String> bCommon = java.util.Arrays.asList("package", "app_id", "channel_id",
                "oaid", "operator", "country", "time", "versionCode", "androidid", "mobile", "brand", "language",
                "imsi", "imei", "sdk_ver", "opName", "net_type", "iccid", "AndroidSystem");
        final Route bGame = (path, query, body) -> {
            org.json.JSONObject p = new org.json.JSONObject(body);
            String key = "game:" + p.optString("androidid") + "|" + p.optString("imei") + "|" + p.optString("oaid")
                    + path.replaceFirst("/(set|get)([^/]*?)(New)?$", "/$2");
            for (String k : bCommon) {
                p.remove(k);
            }
            if (path.matches(".*/set[^/]*") || (path.endsWith("/farm/shop") && p.has("json"))) {
                store.put(key, p.toString());
            } else if (store.containsKey(key)) {
                org.json.JSONObject kept = new org.json.JSONObject(store.get(key));
                for (java.util.Iterator<String> it = kept.keys(); it.hasNext(); ) {
                    String k = it.next();
                    p.put(k, kept.get(k));
                }
            }
            return p.put("status", 1).toString();
        };
        for (String path : ("farm/setArchive farm/setArchiveNew farm/getArchive farm/rmArchive farm/getTargetArchive"
                + " farm/heart farm/sendMsg farm/sendMsgMarket farm/receiveMsg farm/planOrder farm/shop farm/setShopProperty"
                + " dreammarket/addCarCountLimit dreammarket/parkLots dreammarket/cars dreammarket/parkCar"
                + " dreammarket/endPark dreammarket/buyCar dreammarket/cellCars dreammarket/pleaseLeaveCar"
                + " dreammarket/upgradeParkLot dreammarket/unLockParkLot dreammarket/friendList dreammarket/friendRecommend"
                + " dreammarket/friendAdd dreammarket/friendInvite dreammarket/friendInviteResult dreammarket/friendSearch"
                + " dreammarket/friendVisit dreammarket/friendDel dreammarket/getMails dreammarket/rmMail"
                + " dreammarket/updateMarket dreammarket/updateMarketMoney dreammarket/rankView dreammarket/workInfo"
                + " dreammarket/startWorkFriend dreammarket/endWorkFriend boss_v2/dmgRcv boss_v2/status boss_v2/dmgRnk auction_v2/props auction_v2/offer"
                + " sdk/complaintMsg apporder/getOtherPayData bigbear/getRate bigbear/addRankData bigbear/addRankDataNew"
                + " bigbear/getAddRank bigbear/pkBaomin bigbear/addPkScore bigbear/getZhengBaiSai/ bigbear/addScore/"
                + " bigbear/getScoreList game/addGameClickLog game/getMailList ultramanhelp/downloadSuccessNotify"
                + " ultramanhelp/checkUserCloudArchiveInfo arena/list arena/rival arena/subPK Wrestlesuperman/getShareInfo"
                + " Wrestlesuperman/submitShareInfo Gameapi/getGameResourceVersion gamedataconfig/getGameModConf"
                + " commonpvp/setArchive commonpvp/getArchive commonpvp/setRank commonpvp/getRank commonpvp/getRival"
                + " commonpvp/getNearUsers commonpvp/commonInterface commonpvp/filter ranks/setRanks ranks/getRanks").split(" ")) {
            routes.put("/" + path, bGame);
        }
        // no monthly card was bought here and no CD key is valid
        routes.put("/apporder/isvipmonthly", (path, query, body) -> "{\"status\":1,\"isvip\":0}");
        routes.put("/bigbear/getCDKey", (path, query, body) -> "{\"status\":0,\"msg\":\"cdkey invalid\"}");
        // the pay log (PayLogManager reads the status): each upload is kept, in order, under "paylog"
        final Route bPayLog = (path, query, body) -> {
            store.put("paylog", new org.json.JSONArray(store.getOrDefault("paylog", "[]"))
                    .put(new org.json.JSONObject(body)).toString());
            return bGame.answer(path, query, body);
        };
        routes.put("/log/addrechargelog", bPayLog);
        routes.put("/log/logRealTime", bPayLog);
        // the cloud archive file: the upload's bytes are kept under a new key, the download names its URL
        routes.put("/ultramanhelp/uploadarchive", (path, query, body) -> {
            String key = Long.toHexString(System.nanoTime());
            store.put("cloud:" + key, body);
            return "{\"status\":1,\"unique_key\":\"" + key + "\"}";
        });
        routes.put("/ultramanhelp/downloadarchive", (path, query, body) -> {
            String key = new org.json.JSONObject(body).optString("unique_key");
            return !store.containsKey("cloud:" + key) ? "{\"status\":0,\"msg\":\"no such archive\"}"
                    : "{\"status\":1,\"download_url\":\"https://api.sdkhost.example/ultramanhelp/archivefile?key=" + key + "\"}";
        });
        routes.put("/ultramanhelp/archivefile", (path, query, body) -> store.get("cloud:" + query.replaceFirst("^key=", "")));

        // area C: payment
        // the order service: a new order id per request (game, charge point, sequence), each order kept
        // under "order:<id>" (the pay log upload is area B's log/addrechargelog); the channel's
        // login check knows the signed-in account but has no real-name record for it (adult 406)
        // a request's parameters: its JSON body, or its form body, and its query (areas C and D)
        final java.util.function.BiFunction<String, String, org.json.JSONObject> params = (query, body) -> {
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
        routes.put("/single_xiaomi/ordernew", (path, query, body) -> {
            org.json.JSONObject p = params.apply(query, body);
            if (p.optString("chargeIndex").isEmpty() || p.optString("productCode").isEmpty()) {
                return "{\"status\":0,\"msg\":\"no charge point\"}";
            }
            int n = 1;
            for (String k : store.keySet()) {
                n += k.startsWith("order:") ? 1 : 0;
            }
            String orderId = p.optString("gameId") + String.format("%02d%06d", Integer.parseInt(p.optString("chargeIndex")), n);
            store.put("order:" + orderId, body);
            return "{\"status\":1,\"orderId\":\"" + orderId + "\"}";
        });
        routes.put("/api/biz/service/loginvalidate", (path, query, body) -> {
            org.json.JSONObject p = params.apply(query, body);
            if (p.optString("uid").isEmpty() || p.optString("session").isEmpty()) {
                return "{\"errcode\":1515}";
            }
            return "{\"errcode\":200,\"adult\":406}";
        });

        // area D: login. Channel token -> platform token (ac/lgPlt) -> account center (ac/lg1),
        // server login (ac/lg2), heartbeat (ac/ht); user/loginCombine is the device's uid login.
        // A token is known once ac/lgPlt gave it; ids are handed out once per account and kept.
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
            org.json.JSONObject p = params.apply(query, body);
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
            String token = params.apply(query, body).optString("token", "");
            String account = store.get("token:" + token);
            if (account == null) {
                return "{\"status\":0,\"msg\":\"token invalid\"}";
            }
            return new org.json.JSONObject().put("status", 1).put("msg", "ok")
                    .put("data", new org.json.JSONObject().put("token", "acc" + dHash.apply(token))
                            .put("username", account).put("aid", dId.apply("aid", account))).toString();
        });
        routes.put("/ac/lg2", (path, query, body) -> {
            org.json.JSONObject p = params.apply(query, body);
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
            String account = store.get("token:" + params.apply(query, body).optString("token", ""));
            if (account == null) {
                return "{\"status\":0,\"msg\":\"token invalid\"}";
            }
            return new org.json.JSONObject().put("status", 1).put("msg", "ok")
                    .put("data", new org.json.JSONObject().put("username", account).put("time", System.currentTimeMillis() / 1000)).toString();
        });
        routes.put("/user/loginCombine", (path, query, body) -> {
            org.json.JSONObject p = params.apply(query, body);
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
            store.put("applog", new org.json.JSONArray(store.getOrDefault("applog", "[]")).put(log).toString());
            return "{\"status\":1,\"id\":" + log.opt("id") + "}";
        });
    }
}
