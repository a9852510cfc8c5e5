/*
 * Stand-in for the app's server (URLConstant.BASE_URL, "togt-vehicle-server"), which can't be had.
 * A plain JDK HTTP server that answers the endpoints of common.http.api.HttpApi from the request,
 * from the test city in city.json (area blocks, crossings with trajectories, stop-line points and
 * light plans) and from what clients uploaded (kept in memory, readable back at GET uploads?kind=).
 * Captchas it issues are printed on stdout, as the SMS it stands in for would carry them.
 * As the light platform, it publishes each crossing's plan in force to RabbitMQ every few seconds.
 * Start: java ... com.calsania.lvdaocheng.stubserver.StubServer [port]  (default 8082)
 */
package com.calsania.lvdaocheng.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class StubServer {

    public static final String CONTEXT = "/togt-vehicle-server/";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final JsonObject city;
    private final long startTime = System.currentTimeMillis() / 60000 * 60000;
    private HttpServer server;
    private static final ThreadFactory DAEMONS = r -> {
        Thread t = new Thread(r, "stand-in light pushes");
        t.setDaemon(true);
        return t;
    };
    private ScheduledExecutorService lightPlatform;
    private Connection broker;
    private boolean brokerDown;

    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();      // by openid
    private final Map<String, JsonArray> uploads = new HashMap<>();          // by endpoint
    private final Map<String, byte[]> objects = new HashMap<>();             // object storage
    private final Map<Integer, JsonObject> tasks = new LinkedHashMap<>();
    private final Map<String, JsonObject> reservations = new HashMap<>();    // by crossing code
    private final Map<String, String> devices = new HashMap<>();             // IoT name -> secret
    private final Map<String, JsonObject> lightBoards = new HashMap<>();     // by device serial
    private int nextUserId = 1000;
    private int nextTaskId = 1;

    public StubServer(JsonObject city) {
        this.city = city;
    }

    /** The test city shipped beside this class. */
    public static JsonObject loadCity() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("city.json")) {
            if (in == null) throw new IOException("city.json not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8082;
        StubServer s = new StubServer(loadCity());
        s.start(port);
        System.out.println("stand-in server: " + s.baseUrl());
    }

    /** Listens on loopback; port 0 picks a free one. The light pushes start with it. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(CONTEXT, this::handle);
        server.start();
        lightPlatform = Executors.newSingleThreadScheduledExecutor(DAEMONS);
        lightPlatform.scheduleWithFixedDelay(this::pushLights, 0, 3, TimeUnit.SECONDS);
    }

    public void stop() {
        lightPlatform.shutdownNow();
        try {
            if (broker != null && broker.isOpen()) broker.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        server.stop(0);
    }

    /**
     * As the light platform does: publishes each crossing's plan (the scheme in force first) to
     * exchange light.transfer with key crossing.<code>.light, where the app binds its queue. The
     * broker is -Dstubserver.rabbitmq.host/.port (default this machine's, as scripts/brokers.sh
     * starts it, user admin/password); without one it tries again on the next round.
     */
    private void pushLights() {
        try {
            if (broker == null || !broker.isOpen()) {
                ConnectionFactory f = new ConnectionFactory();
                f.setHost(System.getProperty("stubserver.rabbitmq.host", "127.0.0.1"));
                f.setPort(Integer.getInteger("stubserver.rabbitmq.port", 5672));
                f.setUsername("admin");
                f.setPassword("password");
                f.setAutomaticRecoveryEnabled(false);   // the next round connects again
                f.setThreadFactory(DAEMONS);
                broker = f.newConnection();
            }
            List<JsonObject> plans = new ArrayList<>();
            synchronized (this) {
                for (JsonObject c : allCrossings()) {
                    JsonObject plan = plan(str(c, "code"), null);
                    if (plan != null) plans.add(plan);
                }
            }
            try (Channel ch = broker.createChannel()) {
                ch.exchangeDeclare("light.transfer", "topic", true);
                for (JsonObject plan : plans) {
                    ch.basicPublish("light.transfer", "crossing." + str(plan, "road") + ".light", null, gson.toJson(plan).getBytes(StandardCharsets.UTF_8));
                }
            }
            brokerDown = false;
        } catch (Exception e) {
            if (!brokerDown) System.out.println("stand-in light pushes: no broker (" + e + "), trying again every few seconds");
            brokerDown = true;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT;
    }

    /** The captcha last issued to a phone, as the SMS would tell its owner. */
    public synchronized String captchaOf(String phone) {
        return captchas.get(phone);
    }

    /** Registers a bus by the device ids its login screen shows, as the operator's scan of that QR code would. */
    public synchronized void registerBus(String deviceId, String androidId) {
        if (!users.containsKey(deviceId)) newUser(deviceId, androidId, "");
    }

    /** The reservation a special-duty task holds on a crossing, or null. */
    public synchronized JsonObject reservationOf(String crossingCode) {
        JsonObject r = reservations.get(crossingCode);
        return r == null ? null : r.deepCopy();
    }

    /** What clients uploaded to an endpoint, e.g. "vehicle/report", oldest first. */
    public synchronized JsonArray uploads(String kind) {
        return uploads.getOrDefault(kind, new JsonArray()).deepCopy();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] raw = readAll(ex.getRequestBody());
        String method = ex.getRequestMethod();
        Object out;
        try {
            if (path.startsWith("app/") && path.endsWith(".apk")) {
                // A placeholder package: the apps themselves are not rebuilt.
                byte[] apk = ("stand-in package " + path.substring(4)).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, apk.length);
                try (OutputStream os = ex.getResponseBody()) { os.write(apk); }
                return;
            }
            if (path.startsWith("oss/") && !path.equals("oss/signedUrl")) {
                storage(ex, method, path, raw);
                return;
            }
            JsonElement body = raw.length == 0 ? JsonNull.INSTANCE : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            out = route(method + " " + path, q, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "{\"message\":\"" + e + "\"}");
            return;
        }
        if (out == null) {
            send(ex, 404, "{\"message\":\"no such endpoint\"}");
        } else {
            send(ex, 200, gson.toJson(out));
        }
    }

    private Object route(String call, Map<String, String> q, JsonElement body) {
        JsonObject b = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        switch (call) {
            // ---- user ----
            case "POST user/captcha":
                issueCaptcha(str(b, "mobileNo"));
                return lxy(0, "", null);
            case "POST user/mobileLogin": {
                String phone = str(b, "mobileNo");
                if (!checkCaptcha(phone, str(b, "captcha"))) return lxy(1, "验证码错误", null);
                JsonObject user = userByMobile(phone);
                boolean newUser = user == null;
                if (newUser) user = newUser("m" + phone, "u" + phone, phone);
                return lxy(0, "", loginResult(user, newUser));
            }
            case "POST user/loginByWx": {
                String wcode = str(b, "wcode");
                if (wcode.isEmpty()) return lxy(1, "授权码为空", null);
                JsonObject user = users.get("wx" + wcode);
                boolean newUser = user == null;
                if (newUser) user = newUser("wx" + wcode, "wxu" + wcode, "");
                return lxy(0, "", loginResult(user, newUser));
            }
            case "POST user/login":
            case "POST user/info": {
                JsonObject user = user(b);
                return user == null ? lxy(1, "用户不存在", null) : lxy(0, "", user);
            }
            case "POST bus/login": {
                JsonObject user = user(b);
                if (user == null) return lxy(1, "用户不存在", null);
                JsonObject bus = new JsonObject();
                bus.addProperty("openid", str(user, "openid"));
                bus.addProperty("unionid", str(user, "unionid"));
                bus.addProperty("regionCode", city.get("regionCode").getAsString());
                bus.addProperty("busCode", "B" + user.get("id").getAsInt());
                bus.addProperty("busPlateNumber", str(user, "vehNo"));
                bus.addProperty("busLine", "1");
                bus.addProperty("iotCardCode", "");
                return lxy(0, "", bus);
            }
            case "POST user/update": {
                JsonObject user = user(b);
                if (user == null) return old(true, "用户不存在", null);
                for (String k : new String[]{"name", "vehModel", "vehNo", "gender", "birthday"}) {
                    if (b.has(k) && !b.get(k).isJsonNull()) user.add(k, b.get(k));
                }
                return old(false, "", user);
            }
            case "POST user/cancel": {
                JsonObject user = user(b);
                if (user == null) return lxy(1, "用户不存在", null);
                if (!checkCaptcha(str(b, "mobileNo"), str(b, "captcha"))) return lxy(1, "验证码错误", null);
                users.remove(str(user, "openid"));
                return lxy(0, "", null);
            }
            case "POST mileage/phone":
            case "POST mileage/vehicle": {
                JsonObject user = user(b);
                if (user == null) return lxy(1, "用户不存在", null);
                double total = (user.has("mileage") ? user.get("mileage").getAsDouble() : 0) + b.get("distance").getAsDouble();
                user.addProperty("mileage", total);
                keep(call, b);
                return lxy(0, "", total);
            }
            case "POST user/source":
            case "POST user/region":
            case "POST user/device":
            case "POST user/feedback":
                if (user(b) == null) return lxy(1, "用户不存在", null);
                return lxy(0, "", keep(call, b));
            // ---- object storage ----
            case "GET oss/signedUrl":
                // The signature is random and storage() never checks it, so any path under oss/
                // can be written and read, unlike a signed object-storage URL, which is refused
                // when its signature does not match.
                return old(false, "", baseUrl() + "oss/" + q.get("bucket") + "/" + q.get("objectName") + "?signature=" + Integer.toHexString(random.nextInt()));
            // ---- special-duty users ----
            case "GET tq/captcha": {
                if (tqUser(q.get("phone")) == null) return lxy(1, "用户不存在", null);
                issueCaptcha(q.get("phone"));
                return lxy(0, "", null);
            }
            case "GET tq/login":
            case "GET tq/userLogin": {
                boolean byPhone = call.endsWith("login");
                JsonObject u = byPhone ? tqUser(q.get("phone")) : tqUserByName(q.get("userName"));
                JsonObject r = new JsonObject();
                if (u == null || (byPhone ? !checkCaptcha(q.get("phone"), q.get("code")) : !str(u, "password").equals(q.get("password")))) {
                    r.addProperty("code", 1);
                    r.addProperty("msg", u == null ? "用户不存在" : byPhone ? "验证码错误" : "密码错误");
                    return r;
                }
                r.addProperty("code", 0);
                r.addProperty("msg", "");
                r.add("permission", u.get("permission"));
                r.add("userLevel", u.get("userLevel"));
                r.add("userId", u.get("userId"));
                r.addProperty("token", Long.toHexString(random.nextLong()));
                return r;
            }
            case "GET tq/users": {
                JsonArray list = new JsonArray();
                for (JsonElement e : city.getAsJsonArray("tqUsers")) {
                    if (e.getAsJsonObject().get("executeRole").getAsString().equals(q.get("executeRole"))) list.add(e);
                }
                return lxy(0, "", list);
            }
            // ---- special-duty tasks ----
            case "POST tq/task": {
                JsonObject task = b.deepCopy();
                task.addProperty("id", nextTaskId++);
                task.addProperty("executeState", 0);
                task.addProperty("cStatus", 1);   // no approval step here: approved as created
                tasks.put(task.get("id").getAsInt(), task);
                return lxy(0, "", task.get("id"));
            }
            case "GET tq/task":
                return lxy(0, "", tasks(q));
            case "GET tq/task/page": {
                JsonArray all = tasks(q);
                int page = Math.max(1, intOf(q.get("page"), 1));
                int limit = intOf(q.get("limit"), 1000);
                JsonArray records = new JsonArray();
                for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) records.add(all.get(i));
                JsonObject r = new JsonObject();
                r.add("records", records);
                r.addProperty("total", all.size());
                r.addProperty("current", page);
                r.addProperty("size", limit);
                return lxy(0, "", r);
            }
            case "GET tq/task/status": {
                JsonObject task = tasks.get(intOf(q.get("taskId"), -1));
                if (task == null) return lxy(1, "任务不存在", null);
                task.addProperty("executeState", intOf(q.get("state"), 0));
                return lxy(0, "", task);
            }
            case "GET tq/simulation/start": {
                JsonObject task = tasks.get(intOf(q.get("taskId"), -1));
                if (task == null) return lxy(1, "任务不存在", null);
                task.addProperty("executeState", 1);
                task.addProperty("simulation", true);
                return lxy(0, "", null);
            }
            case "GET car/types":
                return old(false, "", city.get("carTypes"));
            case "GET tq/favorite": {
                // a favourite's path is the route planned through the crossings its param names
                JsonArray list = city.getAsJsonArray("favorites").deepCopy();
                for (JsonElement e : list) {
                    JsonObject f = e.getAsJsonObject();
                    if (str(f, "path").isEmpty()) f.addProperty("path", gson.toJson(path(JsonParser.parseString(str(f, "param")).getAsJsonObject()).get("result")));
                }
                return lxy(0, "", list);
            }
            case "POST tq/reserve":
            case "POST tq/reserveEmulate": {
                int reserved = 0;
                for (JsonElement e : b.getAsJsonArray("crossingRequest")) {
                    JsonObject r = e.getAsJsonObject().deepCopy();
                    if (crossing(str(r, "crossingCode")) == null) continue;
                    r.add("taskId", b.get("taskId"));
                    r.addProperty("emulate", call.endsWith("Emulate"));
                    reservations.put(str(r, "crossingCode"), r);
                    reserved++;
                }
                return lxy(0, "", reserved);
            }
            case "POST tq/release":
                return lxy(0, "", reservations.remove(str(b, "crossingCode")) != null ? 1 : 2);
            case "POST tq/track":
                if (!tasks.containsKey(b.get("taskId").getAsInt())) return lxy(1, "任务不存在", null);
                return lxy(0, "", keep(call, b));
            case "GET tq/simulationLight": {
                if (!tasks.containsKey(intOf(q.get("taskId"), -1))) return lxy(1, "任务不存在", null);
                JsonArray list = new JsonArray();
                JsonObject plan = plan(q.get("crossingCode"), null);
                if (plan != null) list.add(plan);
                return lxy(0, "", list);
            }
            // ---- map ----
            case "POST map/areaBlock":
            case "POST map/v2/areaBlock":
                return iec(200, "", blocksAround(b.get("lat").getAsDouble(), b.get("lon").getAsDouble()));
            case "POST map/blocks": {
                JsonArray list = new JsonArray();
                for (JsonElement id : b.getAsJsonArray("areaIds")) {
                    JsonObject block = block(id.getAsString());
                    if (block != null) list.add(block);
                }
                return map(true, "", list);
            }
            case "POST map/blockTime": {
                JsonArray list = new JsonArray();
                for (JsonElement id : b.getAsJsonArray("areaIds")) {
                    for (JsonElement e : city.getAsJsonArray("blocks")) {
                        JsonObject raw = e.getAsJsonObject();
                        if (str(raw, "areaId").equals(id.getAsString())) {
                            JsonObject t = new JsonObject();
                            t.add("areaId", raw.get("areaId"));
                            t.add("modifiedTime", raw.get("modifiedTime"));
                            list.add(t);
                        }
                    }
                }
                return iec(200, "", list);
            }
            case "GET map/adjacent":
                return iec(200, "", adjacent(q.get("crossingCode")));
            case "POST map/crossings": {
                JsonArray list = new JsonArray();
                boolean ours = false;
                for (JsonElement r : b.getAsJsonArray("regionCodes")) ours |= city.getAsJsonArray("regionCodes").contains(r);
                if (ours) {
                    for (JsonObject c : allCrossings()) {
                        JsonObject h = new JsonObject();
                        h.addProperty("id", Integer.parseInt(str(c, "code").substring(1)));
                        h.add("code", c.get("code"));
                        h.add("name", c.get("name"));
                        h.addProperty("centerCoordinate", c.get("lon").getAsDouble() + "," + c.get("lat").getAsDouble());
                        list.add(h);
                    }
                }
                return map(true, "", list);
            }
            case "POST map/path":
                return path(b);
            // ---- lights ----
            case "POST light/latest": {
                JsonArray list = new JsonArray();
                for (JsonElement e : body.getAsJsonArray()) {
                    JsonObject r = e.getAsJsonObject();
                    JsonObject plan = plan(str(r, "crossingCode"), null);
                    if (plan != null && plan.get("publishTime").getAsLong() > r.get("time").getAsLong()) list.add(plan);
                }
                return iec(200, "", list);
            }
            case "GET light/phase": {
                JsonArray list = new JsonArray();
                for (String id : q.getOrDefault("ids", "").split(",")) {
                    int cut = id.lastIndexOf('_');
                    if (cut < 0) continue;
                    JsonObject plan = plan(id.substring(0, cut), id.substring(cut + 1));
                    if (plan != null) list.add(plan);
                }
                return iec(200, "", list);
            }
            case "GET light/v2/phase": {
                JsonObject byId = new JsonObject();
                for (String id : q.getOrDefault("ids", "").split(",")) {
                    int cut = id.lastIndexOf('_');
                    if (cut < 0) continue;
                    JsonObject plan = plan(id.substring(0, cut), id.substring(cut + 1));
                    if (plan != null) byId.add(id, plan);
                }
                return iec(200, "", byId);
            }
            case "POST light/receipt":
            case "POST lightBoard/phase":
                // crossing "-1" (phase -1) cancels the board's request: accepted like a request
                boolean cancel = call.endsWith("phase") && str(b, "crossingCode").equals("-1");
                if (!cancel && crossing(str(b, "crossingCode")) == null) return iec(400, "路口不存在", null);
                return iec(200, "", keep(call, b));
            case "GET lightBoard/info":
                return iec(200, "", lightBoards.get(q.getOrDefault("deviceNo", "")));
            case "POST lightBoard/info": {
                String device = str(b, "deviceNo");
                if (device.isEmpty() || str(b, "lightBoardCode").isEmpty()) return iec(400, "缺少设备号", null);
                JsonObject board = new JsonObject();
                for (String k : new String[]{"carNumber", "lightBoardCode", "requestType"}) board.addProperty(k, str(b, k));
                lightBoards.put(device, board);
                return iec(200, "", board);
            }
            // ---- version, city ----
            case "GET app/version": {
                JsonArray versions = city.getAsJsonObject("versions").getAsJsonArray(q.get("name"));
                JsonArray list = new JsonArray();
                if (versions != null) {
                    for (JsonElement v : versions) {
                        JsonObject copy = v.getAsJsonObject().deepCopy();
                        if ("1".equals(q.get("phoneOs"))) copy.addProperty("url", baseUrl() + str(copy, "url"));
                        list.add(copy);
                        if ("1".equals(q.get("versionCode"))) break;   // latest only
                    }
                }
                JsonObject r = new JsonObject();
                r.add("list", list);
                JsonObject env = new JsonObject();
                env.addProperty("returnCode", 200);
                env.addProperty("message", "");
                env.add("result", r);
                return env;
            }
            case "GET city/info":
            case "GET city/pic": {
                JsonObject c = city.getAsJsonObject("city");
                String code = q.getOrDefault("cityCode", "");
                if (!code.equals(str(c, "regionCode")) && !code.equals(city.get("cityCode").getAsString())) return iec(404, "城市未开通", null);
                return call.endsWith("info") ? iec(200, "", c) : iec(200, "", baseUrl() + str(c, "publicityIcon"));
            }
            // ---- vehicle reports, sentinel, logs ----
            case "POST vehicle/report":
            case "POST log/light":
                return iec(200, "", keep(call, b));
            case "POST sentry/crossing":
            case "POST sentry/crossing/device":
            case "POST sentry/bend":
            case "POST sentry/bend/device":
                return sentry(call, b);
            case "GET uploads": {
                JsonArray list = uploads.get(q.getOrDefault("kind", ""));
                return iec(200, "", list == null ? new JsonArray() : list);
            }
            // ---- drive recorder, IoT device registry ----
            case "GET dr/config": {
                JsonObject configs = city.getAsJsonObject("drConfigs");
                JsonElement c = configs.has(q.getOrDefault("lat", "")) ? configs.get(q.get("lat")) : configs.get("default");
                return old(false, "", c);
            }
            case "GET iot/device": {
                String name = q.getOrDefault("DeviceName", "");
                JsonObject r = new JsonObject();
                if (!devices.containsKey(name)) {
                    r.addProperty("success", false);
                    r.addProperty("code", "iot.device.NotExistedDevice");
                    r.addProperty("errorMessage", "device not found: " + name);
                    return r;
                }
                return iot(name);
            }
            case "POST iot/device": {
                String name = str(b, "DeviceName");
                if (!devices.containsKey(name)) devices.put(name, Long.toHexString(random.nextLong()));
                return iot(name);
            }
            default:
                return null;
        }
    }

    // ---- users ----

    private void issueCaptcha(String phone) {
        if (phone == null || phone.isEmpty()) throw new IllegalArgumentException("no phone");
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(phone, code);
        System.out.println("captcha for " + phone + ": " + code);
    }

    private boolean checkCaptcha(String phone, String code) {
        if (code == null || !code.equals(captchas.get(phone))) return false;
        captchas.remove(phone);
        return true;
    }

    private JsonObject newUser(String openid, String unionid, String mobile) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextUserId++);
        u.addProperty("openid", openid);
        u.addProperty("unionid", unionid);
        u.addProperty("mobile", mobile);
        u.addProperty("name", mobile.isEmpty() ? "用户" + (nextUserId - 1) : mobile);
        u.addProperty("avatar", "");
        u.addProperty("fileName", "avatar/" + u.get("id").getAsInt());   // the avatar's object name
        u.addProperty("vehNo", "");
        u.addProperty("vehModel", "SMALL");
        u.addProperty("gender", 0);
        u.addProperty("birthday", "");
        u.addProperty("type", "user");
        // monitors (the city's list of phones) may report wrong lights from the driving screen
        u.addProperty("monitor", city.has("monitors") && city.getAsJsonArray("monitors").contains(new com.google.gson.JsonPrimitive(mobile)));
        users.put(openid, u);
        return u;
    }

    private JsonObject loginResult(JsonObject user, boolean newUser) {
        JsonObject r = new JsonObject();
        r.add("openid", user.get("openid"));
        r.add("unionid", user.get("unionid"));
        r.addProperty("newUser", newUser);
        return r;
    }

    private JsonObject user(JsonObject b) {
        JsonObject u = users.get(str(b, "openid"));
        return u != null && str(u, "unionid").equals(str(b, "unionid")) ? u : null;
    }

    private JsonObject userByMobile(String phone) {
        for (JsonObject u : users.values()) if (str(u, "mobile").equals(phone)) return u;
        return null;
    }

    private JsonObject tqUser(String phone) {
        return tqUser("phone", phone);
    }

    private JsonObject tqUserByName(String userName) {
        return tqUser("userName", userName);
    }

    private JsonObject tqUser(String key, String value) {
        for (JsonElement e : city.getAsJsonArray("tqUsers")) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonArray tasks(Map<String, String> q) {
        JsonArray list = new JsonArray();
        for (JsonObject t : tasks.values()) {
            // a status filter is a comma list of the states wanted, e.g. "1,3"
            if (q.containsKey("cStatus") && !Arrays.asList(q.get("cStatus").split(",")).contains(t.get("cStatus").getAsString())) continue;
            if (q.containsKey("eStatus") && !Arrays.asList(q.get("eStatus").split(",")).contains(t.get("executeState").getAsString())) continue;
            list.add(t);
        }
        return list;
    }

    // ---- map ----

    /** A block of the city with the derived fields the app reads filled in. */
    private JsonObject block(String areaId) {
        for (JsonElement e : city.getAsJsonArray("blocks")) {
            JsonObject raw = e.getAsJsonObject();
            if (!str(raw, "areaId").equals(areaId)) continue;
            JsonArray poly = raw.getAsJsonArray("areaPolygon");
            JsonObject b = new JsonObject();
            b.add("areaId", raw.get("areaId"));
            b.add("cityCode", city.get("cityCode"));
            b.add("areaTopic", raw.get("areaTopic"));
            JsonArray polygon = new JsonArray();
            for (JsonElement p : poly) polygon.add(point(p.getAsJsonArray()));
            b.add("areaPolygon", polygon);
            JsonArray crossings = new JsonArray();
            for (JsonElement c : raw.getAsJsonArray("crossings")) {
                JsonObject rc = c.getAsJsonObject();
                JsonObject x = new JsonObject();
                x.add("code", rc.get("code"));
                x.add("name", rc.get("name"));
                x.add("type", rc.get("type"));
                JsonArray center = rc.getAsJsonArray("center");
                x.add("centerPoint", point(center));
                x.add("lat", center.get(0));
                x.add("lon", center.get(1));
                x.addProperty("crossingTopic", "crossing/" + str(rc, "code"));
                x.add("areaId", raw.get("areaId"));
                x.add("areaTopic", raw.get("areaTopic"));
                x.add("areaPolygonBeginLat", poly.get(0).getAsJsonArray().get(0));
                x.add("areaPolygonBeginLng", poly.get(0).getAsJsonArray().get(1));
                x.add("areaPolygonEndLat", poly.get(1).getAsJsonArray().get(0));
                x.add("areaPolygonEndLng", poly.get(1).getAsJsonArray().get(1));
                x.add("cityCode", city.get("cityCode"));
                JsonArray trajectories = new JsonArray();
                StringBuilder codes = new StringBuilder();
                for (JsonElement t : rc.getAsJsonArray("trajectories")) {
                    JsonObject tr = new JsonObject();
                    tr.add("code", t.getAsJsonObject().get("code"));
                    JsonArray pts = new JsonArray();
                    for (JsonElement p : t.getAsJsonObject().getAsJsonArray("points")) pts.add(point(p.getAsJsonArray()));
                    tr.add("points", pts);
                    trajectories.add(tr);
                    codes.append(codes.length() == 0 ? "" : ",").append(tr.get("code").getAsInt());
                }
                x.addProperty("trajectory", codes.toString());
                x.add("trajectories", trajectories);
                JsonArray points = new JsonArray();
                for (JsonElement p : rc.getAsJsonArray("points")) {
                    JsonObject sp = p.getAsJsonObject().deepCopy();
                    sp.add("owner", rc.get("code"));
                    points.add(sp);
                }
                x.add("points", points);
                crossings.add(x);
            }
            b.add("crossings", crossings);
            return b;
        }
        return null;
    }

    /** The block holding the position first, then the blocks within about 2 km of it. */
    private JsonArray blocksAround(double lat, double lon) {
        List<double[]> order = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (JsonElement e : city.getAsJsonArray("blocks")) {
            JsonArray poly = e.getAsJsonObject().getAsJsonArray("areaPolygon");
            double lat1 = poly.get(0).getAsJsonArray().get(0).getAsDouble(), lon1 = poly.get(0).getAsJsonArray().get(1).getAsDouble();
            double lat2 = poly.get(1).getAsJsonArray().get(0).getAsDouble(), lon2 = poly.get(1).getAsJsonArray().get(1).getAsDouble();
            double dLat = Math.max(0, Math.max(Math.min(lat1, lat2) - lat, lat - Math.max(lat1, lat2)));
            double dLon = Math.max(0, Math.max(Math.min(lon1, lon2) - lon, lon - Math.max(lon1, lon2)));
            double meters = Math.hypot(dLat * 111000, dLon * 111000 * Math.cos(Math.toRadians(lat)));
            if (meters > 2000) continue;
            order.add(new double[]{meters, ids.size()});
            ids.add(e.getAsJsonObject().get("areaId").getAsString());
        }
        JsonArray list = new JsonArray();
        if (order.isEmpty() || order.stream().noneMatch(o -> o[0] == 0)) return list;   // no block holds the car
        order.sort((a, c) -> Double.compare(a[0], c[0]));
        for (double[] o : order) list.add(block(ids.get((int) o[1])));
        return list;
    }

    private List<JsonObject> allCrossings() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : city.getAsJsonArray("blocks")) {
            for (JsonElement c : block(e.getAsJsonObject().get("areaId").getAsString()).getAsJsonArray("crossings")) list.add(c.getAsJsonObject());
        }
        return list;
    }

    private JsonObject crossing(String code) {
        for (JsonObject c : allCrossings()) if (str(c, "code").equals(code)) return c;
        return null;
    }

    private static double meters(double lat1, double lon1, double lat2, double lon2) {
        return Math.hypot((lat1 - lat2) * 111000, (lon1 - lon2) * 111000 * Math.cos(Math.toRadians(lat1)));
    }

    /**
     * The crossings that the given one's exits lead to, as the city's roads connect them, nearest
     * (by road) first. Each comes with the trajectories it is entered by from there: the road from
     * the exit to that trajectory's stop line, its bends as "lon,lat,…" in pointGroup.
     */
    private JsonArray adjacent(String code) {
        Map<String, JsonObject> byCrossing = new LinkedHashMap<>();
        List<JsonObject> roads = new ArrayList<>();
        for (JsonElement e : city.getAsJsonArray("roads")) {
            if (str(e.getAsJsonObject(), "from").equals(code)) roads.add(e.getAsJsonObject());
        }
        roads.sort((a, c) -> Double.compare(length(a.getAsJsonArray("points")), length(c.getAsJsonArray("points"))));
        int id = 1;
        for (JsonObject road : roads) {
            JsonObject to = crossing(str(road, "to"));
            JsonObject v2 = byCrossing.get(str(road, "to"));
            if (v2 == null) {
                v2 = new JsonObject();
                v2.add("code", to.get("code"));
                v2.add("name", to.get("name"));
                v2.add("trajectoryList", new JsonArray());
                byCrossing.put(str(road, "to"), v2);
            }
            JsonArray pts = road.getAsJsonArray("points");
            StringBuilder group = new StringBuilder();
            for (int i = 1; i < pts.size() - 1; i++) {
                JsonArray p = pts.get(i).getAsJsonArray();
                group.append(group.length() == 0 ? "" : ",").append(p.get(1).getAsDouble()).append(',').append(p.get(0).getAsDouble());
            }
            JsonObject tv = new JsonObject();
            tv.addProperty("id", id++);
            tv.add("code", road.get("trajectory"));
            tv.add("startPointInfo", point(pts.get(0).getAsJsonArray()));
            tv.add("endPointInfo", point(pts.get(pts.size() - 1).getAsJsonArray()));
            tv.addProperty("pointGroup", group.toString());
            tv.addProperty("trajectoryLength", length(pts));
            v2.getAsJsonArray("trajectoryList").add(tv);
        }
        JsonArray list = new JsonArray();
        byCrossing.values().forEach(list::add);
        return list;
    }

    /** Meters along a line of [lat, lon] points. */
    private static double length(JsonArray pts) {
        double m = 0;
        for (int i = 1; i < pts.size(); i++) {
            JsonArray a = pts.get(i - 1).getAsJsonArray(), c = pts.get(i).getAsJsonArray();
            m += meters(a.get(0).getAsDouble(), a.get(1).getAsDouble(), c.get(0).getAsDouble(), c.get(1).getAsDouble());
        }
        return m;
    }

    /** The requested crossings in the order a car passes them from startPoint ("lng,lat"). */
    private JsonObject path(JsonObject b) {
        String[] start = str(b, "startPoint").split(",");
        if (start.length != 2) return map(false, "起点格式错误", null);
        double lon = Double.parseDouble(start[0]), lat = Double.parseDouble(start[1]);
        List<JsonObject> picked = new ArrayList<>();
        for (JsonElement e : b.getAsJsonArray("crossingCodes")) {
            JsonObject c = crossing(e.getAsString());
            if (c == null) return map(false, "路口不存在: " + e.getAsString(), null);
            picked.add(c);
        }
        JsonArray list = new JsonArray();
        while (!picked.isEmpty()) {
            JsonObject next = picked.get(0);
            for (JsonObject c : picked) {
                if (meters(lat, lon, c.get("lat").getAsDouble(), c.get("lon").getAsDouble())
                        < meters(lat, lon, next.get("lat").getAsDouble(), next.get("lon").getAsDouble())) next = c;
            }
            picked.remove(next);
            double cLat = next.get("lat").getAsDouble(), cLon = next.get("lon").getAsDouble();
            // the trajectory whose first point lies nearest to where the car comes from
            JsonObject best = null;
            double bestD = Double.MAX_VALUE;
            for (JsonElement t : next.getAsJsonArray("trajectories")) {
                JsonObject p = t.getAsJsonObject().getAsJsonArray("points").get(0).getAsJsonObject();
                double d = meters(lat, lon, p.get("lat").getAsDouble(), p.get("lon").getAsDouble());
                if (d < bestD) { bestD = d; best = t.getAsJsonObject(); }
            }
            JsonObject stop = null;
            for (JsonElement p : next.getAsJsonArray("points")) {
                if (p.getAsJsonObject().get("code").getAsInt() == best.get("code").getAsInt()) stop = p.getAsJsonObject();
            }
            JsonObject tc = new JsonObject();
            tc.addProperty("crossingId", Integer.parseInt(str(next, "code").substring(1)));
            tc.add("crossingCode", next.get("code"));
            tc.add("crossingName", next.get("name"));
            tc.add("areaId", next.get("areaId"));
            tc.add("trajectory", best.get("code"));
            tc.addProperty("distance", meters(lat, lon, cLat, cLon));
            tc.addProperty("centerLat", cLat);
            tc.addProperty("centerLon", cLon);
            tc.add("stopLineLat", stop.get("lat"));
            tc.add("stopLineLon", stop.get("lon"));
            tc.add("trajectoryPoints", best.get("points"));
            list.add(tc);
            lat = cLat;
            lon = cLon;
        }
        // the turn at each crossing (0 straight, 1 left, 2 right): its trajectory's heading
        // against the way on to the next crossing, or to the end point after the last one
        String[] end = str(b, "endPoint").split(",");
        for (int i = 0; i < list.size(); i++) {
            JsonObject tc = list.get(i).getAsJsonObject();
            JsonArray pts = tc.getAsJsonArray("trajectoryPoints");
            JsonObject first = pts.get(0).getAsJsonObject(), last = pts.get(pts.size() - 1).getAsJsonObject();
            double in = bearing(first.get("lat").getAsDouble(), first.get("lon").getAsDouble(), last.get("lat").getAsDouble(), last.get("lon").getAsDouble());
            double toLat, toLon;
            if (i + 1 < list.size()) {
                toLat = list.get(i + 1).getAsJsonObject().get("centerLat").getAsDouble();
                toLon = list.get(i + 1).getAsJsonObject().get("centerLon").getAsDouble();
            } else if (end.length == 2) {
                toLat = Double.parseDouble(end[1]);
                toLon = Double.parseDouble(end[0]);
            } else {
                tc.addProperty("direction", 0);
                continue;
            }
            double turn = (bearing(tc.get("centerLat").getAsDouble(), tc.get("centerLon").getAsDouble(), toLat, toLon) - in + 540) % 360 - 180;
            tc.addProperty("direction", Math.abs(turn) <= 45 ? 0 : turn < 0 ? 1 : 2);
        }
        return map(true, "", list);
    }

    /** Degrees clockwise from north, from the first point to the second. */
    private static double bearing(double lat1, double lon1, double lat2, double lon2) {
        return Math.toDegrees(Math.atan2((lon2 - lon1) * Math.cos(Math.toRadians(lat1)), lat2 - lat1));
    }

    // ---- lights ----

    /**
     * The light plan of a crossing; with a phase ("3S", or "3" for all of trajectory 3) only the
     * matching phases are kept, and null comes back when there are none. The scheme in force at
     * the city's time of day comes first (the app times its lights by the first), the day's
     * later ones after it; the plan is published when that scheme came in force, or when the
     * stand-in started if that is later.
     */
    private JsonObject plan(String crossingCode, String phase) {
        JsonObject raw = city.getAsJsonObject("plans").getAsJsonObject(crossingCode);
        if (raw == null) return null;
        JsonObject p = raw.deepCopy();
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of(city.get("timeZone").getAsString()));
        int minute = now.getHour() * 60 + now.getMinute();
        JsonArray day = p.getAsJsonArray("phaseSchemes");
        int first = 0;
        for (int i = 0; i < day.size(); i++) {
            JsonObject s = day.get(i).getAsJsonObject();
            if (minutes(str(s, "startTime")) <= minute && minute < minutes(str(s, "endTime"))) first = i;
        }
        JsonArray schemes = new JsonArray();
        for (int i = 0; i < day.size(); i++) schemes.add(day.get((first + i) % day.size()));
        p.add("phaseSchemes", schemes);
        long inForce = now.toLocalDate().atStartOfDay(now.getZone())
                .plusMinutes(minutes(str(schemes.get(0).getAsJsonObject(), "startTime"))).toInstant().toEpochMilli();
        p.addProperty("road", crossingCode);
        p.addProperty("publishTime", Math.max(startTime, inForce));
        p.addProperty("flinkPublishTime", Math.max(startTime, inForce));
        JsonObject c = crossing(crossingCode);
        p.add("lat", c.get("lat"));
        p.add("lon", c.get("lon"));
        p.addProperty("phaseSchemeCount", schemes.size());
        boolean any = false;
        for (JsonElement s : schemes) {
            JsonArray kept = new JsonArray();
            for (JsonElement ph : s.getAsJsonObject().getAsJsonArray("phases")) {
                String name = ph.getAsJsonObject().get("phase").getAsString();
                if (phase == null || name.equals(phase) || name.startsWith(phase) && name.length() == phase.length() + 1) kept.add(ph);
            }
            any |= kept.size() > 0;
            s.getAsJsonObject().add("phases", kept);
            s.getAsJsonObject().addProperty("phaseCount", kept.size());
        }
        if (!any) return null;
        if (phase != null) p.addProperty("phase", phase);
        return p;
    }

    /** Minutes after midnight of a scheme's "HH:mm" ("24:00" is the day's end). */
    private static int minutes(String hhmm) {
        String[] hm = hhmm.split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    private JsonObject sentry(String call, JsonObject b) {
        String code = str(b, "crossingCode");
        JsonElement traj = b.get("curTrajectory");
        boolean device = call.endsWith("device");
        JsonObject r = new JsonObject();
        r.addProperty("crossingCode", code);
        r.add("curTrajectory", traj);
        if (device) r.addProperty("result", false); else r.addProperty("result", 0);
        r.addProperty("broadcastDuration", 0);
        for (JsonElement e : city.getAsJsonArray(call.startsWith("POST sentry/bend") ? "bends" : "sentries")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "crossingCode").equals(code) && traj != null && s.get("curTrajectory").getAsInt() == traj.getAsInt()) {
                if (device) r.add("result", s.get("device")); else r.add("result", s.get("result"));
                r.add("broadcastDuration", s.get("broadcastDuration"));
            }
        }
        if (!device) r.remove("broadcastDuration");
        return iec(200, "", r);
    }

    private JsonObject iot(String name) {
        JsonObject data = new JsonObject();
        data.addProperty("DeviceName", name);
        data.addProperty("DeviceSecret", devices.get(name));
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.add("data", data);
        return r;
    }

    // ---- object storage: PUT stores the bytes at the signed URL, GET reads them back ----

    private void storage(HttpExchange ex, String method, String path, byte[] raw) throws IOException {
        if (method.equals("PUT")) {
            objects.put(path, raw);
            // oss/<bucket>/<object>: the user whose avatar object this is shows it from now on
            String object = path.substring(path.indexOf('/', 4) + 1);
            for (JsonObject u : users.values()) {
                if (str(u, "fileName").equals(object)) u.addProperty("avatar", baseUrl() + path);
            }
            send(ex, 200, "");
        } else if (objects.containsKey(path)) {
            byte[] data = objects.get(path);
            ex.sendResponseHeaders(200, data.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(data); }
        } else {
            send(ex, 404, "");
        }
    }

    // ---- helpers ----

    private JsonObject keep(String call, JsonObject b) {
        String kind = call.substring(call.indexOf(' ') + 1);
        uploads.computeIfAbsent(kind, k -> new JsonArray()).add(b);
        return b;
    }

    private JsonObject lxy(int code, String msg, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("result", gson.toJsonTree(result));
        return o;
    }

    private JsonObject iec(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("returnCode", code);
        o.addProperty("message", message);
        o.add("data", gson.toJsonTree(data));
        return o;
    }

    private JsonObject map(boolean success, String message, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        o.add("result", gson.toJsonTree(result));
        return o;
    }

    private JsonObject old(boolean hasError, String errorText, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("hasError", hasError);
        o.addProperty("errorText", errorText);
        o.add("result", gson.toJsonTree(result));
        return o;
    }

    private static JsonObject point(JsonArray latLon) {
        JsonObject p = new JsonObject();
        p.add("lat", latLon.get(0));
        p.add("lon", latLon.get(1));
        p.addProperty("ext", "");
        return p;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) { os.write(data); }
        }
        ex.close();
    }
}
