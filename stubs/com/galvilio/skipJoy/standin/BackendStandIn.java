// Stand-in for the app's REST backend, which can't be had: a small HTTP server on 127.0.0.1 with an
// in-memory store, answering the calls of the app's Retrofit services (http/service) with the
// {code, msg, data} envelope (code 0 is success).
package com.galvilio.skipJoy.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackendStandIn {
    public static final int TOKEN_INVALID = 10000;
    public static final int ACCOUNT_NOT_EXIST = 20001;
    public static final int PSW_WRONG = 20002;
    public static final int ACCOUNT_EXIST = 20003;
    public static final int VER_CODE_WRONG = 20004;
    public static final int PARAMS = 20005;
    public static final int NOT_FOUND = 20006;

    /** Medal groups with their medals and conditions, served to every user. */
    private static final String MEDALS = "["
            + "{id:'1',type:1,name:'Skip count',code_key:'medal_count',sort:1,medals:["
            + "{medal_id:'101',name:'100 skips',code_key:'medal_count_100',sort:1,conditions:[{condition_id:'1011',limit_count:100}]},"
            + "{medal_id:'102',name:'1000 skips',code_key:'medal_count_1000',sort:2,conditions:[{condition_id:'1021',limit_count:1000}]}]},"
            + "{id:'2',type:2,name:'Endurance',code_key:'medal_time',sort:2,medals:["
            + "{medal_id:'201',name:'5 minutes',code_key:'medal_time_5',sort:1,conditions:[{condition_id:'2011',limit_time:300}]},"
            + "{medal_id:'202',name:'200 skips in 2 minutes',code_key:'medal_time_200',sort:2,"
            + "conditions:[{condition_id:'2021',limit_time:120,limit_count:200}]}]}]";

    private final Random random = new Random();
    private volatile HttpServer server;
    private String base;
    private long nextId = 1;

    private final Map<String, JsonObject> accounts = new LinkedHashMap<>(); // by email
    private final Map<String, String> passwords = new HashMap<>();         // email -> hash as sent
    private final Map<String, String> tokens = new HashMap<>();            // token -> email
    private final Map<String, String> refreshTokens = new HashMap<>();     // refresh token -> email
    private final Map<String, String[]> verCodes = new HashMap<>();        // email -> {code, verify_token}
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>(); // by mac
    private final List<JsonObject> binds = new ArrayList<>();
    private final Map<String, JsonObject> skips = new LinkedHashMap<>();   // by uid + data_id
    private final Map<String, Long> skipSyncTimes = new HashMap<>();
    private final Map<String, JsonObject> medals = new LinkedHashMap<>();  // by id
    private final List<JsonObject> groups = new ArrayList<>();
    private final Map<String, JsonObject> settings = new HashMap<>();      // by uid
    private final Map<String, byte[]> files = new HashMap<>();             // by path
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final Map<String, Map<String, String>> translations = new LinkedHashMap<>();
    private int langVer = 1;

    public BackendStandIn() {
        putTranslation("en", "login", "Sign in");
        putTranslation("en", "register", "Create account");
        putTranslation("de", "login", "Anmelden");
        putTranslation("de", "register", "Konto erstellen");
        langVer = 1;
    }

    /** Starts the server; returns its base URL, "http://127.0.0.1:PORT/". */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** The verification code last issued for an email by getvercode, or null. */
    public synchronized String lastVerCode(String email) {
        String[] c = verCodes.get(email);
        return c == null ? null : c[0];
    }

    /** Adds or changes one translation line; the next config announces a new version. */
    public synchronized void putTranslation(String lang, String key, String value) {
        translations.computeIfAbsent(lang, k -> new LinkedHashMap<>()).put(key, value);
        langVer++;
    }

    /** The bytes uploaded under a path (the full URL the upload returned), or null. */
    public synchronized byte[] uploadedFile(String path) {
        return files.get(path.startsWith(base) ? path.substring(base.length()) : path);
    }

    /** The feedback submissions received, as JSON. */
    /** The skip records stored for an account, as JSON. */
    public synchronized List<String> skips(String uid) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : skips.entrySet()) if (e.getKey().startsWith(uid + "/")) out.add(e.getValue().toString());
        return out;
    }

    public synchronized List<String> feedbacks() {
        List<String> out = new ArrayList<>();
        for (JsonObject f : feedbacks) out.add(f.toString());
        return out;
    }

    /** The sub-users of an account, as JSON. */
    public synchronized List<String> users(String email) {
        List<String> out = new ArrayList<>();
        JsonObject account = accounts.get(email);
        for (JsonObject u : users) if (account != null && str(u, "uid").equals(str(account, "uid"))) out.add(u.toString());
        return out;
    }

    /** The groups an account made, as JSON. */
    public synchronized List<String> groups(String uid) {
        List<String> out = new ArrayList<>();
        for (JsonObject g : groups) if (str(g, "uid").equals(uid)) out.add(g.toString());
        return out;
    }

    private static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (ex.getRequestMethod().equals("GET")) {
            byte[] out = path.equals("lang/translations.zip") ? zip() : files.get(path);
            send(ex, out == null ? 404 : 200, out == null ? new byte[0] : out, "application/octet-stream");
            return;
        }
        JsonObject resp = new JsonObject();
        try {
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonElement data;
            if (type != null && type.startsWith("multipart/")) {
                data = upload(path, login(query), multipart(body, type));
            } else {
                String text = new String(body, StandardCharsets.UTF_8);
                JsonObject req = text.isBlank() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
                data = call(path, req, query);
            }
            resp.addProperty("code", 0);
            resp.addProperty("msg", "success");
            resp.add("data", data);
        } catch (ApiError e) {
            resp.addProperty("code", e.code);
            resp.addProperty("msg", e.getMessage());
        } catch (RuntimeException e) {
            resp.addProperty("code", PARAMS);
            resp.addProperty("msg", "bad request: " + e);
        }
        send(ex, 200, resp.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private JsonElement call(String path, JsonObject req, Map<String, String> query) throws ApiError {
        switch (path) {
            case "config/getconfigs": return config();
            case "account/register": return register(req);
            case "account/login": return signIn(str(req, "email"), str(req, "password"));
            case "account/getvercode": return verCode(req);
            case "account/resetpsd": return resetPsd(req);
            default: break;
        }
        JsonObject account = login(query);
        String uid = str(account, "uid");
        String email = str(account, "email");
        switch (path) {
            case "account/logout":
                tokens.remove(query.get("token"));
                return new JsonObject();
            case "account/delaccount": return delAccount(account, req);
            case "account/modifypsd": return modifyPsd(email, req);
            case "user/refreshtoken": return refreshToken(email, req);
            case "user/addsub": return addSub(account, req);
            case "user/modifysub": return modifySub(uid, req);
            case "user/setting":
                settings.put(uid, req);
                return new JsonObject();
            case "user/feedback":
                feedbacks.add(req);
                return common(0);
            case "user/syncdata": return syncData(uid, req.has("sync_time") ? req.get("sync_time").getAsLong() : 0);
            case "skip/uploadskipdata": return uploadSkips(uid, req);
            case "skip/delskipdatas": return delSkips(uid, req);
            case "medal/insertmetal": return saveMedals(uid, req, true);
            case "medal/updatedmedals": return saveMedals(uid, req, false);
            case "medal/usermedals": return userMedals(uid, str(req, "suid"));
            case "device/uploaddeviceinfo": return uploadDevice(uid, req);
            case "device/binddevice": return bindDevice(uid, req);
            case "device/modifybinddevice":
                bind(uid, str(req, "device_id")).addProperty("remark_name", str(req, "name"));
                return common(0);
            case "device/unbinddevice":
                binds.remove(bind(uid, str(req, "device_id")));
                return common(0);
            case "device/bindlist": return bindList(uid);
            case "device/devicelist": return deviceList(uid);
            case "device/devandbind": {
                JsonObject o = new JsonObject();
                o.add("devices", deviceList(uid));
                o.add("binds", bindList(uid));
                return o;
            }
            case "group/create": return createGroup(uid, req);
            case "group/transfer": return transferGroup(uid, req.get("memberId").getAsLong());
            case "group/members": {
                group(uid, str(req, "group_id"));
                JsonArray list = new JsonArray();
                for (JsonObject u : users) if (str(u, "group_id").equals(str(req, "group_id"))) list.add(u);
                return list;
            }
            case "group/addmember":
                member(req.get("memberId").getAsLong()).addProperty("group_id", str(group(uid, str(req, "group_id")), "id"));
                return common(0);
            case "group/delmember": {
                JsonObject u = member(req.get("memberId").getAsLong());
                group(uid, str(u, "group_id"));
                u.addProperty("group_id", "");
                return common(0);
            }
            case "group/disband": return disbandGroups(account, req);
            default: throw new ApiError(NOT_FOUND, "no such call: " + path);
        }
    }

    // --- accounts -------------------------------------------------------------------------

    private JsonObject login(Map<String, String> query) throws ApiError {
        String email = tokens.get(query.getOrDefault("token", ""));
        if (email == null || !accounts.containsKey(email)) throw new ApiError(TOKEN_INVALID, "token invalid");
        return accounts.get(email);
    }

    private JsonElement register(JsonObject req) throws ApiError {
        String email = str(req, "email").trim();
        if (!email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$") || str(req, "password").isEmpty()) {
            throw new ApiError(PARAMS, "email or password missing");
        }
        if (accounts.containsKey(email)) throw new ApiError(ACCOUNT_EXIST, "account already exists");
        checkVerCode(email, req);
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId);
        a.addProperty("uid", String.valueOf(nextId++));
        a.addProperty("msuid", "");
        a.addProperty("email", email);
        a.addProperty("active_suid", "");
        a.addProperty("created_at", now());
        a.addProperty("updated_at", now());
        accounts.put(email, a);
        passwords.put(email, str(req, "password"));
        return signIn(email, str(req, "password"));
    }

    private JsonObject signIn(String email, String password) throws ApiError {
        if (!accounts.containsKey(email)) throw new ApiError(ACCOUNT_NOT_EXIST, "account does not exist");
        if (!passwords.get(email).equals(password)) throw new ApiError(PSW_WRONG, "wrong password");
        JsonObject account = accounts.get(email);
        account.addProperty("last_login", now());
        JsonObject o = tokenPair(email);
        o.add("account", account);
        JsonArray list = new JsonArray();
        for (JsonObject u : users) if (str(u, "uid").equals(str(account, "uid"))) list.add(u);
        o.add("users", list);
        return o;
    }

    private JsonObject tokenPair(String email) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, email);
        refreshTokens.put(refresh, email);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("refresh_token", refresh);
        return o;
    }

    private JsonElement refreshToken(String email, JsonObject req) throws ApiError {
        if (!email.equals(refreshTokens.remove(str(req, "refresh_token")))) throw new ApiError(TOKEN_INVALID, "refresh token invalid");
        // the old token stays valid: the home tab refreshes while other screens' calls are still on their way with it
        return tokenPair(email);
    }

    private JsonElement verCode(JsonObject req) throws ApiError {
        String email = str(req, "email").trim();
        if (!email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")) throw new ApiError(PARAMS, "email missing");
        String[] c = {String.format("%06d", random.nextInt(1000000)), UUID.randomUUID().toString()};
        verCodes.put(email, c);
        JsonObject o = new JsonObject();
        o.addProperty("verify_token", c[1]);
        return o;
    }

    /** Takes the code issued for the email by getvercode; a code serves once. */
    private String[] checkVerCode(String email, JsonObject req) throws ApiError {
        String[] c = verCodes.get(email);
        if (c == null || !c[0].equals(str(req, "code")) || !c[1].equals(str(req, "verify_token"))) {
            throw new ApiError(VER_CODE_WRONG, "wrong verification code");
        }
        verCodes.remove(email);
        return c;
    }

    private JsonElement resetPsd(JsonObject req) throws ApiError {
        String email = str(req, "email");
        if (!accounts.containsKey(email)) throw new ApiError(ACCOUNT_NOT_EXIST, "account does not exist");
        String[] c = checkVerCode(email, req);
        if (str(req, "password").isEmpty()) throw new ApiError(PARAMS, "password missing");
        passwords.put(email, str(req, "password"));
        tokens.values().removeIf(email::equals);
        JsonObject o = new JsonObject();
        o.addProperty("verify_token", c[1]);
        return o;
    }

    private JsonElement delAccount(JsonObject account, JsonObject req) throws ApiError {
        String email = str(account, "email");
        String uid = str(account, "uid");
        checkPassword(email, req);
        accounts.remove(email);
        passwords.remove(email);
        tokens.values().removeIf(email::equals);
        refreshTokens.values().removeIf(email::equals);
        users.removeIf(u -> str(u, "uid").equals(uid));
        binds.removeIf(b -> str(b, "uid").equals(uid));
        skips.values().removeIf(s -> str(s, "uid").equals(uid));
        medals.values().removeIf(m -> str(m, "uid").equals(uid));
        groups.removeIf(g -> str(g, "uid").equals(uid));
        return common(0);
    }

    /** Replaces the password once the old one is given. */
    private JsonElement modifyPsd(String email, JsonObject req) throws ApiError {
        checkPassword(email, str(req, "old_password"));
        if (str(req, "password").isEmpty()) throw new ApiError(PARAMS, "password missing");
        passwords.put(email, str(req, "password"));
        return common(0);
    }

    private void checkPassword(String email, JsonObject req) throws ApiError {
        checkPassword(email, str(req, "password"));
    }

    /** The account's password: the hash the app sends, or the plain text it hashes. */
    private void checkPassword(String email, String sent) throws ApiError {
        String stored = passwords.get(email);
        if (!stored.equals(sent) && !stored.equals(md5(md5(sent + "hx").toUpperCase()).toUpperCase())) {
            throw new ApiError(PSW_WRONG, "wrong password");
        }
    }

    // --- sub-users --------------------------------------------------------------------------

    private JsonElement addSub(JsonObject account, JsonObject req) {
        JsonObject u = req.deepCopy();
        String suid = "s" + nextId;
        u.addProperty("id", nextId++);
        u.addProperty("suid", suid);
        u.addProperty("uid", str(account, "uid"));
        u.addProperty("group_id", "");
        u.addProperty("created_at", now());
        u.addProperty("updated_at", now());
        users.add(u);
        if (str(account, "msuid").isEmpty()) {
            account.addProperty("msuid", suid);
            account.addProperty("active_suid", suid);
        }
        JsonObject o = new JsonObject();
        o.addProperty("suid", suid);
        return o;
    }

    private JsonElement modifySub(String uid, JsonObject req) throws ApiError {
        JsonObject u = user(uid, str(req, "suid"));
        for (String k : req.keySet()) u.add(k, req.get(k));
        u.addProperty("updated_at", now());
        JsonObject o = new JsonObject();
        o.addProperty("suid", str(u, "suid"));
        return o;
    }

    private JsonObject user(String uid, String suid) throws ApiError {
        for (JsonObject u : users) if (str(u, "uid").equals(uid) && str(u, "suid").equals(suid)) return u;
        throw new ApiError(NOT_FOUND, "user does not exist");
    }

    // --- skip records -----------------------------------------------------------------------

    private JsonElement uploadSkips(String uid, JsonObject req) {
        long time = System.currentTimeMillis() / 1000;
        for (JsonElement e : req.getAsJsonArray("datas")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("uid", uid);
            s.addProperty("updated_at", now());
            // The app sends the frequencies as a JSON text; records go back with them as an array.
            if (s.has("freqs") && s.get("freqs").isJsonPrimitive()) s.add("freqs", new JsonParser().parse(str(s, "freqs")));
            skips.put(uid + "/" + str(s, "data_id"), s);
            skipSyncTimes.put(uid + "/" + str(s, "data_id"), time);
        }
        JsonObject o = new JsonObject();
        o.addProperty("sync_time", time);
        return o;
    }

    private JsonElement delSkips(String uid, JsonObject req) throws ApiError {
        for (JsonElement e : req.getAsJsonArray("datas")) {
            String key = uid + "/" + str(e.getAsJsonObject(), "data_id");
            if (skips.remove(key) == null) throw new ApiError(NOT_FOUND, "record does not exist");
            skipSyncTimes.remove(key);
        }
        return common(0);
    }

    private JsonElement syncData(String uid, long since) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> e : skips.entrySet()) {
            if (str(e.getValue(), "uid").equals(uid) && skipSyncTimes.get(e.getKey()) >= since) list.add(e.getValue());
        }
        return list;
    }

    // --- medals -----------------------------------------------------------------------------

    private JsonElement saveMedals(String uid, JsonObject req, boolean insert) throws ApiError {
        JsonArray out = new JsonArray();
        for (JsonElement e : req.getAsJsonArray("datas")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if (insert) {
                m.addProperty("id", "m" + nextId++);
                m.addProperty("created_at", now());
            } else if (!medals.containsKey(str(m, "id")) || !str(medals.get(str(m, "id")), "uid").equals(uid)) {
                throw new ApiError(NOT_FOUND, "medal does not exist");
            } else {
                JsonObject stored = medals.get(str(m, "id"));
                for (String k : m.keySet()) stored.add(k, m.get(k));
                m = stored;
            }
            m.addProperty("uid", uid);
            m.addProperty("updated_at", now());
            medals.put(str(m, "id"), m);
            out.add(m);
        }
        return out;
    }

    /** The medal groups, each medal with the sub-user's progress where one was uploaded. */
    private JsonElement userMedals(String uid, String suid) {
        JsonArray medalGroups = new JsonParser().parse(MEDALS).getAsJsonArray();
        for (JsonElement g : medalGroups) {
            JsonArray list = g.getAsJsonObject().getAsJsonArray("medals");
            for (int i = 0; i < list.size(); i++) {
                JsonObject m = list.get(i).getAsJsonObject();
                m.addProperty("medal_class_id", str(g.getAsJsonObject(), "id"));
                m.addProperty("class_id", str(g.getAsJsonObject(), "id"));
                m.addProperty("suid", suid);
                for (JsonElement c : m.getAsJsonArray("conditions")) {
                    c.getAsJsonObject().addProperty("medal_class_id", str(g.getAsJsonObject(), "id"));
                }
                for (JsonObject saved : medals.values()) {
                    if (str(saved, "uid").equals(uid) && str(saved, "suid").equals(suid)
                            && str(saved, "medal_id").equals(str(m, "medal_id"))) {
                        for (String k : saved.keySet()) {
                            if (!k.equals("conditions") || saved.getAsJsonArray(k).size() > 0) m.add(k, saved.get(k));
                        }
                    }
                }
            }
        }
        return medalGroups;
    }

    // --- devices and bindings ---------------------------------------------------------------

    private JsonElement uploadDevice(String uid, JsonObject req) {
        String mac = str(req, "mac");
        JsonObject d = devices.get(mac);
        if (d == null) {
            d = new JsonObject();
            String id = "d" + nextId++;
            d.addProperty("id", id);
            d.addProperty("device_id", id);
            d.addProperty("mac", mac);
            d.addProperty("created_at", now());
            devices.put(mac, d);
        }
        d.addProperty("name", str(req, "name"));
        d.addProperty("device_type", req.get("device_type").getAsInt());
        d.addProperty("communication_type", req.get("communication_type").getAsInt());
        d.addProperty("updated_at", now());
        JsonObject o = new JsonObject();
        o.add("device", d);
        return o;
    }

    private JsonElement bindDevice(String uid, JsonObject req) throws ApiError {
        JsonObject d = null;
        for (JsonObject x : devices.values()) if (str(x, "id").equals(str(req, "id"))) d = x;
        if (d == null) throw new ApiError(NOT_FOUND, "device does not exist");
        JsonObject b = null;
        for (JsonObject x : binds) if (str(x, "uid").equals(uid) && str(x, "device_id").equals(str(d, "id"))) b = x;
        if (b == null) {
            b = new JsonObject();
            b.addProperty("id", "b" + nextId++);
            b.addProperty("device_id", str(d, "id"));
            b.addProperty("uid", uid);
            b.addProperty("remark_name", str(req, "name"));
            b.addProperty("created_at", now());
            b.addProperty("is_deleted", 0);
            binds.add(b);
        }
        b.addProperty("name", str(req, "name"));
        b.addProperty("type", d.get("device_type").getAsInt());
        b.addProperty("communicationType", d.get("communication_type").getAsInt());
        b.addProperty("mac", str(d, "mac"));
        b.addProperty("updated_at", now());
        JsonObject o = new JsonObject();
        o.add("bind_device", b);
        return o;
    }

    private JsonObject bind(String uid, String deviceId) throws ApiError {
        for (JsonObject b : binds) if (str(b, "uid").equals(uid) && str(b, "device_id").equals(deviceId)) return b;
        throw new ApiError(NOT_FOUND, "device is not bound");
    }

    private JsonArray bindList(String uid) {
        JsonArray list = new JsonArray();
        for (JsonObject b : binds) if (str(b, "uid").equals(uid)) list.add(b);
        return list;
    }

    private JsonArray deviceList(String uid) {
        JsonArray list = new JsonArray();
        for (JsonObject b : binds) {
            if (!str(b, "uid").equals(uid)) continue;
            for (JsonObject d : devices.values()) if (str(d, "id").equals(str(b, "device_id"))) list.add(d);
        }
        return list;
    }

    // --- groups -----------------------------------------------------------------------------

    private JsonElement createGroup(String uid, JsonObject req) throws ApiError {
        if (str(req, "name").isBlank()) throw new ApiError(PARAMS, "group name missing");
        JsonObject g = new JsonObject();
        String id = "g" + nextId++;
        g.addProperty("id", id);
        g.addProperty("groupId", id);
        g.addProperty("uid", uid);
        g.addProperty("name", str(req, "name"));
        g.addProperty("introduction", str(req, "introduction"));
        g.addProperty("created_at", now());
        groups.add(g);
        return g;
    }

    private JsonObject group(String uid, String id) throws ApiError {
        for (JsonObject g : groups) if (str(g, "uid").equals(uid) && str(g, "id").equals(id)) return g;
        throw new ApiError(NOT_FOUND, "group does not exist");
    }

    private JsonObject member(long memberId) throws ApiError {
        for (JsonObject u : users) if (u.get("id").getAsLong() == memberId) return u;
        throw new ApiError(NOT_FOUND, "member does not exist");
    }

    /** Hands the leadership of the caller's group that holds the member over to that member. */
    private JsonElement transferGroup(String uid, long memberId) throws ApiError {
        group(uid, str(member(memberId), "group_id")).addProperty("leader", memberId);
        return common(0);
    }

    private JsonElement disbandGroups(JsonObject account, JsonObject req) throws ApiError {
        checkPassword(str(account, "email"), req);
        String uid = str(account, "uid");
        for (JsonObject g : groups) {
            if (!str(g, "uid").equals(uid)) continue;
            for (JsonObject u : users) if (str(u, "group_id").equals(str(g, "id"))) u.addProperty("group_id", "");
        }
        groups.removeIf(g -> str(g, "uid").equals(uid));
        return common(0);
    }

    // --- config, translations, files --------------------------------------------------------

    private JsonElement config() {
        JsonObject names = new JsonObject();
        names.addProperty("SKIP-R1", "Smart Rope");
        names.addProperty("SKIP-R2", "Smart Rope Pro");
        JsonArray langs = new JsonArray();
        for (String code : translations.keySet()) {
            JsonObject l = new JsonObject();
            l.addProperty("name", code.equals("de") ? "Deutsch" : code.equals("en") ? "English" : code);
            l.addProperty("code", code);
            l.addProperty("filename", code + ".lang");
            langs.add(l);
        }
        JsonObject lang = new JsonObject();
        lang.addProperty("url", base + "lang/translations.zip");
        lang.addProperty("lang_ver", langVer);
        lang.add("lang_list", langs);
        JsonObject o = new JsonObject();
        o.add("name_maps", names);
        o.add("lang", lang);
        return o;
    }

    private byte[] zip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, Map<String, String>> lang : translations.entrySet()) {
                zip.putNextEntry(new ZipEntry(lang.getKey() + ".lang"));
                StringBuilder text = new StringBuilder();
                for (Map.Entry<String, String> line : lang.getValue().entrySet()) {
                    text.append(line.getKey()).append('=').append(line.getValue()).append('\n');
                }
                zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** Stores the "files" part; answers {path, local_path} (uploadmultifile) or {path} (uploadfile). */
    private JsonElement upload(String path, JsonObject account, Map<String, Object[]> parts) throws ApiError {
        Object[] file = parts.get("files");
        if (file == null || !(path.equals("file/uploadmultifile") || path.equals("file/uploadfile"))) {
            throw new ApiError(PARAMS, "no file");
        }
        String stored = "files/" + str(account, "uid") + "/" + nextId++ + "-" + file[0];
        files.put(stored, (byte[]) file[1]);
        JsonObject o = new JsonObject();
        o.addProperty("path", base + stored);
        if (path.equals("file/uploadmultifile")) o.addProperty("local_path", "");
        return o;
    }

    /** Form parts by name: {file name or "", bytes}. */
    private static Map<String, Object[]> multipart(byte[] body, String type) {
        byte[] boundary = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Object[]> parts = new HashMap<>();
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) break;
            String part = new String(body, start, next - start, StandardCharsets.ISO_8859_1);
            int split = part.indexOf("\r\n\r\n");
            String head = part.substring(0, split);
            String name = head.replaceAll("(?s).*; name=\"([^\"]*)\".*", "$1");
            String file = head.contains("filename=\"") ? head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : "";
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            parts.put(name, new Object[]{file, content});
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    // --- helpers ----------------------------------------------------------------------------

    private static JsonObject common(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, byte[] out, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
