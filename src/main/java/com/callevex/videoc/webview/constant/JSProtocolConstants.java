/*
 * Defines the fixed set of URL strings that a web page can use to signal the native side. Each is
 * built from the shared scheme in PROTOCOL_PREFIX, then "://", then a command name. Many entries
 * end with a slash, which leaves room for an argument after the command, as the documented
 * home/userid form shows; the rest end at the command name. Every field is a compile-time
 * constant, so Java copies its value into each class that reads it, and those classes must be
 * recompiled after a value changes here.
 */
package com.callevex.videoc.webview.constant;

public class JSProtocolConstants {
    /**
     * web协议头
     */
    public final static String PROTOCOL_PREFIX = "lieyou-vw";
    public final static String INPUT_PREFIX = PROTOCOL_PREFIX + "://input/";
    /**
     * 打开第三方网页
     */
    public final static String OPEN_OUT_PREFIX = PROTOCOL_PREFIX + "://openout/";
    /**
     * 在内部打开新页面（WebView）
     */
    public final static String OPEN_IN_PREFIX = PROTOCOL_PREFIX + "://openin/";
    /**
     * 调用原生方法
     */
    public final static String FUNCTION_INVOKE = PROTOCOL_PREFIX + "://function/";
    /**
     * 关闭所有WebView
     */
    public final static String WEBVIEW_CLOSE_PREFIX = PROTOCOL_PREFIX + "://closeAll/";
    /**
     * 关闭当前WebView
     */
    public final static String WEBVIEW_GO_BACK = PROTOCOL_PREFIX + "://close/";
    /**
     * 打开支付页面
     */
    public final static String WEBVIEW_OPEN_PAY = PROTOCOL_PREFIX + "://openPayWebview/";
    public final static String OPEN_WAY = PROTOCOL_PREFIX + "://openWay/";
    /**
     * 设置分享按钮和相关信息
     */
    public final static String SET_SHARE_DYNAMIC = PROTOCOL_PREFIX + "://initShare/";
    /**
     * 提供给h5设置分享信息
     */
    public final static String SET_SHARE_MESSAGE = PROTOCOL_PREFIX + "://setInitShare/";
    /**
     * 设置标题
     */
    public final static String SET_TITLE = PROTOCOL_PREFIX + "://setTitle/";
    /**
     * 设置标题图片
     */
    public final static String SET_TITLE_PIC = PROTOCOL_PREFIX + "://setTitlePic/";
    /**
     * 进入全屏
     */
    public final static String START_FULL_SCREEN = PROTOCOL_PREFIX + "://startFullScreen";
    public final static String END_FULL_SCREEN = PROTOCOL_PREFIX + "://endFullScreen";
    /**
     * BREAK_BACK and SET_HEAD end at the command name with no slash, unlike SET_NETWORK below,
     * which ends in "setNetwork/".
     */
    public final static String BREAK_BACK = PROTOCOL_PREFIX + "://breakBack";
    public final static String SET_HEAD = PROTOCOL_PREFIX + "://setHead";
    public final static String SET_NETWORK = PROTOCOL_PREFIX + "://setNetwork/";
    /**
     * 隐藏菜单按钮
     */
    public final static String HIDE_SHARE = PROTOCOL_PREFIX + "://hideMenu";
    /**
     * 打开个人主页
     * lieyou-vw://home/userid
     */
    public final static String AUTHOR_HOME_PREFIX = PROTOCOL_PREFIX + "://home/";

    /**
     * 关闭WebView页面
     */
    public final static String FINISH_WEBVIEW=PROTOCOL_PREFIX+"://finishWebView";
    /**
     * 展示大图
     */
    public final static String VIEW_IMAGE=PROTOCOL_PREFIX+"://viewImage/";
    /**
     * 加载网址在当前页面
     */
    public final static String LOAD_IN_CUTTENT_PAGE=PROTOCOL_PREFIX+"://loadInCurrentPage";

