/*
 * Holds one search result as a flat, mutable bean: every field is private and reached only through
 * its own getter and setter, and nothing in the class checks, converts or derives a value. Setters
 * keep the argument exactly as passed, and getters return what was last stored. Fields that are
 * never set keep Java defaults: ints and longs read 0, the double reads 0.0 and Strings read null,
 * so a real zero looks the same as a missing value. No toString, equals or hashCode is overridden,
 * so two instances with equal values are not equal.
 */
package com.belrerio.luna.model;

/**
 * 多条件搜索结果模型
 */
public class AdvancedSearchModel {
    
    // 基本信息
    private int vodId;
    /**
     * typeId is the only field without the vod prefix, so its accessors are getTypeId and
     * setTypeId.
     */
    private int typeId;
    private String vodName;
    private String vodSub;
    private String vodEn;
    /**
     * A primitive int, so a reader cannot tell a stored 0 from a value that was never set.
     */
    private int vodStatus;
    private String vodLetter;
    private String vodColor;
    private String vodTag;
    /**
     * These String fields are null until set, so callers must check before calling methods on
     * them.
     */
    private String vodClass;
    private String vodPic;
    private String vodPicThumb;
    /**
     * vodPic, vodPicThumb and vodPicSlide are independent; nothing here falls back from one to
     * another when one is null or empty.
     */
    private String vodPicSlide;
    
    // 人员信息
    private String vodActor;
    private String vodDirector;
    private String vodWriter;
    /**
     * Each is a single String; the class does no splitting or trimming, so any separators inside
     * stay exactly as given.
     */
    private String vodBehind;
    
    // 剧情简介
    private String vodBlurb;
    private String vodRemarks;
    /**
     * Kept as a String, not a date type, so no format is checked or parsed here.
     */
    private String vodPubdate;
    
    // 播放相关
    private int vodTotal;
    /**
     * vodTotal and vodSerial are ints, while every field from vodTv down to vodAuthor is a String;
     * vodYear in particular holds text, so comparing or sorting years needs parsing first.
     */
    private int vodSerial;
    private String vodTv;
    private String vodWeekday;
    private String vodArea;
    private String vodLang;
    private String vodYear;
    private String vodVersion;
    private String vodState;
    private String vodAuthor;
    
    // 外链和权限
    private String vodJumpurl;
    /**
     * A primitive int; unset reads as 0, the same as an explicit 0.
     */
    private int vodCopyright;
    
    // 积分和统计
    private int vodPoints;
    private int vodPointsPlay;
    private int vodPointsDown;
    private int vodHits;
    private int vodHitsDay;
    private int vodHitsWeek;
    /**
     * All seven counters are ints, so each holds at most 2147483647, and setters accept any int,
     * including negatives.
     */
    private int vodHitsMonth;
    
    // 时长和评分
    private String vodDuration;
    private int vodUp;
    private int vodDown;
    /**
     * An int, so any fractional part is lost before it reaches this field.
     */
    private int vodScore;
    private long vodScoreAll;
    /**
     * vodScoreAll and vodScoreNum are the only long fields and can hold values beyond int's
     * 2147483647 limit; the class derives nothing from them.
     */
    private long vodScoreNum;
    
    // 时间戳
    private int vodTime;
    private int vodTimeAdd;
    private int vodTimeHits;
    private int vodTimeMake;
    /**
     * These five are ints, so each ranges from -2147483648 to 2147483647, and nothing checks their
     * sign.
     */
    private int vodTrysee;
    
    // 豆瓣数据
    private int vodDoubanId;
    /**
     * The only double in the model; copying it into the int vodScore would drop its fractional
     * part.
     */
    private double vodDoubanScore;
    
    // 相关链接
    private String vodReurl;
    private String vodRelVod;
    /**
     * Plain Strings with no URL or format parsing.
     */
    private String vodRelArt;
    
    // 密码相关
    private String vodPwd;
    private String vodPwdUrl;
    private String vodPwdPlay;
    private String vodPwdPlayUrl;
    private String vodPwdDown;
    /**
     * Stored and returned as plain Strings, with no encoding or masking applied by this class.
     */
    private String vodPwdDownUrl;
    
    // 内容相关
    private String vodContent;
    
