/*
 * Turns a raw string of page text, split into chunks on '$', into a PlayerVideoModel holding a
 * title and one episode list per play source. parse calls parseRawData, which takes the title from
 * the first chunk that has one. It then runs every pattern from App.episodeRegexList over each
 * chunk, grouping matches by play source and episode number, and looks up an episode title in the
 * HTML tag around each matched URL. Sources are ordered by first appearance and episodes by
 * number. Empty lists are then dropped, and the model is given URL parts from the page address.
 * The only shared state is the static precompiled patterns; each call's maps are passed from
 * method to method as arguments.
 */
package com.belrerio.luna.utils;

import com.belrerio.luna.App;
import com.belrerio.luna.model.EpisodeInfo;
import com.belrerio.luna.model.PlayerVideoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 播放器解析工具类
 */
public class PlayerParser {

    private static final String TAG = "PlayerParser";
    private static final String PROTOCOL_SEPARATOR = "://";

    // 预编译正则表达式数组，提升匹配效率
    // 静态预编译，避免每次调用都重新编译正则表达式
    private static final java.util.regex.Pattern[] PTN_ARRAY = new java.util.regex.Pattern[App.episodeRegexList.length];
    // 解析结果内部类
    private static class ParseResult {
        /**
         * Null when no chunk contained a usable title tag.
         */
        final String title;
        /**
         * One inner list per play source in first-seen order, each sorted by episode number.
         */
        final List<List<EpisodeInfo>> playList;

        ParseResult(String title, List<List<EpisodeInfo>> playList) {
            this.title = title;
            this.playList = playList;
        }
    }

    // 预编译正则表达式，避免重复编译
    private static final java.util.regex.Pattern TITLE_WITH_BOOK_PTN =
            java.util.regex.Pattern.compile("<title>[^<]*《(.*?)》[^<]*</title>", java.util.regex.Pattern.CASE_INSENSITIVE);
    /**
     * Fallback title pattern; without DOTALL the non-greedy group cannot span a line break, so a
     * title split over lines is not matched.
     */
    private static final java.util.regex.Pattern TITLE_PTN =
            java.util.regex.Pattern.compile("<title>(.*?)</title>", java.util.regex.Pattern.CASE_INSENSITIVE);
    /**
     * Applied to the text of a title tag to prefer the name inside 《》 over the whole title.
     */
    private static final java.util.regex.Pattern BOOK_TITLE_PTN =
            java.util.regex.Pattern.compile("《(.*?)》");

    // 用于从HTML中提取集数标题的正则表达式
    private static final java.util.regex.Pattern EPISODE_TITLE_ATTR_PTN =
            java.util.regex.Pattern.compile("title\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]*))", java.util.regex.Pattern.CASE_INSENSITIVE);
    /**
     * Captures text between a '>' and the next '<', so "<a href='/p/3'>第3集</a>" yields "第3集"; gaps
     * between adjacent tags yield empty strings, which are skipped.
     */
    private static final java.util.regex.Pattern EPISODE_TITLE_TEXT_PTN =
            java.util.regex.Pattern.compile(">([^<>]*?)<");

    // 用于提取数字的正则表达式
    private static final java.util.regex.Pattern URL_NUMBER_PTN = java.util.regex.Pattern.compile("\\d+");

    // 预编译集数提取的正则表达式
    private static final java.util.regex.Pattern EPISODE_NUM_PTN =
            java.util.regex.Pattern.compile("(?:第)?(\\d+)(?:集|话|期)?");

    // 需要过滤的无意义噪音词（清理标题时使用）
    private static final String[] NOISE_WORDS = {
            "在线观看", "点击播放", "免费观看", "全集", "播放", "视频", "观看", "正片",
            "蓝光", "修复", "BD", "HD", "TS", "抢先版", "中字", "双语",
            "高清", "1080P", "720P", "4K", "超清"
    };

