/*
 * Stand-in for the app's HTTP backend (the *.ashx server), which can't be had here, and for the SMS
 * gateway behind it: a small working server on loopback (the JDK's HttpServer and Gson). It loads
 * seed.json from the classpath, keeps it in memory, answers from it and changes it with the calls.
 * Codes "sent" by SMS go to an outbox that the console shows and tests read.
 */
package com.garmetor.elvshi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {

    /** The secret AppRequest.generateSign wraps the signed parameters in. */
    static final String SECRET = "SIGN_SECRET_PLACEHOLDER";

    /** The state: seed.json's tables (User with its Firms, Case, Schedule, ..., Suggestion, Version), changed by the calls. */
    public final JsonObject data;
    private final List<String[]> outbox = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Object[]> files = new HashMap<>(); // path -> {content type, bytes}
    private final Random random = new Random();
    private HttpServer server;

    public static void main(String[] args) throws InterruptedException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend listening on " + backend.baseUrl());
        Thread.currentThread().join();
    }

    public static Backend start(int port) {
        Backend backend = new Backend();
        try {
            backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        return backend;
    }

    Backend() {
        data = JsonParser.parseReader(new InputStreamReader(Backend.class.getResourceAsStream("/seed.json"), UTF_8)).getAsJsonObject();
        // Each version's Url names a download this server makes up: placeholder bytes, not a real apk.
        for (JsonElement v : data.getAsJsonArray("Version")) {
            byte[] apk = new byte[4096];
            new Random(str(v, "ID").hashCode()).nextBytes(apk);
            apk[0] = 'P';
            apk[1] = 'K';
            files.put(str(v, "Url").toLowerCase(), new Object[]{"application/vnd.android.package-archive", apk});
            v.getAsJsonObject().addProperty("Size", String.valueOf(apk.length));
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Every code sent, oldest first, as {phone, code}. */
    public List<String[]> outbox() {
        return outbox;
    }

    /** The newest code sent to phone, or null. */
    public String lastCode(String phone) {
        synchronized (outbox) {
            for (int i = outbox.size() - 1; i >= 0; i--) {
                if (outbox.get(i)[0].equals(phone)) return outbox.get(i)[1];
            }
        }
        return null;
    }

    /** The stored user with this number (ID, Mobile, Password, SignKey, Firms), or null. */
    public synchronized JsonObject user(String mobile) {
        return find(data.getAsJsonArray("User"), "Mobile", mobile);
    }

    /** MD5 of secret + the digits-only parameters (name and value, names sorted ignoring case) + secret, Sign left out. */
    public static String sign(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        keys.remove("Sign");
        keys.sort(String::compareToIgnoreCase);
        StringBuilder sb = new StringBuilder(SECRET);
        for (String key : keys) {
            String value = params.get(key);
            if (value != null && !value.isEmpty() && value.codePoints().allMatch(Character::isDigit)) sb.append(key).append(value);
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.append(SECRET).toString().getBytes(UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").toLowerCase();
            Object[] file = files.get(path);
            byte[] out;
            String type = "application/json; charset=utf-8";
            int code = 200;
            if (file != null) {
                type = (String) file[0];
                out = (byte[]) file[1];
                System.out.println(ex.getRequestMethod() + " " + path + " -> " + out.length + " bytes");
            } else {
                Map<String, String> params = new HashMap<>();
                List<Object[]> uploads = new ArrayList<>();
                readBody(ex, params, uploads);
                JsonObject answer = answer(path, params, uploads);
                System.out.println(ex.getRequestMethod() + " " + path + " " + params + (uploads.isEmpty() ? "" : " +" + uploads.size() + " files")
                        + " -> " + (answer == null ? "404" : answer.get("Status") + " " + answer.get("Message")));
                if (answer == null) code = 404;
                out = (answer == null ? "Not found" : answer.toString()).getBytes(UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            ex.close();
        }
    }

    /** Form fields into params; with multipart, file parts into uploads as {filename, content type, bytes}. */
    private static void readBody(HttpExchange ex, Map<String, String> params, List<Object[]> uploads) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.toLowerCase().startsWith("multipart/")) {
            for (String pair : new String(body, UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                params.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
            return;
        }
        // ISO-8859-1 keeps each byte as one char, so file parts come back byte for byte.
        String boundary = "--" + attr(type, "boundary");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.endsWith("\r\n")) continue;
            String head = part.substring(0, split);
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(ISO_8859_1);
            String filename = attr(head, "filename");
            if (filename == null) {
                params.put(attr(head, "name"), new String(content, UTF_8));
            } else {
                Matcher m = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                uploads.add(new Object[]{filename, m.find() ? m.group(1) : "application/octet-stream", content});
            }
        }
    }

    private static String attr(String header, String name) {
        Matcher m = Pattern.compile("\\b" + name + "=\"?([^\";\r\n]*)").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private JsonObject answer(String path, Map<String, String> p, List<Object[]> uploads) {
        if (!path.endsWith(".ashx")) return null;
        if (!sign(p).equalsIgnoreCase(p.getOrDefault("Sign", ""))) return res(401, "Sign错误", null);
        JsonArray users = data.getAsJsonArray("User");
        String uid = p.getOrDefault("Uid", ""), wid = p.getOrDefault("DBType", ""), phone = p.get("Phone");
        JsonObject u = null;
        if (!uid.isEmpty()) {
            u = find(users, "ID", uid);
            if (u == null || str(u, "SignKey").isEmpty() || !str(u, "SignKey").equals(p.get("SignKey"))) return res(401, "Sign错误", null);
        } else if (path.startsWith("y_custom/") && !path.equals("y_custom/newlogin.ashx") && !path.equals("y_custom/register.ashx")) {
            return res(401, "Sign错误", null);
        }
        JsonArray suggestions = data.getAsJsonArray("Suggestion");
        switch (path) {
            case "pub/newmobileservices.ashx":
                return find(users, "Mobile", phone) == null ? res(1, "该手机号未注册", null) : sendCode(phone);
            case "pub/mobileservices.ashx": {
                // Type 1: a number not yet registered; Type 0: a registered one.
                boolean registered = find(users, "Mobile", phone) != null;
                if ("1".equals(p.get("Type")) == registered) return res(1, registered ? "该手机号已注册" : "该手机号未注册", null);
                return sendCode(phone);
            }
            case "y_custom/newlogin.ashx": {
                String mobile = p.get("Mobile");
                JsonObject v = find(users, "Mobile", mobile);
                if (v == null) return res(1, "该手机号未注册", null);
                if (!useCode(mobile, p.get("Code"))) return res(1, "验证码错误", null);
                v.addProperty("SignKey", UUID.randomUUID().toString().replace("-", ""));
                JsonObject firm = null;
                for (JsonElement f : v.getAsJsonArray("Firms")) {
                    if (firm == null || str(f, "IsDefault").equals("1")) firm = f.getAsJsonObject();
                }
                JsonObject user = new JsonObject();
                user.add("ID", v.get("ID"));
                user.addProperty("Wid", firm == null ? 0 : firm.get("Wid").getAsInt());
                user.add("SignKey", v.get("SignKey"));
                user.addProperty("WCName", firm == null ? "" : str(firm, "CustName"));
                user.add("Mobile", v.get("Mobile"));
                return res(0, "登录成功", "[" + user + "]");
            }
            case "y_custom/register.ashx": {
                if (find(users, "Mobile", phone) != null) return res(1, "该手机号已注册", null);
                if (!useCode(phone, p.get("Code"))) return res(1, "验证码错误", null);
                JsonObject v = new JsonObject();
                v.addProperty("ID", nextId(users));
                v.addProperty("Mobile", phone);
                v.addProperty("Password", p.get("UPwd"));
                v.add("Firms", new JsonArray());
                users.add(v);
                return res(0, "注册成功", null);
            }
            case "pub/mobileeditpass.ashx": {
                JsonObject v = find(users, "Mobile", phone);
                if (v == null) return res(1, "该手机号未注册", null);
                if (!useCode(phone, p.get("Code"))) return res(1, "验证码错误", null);
                v.addProperty("Password", p.get("NewPass"));
                return res(0, "密码修改成功", null);
            }
            case "pub/mobilecode.ashx":
                return useCode(phone, p.get("Code")) ? res(0, "验证成功", null) : res(1, "验证码错误", null);
            case "pub/updatemobile.ashx": {
                String newPhone = p.get("NewPhone");
                JsonObject v = find(users, "Mobile", phone);
                if (v == null) return res(1, "该手机号未注册", null);
                if (find(users, "Mobile", newPhone) != null) return res(1, "该手机号已注册", null);
                if (!useCode(newPhone, p.get("Code"))) return res(1, "验证码错误", null);
                v.addProperty("Mobile", newPhone);
                return res(0, "手机号修改成功", null);
            }
            case "y_custom/editpass.ashx":
                if (!str(u, "Password").equals(p.get("OldPass"))) return res(1, "原密码错误", null);
                u.addProperty("Password", p.get("NewPass"));
                return res(0, "密码修改成功", null);
            case "y_custom/lawyerlist.ashx": {
                JsonArray firms = u.getAsJsonArray("Firms");
                return firms.size() == 0 ? res(1, "暂无委托律所", null) : res(0, "", firms.toString());
            }
            case "pub/version.ashx": {
                JsonElement newest = null;
                for (JsonElement v : data.getAsJsonArray("Version")) {
                    if (newer(str(v, "Number"), newest == null ? p.getOrDefault("Number", "") : str(newest, "Number"))) newest = v;
                }
                if (newest == null) return res(0, "已是最新版本", null);
                JsonObject info = newest.getAsJsonObject().deepCopy();
                info.addProperty("Url", baseUrl() + str(newest, "Url"));
                return res(1, "发现新版本", "[" + info + "]");
            }
            case "y_custom/case/caselist.ashx": return list(u, p, "Case");
            case "y_custom/job/joblist.ashx": return list(u, p, "Schedule");
            case "y_custom/job/list.ashx": return list(u, p, "JobLog");
            case "y_custom/court/list.ashx": return list(u, p, "CourtNotice");
            case "y_custom/zhencha/list.ashx": return list(u, p, "ZhenCha");
            case "y_custom/zhencha/jclist.ashx": return list(u, p, "JianCha");
            case "y_custom/finance/list.ashx": return list(u, p, "Finance");
            case "y_custom/bill/list.ashx": return list(u, p, "Bill");
            case "y_custom/case/casetui.ashx": return list(u, p, "TuiFei");
            case "y_custom/case/des.ashx": {
                JsonArray found = scope(u, p, "Case");
                if (p.getOrDefault("CaseId", "").isEmpty() || found == null || found.size() == 0) return res(1, "案件不存在", null);
                return res(0, "", found.toString());
            }
            case "y_custom/fuwu/list.ashx": {
                // The user's suggestions to this firm, newest first, 10 a page.
                List<JsonObject> mine = new ArrayList<>();
                for (JsonElement s : suggestions) {
                    if (str(s, "Uid").equals(uid) && str(s, "Wid").equals(wid)) mine.add(0, s.getAsJsonObject());
                }
                int from = (Integer.parseInt(p.getOrDefault("Pages", "1")) - 1) * 10;
                if (from < 0 || from >= mine.size()) return res(1, "没有更多数据", null);
                JsonArray page = new JsonArray();
                for (JsonObject s : mine.subList(from, Math.min(from + 10, mine.size()))) {
                    JsonObject item = withCount(s);
                    item.remove("children");
                    page.add(item);
                }
                return res(0, "", page.toString());
            }
            case "y_custom/fuwu/add.ashx": {
                String des = p.getOrDefault("Des", ""), caseId = p.getOrDefault("CaseId", "");
                JsonObject c = find(data.getAsJsonArray("Case"), "ID", caseId);
                JsonObject s = new JsonObject();
                s.addProperty("ID", nextId(suggestions));
                s.addProperty("Title", des.length() > 20 ? des.substring(0, 20) : des);
                s.addProperty("Des", des);
                s.addProperty("CaseId", caseId);
                s.addProperty("CaseIdTxt", c == null ? "" : str(c, "CaseID"));
                s.addProperty("CustName", p.get("CustName"));
                s.addProperty("Mobile", p.get("Mobile"));
                s.addProperty("Stat", 1);
                s.addProperty("AddTime", now());
                s.addProperty("FileList", store(uploads));
                s.addProperty("Uid", uid);
                s.addProperty("Wid", wid);
                s.add("children", new JsonArray());
                suggestions.add(s);
                return res(0, "提交成功", null);
            }
            case "y_custom/fuwu/detail.ashx": {
                JsonObject s = findSuggestion(suggestions, uid, p.get("Fid"));
                if (s == null) return res(1, "该意见不存在", null);
                s.addProperty("Stat", 1); // seen: the firm's replies are read
                return res(0, "", withCount(s).toString());
            }
            case "y_custom/fuwu/hf.ashx": {
                JsonObject s = findSuggestion(suggestions, uid, p.get("Fid"));
                if (s == null) return res(1, "该意见不存在", null);
                JsonArray replies = s.getAsJsonArray("children");
                JsonObject firm = find(u.getAsJsonArray("Firms"), "Wid", wid);
                JsonObject r = new JsonObject();
                r.addProperty("ID", nextId(replies));
                r.addProperty("Name", firm == null ? str(u, "Mobile") : str(firm, "CustName"));
                r.addProperty("Des", p.getOrDefault("Des", ""));
                r.addProperty("FileList", store(uploads));
                r.addProperty("AddTime", now());
                replies.add(r);
                return res(0, "回复成功", null);
            }
            default:
                return res(1, "未知接口", null);
        }
    }

    private JsonObject sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        outbox.add(new String[]{phone, code});
        System.out.println("SMS to " + phone + ": 您的验证码是" + code);
        return res(0, "验证码已发送", null);
    }

    /** True when code is the one last sent to phone; a used code is gone. */
    private boolean useCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    /** The user's records of this kind at the firm DBType, narrowed to CaseId when sent; null when the user is no customer there. */
    private JsonArray scope(JsonObject u, Map<String, String> p, String kind) {
        String wid = p.getOrDefault("DBType", ""), caseId = p.getOrDefault("CaseId", "");
        JsonObject firm = find(u.getAsJsonArray("Firms"), "Wid", wid);
        if (firm == null) return null;
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            if (str(e, "Wid").equals(wid) && str(e, "WCid").equals(str(firm, "WCid"))
                    && (caseId.isEmpty() || caseId.equals(str(e, kind.equals("Case") ? "ID" : "CaseId")))) out.add(e);
        }
        return out;
    }

    private JsonObject list(JsonObject u, Map<String, String> p, String kind) {
        JsonArray found = scope(u, p, kind);
        return found == null ? res(1, "请先选择委托律所", null) : res(0, "", found.toString());
    }

    private JsonObject findSuggestion(JsonArray suggestions, String uid, String fid) {
        JsonObject s = find(suggestions, "ID", fid);
        return s != null && str(s, "Uid").equals(uid) ? s : null;
    }

    private static JsonObject withCount(JsonObject s) {
        JsonObject copy = s.deepCopy();
        copy.addProperty("HfCount", s.getAsJsonArray("children").size());
        return copy;
    }

    /** Keeps the uploads to be served back; their URLs joined by commas. */
    private String store(List<Object[]> uploads) {
        StringBuilder urls = new StringBuilder();
        for (Object[] up : uploads) {
            String name = (String) up[0];
            String path = "files/" + UUID.randomUUID() + (name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : "");
            files.put(path, new Object[]{up[1], up[2]});
            urls.append(urls.length() == 0 ? "" : ",").append(baseUrl()).append(path);
        }
        return urls.toString();
    }

    private static boolean newer(String number, String than) {
        String[] a = number.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0, y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : array) {
            if (str(e, key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int nextId(JsonArray array) {
        int max = 0;
        for (JsonElement e : array) max = Math.max(max, e.getAsJsonObject().get("ID").getAsInt());
        return max + 1;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject res(int status, String message, String results) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Message", message);
        o.addProperty("Results", results == null ? "" : results);
        return o;
    }
}