    /**
     * 页面分享
     */
    public final static String PAGE_SHARE = PROTOCOL_PREFIX + "://sharepage/";
    /**
     * 动态发布
     */
    public final static String OPEN_DYNAMIC_PUBLISH = PROTOCOL_PREFIX + "://openDynamicPublish";
    /**
     * 视频
     */
    public final static String VIDEO_PREFIX = PROTOCOL_PREFIX + "://video/";
    /**
     * 复制
     */
    public final static String COPY = PROTOCOL_PREFIX + "://copy";
    public final static String NEW_COPY = PROTOCOL_PREFIX + "://newCopy";
    /**
     * These three end at the command name; the camel case in "uploadUserlog" and "cancelUploadImg"
     * matters, because the values are exact literals and Java string comparison is case-sensitive.
     */
    public static final String UPLOAD_USER_LOG = PROTOCOL_PREFIX + "://uploadUserlog";
    public static final String CANCEL_UPLOAD_IMAGE = PROTOCOL_PREFIX + "://cancelUploadImg";
    public static final String UPLOAD_VOICE = PROTOCOL_PREFIX + "://uploadVoice";
    /**
     * 网络错误
     */
    public static final String NETWORK_ERROR = PROTOCOL_PREFIX + "://networkError/";
    /**
     * 设置性别
     */
    public static final String SETTING_GENDER = PROTOCOL_PREFIX + "://settingGender";
    /**
     * 打开充值页面
     */
    public static final String COIN_RECHARGE = PROTOCOL_PREFIX + "://openLieyouCoinTopUp";
    /**
     * 打开IM信息
     */
    public static final String OPEN_IM = PROTOCOL_PREFIX + "://openIM";
    /**
     * im送礼
     */
    public static final String OPEN_IM_GIFT = PROTOCOL_PREFIX + "://openIMGift/";

    /**
     * 展示加载框
     */
    public static final String SHOW_LOADING_DIALOG = PROTOCOL_PREFIX + "://showloadingdialog";
    /**
     * 刷新控制
     */
    public static final String CONTROL_PULL_TO_REFRESH = PROTOCOL_PREFIX + "://enablePullToRefresh";

    /**
     * 自定义事件
     */
    public static final String CUSTOM_EVENT = PROTOCOL_PREFIX + "://customEvent/";
    /**
     * 退款
     */
    public static final String REFUND = PROTOCOL_PREFIX + "://refundPage/";
    /**
     * 配置标签页面
     */
    public static final String CONFIG_LABEL = PROTOCOL_PREFIX + "://configLabelPage/";
    /**
     * 主题标签页面
     */
    public static final String THEME_LABEL = PROTOCOL_PREFIX + "://ThemeLabelPage/";