    // 需要保留的画质信息关键词（仅当没有集数时用于补充）
    private static final String[] QUALITY_WORDS = {
            "HD", "BD", "TS", "4K", "1080P", "720P",
            "蓝光", "高清", "超清", "抢先版", "中字"
    };

    static {
        // Runs once at class load, so PTN_ARRAY has the same length and order as
        // App.episodeRegexList and extractPlayUrls tries patterns in that order. A pattern that
        // fails to compile throws during class initialization.
        for (int i = 0; i < App.episodeRegexList.length; i++) {
            PTN_ARRAY[i] = java.util.regex.Pattern.compile(App.episodeRegexList[i], java.util.regex.Pattern.CASE_INSENSITIVE);
        }
    }

    /**
     * 解析影视数据到PlayerVideoModel
     *
     * @param url 视频页面url
     * @param data 解析到的原始集数信息字符串
     * @return 影片数据，解析失败返回null
     */
    public static PlayerVideoModel parse(String url, String data) {
        // 参数校验：空值快速返回
        if (data == null || data.isEmpty()) {
            // Nothing to split, so no model.
            return null;
        }

        // 解析原始数据
        ParseResult result = parseRawData(data);
        // parseRawData returns null when no pattern matched in any chunk.
        if (result == null || result.playList.isEmpty()) {
            return null;
        }

        // 过滤空列表（保持顺序）
        List<List<EpisodeInfo>> filteredList = filterEmptyLists(result.playList);
        // If every source list was empty, the result is null rather than a model without episodes.
        if (filteredList.isEmpty()) {
            return null;
        }

        // 创建结果对象
        PlayerVideoModel model = new PlayerVideoModel(result.title, filteredList);

        // 设置URL相关属性
        setUrlProperties(model, url);

        // URL fields are left unset when url is null or empty.
        return model;
    }

