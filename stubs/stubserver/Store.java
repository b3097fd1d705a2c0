// Stand-in for the app's backend database: the state of one stub server run, in memory (StubServers.reset() starts a fresh one).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {

    public static final class User {
        public int id;
        public String nickName;
        public String memberImg = "";
        public String address = "";
        public String memberPhone = "";
        public String password;
        public String douyinId;
        public String wechatOpenId;
    }

    public static final class Bookmark {
        public long id;
        public String title;
        public String collectUrl;
        public String iconUrl;
        public String createTime;
        transient int userId;
    }

    public static final class Feedback {
        public long id;
        public String feedbackDesc;
        public String notes;
        public String contact;
        public int typeCode;
        public String originalUrl;
        public List<String> imgUrlList;
        public String createTime;
        /** "user:<id>" for a signed-in sender, else "device:<Deviceid header>". */
        transient String owner;
    }

    /** A temporary COS credential: the one object key it may write, until when (ms). */
    record CosGrant(String key, long expiresAt) {
    }

    record CosObject(String type, byte[] data) {
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    /** access token → user id */
    public final Map<String, Integer> tokens = new HashMap<>();
    /** phone → {code, expiry ms} */
    final Map<String, String[]> smsCodes = new HashMap<>();
    /** key version (X-Key-Version) → AES key */
    public final Map<String, String> aesKeys = new HashMap<>();
    public final List<Bookmark> bookmarks = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    final Map<String, CosGrant> cosGrants = new HashMap<>();
    final Map<String, CosObject> cosObjects = new HashMap<>();
    /** host + path → uploaded VideoCheckModel */
    public final Map<String, JsonObject> videoSources = new HashMap<>();
    /** source page → uploaded m3u8 record */
    public final Map<String, JsonObject> m3u8 = new HashMap<>();
    /** original page → last analysis mark */
    public final Map<String, JsonObject> marks = new HashMap<>();
    public final List<JsonObject> errorReports = new ArrayList<>();
    /** Published app versions: versionCode|versionName|minVersion|isForced|updateContent (Seed.VERSIONS at first). */
    public final List<String[]> versions = new ArrayList<>(Seed.VERSIONS);
    /** Deviceid → reported device info */
    public final Map<String, JsonObject> devices = new HashMap<>();
    /** "<reader>#<notice id>" for every notice marked read */
    final Set<String> noticesRead = new HashSet<>();
    /** Set by a test: the key handshake answers an error. */
    public boolean keyServiceDown;
    int nextUserId = 10001;
    long nextBookmarkId = 1;
    long nextFeedbackId = 1;
    int keyCount;
    /** How many guessWhat windows were served. */
    int guessWindow;
}
