/*
 * Tests the store behind the DAOs, which keeps its data as a JSON file with a version and a set of
 * tables. The migration tests write an older file, call the DAOs, then read the file back to check
 * the schema and rows it was rewritten with. The other tests cover the visit queries and deletions
 * across linked tables, the expiring caches kept in MMKV, and the search tag list with its
 * incognito rule.
 */
package com.belrerio.luna.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.belrerio.luna.App;
import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.database.dao.DownloadDao;
import com.belrerio.luna.database.dao.SearchVisitDao;
import com.belrerio.luna.database.dao.VideoHistoryDao;
import com.belrerio.luna.database.dao.WindowInfoDao;
import com.belrerio.luna.model.EpisodeInfo;
import com.belrerio.luna.model.HotBoardModel;
import com.belrerio.luna.model.PlayerVideoModel;
import com.belrerio.luna.model.SearchVisitEntity;
import com.belrerio.luna.model.VisitLogListModel;
import com.belrerio.luna.model.WindowInfo;
import com.belrerio.luna.utils.SearchTagManager;
import com.belrerio.luna.utils.TimedCacheUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The Realm store behind the DAOs (its queries, and its migration from older files), the MMKV caches and the search tags. */
public class LocalStoreTest extends AppTestBase {
    /**
     * The file the DAOs read and rewrite; the tests plant older contents here before any DAO call
     * and read it back as JSON afterwards.
     */
    private final File store = new File(RuntimeEnvironment.getApplication().getFilesDir(), "luna.realm");
    private final SearchVisitDao visits = new SearchVisitDao();
    private final VideoHistoryDao videos = new VideoHistoryDao();