    /**
     * 解析原始数据字符串
     * 按'$'分块，提取标题并按播放源归类集数，最后按播放源出现顺序构造播放列表
     *
     * @param data 原始数据字符串
     * @return 解析结果，失败返回null
     */
    private static ParseResult parseRawData(String data) {
        // 单遍解析：同时解析标题和播放源数据
        String[] segmentArray = data.split("\\$");
        // Set from the first chunk that yields a title and never replaced; chunks processed before
        // that receive a null title for cleaning.
        String title = null;
        // Next index to give a newly seen play source; it is returned by extractPlayUrls because
        // an int argument cannot be updated in place.
        int pSequence = 0;

        // Map：播放源名 → 播放源索引（首次出现顺序）
        Map<String, Integer> sourceIndexMap = new HashMap<>();
        // Map：播放源名 → 素材Map（每个素材以集数Int为Key防止重复）
        Map<String, Map<Integer, EpisodeInfo>> playMap = new LinkedHashMap<>();

        // For example "a$b" gives two chunks and data without '$' gives one; split drops trailing
        // empty chunks.
        for (String segment : segmentArray) {
            if (title == null) {
                title = extractTitle(segment);
            }
            // Extraction runs on the same chunk that may have just supplied the title.
            pSequence = extractPlayUrls(segment, sourceIndexMap, playMap, pSequence, title);
            
        }

        // 没解出来数据，解析失败
        if (playMap.isEmpty()) {
            // No source matched, so the caller gets null.
            return null;
        }

        // 按索引排序播放源名，构造最终的播放集合
        final Map<String, Integer> sortMap = sourceIndexMap;
        // Every key in playMap was registered in sourceIndexMap in the same step, so each lookup
        // in the comparator finds a value.
        java.util.List<String> sortedSources = new java.util.ArrayList<>(playMap.keySet());
        sortedSources.sort(new java.util.Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                // Ascending index means the source seen first comes first.
                return sortMap.get(s1).compareTo(sortMap.get(s2));
            }
        });

        // 将Map值转为List构造最终集合
        List<List<EpisodeInfo>> finalPlayList = new ArrayList<>(sortedSources.size());
        for (String key : sortedSources) {
            // TreeMap values come out in ascending episode number and are copied into a new list.
            finalPlayList.add(new ArrayList<>(playMap.get(key).values()));
        }

        // The title may still be null here.
        return new ParseResult(title, finalPlayList);
    }

    /**
     * 提取播放链接
     * 单遍操作：同时提取播放链接，按播放源归类
     * 优先处理三组及以上分组（取最后两组），其次处理两组
     *
     * 说明：
     * 1. 按播放源分离集数信息，同播放源内集数唯一
     * 2. 按索引顺序存储播放源，用于后续排序
     * 3. 播放源内使用TreeMap按集数排序（无需后续排序）
     *
     * @param segment 待处理的字符串
     * @param sourceIndexMap 播放源名 → 播放源索引（按播放源顺序）
     * @param playMap 播放源名 → 素材Map（每个播放源内素材以集数Int为Key防止重复）
     * @param pSequence 当前播放源序号
     * @param title 影视标题
     * @return 更新后的播放源序号
     */
    private static int extractPlayUrls(String segment,
                                       Map<String, Integer> sourceIndexMap,
                                       Map<String, Map<Integer, EpisodeInfo>> playMap,
                                       int pSequence,
                                       String title) {
        // Every pattern scans the whole chunk; when two matches share a source and episode number,
        // the one found first is kept.
        for (java.util.regex.Pattern pattern : PTN_ARRAY) {
            java.util.regex.Matcher matcher = pattern.matcher(segment);

            while (matcher.find()) {
                // The whole match is used as the play URL, not a capture group.
                String url = matcher.group();
                // groupCount depends on the pattern, not on the match, so every match of one
                // pattern takes the same branch below.
                int groupCount = matcher.groupCount();

                // 根据分组数量提取播放源名和集数
                String playSource;
                String episodeName;

                // For example, with four groups, group 3 is the source name and group 4 the
                // episode name.
                if (groupCount >= 3) {
                    // 三组及以上：取最后两组
                    playSource = matcher.group(groupCount - 1);
                    episodeName = matcher.group(groupCount);
                } else if (groupCount >= 2) {
                    // 两组：使用索引1和2
                    playSource = matcher.group(1);
                    episodeName = matcher.group(2);
                } else {
                    // 分组数量不足，跳过
                    continue;
                }

                // 注册播放源顺序
                if (!sourceIndexMap.containsKey(playSource)) {
                    // The index is taken before the increment, so the first source gets 0, the
                    // next 1.
                    sourceIndexMap.put(playSource, pSequence);
                    pSequence++;
                }

                // 提取播放源内TreeMap
                Map<Integer, EpisodeInfo> episodeMap = playMap.get(playSource);
                if (episodeMap == null) {
                    // A TreeMap keeps episode keys ascending, so no later sort is needed.
                    episodeMap = new TreeMap<>(java.util.Comparator.naturalOrder());
                    playMap.put(playSource, episodeMap);
                }

                // 解析集数编号，解析错误使用0
                int episodeNum = parseEpisodeNumber(episodeName);

                // 同播放源内集数唯一（防覆盖，防重复）
                if (!episodeMap.containsKey(episodeNum)) {
                    // Ensures a leading slash: "play/1.html" becomes "/play/1.html".
                    String playUrl = (url.charAt(0) == '/' ? url : "/" + url);

                    // 传递原始文本和title，提取集数标题
                    String episodeTitle = extractEpisodeTitle(segment, url, title);
                    if (episodeTitle == null || episodeTitle.trim().isEmpty()) {
                        // The fallback uses the raw name, so "03" gives "第03集" while the key is 3.
                        episodeTitle = "第" + episodeName + "集";
                    }
                    // Stored under the parsed number, so a later duplicate is ignored by the check
                    // above.
                    episodeMap.put(episodeNum, new EpisodeInfo(playUrl, episodeTitle));
                }
            }
        }
        // The caller passes this back in for the next chunk.
        return pSequence;
    }

    /**
     * 解析集数编号：先直接解析，失败时从最后一个'-'之后提取数字，再从整个字符串提取，都失败时使用0
     *
     * @param episodeName 集数名称
     * @return 集数编号
     */
    private static int parseEpisodeNumber(String episodeName) {
        // 空值检查
        if (episodeName == null || episodeName.trim().isEmpty()) {
            // Missing names share key 0 with other failures.
            return 0;
        }

        // 方式1：直接解析（optimistic path）
        try {
            // " 12 " parses to 12 after trimming.
            return Integer.parseInt(episodeName.trim());
        } catch (NumberFormatException e) {
            // 方式2：优先从最后一个'-'之后提取数字
            int lastDash = episodeName.lastIndexOf('-');
            // A trailing dash has nothing after it, so this step is skipped.
            if (lastDash != -1 && lastDash < episodeName.length() - 1) {
                String afterDash = episodeName.substring(lastDash + 1);
                java.util.regex.Matcher matcher = URL_NUMBER_PTN.matcher(afterDash);
                if (matcher.find()) {
                    try {
                        // A digit run too long for int throws and falls through to the next step.
                        return Integer.parseInt(matcher.group());
                    } catch (NumberFormatException ex) {
                        // 数字解析错误，继续尝试其他方式
                    }
                }
            }

            // 方式3：整个字符串提取数字（fallback）
            java.util.regex.Matcher matcher = URL_NUMBER_PTN.matcher(episodeName);
            // The first digit run anywhere is used: "第5集" gives 5.
            if (matcher.find()) {
                try {
                    return Integer.parseInt(matcher.group());
                } catch (NumberFormatException ex) {
                    // 最终失败，使用默认值
                }
            }

            // 所有方式都失败，返回默认值
            return 0;
        }
    }

    /**
     * 提取标题
     * 使用预编译的正则表达式
     *
     * @param str 原始用于匹配的数据字符块
     * @return 影视标题，匹配失败返回null
     */
    private static String extractTitle(String str) {
        // 优先匹配《xxx》内容（预编译的正则表达式）
        java.util.regex.Matcher matcher = TITLE_WITH_BOOK_PTN.matcher(str);
        // Matches only when the 《》 lies inside the title tag text.
        if (matcher.find()) {
            return decodeHtmlEntities(matcher.group(1));
        }

        // 退化：无《》时匹配title内容（预编译的正则表达式）
        matcher = TITLE_PTN.matcher(str);
        if (matcher.find()) {
            // The raw title text, such as "Foo - Site", before entity decoding.
            String title = matcher.group(1);
            // 尝试从title内容中提取《xxx》内容（预编译的正则表达式）
            java.util.regex.Matcher bookMatcher = BOOK_TITLE_PTN.matcher(title);
            if (bookMatcher.find()) {
                // Prefers the name inside 《》 when the title text contains one.
                return decodeHtmlEntities(bookMatcher.group(1));
            }
            return decodeHtmlEntities(title);
        }

        // Null lets parseRawData try again with the next chunk.
        return null;
    }

    /**
     * 解码HTML实体
     *
     * @param text 原始文本
     * @return 解码后的文本
     */
    private static String decodeHtmlEntities(String text) {
        // 空值检查
        if (text == null || text.isEmpty()) {
            // Null and empty input are returned unchanged.
            return text;
        }

        StringBuilder result = new StringBuilder();
        int length = text.length();

        int i = 0;
        // Builds the output one character or one decoded entity at a time.
        while (i < length) {
            char c = text.charAt(i);

            // 检查是否是HTML实体的开始
            if (c == '&' && i < length - 1) {
                // 尝试找到实体的结束位置
                int semicolonIndex = text.indexOf(';', i);
                // The first ';' anywhere after '&' ends the candidate, so in "a & b; c" the entity
                // " b" is unknown and the '&' is kept literally, with scanning going on from the
                // next character.
                if (semicolonIndex != -1) {
                    String entity = text.substring(i + 1, semicolonIndex);
                    char decoded = decodeEntity(entity);
                    // '\0' marks failure, so "&#0;" is not decoded and stays as literal text.
                    if (decoded != '\0') {
                        result.append(decoded);
                        // One pass only: "&amp;lt;" becomes "&lt;", not "<".
                        i = semicolonIndex + 1; // 跳过已处理的实体
                        continue;
                    }
                    // 无法解码的实体，直接添加原字符
                    result.append(c);
                    // Only the '&' is consumed, so the rest of the unknown entity is copied as
                    // plain text.
                    i++;
                } else {
                    // 没有找到分号，直接添加
                    result.append(c);
                    i++;
                }
            } else {
                // 普通字符直接添加
                result.append(c);
                i++;
            }
        }

        // Each entity is decoded at most once.
        return result.toString();
    }

    /**
     * 解码单个HTML实体
     *
     * @param entity HTML实体（不含&和;）
     * @return 解码后的字符，无法解码返回'\0'
     */
    private static char decodeEntity(String entity) {
        if (entity == null || entity.isEmpty()) {
            // An empty name, as in "&;", is not decoded.
            return '\0';
        }

        switch (entity) {
            case "amp":
                return '&';
            case "lt":
                return '<';
            case "gt":
                return '>';
            case "quot":
                return '"';
            case "apos":
                return '\'';
            case "nbsp":
                // A non-breaking space becomes a plain space.
                return ' ';
            default:
                // 处理数字字符引用 &#123; 或 &#x1F4A;
                if (entity.startsWith("#")) {
                    try {
                        int codePoint;
                        // "#x41" is read as hex and "#65" as decimal; both give 'A'.
                        if (entity.length() > 1 && (entity.charAt(1) == 'x' || entity.charAt(1) == 'X')) {
                            // 十六进制 &#x1F4A;
                            codePoint = Integer.parseInt(entity.substring(2), 16);
                        } else {
                            // 十进制 &#123;
                            codePoint = Integer.parseInt(entity.substring(1));
                        }
                        // Values above 0xFFFF do not fit one char and are left undecoded; a bare
                        // "#" or "#x" fails to parse and also gives '\0'.
                        if (codePoint >= 0 && codePoint <= 0xFFFF) {
                            return (char) codePoint;
                        }
                    } catch (NumberFormatException e) {
                        // 解析失败，继续处理
                    }
                }
                // Named entities outside the list above are left as literal text by the caller.
                return '\0';
        }
    }

    /**
     * 从HTML文本中提取集数标题
     * 同时从标签包含的文本和title属性中提取，优先使用文本，属性更短时使用属性
     *
     * @param allText 包含播放链接的原始文本
     * @param episodeUrl 集数链接
     * @param seriesTitle 影视标题（可能包含在集数标题中，用于过滤）
     * @return 提取到的集数标题，未找到返回null
     */
    private static String extractEpisodeTitle(String allText, String episodeUrl, String seriesTitle) {
        // 空值检查
        if (allText == null || episodeUrl == null) {
            // No text or URL, so no title; the caller falls back to "第N集".
            return null;
        }

        // 查找URL在文本中的位置
        int urlIndex = allText.indexOf(episodeUrl);
        // indexOf finds the first occurrence only.
        if (urlIndex == -1) {
            return null;
        }

        // 查找包含该URL的HTML标签
        String tag = extractContainingTag(allText, urlIndex, episodeUrl.length());
        // Title text and title attributes are looked for only inside this tag.
        if (tag == null || tag.isEmpty()) {
            return null;
        }

        // 同时收集文本和属性，选择更准确的
        String textTitle = null;
        String attrTitle = null;

        // 1. 首先查找所有文本内容
        java.util.regex.Matcher textMatcher = EPISODE_TITLE_TEXT_PTN.matcher(tag);
        // The first text run that passes the filters wins.
        while (textMatcher.find()) {
            String text = textMatcher.group(1).trim();
            // 过滤：不为空且长度合理
            if (!text.isEmpty() && text.length() < 30) {
                String cleanText = decodeHtmlEntities(text);
                // 跳过常见的无意义词汇（如"上一集"、"下一集"等）
                if (!isNavigationTitle(cleanText)) {
                    textTitle = cleanText;
                    break;
                }
            }
        }

        // 2. 然后查找title属性（支持双引号、单引号和无引号）
        java.util.regex.Matcher attrMatcher = EPISODE_TITLE_ATTR_PTN.matcher(tag);
        // Only the first title= attribute in the tag is read.
        if (attrMatcher.find()) {
            // Groups 1 to 3 are the double-quoted, single-quoted and unquoted forms; at most one
            // of them takes part in a match.
            for (int i = 1; i <= 3; i++) {
                String attrValue = attrMatcher.group(i);
                if (attrValue != null && !attrValue.trim().isEmpty()) {
                    String cleanAttr = decodeHtmlEntities(attrValue.trim());
                    // 跳过导航类标题
                    if (!isNavigationTitle(cleanAttr)) {
                        attrTitle = cleanAttr;
                        break;
                    }
                }
            }
        }

        // 3. 选择策略：优先使用文本内容，如果文本为空或属性更短则使用属性
        String result = null;
        // For example, text "第3集 高清" and attribute "第3集" give the attribute because it is shorter;
        // at equal length the text wins.
        if (textTitle != null) {
            if (attrTitle == null || attrTitle.length() >= textTitle.length()) {
                result = textTitle;
            } else {
                result = attrTitle;
            }
        } else if (attrTitle != null) {
            result = attrTitle;
        }

        if (result == null) {
            return null;
        }

        // Cleaning may still give null, in which case the caller builds "第N集".
        return cleanEpisodeTitle(result, seriesTitle);
    }

    /**
     * 清理集数标题，移除噪音词，保留核心集数信息
     *
     * @param rawTitle 原始标题
     * @param seriesTitle 影视标题（可选，用于过滤影视标题中的重复内容）
     * @return 清理后的标题
     */
    private static String cleanEpisodeTitle(String rawTitle, String seriesTitle) {
        if (rawTitle == null) {
            // Null input stays null.
            return null;
        }

        String cleaned = rawTitle;

        if (seriesTitle != null && !seriesTitle.isEmpty()) {
            // A literal replacement of the full series title wherever it appears.
            cleaned = cleaned.replace(seriesTitle, "");
        }

        // 移除书名号内容（通常是影视标题）
        cleaned = cleaned.replaceAll("《.*?》", "");

        // 移除噪音词
        for (String noise : NOISE_WORDS) {
            // Each word is quoted and matched case-insensitively in array order, so "在线观看" is
            // removed before "观看" could split it; "第01集 高清" becomes "第01集 ".
            cleaned = cleaned.replaceAll("(?i)" + java.util.regex.Pattern.quote(noise), "");
        }

        // 移除特殊字符和空白
        cleaned = cleaned.replaceAll("[\\s\\-—_\\(\\)\\[\\]\\+\\*#:]", "");

        // 优先提取数字集数（最核心）——使用预编译的正则表达式
        java.util.regex.Matcher numberMatcher = EPISODE_NUM_PTN.matcher(cleaned);
        // 第 and 集/话/期 are optional, so the first digit run wins: "S2E05" gives "2" and returns
        // "第2集"; "第01集" returns "第1集".
        if (numberMatcher.find()) {
            String num = numberMatcher.group(1);
            try {
                int n = Integer.parseInt(num);
                return "第" + n + "集";
            } catch (Exception e) {
                // Reached when the digit run is too long for int; the raw digits are kept.
                return "第" + num + "集";
            }
        }

        // 如果没有数字，检查原始标题是否包含画质信息（大小写不敏感）
        String upperRaw = rawTitle.toUpperCase();
        for (String quality : QUALITY_WORDS) {
            if (upperRaw.contains(quality.toUpperCase())) {
                return quality;
            }
        }

        // Whatever text is left, or null, which makes the caller use the episode-name fallback.
        return cleaned.length() >= 1 ? cleaned : null;
    }

    /**
     * 判断标题是否是导航类标题（上一集、下一集等，这些不应该作为集数标题）
     *
     * @param title 待检查的标题
     * @return 如果是导航类标题返回true
     */
    private static boolean isNavigationTitle(String title) {
        if (title == null || title.isEmpty()) {
            // Null or empty text is not treated as navigation.
            return false;
        }

        // Lowercased so "Next" matches "next"; substring matching also rejects any title that
        // merely contains a navigation word.
        String lower = title.toLowerCase().trim();
        String[] navPatterns = {
            "上一集", "下一集", "上集", "下集", "上一章", "下一章", "上章", "下章",
            "previous", "next", "prev",
            "上一页", "下一页",
            "前一集", "后一集", "上一话", "下一话", "上话", "下话",
            "上一个", "下一个", "上一个视频", "下一个视频",
            "上一个章节", "下一个章节"
        };

        // Any single hit rejects the title.
        for (String pattern : navPatterns) {
            if (lower.contains(pattern.toLowerCase())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 提取包含指定位置的完整HTML标签
     * 用于从HTML文本中提取包含URL的完整标签
     *
     * @param text 完整文本
     * @param position 参考位置（URL的起始位置）
     * @param maxDistance URL的长度
     * @return 提取到的标签，未找到返回null
     */
    private static String extractContainingTag(String text, int position, int maxDistance) {
        // 截取URL前后各200个字符的范围
        int start = Math.max(0, position - 200);
        // The window is 200 characters before the URL start and 200 after its end, clamped to the
        // text.
        String preText = text.substring(start, Math.min(text.length(), position + maxDistance + 200));

        // 使用正则表达式匹配属性值中包含该URL的开始标签
        String escapedUrl = text.substring(position, position + maxDistance);
        // The URL is quoted before being put into the regex, and the pattern is compiled on every
        // call. It matches an opening tag with a quoted attribute value that contains the URL.
        java.util.regex.Pattern tagPattern = java.util.regex.Pattern.compile("<[^>]*?\\b[^>]*?=\\s*[\"'][^\"']*" +
            java.util.regex.Pattern.quote(escapedUrl) + "[^\"']*[\"'][^>]*>", java.util.regex.Pattern.CASE_INSENSITIVE);
        java.util.regex.Matcher matcher = tagPattern.matcher(preText);

        if (matcher.find()) {
            String tag = matcher.group();

            // 检查是否是自闭合标签
            if (tag.endsWith("/>")) {
                // 自闭合标签无法提取标签内的内容
                return tag;
            }

            // 找到标签内的完整内容（如<a>标签，需要找到</a>结束）
            // 先取出标签名
            int tagStart = start + matcher.start();
            // matcher.start() counts from the window, so start was added back to index the full
            // text; the tag name runs from after '<' to the first space, so "<a href='/p/1'>"
            // gives "a".
            int tagNameStart = tag.indexOf('<') + 1;
            int tagNameEnd = tag.indexOf(' ', tagNameStart);
            // With no space, as in "<a\thref=...>", the first '>' ends the name instead.
            if (tagNameEnd == -1) {
                tagNameEnd = tag.indexOf('>', tagNameStart);
            }
            if (tagNameEnd == -1) {
                return null;
            }
            // A name beginning with '/' would mean a closing tag, which holds no content.
            String tagName = tag.substring(tagNameStart, tagNameEnd).trim();
            if (tagName.isEmpty() || tagName.startsWith("/")) {
                return null;
            }
            // 找到匹配的结束标签
            String closeTag = "</" + tagName + ">";
            // Searches for the first closing tag after the opening tag; nested tags of the same
            // name are not balanced.
            int closePos = text.indexOf(closeTag, tagStart + tag.length());
            if (closePos != -1) {
                // 找到完整标签
                return text.substring(tagStart, closePos + closeTag.length());
            }

            // Without a closing tag only the attributes of the opening tag can supply a title.
            return tag; // 返回开始标签作为fallback
        }

        // Fallback：使用更简单的方法提取标签
        return extractContainingTagFallback(text, position, maxDistance);
    }

    /**
     * 提取包含指定位置的标签的fallback实现
     *
     * @param text 完整文本
     * @param position 参考位置
     * @param maxDistance URL的长度
     * @return 提取到的标签
     */
    private static String extractContainingTagFallback(String text, int position, int maxDistance) {
        // 向前查找最近的'<'
        int startTag = text.lastIndexOf('<', position);
        // The nearest '<' at or before the URL start is taken as the tag start.
        if (startTag == -1) {
            return null;
        }

        // 找到标签名的结束位置
        int endTag = text.indexOf(' ', startTag);
        // A space after the URL start cannot end the tag name, so the first '>' is used instead.
        if (endTag == -1 || endTag > position) {
            endTag = text.indexOf('>', startTag);
            if (endTag == -1) {
                return null;
            }
        }

        // 提取标签名（从'<'到标签名结束）
        String tagName = text.substring(startTag + 1, endTag).trim();
        // Closing tags and empty names give no result.
        if (tagName.isEmpty() || tagName.startsWith("/")) {
            return null;
        }

        // 找到匹配的结束标签
        String closeTag = "</" + tagName + ">";
        // The search starts after the URL, skipping text inside the tag's own attributes.
        int closePos = text.indexOf(closeTag, position + maxDistance);

        if (closePos != -1) {
            // The whole element from the tag start to its closing tag.
            return text.substring(startTag, closePos + closeTag.length());
        }

        // 找不到结束标签，使用开始标签到URL之后下一个'<'之间的内容
        int nextTag = text.indexOf('<', position + maxDistance);
        // Without a closing tag, content runs to the next '<' after the URL, or to the end of the
        // text.
        int end = nextTag != -1 ? nextTag : text.length();
        return text.substring(startTag, end <= text.length() ? end : text.length());
    }

    /**
     * 过滤空列表
     *
     * @param playList 原始播放列表
     * @return 过滤后的播放列表
     */
    private static List<List<EpisodeInfo>> filterEmptyLists(List<List<EpisodeInfo>> playList) {
        // Sized to the input, since at most that many lists are kept.
        List<List<EpisodeInfo>> filteredList = new ArrayList<>(playList.size()); // 预分配容量，减少扩容次数

        for (List<EpisodeInfo> list : playList) {
            // Null and empty lists are dropped while the order of the others is kept.
            if (list != null && !list.isEmpty()) {
                filteredList.add(list);
            }
        }

        // May be empty; parse then returns null.
        return filteredList;
    }

    /**
     * 设置URL相关属性
     *
     * @param model 视频模型
     * @param url 源URL
     */
    private static void setUrlProperties(PlayerVideoModel model, String url) {
        // 空值检查
        if (url == null || url.isEmpty()) {
            // Without a URL, url, host, path and sourceAddress are left unset.
            return;
        }

        try {
            // java.net.URL throws MalformedURLException for text without a known protocol.
            java.net.URL netUrl = new java.net.URL(url);
            String protocol = netUrl.getProtocol();
            String host = netUrl.getHost();
            String path = netUrl.getPath();

            // 构建URL根路径
            String baseUrl = protocol + PROTOCOL_SEPARATOR + host + (netUrl.getPort() != -1 ? ":" + netUrl.getPort() : "");
            model.setUrl(baseUrl);
            model.setHost(host);
            model.setPath(path);
            // sourceAddress is set on both the success and the error path.
            model.setSourceAddress(url);

        } catch (java.net.MalformedURLException e) {
            // URL格式错误，不中断（设置sourceAddress保留原始URL）
            model.setSourceAddress(url);
        }
    }
}
