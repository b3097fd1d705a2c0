// Stand-in for the app's backend (http://api.sample-host.example/prod-api/): envelope, key handshake and AES, content lists, bookmarks, feedback, COS signatures, sniffing records.
package stubserver;

import static stubserver.Call.GSON;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Backend {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Set<String> IMAGE_SUFFIXES = Set.of("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic");

    /** Paths whose callers read data/rows through RxUtils' decrypting transformers: answered encrypted under a known key. */
    private static final Set<String> ENCRYPTED = Set.of("auth/sdkClientFreeLogin", "auth/app/login",
            "browser-server/user/login/info", "browser-server/user/iphone/modify", "browser-server/user/",
            "browser-server/cos/signature", "system/dict/data/list", "browser-server/hotSearch/list",
            "browser-server/feedback/user/list", "browser-server/websites/list", "browser-server/websites/categoryList",
            "search-server/search/associate", "browser-server/collectUrl/userList", "browser-server/version/list",
            "browser-server/hot/type/menu", "browser-server/hotboard/list", "browser-server/config/rule/key",
            "browser-server/engine/permissions", "browser-server/notice/latest", "search-server/search/guessWhat");

    private Backend() {
    }

    static void handle(Call c) throws Exception {
        if (!c.path.startsWith("/prod-api/")) {
            c.json(404, fail("404", "接口不存在"));
            return;
        }
        String p = c.path.substring("/prod-api/".length());
        Store s = StubServers.store;
        Map<String, Object> res;
        synchronized (s) {
            String version = c.header("X-Key-Version");
            String key = version == null ? null : s.aesKeys.get(version);
            JsonElement body;
            try {
                body = body(c, key);
            } catch (IllegalArgumentException e) {
                c.json(200, fail("400", e.getMessage()));
                return;
            }
            res = route(c, p, body, s);
            if (res == null) {
                c.json(404, fail("404", "接口不存在"));
                return;
            }
            if (key != null && "200".equals(res.get("code")) && ENCRYPTED.contains(p)) {
                for (String field : new String[]{"data", "rows"}) {
                    if (res.get(field) != null) res.put(field, aes(Cipher.ENCRYPT_MODE, key, GSON.toJson(res.get(field))));
                }
                res.put("encrypted", true);
            }
        }
        c.json(200, res);
    }

    private static Map<String, Object> route(Call c, String p, JsonElement body, Store s) {
        JsonObject b = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        Store.User user = Accounts.user(c, s);
        switch (c.method + " " + p) {
            case "POST browser-server/encrypt/currentKey": return currentKey(s);
            case "POST auth/loginMsg": return Accounts.loginMsg(b, s);
            case "POST auth/app/login": return Accounts.login(b, s);
            case "POST auth/sdkClientFreeLogin": return Accounts.freeLogin(b, s);
            case "GET browser-server/user/login/info": return Accounts.userInfo(c, s);
            case "POST browser-server/user/iphone/modify": return Accounts.modify(c, b, s);
            case "PUT browser-server/user/":
            case "PUT browser-server/user": return Accounts.update(c, b, s);
            case "DELETE auth/app/logout": return Accounts.logout(c, s);
            case "DELETE browser-server/user/logOffUser": return Accounts.logOff(c, s);
            case "POST auth/app/userBind": return Accounts.bind(c, b, s);
            case "POST browser-server/collectUrl": return addBookmark(user, b, s);
            case "GET browser-server/collectUrl/userList": return bookmarks(c, user, s);
            case "POST browser-server/feedback": return addFeedback(c, user, b, s);
            case "GET browser-server/feedback/user/list": return feedbackList(c, user, s);
            case "GET browser-server/cos/signature": return cosSignature(c, s);
            case "GET system/dict/data/list": return dict(c);
            case "GET browser-server/hotSearch/list": return hotSearch(c);
            case "GET browser-server/hotboard/list": return hotBoard(c);
            case "GET browser-server/hot/type/menu": return data(hotTypeMenu());
            case "GET browser-server/websites/list": return websites(c);
            case "GET browser-server/websites/categoryList": return quickNav(c);
            case "GET search-server/search/associate": return associate(c);
            case "GET search-server/search/guessWhat": return guessWhat(s);
            case "GET browser-server/version/list": return versions(c, s);
            case "GET browser-server/engine/permissions": return engines(c, user);
            case "GET browser-server/config/rule/key": return data(rule());
            case "GET browser-server/notice/latest": return latestNotice(c, user, s);
            case "POST browser-server/device/update/info": return deviceInfo(c, user, b, s);
            case "POST browser-server/website/error/report": return errorReport(c, b, s);
            case "POST browser-server/analysis/markUrl": return markUrl(c, b, s);
            case "GET browser-server/analysis/detailByUrlFromES": return analysis(c, s);
            case "GET video/check": return videoCheck(c, s);
            case "POST video/add": return videoAdd(b, s);
            case "GET video/check-m3u8": return m3u8Check(c, s);
            case "POST video/upload-m3u8": return m3u8Upload(b, s);
            default: break;
        }
        if ("DELETE".equals(c.method) && p.startsWith("browser-server/collectUrl/")) {
            return deleteBookmarks(user, p.substring("browser-server/collectUrl/".length()), s);
        }
        if ("PUT".equals(c.method) && p.startsWith("browser-server/notice/read/")) {
            return noticeRead(c, user, p.substring("browser-server/notice/read/".length()), s);
        }
        return null;
    }

    // ---- envelope and helpers

    static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("encrypted", false);
        return m;
    }

    static Map<String, Object> ok(String msg) {
        return fail("200", msg);
    }

    static Map<String, Object> data(Object data) {
        Map<String, Object> m = ok("操作成功");
        m.put("data", data);
        return m;
    }

    /** One page (pageNum, pageSize) of all as rows, with the full count as total. */
    private static Map<String, Object> rows(Call c, List<?> all, int defaultSize) {
        Map<String, Object> m = ok("查询成功");
        m.put("rows", page(c, all, defaultSize));
        m.put("total", all.size());
        return m;
    }

    private static <T> List<T> page(Call c, List<T> all, int defaultSize) {
        int num = Math.max(1, c.qi("pageNum", 1));
        int size = c.qi("pageSize", defaultSize);
        if (size <= 0) size = defaultSize;
        int from = (int) Math.min(all.size(), (long) (num - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String random(String alphabet, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        return sb.toString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** AES/ECB/PKCS5Padding with the key's UTF-8 bytes zero-padded to 16; ciphertext as standard Base64. */
    static String aes(int mode, String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("请求数据解密失败", e);
        }
    }

    private static JsonElement body(Call c, String key) throws Exception {
        String text = c.bodyText().trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject() && e.getAsJsonObject().has("encryptedData")) {
                if (key == null) throw new IllegalArgumentException("密钥版本无效，请重新获取密钥");
                e = JsonParser.parseString(aes(Cipher.DECRYPT_MODE, key, str(e.getAsJsonObject(), "encryptedData")));
            }
            return e;
        } catch (JsonParseException e) {
            throw new IllegalArgumentException("请求数据格式错误");
        }
    }

    private static String reader(Call c, Store.User user) {
        String device = c.header("Deviceid");
        return user != null ? "user:" + user.id : "device:" + (device == null ? "" : device);
    }

    private static String hex(String s) {
        return Integer.toHexString(s.hashCode());
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- key handshake

    /** msg = 2 version characters + 18 key-material characters; the key is kept as WelcomeActivity derives it. */
    private static Map<String, Object> currentKey(Store s) {
        if (s.keyServiceDown) return fail("500", "密钥服务暂不可用");
        String version = Integer.toString(360 + s.keyCount++ % 936, 36);
        String material = random(ALNUM, 18);
        s.aesKeys.put(version, material.substring(0, 3) + material.substring(7, material.length() - 4));
        return ok(version + material);
    }

    // ---- bookmarks and feedback

    private static Map<String, Object> addBookmark(Store.User user, JsonObject b, Store s) {
        if (user == null) return Accounts.expired();
        String url = str(b, "collectUrl").trim();
        if (url.isEmpty()) return fail("500", "收藏地址不能为空");
        Store.Bookmark bm = new Store.Bookmark();
        bm.id = s.nextBookmarkId++;
        bm.title = str(b, "title").isBlank() ? url : str(b, "title");
        bm.collectUrl = url;
        bm.iconUrl = str(b, "iconUrl");
        bm.createTime = now();
        bm.userId = user.id;
        s.bookmarks.add(bm);
        return ok("收藏成功");
    }

    private static Map<String, Object> bookmarks(Call c, Store.User user, Store s) {
        if (user == null) return Accounts.expired();
        List<Store.Bookmark> mine = new ArrayList<>();
        for (Store.Bookmark bm : s.bookmarks) if (bm.userId == user.id) mine.add(bm);
        mine.sort(Comparator.comparingLong((Store.Bookmark bm) -> bm.id).reversed());
        return rows(c, mine, 10);
    }

    /** ids comma-joined in one path segment; only the caller's own bookmarks go. */
    private static Map<String, Object> deleteBookmarks(Store.User user, String ids, Store s) {
        if (user == null) return Accounts.expired();
        List<String> wanted = Arrays.asList(ids.split(","));
        boolean removed = s.bookmarks.removeIf(bm -> bm.userId == user.id && wanted.contains(String.valueOf(bm.id)));
        return removed ? ok("删除成功") : fail("500", "书签不存在");
    }

    private static Map<String, Object> addFeedback(Call c, Store.User user, JsonObject b, Store s) {
        if (str(b, "feedbackDesc").isBlank()) return fail("500", "请选择反馈类型");
        Store.Feedback f = new Store.Feedback();
        f.id = s.nextFeedbackId++;
        f.feedbackDesc = str(b, "feedbackDesc");
        f.notes = str(b, "notes");
        f.contact = str(b, "contact");
        f.originalUrl = str(b, "originalUrl");
        try {
            f.typeCode = (int) Double.parseDouble(str(b, "typeCode"));
        } catch (NumberFormatException e) {
            f.typeCode = 0;
        }
        f.imgUrlList = new ArrayList<>();
        for (String u : str(b, "imgUrls").split(",")) if (!u.isBlank()) f.imgUrlList.add(u.trim());
        f.createTime = now();
        f.owner = reader(c, user);
        s.feedback.add(f);
        return ok("提交成功");
    }

    private static Map<String, Object> feedbackList(Call c, Store.User user, Store s) {
        String owner = reader(c, user);
        List<Store.Feedback> mine = new ArrayList<>();
        for (Store.Feedback f : s.feedback) if (f.owner.equals(owner)) mine.add(f);
        mine.sort(Comparator.comparingLong((Store.Feedback f) -> f.id).reversed());
        return rows(c, mine, 10);
    }

    /** Temporary credentials that allow one PUT of one new object in the feedback bucket for 30 minutes. */
    private static Map<String, Object> cosSignature(Call c, Store s) {
        String suffix = c.q("fileSuffix", "").toLowerCase(Locale.ROOT);
        if (!IMAGE_SUFFIXES.contains(suffix)) return fail("500", "不支持的文件类型");
        long start = System.currentTimeMillis() / 1000;
        String key = "feedback/" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "/" + UUID.randomUUID() + "." + suffix;
        String token = random("0123456789abcdef", 40);
        s.cosGrants.put(token, new Store.CosGrant(key, (start + 1800) * 1000));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("region", Media.REGION);
        m.put("bucket", Media.BUCKET);
        m.put("tmpSecretId", "AKID" + random(ALNUM, 32));
        m.put("tmpSecretKey", random(ALNUM, 32));
        m.put("sessionToken", token);
        m.put("startTime", start);
        m.put("expiredTime", start + 1800);
        m.put("uploadUrl", key);
        return data(m);
    }

    // ---- content lists

    private static Map<String, Object> dict(Call c) {
        String type = c.q("dictType", "");
        List<Map<String, Object>> all = new ArrayList<>();
        for (String[] r : Seed.DICT) {
            if (!r[0].equals(type)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("dictType", r[0]);
            m.put("dictLabel", r[1]);
            m.put("dictValue", r[2]);
            m.put("dictSort", all.size() + 1);
            all.add(m);
        }
        return rows(c, all, 10);
    }

    private static Map<String, Object> hotSearch(Call c) {
        List<String> codes = Arrays.asList(c.q("typeCodeList", c.q("typeCode", "")).split(","));
        List<Map<String, Object>> all = new ArrayList<>();
        for (String[] r : Seed.HOT_SEARCH) {
            if (!codes.contains(r[0])) continue;
            Seed.Video v = Seed.videoNamed(r[1]);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("typeCode", r[0]);
            m.put("keyword", r[1]);
            m.put("desc", r[2]);
            m.put("targetUrl", v != null ? Seed.detailUrl(v) : "https://search.example/?keyword=" + Pages.enc(r[1]));
            m.put("imgUrl", v != null ? Seed.poster(v) : Seed.IMG_HOST + "/hot/" + hex(r[1]) + ".png");
            all.add(m);
        }
        return rows(c, all, 10);
    }

    /** The tab's words ranked by heat; "新" for words new on the board, "热" from 3 million heat up. */
    private static Map<String, Object> hotBoard(Call c) {
        String tab = c.q("tab", "realtime");
        List<String[]> ranked = new ArrayList<>();
        for (String[] r : Seed.BOARD) if (r[0].equals(tab)) ranked.add(r);
        ranked.sort(Comparator.comparingLong((String[] r) -> Long.parseLong(r[2])).reversed());
        List<Map<String, Object>> all = new ArrayList<>();
        for (String[] r : ranked) {
            long heat = Long.parseLong(r[2]);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("index", all.size() + 1);
            m.put("word", r[1]);
            m.put("desc", String.format(Locale.ROOT, "%.1f万热度", heat / 10000.0));
            m.put("img", Seed.IMG_HOST + "/board/" + hex(r[1]) + ".png");
            m.put("newHotName", "1".equals(r[3]) ? "新" : heat >= 3_000_000 ? "热" : "");
            m.put("hotTagImg", all.isEmpty() ? Seed.IMG_HOST + "/tag/top.png" : "");
            all.add(m);
        }
        Map<String, Object> m = data(page(c, all, 10));
        m.put("total", all.size());
        return m;
    }

    /** "综合" first, then one ranking per main category with its sub-categories. */
    private static List<Map<String, Object>> hotTypeMenu() {
        List<Map<String, Object>> menu = new ArrayList<>();
        Map<String, Object> all = new LinkedHashMap<>();
        all.put("dictLabel", "综合");
        all.put("typeList", new ArrayList<>());
        menu.add(all);
        for (int id : new int[]{2, 1, 4, 87, 93}) {
            List<Map<String, Object>> types = new ArrayList<>();
            for (Seed.Category sub : Seed.CATEGORIES) {
                if (sub.parent() != id) continue;
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("classifyName", sub.name());
                t.put("macTypeId", sub.id());
                types.add(t);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("dictLabel", Seed.category(id).name() + "榜");
            m.put("typeList", types);
            menu.add(m);
        }
        return menu;
    }

    private static Map<String, Object> website(String[] r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", r[2]);
        m.put("url", r[3]);
        m.put("iconUrl", Seed.IMG_HOST + "/site/" + hex(r[2]) + ".png");
        return m;
    }

    private static Map<String, Object> websites(Call c) {
        String type = c.q("typeCode", "home");
        List<Map<String, Object>> all = new ArrayList<>();
        for (String[] r : Seed.WEBSITES) if (r[0].equals(type)) all.add(website(r));
        return rows(c, all, 100);
    }

    /** The sites of a typeCode grouped by category, in first-seen order. */
    private static Map<String, Object> quickNav(Call c) {
        String type = c.q("typeCode", "quickNav");
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (String[] r : Seed.WEBSITES) {
            if (r[0].equals(type)) groups.computeIfAbsent(r[1], k -> new ArrayList<>()).add(website(r));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        groups.forEach((name, sites) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("categoryName", name);
            m.put("websites", sites);
            out.add(m);
        });
        return data(out);
    }

    /** Words starting with the query first, then words containing it (case-insensitive), at most pageSize. */
    private static Map<String, Object> associate(Call c) {
        String q = c.q("query", "").toLowerCase(Locale.ROOT);
        List<Map<String, Object>> prefix = new ArrayList<>();
        List<Map<String, Object>> inner = new ArrayList<>();
        if (!q.isEmpty()) {
            for (String w : Seed.words()) {
                String lw = w.toLowerCase(Locale.ROOT);
                if (lw.contains(q)) (lw.startsWith(q) ? prefix : inner).add(Map.of("keyword", w));
            }
        }
        prefix.addAll(inner);
        return data(prefix.subList(0, Math.min(prefix.size(), Math.max(1, c.qi("pageSize", 10)))));
    }

    /** Six catalogue titles, most watched first: each call moves the window on by six, round the catalogue. */
    private static Map<String, Object> guessWhat(Store s) {
        List<Seed.Video> titles = new ArrayList<>(Seed.VIDEOS);
        titles.sort(Comparator.comparingInt(Seed.Video::hits).reversed());
        List<Map<String, Object>> terms = new ArrayList<>();
        for (int i = 0; i < 6; i++) terms.add(Map.of("term", titles.get((s.guessWindow * 6 + i) % titles.size()).name()));
        s.guessWindow++;
        return data(terms);
    }

    private static Map<String, Object> versions(Call c, Store s) {
        List<Map<String, Object>> all = new ArrayList<>();
        if ("android".equals(c.q("platformCode", ""))) {
            for (String[] r : s.versions) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("versionCode", Integer.parseInt(r[0]));
                m.put("versionName", r[1]);
                m.put("minVersion", r[2]);
                m.put("isForced", Integer.parseInt(r[3]));
                m.put("updateContent", r[4].replace("\\n", "\n"));
                m.put("downloadUrl", Seed.FILE_HOST + "/apk/luna-" + r[1] + ".apk");
                all.add(m);
            }
            all.sort(Comparator.comparingInt((Map<String, Object> m) -> (Integer) m.get("versionCode")).reversed());
        }
        return rows(c, all, 10);
    }

    /** Every engine, with default=true for those the level may use: 0 guest, 1 signed-in member (the token's level when no level is asked). */
    private static Map<String, Object> engines(Call c, Store.User user) {
        int level = c.qi("level", user != null ? 1 : 0);
        List<Map<String, Object>> engines = new ArrayList<>();
        String first = null;
        for (String[] r : Seed.ENGINES) {
            boolean allowed = Integer.parseInt(r[4]) <= level;
            if (allowed && first == null) first = r[0];
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", r[0]);
            m.put("icon", Seed.IMG_HOST + "/engine/" + r[1] + ".png");
            m.put("searchUrl", r[2]);
            m.put("type", r[3]);
            m.put("default", allowed);
            m.put("order", r[5]);
            engines.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userLevel", String.valueOf(level));
        m.put("engines", engines);
        m.put("defaultEngine", first);
        return data(m);
    }

    /** The sniffing and sharing rules; the two regex lists are JSON arrays in a string. */
    private static Map<String, Object> rule() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("episode_regex", GSON.toJson(List.of(Seed.EPISODE_REGEX)));
        m.put("tv_episodes_rule", GSON.toJson(List.of(Seed.PLAY_PAGE_REGEX)));
        m.put("sniff_match_rule", Seed.SNIFF_RULE);
        m.put("sousuoyinqing", "{$name}在线观看");
        m.put("invitation_title", "邀请你一起看片");
        m.put("invitation_content", "高清影视随心看，快来和我一起用吧！");
        m.put("share_title", "好友分享");
        return m;
    }

    // ---- notices, device, reports

    /** The newest notice this reader (user, else device) has not marked read, else an empty object. */
    private static Map<String, Object> latestNotice(Call c, Store.User user, Store s) {
        String reader = reader(c, user);
        for (int i = Seed.NOTICES.size() - 1; i >= 0; i--) {
            String[] n = Seed.NOTICES.get(i);
            if (s.noticesRead.contains(reader + "#" + n[0])) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", Long.parseLong(n[0]));
            m.put("title", n[1]);
            m.put("content", n[2]);
            return data(m);
        }
        return data(new LinkedHashMap<>());
    }

    private static Map<String, Object> noticeRead(Call c, Store.User user, String id, Store s) {
        for (String[] n : Seed.NOTICES) {
            if (n[0].equals(id)) {
                s.noticesRead.add(reader(c, user) + "#" + id);
                return ok("操作成功");
            }
        }
        return fail("500", "公告不存在");
    }

    /** Merges what the device reports; a reported location also sets the signed-in user's city. */
    private static Map<String, Object> deviceInfo(Call c, Store.User user, JsonObject b, Store s) {
        String id = c.header("Deviceid") == null || c.header("Deviceid").isBlank() ? str(b, "deviceId") : c.header("Deviceid");
        if (id.isBlank()) return fail("500", "缺少设备标识");
        JsonObject d = s.devices.computeIfAbsent(id, k -> new JsonObject());
        for (Map.Entry<String, JsonElement> e : b.entrySet()) d.add(e.getKey(), e.getValue().deepCopy());
        d.addProperty("deviceId", id);
        d.addProperty("updateTime", now());
        try {
            double lat = Double.parseDouble(str(b, "latitude"));
            double lon = Double.parseDouble(str(b, "longitude"));
            if (user != null) user.address = Pages.nearestCity(lat, lon)[0];
        } catch (NumberFormatException ignored) {
            // no location in this report
        }
        return data(d.deepCopy());
    }

    private static Map<String, Object> errorReport(Call c, JsonObject b, Store s) {
        if (str(b, "url").isBlank()) return fail("500", "上报地址不能为空");
        JsonObject r = b.deepCopy();
        r.addProperty("deviceId", c.header("Deviceid"));
        r.addProperty("createTime", now());
        s.errorReports.add(r);
        return ok("上报成功");
    }

    // ---- sniffing records

    private static Map<String, Object> markUrl(Call c, JsonObject b, Store s) {
        if (str(b, "originalUrl").isBlank() || str(b, "videoSource").isBlank()) return fail("500", "参数不完整");
        JsonObject mark = b.deepCopy();
        mark.addProperty("deviceId", c.header("Deviceid"));
        mark.addProperty("createTime", now());
        s.marks.put(str(b, "originalUrl"), mark);
        return ok("标记成功");
    }

    private static Map<String, Object> analysis(Call c, Store s) {
        JsonObject mark = s.marks.get(c.q("url", ""));
        if (mark == null) return ok("未找到");
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"originalUrl", "videoSource", "websiteType", "resolution", "matchedFeature"}) {
            m.put(k, str(mark, k));
        }
        return data(m);
    }

    private static Map<String, Object> videoCheck(Call c, Store s) {
        String host = c.q("host", "");
        if (host.isEmpty()) return fail("500", "参数不完整");
        JsonObject v = s.videoSources.get(host + c.q("path", ""));
        return v == null ? ok("未找到") : data(v.deepCopy());
    }

    private static Map<String, Object> videoAdd(JsonObject b, Store s) {
        JsonElement list = b.get("playList");
        boolean hasEpisodes = false;
        if (list != null && list.isJsonArray()) {
            for (JsonElement source : list.getAsJsonArray()) {
                if (source.isJsonArray() && ((JsonArray) source).size() > 0) hasEpisodes = true;
            }
        }
        if (str(b, "host").isBlank() || !hasEpisodes) return fail("500", "视频信息不完整");
        s.videoSources.put(str(b, "host") + str(b, "path"), b.deepCopy());
        return ok("添加成功");
    }

    private static Map<String, Object> m3u8Check(Call c, Store s) {
        String source = c.q("sourceAddress", "");
        if (source.isEmpty()) return fail("500", "参数不完整");
        JsonObject r = s.m3u8.get(source);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("exists", r != null);
        m.put("sourceAddress", source);
        if (r != null) {
            m.put("m3u8Url", str(r, "m3u8Url"));
            m.put("resolution", str(r, "resolution"));
            m.put("md5", str(r, "md5"));
        }
        m.put("message", r != null ? "已收录" : "未收录");
        return data(m);
    }

    /** Keeps the stream found for a page; an md5 sent along must be that of the stream URL. */
    private static Map<String, Object> m3u8Upload(JsonObject b, Store s) {
        String source = str(b, "sourceAddress");
        String url = str(b, "m3u8Url");
        if (source.isBlank() || url.isBlank()) return fail("500", "参数不完整");
        if (!str(b, "md5").isEmpty() && !str(b, "md5").equalsIgnoreCase(md5(url))) return fail("500", "md5校验失败");
        JsonObject r = b.deepCopy();
        r.addProperty("updateTime", now());
        s.m3u8.put(source, r);
        return ok("上传成功");
    }
}
