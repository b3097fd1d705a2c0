/*
 * Guesses the kind of content behind a URL string in three stages, each tried only when the one
 * before gave UNKNOWN. First the host is matched against per-type domain lists, then the path
 * suffix against per-type extension lists, then the whole lowercased URL against fixed path and
 * query markers. The lists are built once, in the static block, into EnumMaps that iterate in the
 * enum's declaration order. That order decides which type wins when one input matches several
 * lists. getContentInfo runs the same classification and adds a lowercase type name and a
 * description.
 */
package com.belrerio.luna.utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 内容分类工具类
 * 用于识别网址内容属于视频还是小说还是图文还是短视频等
 */
public class ContentClassifier {

    // 内容类型枚举
    public enum ContentType {
        VIDEO,          // 长视频
        NOVEL,          // 小说
        SHORT_VIDEO,    // 短视频
        IMAGE_TEXT,     // 图文
        AUDIO,          // 音频
        UNKNOWN         // 未知
    }

    // 内容信息类
    public static class ContentInfo {
        /**
         * The fields are public and mutable. getContentInfo fills url with the caller's original
         * string, not the lowercased one.
         */
        public String url;
        public ContentType type;
        public String typeName;
        public String description;

        public ContentInfo(String url, ContentType type, String typeName, String description) {
            this.url = url;
            this.type = type;
            this.typeName = typeName;
            this.description = description;
        }

        @Override
        public String toString() {
            return "ContentInfo{" +
                    "url='" + url + '\'' +
                    ", type=" + type +
                    ", typeName='" + typeName + '\'' +
                    ", description='" + description + '\'' +
                    '}';
        }
    }

    // 域名特征库
    private static final Map<ContentType, Set<String>> CONTENT_DOMAINS = new EnumMap<>(ContentType.class);

    // URL后缀特征库
    private static final Map<ContentType, Set<String>> CONTENT_EXTENSIONS = new EnumMap<>(ContentType.class);

    static {
        // 初始化域名特征
        Set<String> videoDomains = new HashSet<>(Arrays.asList(
                "youtube.com", "vimeo.com", "dailymotion.com", "bilibili.com",
                "iqiyi.com", "youku.com", "twitch.tv", "netflix.com", "hulu.com",
                "youtu.be", "youtube-nocookie.com"
        ));
        CONTENT_DOMAINS.put(ContentType.VIDEO, videoDomains);

        Set<String> shortVideoDomains = new HashSet<>(Arrays.asList(
                "douyin.com", "iesdouyin.com", "tiktok.com", "weishi.qq.com",
                "xiaohongshu.com", "kuaishou.com", "huoshan.com",
                "xhslink.com", "douyin.com.cn"
        ));
        CONTENT_DOMAINS.put(ContentType.SHORT_VIDEO, shortVideoDomains);

        Set<String> novelDomains = new HashSet<>(Arrays.asList(
                "qidian.com", "zongheng.com", "jjwxc.net", "readnovel.com",
                "booktxt.net", "shuquge.com", "txt8.net", "x23qb.com",
                "5200.cc", "wenxuecity.com", "17k.com", "chuangshi.com"
        ));
        CONTENT_DOMAINS.put(ContentType.NOVEL, novelDomains);

        Set<String> imageTextDomains = new HashSet<>(Arrays.asList(
                "weibo.com", "twitter.com", "facebook.com", "zhihu.com",
                "jianshu.com", "toutiao.com", "qq.com", "sina.com.cn",
                "sohu.com"
        ));
        CONTENT_DOMAINS.put(ContentType.IMAGE_TEXT, imageTextDomains);

        Set<String> audioDomains = new HashSet<>(Arrays.asList(
                "soundcloud.com", "spotify.com", "apple.com", "ximalaya.com",
                "kg.qq.com", "fm.qq.com"
        ));
        // CONTENT_EXTENSIONS has no AUDIO entry, so this domain list is the only way to get AUDIO.
        CONTENT_DOMAINS.put(ContentType.AUDIO, audioDomains);

        // 初始化URL后缀特征
        Set<String> videoExtensions = new HashSet<>(Arrays.asList(
                ".mp4", ".avi", ".mov", ".wmv", ".flv", ".mkv", ".webm",
                ".m3u8", ".ts", ".mp3", ".wav", ".aac" // audio也视为video类型
        ));
        CONTENT_EXTENSIONS.put(ContentType.VIDEO, videoExtensions);

        Set<String> shortVideoExtensions = new HashSet<>(Arrays.asList(
                ".mp4", ".mov", ".avi", ".webm"
        ));
        CONTENT_EXTENSIONS.put(ContentType.SHORT_VIDEO, shortVideoExtensions);

        Set<String> novelExtensions = new HashSet<>(Arrays.asList(
                ".txt", ".pdf", ".epub", ".mobi", ".chm", ".umd"
        ));
        CONTENT_EXTENSIONS.put(ContentType.NOVEL, novelExtensions);

        Set<String> imageTextExtensions = new HashSet<>(Arrays.asList(
                ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"
        ));
        CONTENT_EXTENSIONS.put(ContentType.IMAGE_TEXT, imageTextExtensions);
    }

