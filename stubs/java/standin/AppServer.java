/*
 * Two JDK HttpServers work on one in-memory state. The API handler URL-decodes and decrypts each
 * form field, records the call in requests, and dispatches on svcName through call. It wraps the
 * result with success, or turns a Refused into a Fail answer carrying its message. The file server
 * parses multipart bodies by hand into uploadDir, a new temporary folder on each start, and
 * SubmitPhoto and SubmitPhotoNew refuse any file name not found there. service and upload are
 * synchronized on the server object, and both ports stay bound until stop is called.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Server stand-in for the app's backend, which cannot be had. Port 38000 answers the app's
 * encrypted form posts (each field AES-encrypted Gson JSON, svcName encrypted raw) with
 * {"Status","Result","Message"}, serves the agreement pages and the update APK; port 38003 takes
 * multipart uploads (deviceId, data), answers the stored file name and serves the files. Users,
 * orders and device GPS records are seeded from stubs/seed.json and kept in memory, the orders'
 * photos made as solid-colour JPEGs; SMS codes are printed to the log instead of sent. Run on its
 * own: java -cp ... standin.AppServer
 */
public class AppServer {

    /** The key the app's HttpManager encrypts with. */
    private static final String KEY = "<ENCRYPTION_KEY>";
    public static final String HOST = "http://install.appserver.example";
    private static final int PAGE_SIZE = 10;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    public final List<JsonObject> users = new ArrayList<>();
    public final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> gps = new ArrayList<>();
    /** The last SMS code sent to each phone number. */
    public final Map<String, String> codes = new HashMap<>();
    /** Every request the app made, svcName first, in order. */
    public final List<Map<String, JsonElement>> requests = new ArrayList<>();
    /** The newest app version this server offers for update. */
    public String newestVersion;
    public final File uploadDir;
    private final HttpServer api;
    private final HttpServer files;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? args[0] : "stubs/seed.json");
        System.out.println("[AppServer] listening on 38000 and 38003");
    }

    public static AppServer start(String seedFile) throws IOException {
        return new AppServer(seedFile);
    }

    private AppServer(String seedFile) throws IOException {
        JsonObject seed = JsonParser.parseReader(new FileReader(seedFile)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) users.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("orders")) orders.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("gps")) gps.add(e.getAsJsonObject());
        newestVersion = seed.get("newestVersion").getAsString();
        uploadDir = Files.createTempDirectory("appserver-files").toFile();
        int seeded = 0;
        for (JsonObject o : orders) {
            if (!o.has("FileNames")) continue;
            for (String name : gson.fromJson(o.get("FileNames").getAsString(), String[].class)) {
                // a plain solid-colour photo, a different colour for each file
                BufferedImage photo = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = photo.createGraphics();
                g.setColor(Color.getHSBColor(seeded++ * 0.29f, 0.6f, 0.85f));
                g.fillRect(0, 0, 120, 90);
                g.dispose();
                ImageIO.write(photo, "jpg", new File(uploadDir, name));
            }
        }

        api = HttpServer.create(new InetSocketAddress(38000), 0);
        api.createContext("/RA_WebAPI/Ajax/phoneAPI.ashx/", this::service);
        api.createContext("/RA_Workspace/pagae/", this::page);
        api.createContext("/download/", this::apk);
        api.start();
        files = HttpServer.create(new InetSocketAddress(38003), 0);
        files.createContext("/api/home/upload", this::upload);
        files.createContext("/files/", this::file);
        files.start();
    }

    public void stop() {
        api.stop(0);
        files.stop(0);
    }

    // ---- HTTP ----

    private synchronized void service(HttpExchange ex) throws IOException {
        Map<String, JsonElement> p = new HashMap<>();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String svcName = "";
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String name = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
            String value = decrypt(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            if (name.equals("svcName")) {
                svcName = value;
            } else {
                p.put(name, JsonParser.parseString(value));
            }
        }
        Map<String, JsonElement> logged = new HashMap<>(p);
        logged.put("svcName", JsonParser.parseString(gson.toJson(svcName)));
        requests.add(logged);
        JsonObject answer;
        try {
            answer = success(call(svcName, p));
        } catch (Refused r) {
            answer = new JsonObject();
            answer.addProperty("Status", "Fail");
            answer.addProperty("Message", r.getMessage());
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void page(HttpExchange ex) throws IOException {
        // Any page path that does not end in privacy.html is answered as the user agreement, and
        // both pages hold only one generated paragraph with the title.
        String title = ex.getRequestURI().getPath().endsWith("privacy.html") ? "隐私政策" : "用户协议";
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>加号助手" + title + "。</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void apk(HttpExchange ex) throws IOException {
        // The body is a few bytes of text naming the version, not an installable package, though
        // it is sent under the APK content type.
        send(ex, 200, "application/vnd.android.package-archive", ("APK " + newestVersion).getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        JsonObject answer = new JsonObject();
        String stored = null;
        String deviceId = null;
        if (type != null && type.contains("boundary=")) {
            byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, boundary, 0);
            while (at >= 0) {
                int headStart = at + boundary.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                int next = indexOf(body, boundary, headStart);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                if (head.contains("name=\"deviceId\"")) {
                    deviceId = new String(content, StandardCharsets.UTF_8);
                } else if (head.contains("name=\"data\"") && content.length > 0) {
                    String original = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                    String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')) : "";
                    stored = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + random.nextInt(1000) + ext;
                    Files.write(new File(uploadDir, stored).toPath(), content);
                }
                at = next;
            }
        }
        if (stored == null) {
            answer.addProperty("Status", "Fail");
            answer.addProperty("Message", "没有收到文件");
        } else {
            System.out.println("[AppServer] stored " + stored + " for device " + deviceId);
            answer = success(gson.toJsonTree(stored));
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        File f = new File(uploadDir, new File(ex.getRequestURI().getPath()).getName());
        if (f.isFile()) {
            send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    // ---- services ----

    private JsonElement call(String svcName, Map<String, JsonElement> p) throws Refused {
        switch (svcName) {
            case "Login": {
                JsonObject user = userByTel(str(p, "regTel"));
                if (user == null || !str(p, "password").equals(user.get("Password").getAsString())) {
                    throw new Refused("用户名或密码错误");
                }
                JsonObject copy = user.deepCopy();
                copy.remove("Password");
                return copy;
            }
            case "SendValidCode_Reg":
                if (userByTel(tel(p, "tel")) != null) throw new Refused("该手机号已注册");
                return sendCode(str(p, "tel"));
            case "SendValidCode_ForgetPassword":
            case "SendValidCode_SetPassword":
                if (userByTel(tel(p, "tel")) == null) throw new Refused("该手机号未注册");
                return sendCode(str(p, "tel"));
            case "Reg": {
                String tel = tel(p, "regTel");
                if (userByTel(tel) != null) throw new Refused("该手机号已注册");
                if (str(p, "userName").isEmpty()) throw new Refused("请输入用户名");
                String password = newPassword(p, tel);
                JsonObject user = new JsonObject();
                user.addProperty("ID", String.valueOf(users.size() + 1));
                user.addProperty("RMCode", String.format("RM%04d", users.size() + 1));
                user.addProperty("RegTel", tel);
                user.addProperty("UserName", str(p, "userName"));
                user.addProperty("Password", password);
                user.addProperty("isBusiness", false);
                users.add(user);
                return new JsonPrimitive(true);
            }
            case "ForgetPassword":
            case "SetPassword": {
                JsonObject user = userByTel(str(p, "regTel"));
                if (user == null) throw new Refused("该手机号未注册");
                user.addProperty("Password", newPassword(p, str(p, "regTel")));
                return new JsonPrimitive(true);
            }
            case "Logout":
                if (userByTel(str(p, "regTel")) == null) throw new Refused("该手机号未注册");
                return new JsonPrimitive(true);
            case "CheckUpdateVersion": {
                JsonObject info = new JsonObject();
                info.addProperty("VersionName", newestVersion);
                info.addProperty("APKUrl", HOST + ":38000/download/jhzs_V" + newestVersion + ".apk");
                info.addProperty("HaveNewVersion", compareVersions(newestVersion, str(p, "localVersion")) > 0 ? 1 : 0);
                return info;
            }
            case "SearchOrder": {
                String rmCode = installer(p).get("RMCode").getAsString();
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject o : orders) {
                    if (rmCode.equals(o.get("InstallerRMCode").getAsString())) mine.add(o);
                }
                int pageIndex = Math.max(1, p.get("pageIndex").getAsInt());
                JsonArray data = new JsonArray();
                for (int i = (pageIndex - 1) * PAGE_SIZE; i < Math.min(mine.size(), pageIndex * PAGE_SIZE); i++) {
                    data.add(mine.get(i));
                }
                JsonObject page = new JsonObject();
                page.addProperty("PageIndex", pageIndex);
                page.addProperty("PageTotal", (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
                page.add("Data", data);
                return page;
            }
            case "SubmitBinging": {
                JsonObject order = order(p, installer(p));
                if (order == null) throw new Refused("订单不存在");
                checkDeviceAndVin(p);
                order.addProperty("OldDeviceID", str(p, "deviceIDorJobID"));
                order.addProperty("VinNo", str(p, "vinno"));
                order.addProperty("RepairType", p.get("repairType").getAsInt());
                order.addProperty("OrderStatus", "已绑定");
                return order;
            }
            case "GetGPSData": {
                JsonObject newest = null;
                for (JsonObject g : gps) {
                    if (g.get("ID_SIM").getAsString().equals(str(p, "deviceID")) && (newest == null
                            || g.get("DT_GPSDATETIME").getAsString().compareTo(newest.get("DT_GPSDATETIME").getAsString()) > 0)) {
                        newest = g;
                    }
                }
                if (newest == null) throw new Refused("未查询到该设备的定位信息");
                JsonObject page = new JsonObject();
                page.addProperty("PageIndex", 1);
                page.addProperty("PageTotal", 1);
                JsonArray data = new JsonArray();
                data.add(newest);
                page.add("Data", data);
                return page;
            }
            case "SubmitPhoto": {
                JsonObject user = installer(p);
                checkDeviceAndVin(p);
                List<String> names = new ArrayList<>();
                if (p.containsKey("fileNames")) {
                    for (JsonElement e : p.get("fileNames").getAsJsonArray()) names.add(uploaded(e.getAsString()));
                }
                JsonObject order = orderToSubmit(p, user);
                setImages(order, names);
                return order;
            }
            case "SubmitPhotoNew": {
                JsonObject user = installer(p);
                if (p.get("customerType").getAsInt() == 0) {
                    checkDeviceAndVin(p);
                } else if (str(p, "deviceIDorJobID").isEmpty()) {
                    throw new Refused("请输入安装单号");
                }
                // fixed slots 1-3 first, then the grid (index 0) in the order sent; deleted ones dropped
                List<String> names = new ArrayList<>();
                JsonArray images = p.get("fileNames").getAsJsonArray();
                for (int slot : new int[]{1, 2, 3, 0}) {
                    for (JsonElement e : images) {
                        JsonObject image = e.getAsJsonObject();
                        if (image.get("index").getAsInt() == slot && image.get("operation").getAsInt() != 1) {
                            names.add(uploaded(image.get("filename").getAsString()));
                        }
                    }
                }
                List<String> videos = new ArrayList<>();
                for (JsonElement e : p.get("fileVideos").getAsJsonArray()) videos.add(uploaded(e.getAsString()));
                JsonObject order = orderToSubmit(p, user);
                order.addProperty("ServiceDetailAddress", p.containsKey("address") && !p.get("address").isJsonNull()
                        ? p.get("address").getAsString() : "");
                order.add("Images", images);
                setImages(order, names);
                order.addProperty("FileVideos", gson.toJson(videos));
                order.add("OrderVideos", urls(videos));
                return order;
            }
            case "GetOrderImageByOrderCode": {
                for (JsonObject o : orders) {
                    if (o.get("OrderCode").getAsString().equals(str(p, "orderCode"))) {
                        JsonObject copy = o.deepCopy();
                        if (!copy.has("FileNames")) setImages(copy, new ArrayList<String>());
                        if (!copy.has("FileVideos")) {
                            copy.addProperty("FileVideos", "[]");
                            copy.add("OrderVideos", new JsonArray());
                        }
                        return copy;
                    }
                }
                throw new Refused("订单不存在");
            }
            default:
                throw new Refused("未知的服务：" + svcName);
        }
    }

    private JsonObject orderToSubmit(Map<String, JsonElement> p, JsonObject user) throws Refused {
        JsonObject order;
        if (str(p, "orderCode").isEmpty()) {
            order = new JsonObject();
            order.addProperty("ID", String.valueOf(orders.size() + 1));
            order.addProperty("OrderCode", "DD" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                    + String.format("%04d", orders.size() + 1));
            order.addProperty("InstallerRMCode", user.get("RMCode").getAsString());
            order.addProperty("CustomerUserName", user.get("UserName").getAsString());
            orders.add(0, order);
        } else {
            order = order(p, user);
            if (order == null) throw new Refused("订单不存在");
        }
        order.addProperty("CustomerType", p.get("customerType").getAsInt());
        order.addProperty("OldDeviceID", str(p, "deviceIDorJobID"));
        order.addProperty("VinNo", str(p, "vinno"));
        order.addProperty("RepairType", p.get("repairType").getAsInt());
        order.addProperty("OrderStatus", "待审核");
        return order;
    }

    private void setImages(JsonObject order, List<String> names) {
        order.addProperty("FileNames", gson.toJson(names));
        order.add("OrderImages", urls(names));
    }

    private JsonArray urls(List<String> names) {
        JsonArray urls = new JsonArray();
        for (String n : names) urls.add(HOST + ":38003/files/" + n);
        return urls;
    }

    private String uploaded(String name) throws Refused {
        if (!new File(uploadDir, new File(name).getName()).isFile()) throw new Refused("文件不存在：" + name);
        return name;
    }

    private void checkDeviceAndVin(Map<String, JsonElement> p) throws Refused {
        String device = str(p, "deviceIDorJobID");
        if ((device.length() != 11 && device.length() != 13) || !device.startsWith("1")) {
            throw new Refused("车载号格式不正确");
        }
        if (str(p, "vinno").length() < 7) throw new Refused("请输入至少7位车架号");
    }

    private JsonObject installer(Map<String, JsonElement> p) throws Refused {
        for (JsonObject u : users) {
            if (u.get("RMCode").getAsString().equals(str(p, "rmCode"))) return u;
        }
        throw new Refused("安装人员不存在");
    }

    private JsonObject order(Map<String, JsonElement> p, JsonObject user) {
        for (JsonObject o : orders) {
            if (o.get("OrderCode").getAsString().equals(str(p, "orderCode"))
                    && o.get("InstallerRMCode").getAsString().equals(user.get("RMCode").getAsString())) {
                return o;
            }
        }
        return null;
    }

    private JsonObject userByTel(String tel) {
        for (JsonObject u : users) {
            if (u.get("RegTel").getAsString().equals(tel)) return u;
        }
        return null;
    }

    private String tel(Map<String, JsonElement> p, String name) throws Refused {
        if (str(p, name).length() != 11) throw new Refused("手机号格式不正确");
        return str(p, name);
    }

    private JsonElement sendCode(String tel) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel, code);
        System.out.println("[AppServer] SMS to " + tel + ": " + code);
        return new JsonPrimitive(true);
    }

    /** Checks and uses up the SMS code, then the two passwords; answers the new password. */
    private String newPassword(Map<String, JsonElement> p, String tel) throws Refused {
        String code = codes.get(tel);
        if (code == null || !code.equals(str(p, "validCode"))) throw new Refused("验证码错误");
        String password = str(p, "firstPassword");
        if (password.isEmpty()) throw new Refused("请输入密码");
        if (!password.equals(str(p, "secondPassword"))) throw new Refused("两次输入的密码不一致");
        codes.remove(tel);
        return password;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static String str(Map<String, JsonElement> p, String name) {
        JsonElement e = p.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---- plumbing ----

    private static JsonObject success(JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", "Success");
        answer.add("Result", result);
        answer.addProperty("Message", "");
        return answer;
    }

    private static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot decrypt a field", e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }
}