    /**
     * 获取手机信息
     */
    public static final String H5_GET_PHONE_INFO = PROTOCOL_PREFIX + "://phoneInfo/";
    /**
     * 选择日期
     */
    public static final String SELECT_DATE = PROTOCOL_PREFIX + "://selectDate";
    /**
     * 自定义选择
     */
    public static final String SELECT_BOX = PROTOCOL_PREFIX + "://selectBox/";
    /**
     * 打开首页
     */
    public static final String OPEN_INDEX = PROTOCOL_PREFIX + "://openIndex/";
    public static final String MESSAGE = PROTOCOL_PREFIX + "://message";
    /**
     * 修改成功
     */
    public static final String MODIFY_SUCCESS = PROTOCOL_PREFIX + "://success";
    /**
     * 编辑个人简介
     */
    public static final String EDIT_PERSON_INTRO = PROTOCOL_PREFIX + "://editPersonIntro";
    /**
     * 添加技能
     */
    public static final String ADD_SKILL = PROTOCOL_PREFIX + "://addSkill";
    /**
     * 用户投诉
     */
    public static final String OPEN_COMPLAINT = PROTOCOL_PREFIX + "://openComplaints/";
    /**
     * 跳转应用市场评分
     */
    public static final String GO_TO_APP_MARKET = PROTOCOL_PREFIX + "://storeScore";
    /**
     * 我的礼物
     */
    public static final String OPEN_MY_GIFT_PREFIX = PROTOCOL_PREFIX + "://openMyGift/";
    /**
     * 显示版本对话框
     */
    public static final String VERSION_UPDATE_DIALOG = PROTOCOL_PREFIX + "://VersionUpDateDialog";
    /**
     * 绑定手机
     */
    public static final String BIND_PHONE = PROTOCOL_PREFIX + "://bindTelephone";
    /**
     * 认证
     */
    public static final String START_CERTIFICATION = PROTOCOL_PREFIX + "://certification";
    /**
     * 打开主题订单
     */
    public static final String OPEN_IM_ORDER = PROTOCOL_PREFIX + "://openThemeOrder";
    /**
     * 打开群事件分享语音房
     */
    public static final String OPEN_GROUP_EVENT_VOICE_ROOM = PROTOCOL_PREFIX + "://openEventGroup";
    /**
     * 打开群事件查看文件页面
     */
    public static final String OPEN_GROUP_EVENT_OPEN_FILE_PAGE = PROTOCOL_PREFIX + "://openFilePage";
    /**
     * 打开群事件订单列表
     */
    public static final String OPEN_GROUP_EVENT_ORDER_LIST_PAGE = PROTOCOL_PREFIX + "://groupOrderList";
    public static final String ACTION_INFO_VALUE = PROTOCOL_PREFIX + "://actionInfo";
    /**
     * 分享红包记录
     */
    public static final String VIDEO_SHARE_RED_PACKET_RECORD = PROTOCOL_PREFIX + "://shareRedPacketRecord";
    /**
     * 客服聊天
     */
    public static final String CHAT_CUSTOMER_SERVICE = PROTOCOL_PREFIX + "://contact";
    /**
     * 展示俱乐部续费对话框
     */
    public static final String SHOW_JOIN_CLUB_DIALOG = PROTOCOL_PREFIX + "://clubRenewal";
    /**
     * 申请猎人H5页面
     */
    public static final String APPLY_HUNTER_PAGE = PROTOCOL_PREFIX + "://applyHunter";
    /**
     * 客服公会关于信息
     */
    public static final String OPEN_CS_ABOUT_GUILD = PROTOCOL_PREFIX + "://openCSAboutGuild";
    public static final String OPEN_GOPLAY_ROOM = PROTOCOL_PREFIX + "://openGoPlayRoom";
    /**
     * 设置猎人语音
     */
    public static final String SETTING_HUNTER_AUDIO = PROTOCOL_PREFIX + "://settingHunterAudio";
    /**
     * 上传图片
     */
    public static final String UPLOAD_IMAGE = PROTOCOL_PREFIX + "://uploadImg";
    /**
     * 打开优惠券
     */
    public static final String OPEN_COUPON = PROTOCOL_PREFIX + "://openCoupon";
    /**
     * 跳转到订单列表
     */
    public static final String OPEN_ORDER_LIST = PROTOCOL_PREFIX + "://openOrderList";
    /**
     * 跳转到服务聊天
     */
    public static final String OPEN_SERVICE_IM = PROTOCOL_PREFIX + "://openServiceIM/";
    /**
     * 支付订单
     */
    public static final String PAY_DISTRIBUTE_ORDER = PROTOCOL_PREFIX + "://payOrder";
    public static final String OPEN_VALUE = PROTOCOL_PREFIX + "://openValue";
    /**
     * 跳转到服务主页
     */
    public static final String OPEN_SERVICE_INFO_PAGE = PROTOCOL_PREFIX + "://openServiceDetail";
    /**
     * 打开我的主页
     */
    public static final String OPEN_MY_HOME = PROTOCOL_PREFIX + "://openMyHome";
    /**
     * 跳转到主页
     */
    public static final String OPEN_MAIN_PAGE = PROTOCOL_PREFIX + "://openMainPage";
    /**
     * 我的个人主页
     */
    public static final String OPEN_ZONE_PERSON = PROTOCOL_PREFIX + "://openZonePerson";
    /**
     * 跳转待评价订单
     */
    public static final String OPEN_ZONE_ORDER_ACTIVITY = PROTOCOL_PREFIX + "://goRemainEvaluate";
    /**
     * 打开全屏页面
     */
    public static final String OPEN_FULL_PAGE = PROTOCOL_PREFIX + "://openFullpage/";
    /**
     * 移除所有状态视图
     */
    public static final String REMOVE_ALL_STATUS_LAYOUT = PROTOCOL_PREFIX + "://removeAllStatusView";
    /**
     * 打开评价
     */
    public static final String OPEN_EVALUATE = PROTOCOL_PREFIX + "://openEvaluation/";
    /**
     * 开启相册设置
     */
    public static final String START_IAMGE_SETTING = PROTOCOL_PREFIX + "://openImageSetting";
}