    /** A store file as an older version of the app left it: {"version": n, "tables": {...}}. */
    private void olderStore(String json) throws Exception {
        // Single quotes become double quotes so the JSON fits in Java literals without escapes,
        // which means planted values cannot contain an apostrophe.
        Files.write(store.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject stored() throws Exception {
        // The file is read again on every call, so the result shows what the last DAO call wrote.
        return JsonParser.parseString(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * The title is set to the id so that queries returning titles and queries returning ids can be
     * checked against the same letters.
     */
    private static SearchVisitEntity visit(String id, String type, String dateKey, long createTime, String videoHistoryId) {
        SearchVisitEntity e = new SearchVisitEntity();
        e.setId(id);
        e.setQueryType(type);
        e.setTitle(id);
        e.setDateKey(dateKey);
        e.setCreateTime(createTime);
        e.setVideoHistoryId(videoHistoryId);
        return e;
    }

    @Test
    public void aVersion1StoreWithDownloadsReachesTheCurrentSchemaAndKeepsItsRows() throws Exception {
        // A version 1 file with two download rows, no taskId field and no other tables.
        olderStore("{'version':1,'tables':{'DownloadEntity':{'primaryKey':'id','fields':{'id':'int','fileName':'String',"
                + "'url':'String','filePath':'String','totalSize':'long','downloadedSize':'long','status':'int',"
                + "'createTime':'long','updateTime':'long','isSelect':'boolean','isShow':'boolean'},'rows':["
                + "{'id':1,'fileName':'a.pdf','url':'http://dl.sample-cdn.example/files/1','filePath':'/a.pdf','status':2,'createTime':5},"
                + "{'id':2,'fileName':'b.zip','url':'http://dl.sample-cdn.example/files/3','filePath':'/b.zip','status':4,'createTime':9}]}}}");

        // Both statuses match, and b.zip, with the larger id and createTime, comes first.
        assertEquals(Arrays.asList("b.zip", "a.pdf"), Arrays.asList(new DownloadDao().findByStatus(2, 4).stream()
                .map(d -> d.getFileName()).toArray()));
        // A field missing from version 1 reads as null on a migrated row.
        assertNull(new DownloadDao().findById(1).getTaskId());
        WindowInfo window = new WindowInfo();
        window.setWindowId("w");
        // Tables absent from the version 1 file exist after migration: WindowInfo accepts a save,
        // and the history and visit tables count zero.
        new WindowInfoDao().save(window);
        assertEquals(1, new WindowInfoDao().count());
        assertEquals(0, videos.getCount());
        assertEquals(0, visits.getCount());
        // The file is rewritten at version 8, and the DownloadEntity schema now lists taskId.
        assertEquals(8, stored().get("version").getAsLong());
        assertTrue(stored().getAsJsonObject("tables").getAsJsonObject("DownloadEntity").getAsJsonObject("fields").has("taskId"));
    }

    @Test
    public void aVersion5StoreGainsTheVideoLinkTheVerticalFlagAndTheWindowTimestamp() throws Exception {
        // A version 5 file: its visits have no video link, its history rows no vertical flag or
        // formatted play time, and its windows no timestamp.
        olderStore("{'version':5,'tables':{"
                + "'WindowInfo':{'primaryKey':'windowId','fields':{'screenshot':'String','title':'String','windowId':'String',"
                + "'packageName':'String','url':'String'},'rows':[{'windowId':'w1','title':'首页','url':''}]},"
                + "'SearchVisitEntity':{'primaryKey':'id','fields':{'id':'String','dateKey':'String','title':'String','url':'String',"
                + "'source':'String','domainName':'String','logDesc':'String','timestamp':'String','queryType':'String',"
                + "'thumbnailUrl':'String','createTime':'long'},'rows':[{'id':'v1','title':'网页','queryType':'WEB','dateKey':'2024-05-01','createTime':1}]},"
                + "'VideoHistoryEntity':{'primaryKey':'id','fields':{'id':'String','title':'String','url':'String','sourceAddress':'String',"
                + "'path':'String','episode':'String','host':'String','playListJson':'String','position':'long','episodePosition':'int',"
                + "'updateTime':'long'},'rows':[{'id':'h1','title':'青石巷','episode':'第3集','position':42000,'updateTime':1}]}}}");

        assertEquals("第3集", videos.findById("h1").getEpisode());
        // Old values such as the episode survive, while the added playTimeFormatted field reads as
        // null.
        assertNull(videos.findById("h1").getPlayTimeFormatted());
        assertEquals("网页", visits.findAllGroupByDate("WEB").get(0).getVisitLogList().get(0).getTitle());
        // The added long field reads as 0 on the old window row.
        assertEquals(0, new WindowInfoDao().findByWindowId("w1").getTimestamp());
        JsonObject video = stored().getAsJsonObject("tables").getAsJsonObject("VideoHistoryEntity");
        // The new boolean is written into the stored row itself as false, not only supplied on
        // read.
        assertEquals(false, video.getAsJsonArray("rows").get(0).getAsJsonObject().get("isVertical").getAsBoolean());
    }

    @Test
    public void visitQueriesGroupByDayAndKeepOneEntryPerVideo() {
        // a and b both link to history h1 on the same day with createTime 4 and 3; c links h2 a
        // day earlier; d is a web visit with no dateKey.
        visits.addVisitList(Arrays.asList(visit("a", "VIDEO", "2024-05-02", 4, "h1"), visit("b", "VIDEO", "2024-05-02", 3, "h1"),
                visit("c", "VIDEO", "2024-05-01", 2, "h2"), visit("d", "WEB", null, 1, null)));
        // addVisitList completes asynchronously, so the test polls until all four rows are stored.
        runUntil(() -> visits.getCount() == 4);

        // With a limit of 2 the VIDEO preview yields a and c: b is dropped because a, the newer
        // visit, already stands for h1.
        List<VisitLogListModel> preview = visits.findByQueryType("VIDEO", 2);
        assertEquals("[a, c]", Arrays.toString(preview.stream().map(VisitLogListModel::getTitle).toArray()));
        // An empty type groups every visit: days come newest first, and d, with no dateKey, falls
        // last under the 未知日期 label.
        assertEquals(Arrays.asList("2024-05-02", "2024-05-01", "未知日期"), Arrays.asList(visits.findAllGroupByDate("").stream()
                .map(g -> g.getDateKey()).toArray()));

        // Deleting a video's history takes its visits with it.
        videos.deleteByIdWithLink("h1");
        // Removing history h1 also removes visits a and b, leaving two rows once the asynchronous
        // delete lands.
        runUntil(() -> visits.getCount() == 2);
        assertEquals("[c, d]", Arrays.toString(visits.findAllOrdered().stream().map(SearchVisitEntity::getId).toArray()));

        // What the repository finds stays readable after the call, and a found row can be deleted.
        assertEquals("[c, d]", Arrays.toString(visits.findAll().stream().map(SearchVisitEntity::getId).sorted().toArray()));
        // The delete takes effect at once, so the count is checked without polling.
        visits.delete(visits.findById("c"));
        assertEquals(1, visits.getCount());
    }

    @Test
    public void timedCachesKeepListsAndParcelablesUntilTheyExpire() throws Exception {
        HotBoardModel board = new HotBoardModel();
        board.setWord("全国多地迎来降温降雪");
        board.setIndex(1);
        TimedCacheUtils.putList("hot_board", Collections.singletonList(board), 1800);
        // The list comes back as HotBoardModel objects when read with that class.
        assertEquals("全国多地迎来降温降雪", TimedCacheUtils.getList("hot_board", HotBoardModel.class).get(0).getWord());

        PlayerVideoModel model = new PlayerVideoModel("青石巷", Collections.singletonList(
                Collections.singletonList(new EpisodeInfo("http://v.sample-video.example/vodplay/105-1-1.html", "第1集"))));
        TimedCacheUtils.put("model", model, 86400);
        // A Parcelable comes back with its nested episode lists intact.
        assertEquals("第1集", TimedCacheUtils.getParcelable("model", PlayerVideoModel.class).getPlayList().get(0).get(0).getTitle());

        // An expired entry reads as missing and is gone; -1 keeps one for good, an earlier expiry dropped; a list is no
        // value for put. The expiry counts by the wall clock.
        TimedCacheUtils.put("url", "http://stream.sample-cdn.example/hls/1/1/1/index.m3u8", 0);
        // A lifetime of 0 expires at once; the 5 ms sleep ensures the wall clock has moved past
        // the write.
        TimedCacheUtils.put("kept", "no", 0);
        // Writing the same key with -1 replaces the 0-lifetime entry, so kept survives while url
        // expires.
        TimedCacheUtils.put("kept", "yes", -1);
        Thread.sleep(5);
        assertNull(TimedCacheUtils.getString("url", null));
        // Reading the expired entry also removed its key from the default MMKV instance.
        assertFalse(MMKV.defaultMMKV().containsKey("url"));
        assertEquals("yes", TimedCacheUtils.getString("kept", null));
        // put rejects a list value, and the failed call leaves the stored value unchanged.
        assertThrows(IllegalArgumentException.class, () -> TimedCacheUtils.put("kept", Collections.emptyList(), -1));
        assertEquals("yes", TimedCacheUtils.getString("kept", null));
    }

    @Test
    public void tagManagerKeepsOneCopyNewestFirstSkipsBlanksAndIncognitoAndPersists() {
        SearchTagManager tags = SearchTagManager.getInstance();
        // Blank and null tags are skipped, and the second a moves to the front instead of being
        // added again, giving c, a, b.
        for (String t : new String[]{"a", "b", "", null, "a", "c"}) tags.addTag(t);
        assertEquals(List.of("c", "a", "b"), tags.getTagList());
        // The limit takes the first n of the newest-first list.
        assertEquals(List.of("c", "a"), tags.getTagListWithLimit(2));
        // In incognito mode neither addTag nor moveTagToTop changes the saved list, which
        // loadTagList reads back.
        App.incognitoMode = true;
        tags.addTag("d");
        tags.moveTagToTop("b");
        assertEquals(List.of("c", "a", "b"), tags.loadTagList());
        App.incognitoMode = false;
        tags.moveTagToTop("b");
        // Moving a tag that is not in the list changes nothing.
        tags.moveTagToTop("missing");
        assertEquals(List.of("b", "c", "a"), tags.loadTagList());
        tags.clearAllTags();
        // hasMoreThan(0) being false means the list is empty.
        assertFalse(tags.hasMoreThan(0));
        assertTrue(tags.loadTagList().isEmpty());
    }
}