    /**
     * 分类URL内容
     * @param url 目标URL
     * @return 内容类型
     */
    public static ContentType classifyContent(String url) {
        // Null or empty input gives UNKNOWN. A string of spaces gets past this check, trims to
        // empty, fails both URL parses and also ends as UNKNOWN.
        if (url == null || url.isEmpty()) {
            return ContentType.UNKNOWN;
        }

        // Only the local copy is lowercased and trimmed, so all three stages compare against
        // lowercase literals.
        url = url.toLowerCase().trim();

        // 1. 检查域名特征
        ContentType domainType = detectByDomain(url);
        if (domainType != ContentType.UNKNOWN) {
            return domainType;
        }

        // 2. 检查URL后缀特征
        ContentType extensionType = detectByExtension(url);
        if (extensionType != ContentType.UNKNOWN) {
            return extensionType;
        }

        // 3. 检查URL路径特征
        ContentType pathType = detectByFeature(url);
        // Example: "bilibili.com/video/1" has no scheme, so both URL parses throw and return
        // UNKNOWN, but the "/video/" marker checked here still gives SHORT_VIDEO.
        if (pathType != ContentType.UNKNOWN) {
            return pathType;
        }

        return ContentType.UNKNOWN;
    }

    /**
     * 通过域名特征检测
     */
    private static ContentType detectByDomain(String url) {
        try {
            // new URL needs a scheme such as http:. Without one it throws, the stack trace is
            // printed and the method returns UNKNOWN.
            URL urlObj = new URL(url);
            String host = urlObj.getHost().toLowerCase();

            // The map iterates in the enum's order: "kg.qq.com" contains both AUDIO's "kg.qq.com"
            // and IMAGE_TEXT's "qq.com", and IMAGE_TEXT comes first.
            for (Map.Entry<ContentType, Set<String>> entry : CONTENT_DOMAINS.entrySet()) {
                ContentType type = entry.getKey();
                Set<String> domains = entry.getValue();

                for (String domain : domains) {
                    // This is a substring test, not a suffix test, so any host containing a listed
                    // name matches. For example, "m.bilibili.com" matches "bilibili.com".
                    // "weishi.qq.com" comes out SHORT_VIDEO because SHORT_VIDEO is checked before
                    // IMAGE_TEXT's "qq.com".
                    if (host.contains(domain)) {
                        return type;
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // URL解析失败，返回未知
        }

        return ContentType.UNKNOWN;
    }

    /**
     * 通过URL后缀特征检测
     */
    private static ContentType detectByExtension(String url) {
        try {
            URL urlObj = new URL(url);
            String path = urlObj.getPath().toLowerCase();

            // ".mp4", ".mov", ".avi" and ".webm" are in both VIDEO and SHORT_VIDEO; the map iterates
            // in the enum's order, so VIDEO is returned.
            for (Map.Entry<ContentType, Set<String>> entry : CONTENT_EXTENSIONS.entrySet()) {
                ContentType type = entry.getKey();
                Set<String> extensions = entry.getValue();

                for (String ext : extensions) {
                    if (path.endsWith(ext)) {
                        return type;
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // URL解析失败，返回未知
        }

        return ContentType.UNKNOWN;
    }

    /**
     * 通过URL特征检测
     */
    private static ContentType detectByFeature(String url) {
        // 短视频特征检测
        if (isShortVideoUrl(url)) {
            // Short-video markers are tested first, so a URL containing both "/video/" and
            // "/image/" is SHORT_VIDEO. Both marker tests look at the whole string, query
            // included, so "?img=1" counts as IMAGE_TEXT.
            return ContentType.SHORT_VIDEO;
        }

        // 图文特征检测
        if (isImageTextUrl(url)) {
            return ContentType.IMAGE_TEXT;
        }

        return ContentType.UNKNOWN;
    }

    /**
     * 检测是否为短视频URL
     */
    private static boolean isShortVideoUrl(String url) {
        // 抖音、快手等短视频平台特征
        return url.contains("/video/") ||
                url.contains("/short/") ||
                url.contains("/live/") ||
                url.contains("/post/") ||
                url.contains("/share/");
    }

    /**
     * 检测是否为图文URL
     */
    private static boolean isImageTextUrl(String url) {
        // 图文平台特征
        return url.contains("/image/") ||
                url.contains("/photo/") ||
                url.contains("img=") ||
                url.contains("pic=");
    }

    /**
     * 获取URL内容信息
     */
    public static ContentInfo getContentInfo(String url) {
        // A null url gives UNKNOWN with typeName "unknown", and the returned info still carries
        // the null url.
        ContentType type = classifyContent(url);
        // Keeps the underscore, giving for example "short_video" or "image_text".
        String typeName = type.name().toLowerCase();
        String description = getContentDescription(type);

        return new ContentInfo(url, type, typeName, description);
    }

    /**
     * 获取内容类型的描述
     */
    private static String getContentDescription(ContentType type) {
        switch (type) {
            case VIDEO:
                return "视频内容";
            case NOVEL:
                return "小说内容";
            case SHORT_VIDEO:
                return "短视频内容";
            case IMAGE_TEXT:
                return "图文内容";
            case AUDIO:
                return "音频内容";
            default:
                return "未知内容";
        }
    }
}
