/*
 * Value object pairing an integer event type with an optional payload of any type, so one message
 * class can carry many kinds of notification. Senders pick a type from the int constants below,
 * and receivers branch on getEventType() and cast getData() to whatever the sender used for that
 * type. The constants take the values 1 through 25, each used exactly once, so no two kinds share
 * a value.
 */
package com.belrerio.luna.event;

public class MessageEvent {

    //事件类型
    private int eventType;

    //阅读模式切换
    public static final int changer_main_to_search = 2;

    // 阅读模式切换时，改变对应fragment的主题色
    public static final int changer_theme_color = 3;

    // 申请截图权限
    public static final int REQUEST_TAKE_SCREENSHOT = 4;

    public static final int REQUEST_TAKE_SCREENSHOT_2 = 10;

    //跳转至阅读模式
    public static final int changer_main_to_search_2 = 11;

    //改变登录状态
    public static final int changer_login_status = 5;

    //更新书架和书签界面书籍数量
    public static final int UPDATE_WINDOW_NUM = 6;

    //更新书籍密码
    public static final int UPDATE_SECRET_KEY = 7;

    public static final int scanning_results = 8;

    // 用于首页恢复后实时更新数据
    public static final int UPDATE_REFRESH_PAGE = 9;

    // 收藏
    public static final int NOTICE_ADD_BOOKMARK = 13;

    // 从书签页面跳转至书籍页
    public static final int UPDATE_WINDOW_DATA = 12;

    // 历史记录编辑，刷新选中的icon
    public static final int NOTICE_CHANGE_HISTORY_SELECT = 15;

    // 显示删除选中的按钮
    public static final int SHOW_DELETE_BUTTON = 14;

    // 抖音登录获取的相关信息
    public static final int TIKTOK_INFO = 16;

    // 绑定手机号
    public static final int BINDING_PHONE = 17;

    // 微信登录成功
    public static final int WECHAT_LOGIN_SUCCESS = 18;
    public static final int WECHAT_LOGIN_FAIL = 19;

    // 分享成功
    public static final int WECHAT_SHARE_SUCCESS = 20;

    // 历史记录删除
    public static final int DELETE_HISTORY_ALL = 21;

    // 视频返回关闭页面，传当前选中的VideoModel
    public static final int VIDEO_CLOSE_GO_BACK = 22;
    // 视频模块本周、本月、本年 更新数据
    public static final int UPDATE_VIDEO_DATA = 23;
    // 更新我的二级页面数据
    public static final int UPDATE_MINE_FRAGMENT = 24;
    // 更新设备信息
    public static final int UPDATE_DEVICE_INFO = 25;
    //令牌已失效
    public static final int token_is_lose = 1;


    //数据
    private Object data;

    /**
     * The payload is stored as given with no type check, so a receiver that casts it to the wrong
     * class fails only at the moment it reads it.
     */
    public MessageEvent(int eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
    }

    /**
     * For events that carry no payload; getData() then returns null, so receivers of these types
     * should not read it.
     */
    public MessageEvent(int eventType) {
        this(eventType, null);
    }


    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }



}