    // 播放列表相关
    private String vodPlayFrom;
    private String vodPlayServer;
    private String vodPlayNote;
    /**
     * Four separate Strings; the class keeps no link between them, so any pairing of entries
     * across them is up to the caller.
     */
    private String vodPlayUrl;
    
    // 下载列表相关
    private String vodDownFrom;
    private String vodDownServer;
    private String vodDownNote;
    /**
     * Like the play fields, these four are unrelated Strings as far as this class goes, with no
     * pairing or splitting done.
     */
    private String vodDownUrl;
    
    // Getter and Setter methods
    public int getVodId() {
        // Getters return the primitive value or the stored String reference; Strings are
        // immutable, so a returned value cannot change the model.
        return vodId;
    }

    public void setVodId(int vodId) {
        // No range check is made, so zero or negative values are stored as given.
        this.vodId = vodId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getVodName() {
        return vodName;
    }

    public void setVodName(String vodName) {
        this.vodName = vodName;
    }

    public String getVodSub() {
        return vodSub;
    }

    public void setVodSub(String vodSub) {
        this.vodSub = vodSub;
    }

    public String getVodEn() {
        return vodEn;
    }

    public void setVodEn(String vodEn) {
        this.vodEn = vodEn;
    }

    public int getVodStatus() {
        return vodStatus;
    }

    public void setVodStatus(int vodStatus) {
        this.vodStatus = vodStatus;
    }

    public String getVodLetter() {
        return vodLetter;
    }

    public void setVodLetter(String vodLetter) {
        this.vodLetter = vodLetter;
    }

    public String getVodColor() {
        return vodColor;
    }

    public void setVodColor(String vodColor) {
        this.vodColor = vodColor;
    }

    public String getVodTag() {
        return vodTag;
    }

    public void setVodTag(String vodTag) {
        this.vodTag = vodTag;
    }

    public String getVodClass() {
        return vodClass;
    }

    public void setVodClass(String vodClass) {
        this.vodClass = vodClass;
    }

    public String getVodPic() {
        return vodPic;
    }

    public void setVodPic(String vodPic) {
        this.vodPic = vodPic;
    }

    public String getVodPicThumb() {
        return vodPicThumb;
    }

    public void setVodPicThumb(String vodPicThumb) {
        this.vodPicThumb = vodPicThumb;
    }

    public String getVodPicSlide() {
        return vodPicSlide;
    }

    public void setVodPicSlide(String vodPicSlide) {
        this.vodPicSlide = vodPicSlide;
    }

    public String getVodActor() {
        return vodActor;
    }

    public void setVodActor(String vodActor) {
        this.vodActor = vodActor;
    }

    public String getVodDirector() {
        return vodDirector;
    }

    public void setVodDirector(String vodDirector) {
        this.vodDirector = vodDirector;
    }

    public String getVodWriter() {
        return vodWriter;
    }

    public void setVodWriter(String vodWriter) {
        this.vodWriter = vodWriter;
    }

    public String getVodBehind() {
        return vodBehind;
    }

    public void setVodBehind(String vodBehind) {
        this.vodBehind = vodBehind;
    }

    public String getVodBlurb() {
        return vodBlurb;
    }

    public void setVodBlurb(String vodBlurb) {
        this.vodBlurb = vodBlurb;
    }

    public String getVodRemarks() {
        return vodRemarks;
    }

    public void setVodRemarks(String vodRemarks) {
        this.vodRemarks = vodRemarks;
    }

    public String getVodPubdate() {
        return vodPubdate;
    }

    public void setVodPubdate(String vodPubdate) {
        this.vodPubdate = vodPubdate;
    }

    public int getVodTotal() {
        return vodTotal;
    }

    public void setVodTotal(int vodTotal) {
        this.vodTotal = vodTotal;
    }

    public int getVodSerial() {
        return vodSerial;
    }

    public void setVodSerial(int vodSerial) {
        this.vodSerial = vodSerial;
    }

    public String getVodTv() {
        return vodTv;
    }

    public void setVodTv(String vodTv) {
        this.vodTv = vodTv;
    }

    public String getVodWeekday() {
        return vodWeekday;
    }

    public void setVodWeekday(String vodWeekday) {
        this.vodWeekday = vodWeekday;
    }

    public String getVodArea() {
        return vodArea;
    }

    public void setVodArea(String vodArea) {
        this.vodArea = vodArea;
    }

    public String getVodLang() {
        return vodLang;
    }

    public void setVodLang(String vodLang) {
        this.vodLang = vodLang;
    }

    public String getVodYear() {
        return vodYear;
    }

    public void setVodYear(String vodYear) {
        this.vodYear = vodYear;
    }

    public String getVodVersion() {
        return vodVersion;
    }

    public void setVodVersion(String vodVersion) {
        this.vodVersion = vodVersion;
    }

    public String getVodState() {
        return vodState;
    }

    public void setVodState(String vodState) {
        this.vodState = vodState;
    }

    public String getVodAuthor() {
        return vodAuthor;
    }

    public void setVodAuthor(String vodAuthor) {
        this.vodAuthor = vodAuthor;
    }

    public String getVodJumpurl() {
        return vodJumpurl;
    }

    public void setVodJumpurl(String vodJumpurl) {
        this.vodJumpurl = vodJumpurl;
    }

    public int getVodCopyright() {
        return vodCopyright;
    }

    public void setVodCopyright(int vodCopyright) {
        this.vodCopyright = vodCopyright;
    }

    public int getVodPoints() {
        return vodPoints;
    }

    public void setVodPoints(int vodPoints) {
        this.vodPoints = vodPoints;
    }

    public int getVodPointsPlay() {
        return vodPointsPlay;
    }

    public void setVodPointsPlay(int vodPointsPlay) {
        this.vodPointsPlay = vodPointsPlay;
    }

    public int getVodPointsDown() {
        return vodPointsDown;
    }

    public void setVodPointsDown(int vodPointsDown) {
        this.vodPointsDown = vodPointsDown;
    }

    public int getVodHits() {
        return vodHits;
    }

    public void setVodHits(int vodHits) {
        this.vodHits = vodHits;
    }

    public int getVodHitsDay() {
        return vodHitsDay;
    }

    public void setVodHitsDay(int vodHitsDay) {
        this.vodHitsDay = vodHitsDay;
    }

    public int getVodHitsWeek() {
        return vodHitsWeek;
    }

    public void setVodHitsWeek(int vodHitsWeek) {
        this.vodHitsWeek = vodHitsWeek;
    }

    public int getVodHitsMonth() {
        return vodHitsMonth;
    }

    public void setVodHitsMonth(int vodHitsMonth) {
        this.vodHitsMonth = vodHitsMonth;
    }

    public String getVodDuration() {
        return vodDuration;
    }

    public void setVodDuration(String vodDuration) {
        this.vodDuration = vodDuration;
    }

    public int getVodUp() {
        return vodUp;
    }

    public void setVodUp(int vodUp) {
        this.vodUp = vodUp;
    }

    public int getVodDown() {
        return vodDown;
    }

    public void setVodDown(int vodDown) {
        this.vodDown = vodDown;
    }

    public int getVodScore() {
        return vodScore;
    }

    public void setVodScore(int vodScore) {
        this.vodScore = vodScore;
    }

    public long getVodScoreAll() {
        // Returns a long, so assigning it to an int needs a cast that can cut off high bits.
        return vodScoreAll;
    }

    public void setVodScoreAll(long vodScoreAll) {
        this.vodScoreAll = vodScoreAll;
    }

    public long getVodScoreNum() {
        return vodScoreNum;
    }

    public void setVodScoreNum(long vodScoreNum) {
        this.vodScoreNum = vodScoreNum;
    }

    public int getVodTime() {
        return vodTime;
    }

    public void setVodTime(int vodTime) {
        this.vodTime = vodTime;
    }

    public int getVodTimeAdd() {
        return vodTimeAdd;
    }

    public void setVodTimeAdd(int vodTimeAdd) {
        this.vodTimeAdd = vodTimeAdd;
    }

    public int getVodTimeHits() {
        return vodTimeHits;
    }

    public void setVodTimeHits(int vodTimeHits) {
        this.vodTimeHits = vodTimeHits;
    }

    public int getVodTimeMake() {
        return vodTimeMake;
    }

    public void setVodTimeMake(int vodTimeMake) {
        this.vodTimeMake = vodTimeMake;
    }

    public int getVodTrysee() {
        return vodTrysee;
    }

    public void setVodTrysee(int vodTrysee) {
        this.vodTrysee = vodTrysee;
    }

    public int getVodDoubanId() {
        return vodDoubanId;
    }

    public void setVodDoubanId(int vodDoubanId) {
        this.vodDoubanId = vodDoubanId;
    }

    public double getVodDoubanScore() {
        return vodDoubanScore;
    }

    public void setVodDoubanScore(double vodDoubanScore) {
        // Any double is stored, NaN and infinities included.
        this.vodDoubanScore = vodDoubanScore;
    }

    public String getVodReurl() {
        return vodReurl;
    }

    public void setVodReurl(String vodReurl) {
        this.vodReurl = vodReurl;
    }

    public String getVodRelVod() {
        return vodRelVod;
    }

    public void setVodRelVod(String vodRelVod) {
        this.vodRelVod = vodRelVod;
    }

    public String getVodRelArt() {
        return vodRelArt;
    }

    public void setVodRelArt(String vodRelArt) {
        this.vodRelArt = vodRelArt;
    }

    public String getVodPwd() {
        return vodPwd;
    }

    public void setVodPwd(String vodPwd) {
        this.vodPwd = vodPwd;
    }

    public String getVodPwdUrl() {
        return vodPwdUrl;
    }

    public void setVodPwdUrl(String vodPwdUrl) {
        this.vodPwdUrl = vodPwdUrl;
    }

    public String getVodPwdPlay() {
        return vodPwdPlay;
    }

    public void setVodPwdPlay(String vodPwdPlay) {
        this.vodPwdPlay = vodPwdPlay;
    }

    public String getVodPwdPlayUrl() {
        return vodPwdPlayUrl;
    }

    public void setVodPwdPlayUrl(String vodPwdPlayUrl) {
        this.vodPwdPlayUrl = vodPwdPlayUrl;
    }

    public String getVodPwdDown() {
        return vodPwdDown;
    }

    public void setVodPwdDown(String vodPwdDown) {
        this.vodPwdDown = vodPwdDown;
    }

    public String getVodPwdDownUrl() {
        return vodPwdDownUrl;
    }

    public void setVodPwdDownUrl(String vodPwdDownUrl) {
        this.vodPwdDownUrl = vodPwdDownUrl;
    }

    public String getVodContent() {
        return vodContent;
    }

    public void setVodContent(String vodContent) {
        this.vodContent = vodContent;
    }

    public String getVodPlayFrom() {
        return vodPlayFrom;
    }

    public void setVodPlayFrom(String vodPlayFrom) {
        this.vodPlayFrom = vodPlayFrom;
    }

    public String getVodPlayServer() {
        return vodPlayServer;
    }

    public void setVodPlayServer(String vodPlayServer) {
        this.vodPlayServer = vodPlayServer;
    }

    public String getVodPlayNote() {
        return vodPlayNote;
    }

    public void setVodPlayNote(String vodPlayNote) {
        this.vodPlayNote = vodPlayNote;
    }

    public String getVodPlayUrl() {
        return vodPlayUrl;
    }

    public void setVodPlayUrl(String vodPlayUrl) {
        // The whole string is stored as is, however long, with no splitting.
        this.vodPlayUrl = vodPlayUrl;
    }

    public String getVodDownFrom() {
        return vodDownFrom;
    }

    public void setVodDownFrom(String vodDownFrom) {
        this.vodDownFrom = vodDownFrom;
    }

    public String getVodDownServer() {
        return vodDownServer;
    }

    public void setVodDownServer(String vodDownServer) {
        this.vodDownServer = vodDownServer;
    }

    public String getVodDownNote() {
        return vodDownNote;
    }

    public void setVodDownNote(String vodDownNote) {
        this.vodDownNote = vodDownNote;
    }

    public String getVodDownUrl() {
        return vodDownUrl;
    }

    public void setVodDownUrl(String vodDownUrl) {
        // Like every setter here, this replaces the previous value, and passing null returns the
        // String field to its unset state.
        this.vodDownUrl = vodDownUrl;
    }
}
