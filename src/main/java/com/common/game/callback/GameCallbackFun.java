/*
 * Table of callback ids, each a String holding a small decimal number, and every value is
 * distinct. Such ids are what the callback classes pass as callbackId, together with a parameter
 * map or list, to the activity's commonCallbackByMap and commonCallbackByList. Values are not in
 * declaration order: 75, 70 and the block from 1 to 10 are declared near the end, so search for a
 * value before reusing it. C2dxGameCallback repeats several of these numbers in its log text, for
 * example "isInstallVersion(101)" and "changeUserGold(104)", so changing a value here leaves those
 * logs quoting the old number.
 */
package com.common.game.callback;

/**
 * Holds only constants and no state. Each field is a static final String set from a literal, which
 * makes it a compile-time constant that Java inlines into any class referring to it, so those
 * classes must be recompiled when a value changes.
 */
public class GameCallbackFun {
    /*
     * 登录回调
     * */
    public static final String LOGIN_CALLBACK = "11";

    /*
     * 登录服务器
     * */
    public static final String LOGIN_APP_SERVER = "12";

    /*
     * 登录服务器--上传玩家数据
     * */
    public static final String LOGIN_UPLOAD_USER_DATA = "13";

    /*
     * 登录服务器--获取玩家数据
     * */
    public static final String LOGIN_GET_USER_DATA = "14";

    /*
     * 第三方--获取取消账号状态
     * */
    public static final String GET_CANCEL_ACCOUNT_STATUS = "15";

    /*
     * 第三方--申请取消账号
     * */
    public static final String CANCEL_ACCOUNT_CALLBACK = "16";

    /*
     * 登录服务器--获取登录玩家信息
     * */
    public static final String LOGIN_GET_USER_INFO = "17";

    /*
     * 服务器无界面登录--获取联合登录code
     * */
    public static final String SERVER_NO_UI_LOGIN_GET_UNION_CODE = "18";

    /**
     * Ids 19, 20 and 22 belong with the certification callback 21 and form a group between the
     * login ids, which end at 18, and the orders, which start at 23.
     */
    public static final String CERTIFICATION_DIALOG = "19";

    public static final String NEED_CERTIFICATION = "20";
    /*
     * 认证回调
     * */
    public static final String CERTIFICATION_CALLBACK = "21";
    public static final String CHECK_CERTIFICATION = "22";
    /*
     * 开始订单
     * */
    public static final String START_NEW_ORDER = "23";
    /*
     * 完成订单回调
     * */
    public static final String PLAT_SUCCEED_CALLBACK = "24";
    /**
     * CommonGameCallback.payFailedCallback sends this id with orderId and msg, adding errorCode
     * only when it is not -1.
     */
    public static final String PAY_FAILED_CALLBACK = "25";
    /**
     * Ids 26 to 31 continue the order group, but neither callback class sends them. Those classes
     * report purchases through 23 to 25 or, in C2dxGameCallback, through 32 alone.
     */
    public static final String START_RESTORE_STATIC = "26";
    public static final String FAILED_ORDERS_BY_PLAT = "27";
    public static final String FIX_ORDERS_BY_PLAT = "28";
    public static final String GET_SUBSCRIPTION_RESULT = "29";
    public static final String REFUND_PRODUCT_CALLBACK = "30";
    public static final String GET_QRY_GIVEN_GIFT = "31";

    /*
     * 订单状态回调
     *
     * 参数：type，orderID，errorCode，errorMsg
     * */
    public static final String BUY_PRODUCT_CALLBACK = "32";

    /*
     * 上报订单
     * */
    public static final String TRACK_PLAT_PAY_RESULT_TO_SERVER = "33";

    /*
     * 排行榜
     * */
    public static final String RANK_LIST_QUERY_RANK = "34";
    /**
     * Ids 35 to 37 share the rank-list prefix of 34, whose comment covers the whole group.
     */
    public static final String RANK_LIST_ADD_RANK_DATA = "35";
    public static final String RANK_LIST_QUERY_USER_RANK = "36";
    public static final String RANK_LIST_QUERY_RANK_LIST = "37";

    /*
     * 获取登录玩家信息
     * */
    public static final String GAME_SERVICE_GET_USER_INFO = "38";

    /**
     * Ids 39 and 40 sit together ahead of the QR-code and image-pick ids. Only 40 has a comment,
     * describing the copy into the outward folder.
     */
    public static final String SHOW_PHOTO_CAMERA_AUTHORIZATION = "39";

    /*
     * 拍照，相册获取的资源拷贝到对外文件夹下
     * */
    public static final String COPY_2_SYSTEM_DCIM = "40";

    /*
     * 生成二维码
     * */
    public static final String CREATE_QR_CODE = "42";

    /*
     * 图片选择回调
     * */
    public static final String IMAGE_PICK_CALLBACK = "43";
    /**
     * Declared right after the image-pick callback 43, and the cloud-archive ids start at 49 after
     * it.
     */
    public static final String CAMERA_ALBUM_PERMISSION = "44";

    /*
     * 云存档-上传云端存档
     * */
    public static final String UPLOAD_CLOUD_ARCHIVE = "49";

    /*
     * 云存档-拉取云端存档
     * */
    public static final String PULL_CLOUD_ARCHIVE = "50";

    /*
     * 云存档-删除云端存档
     * */
    public static final String DELETE_CLOUD_ARCHIVE = "51";

    /*
     * 根据userId获取用户信息
     * */
    public static final String GET_USER_DATA_WITH_USERID = "52";

    /*
     * 校验兑换码
     * */
    public static final String EXCHANGE_CODE_VERIFY = "53";

    /*
     * 确定兑换码
     * */
    public static final String EXCHANGE_CODE_CONFIRM = "54";

    /*
     * 兑换码
     * 获取所有信息
     * */
    public static final String REDEEM_GET_ALL_INFO = "55";

    /*
     * 兑换码
     * 生成兑换码
     * */
    public static final String REDEEM_GET_CODE = "56";

    /*
     * 兑换码
     * 验证兑换码
     * */
    public static final String REDEEM_VERIFY_CODE = "57";

    /*
     * 兑换码
     *
     * 下架兑换码
     * */
    public static final String REDEEM_OFF_CODE = "58";

    /*
     * 检查敏感词
     * */
    public static final String CHECK_SENSITIVE_WORD = "59";

    /*
     * 第三方敏感信息检查
     * */
    public static final String CHECK_THIRD_SENSITIVE_INFO = "60";

    /*
     * 获取国家代码
     * */
    public static final String ONLINE_ISO_COUNTRY_CODE = "61";

    /**
     * Ids 62 and 63 share the location prefix and follow the country-code id 61, with no comment
     * of their own.
     */
    public static final String LOCATION_BY_IP = "62";
    public static final String LOCATION_CALLBACK = "63";

    /*
     * 第三方-插屏广告回调
     * */
    public static final String SHOW_INTERSTITIAL_RESULT = "64";

    /**
     * Ids 64 and 65 form the interstitial pair under the comment on 64.
     */
    public static final String SHOW_INTERSTITIAL_CLOSE = "65";

    /*
     * 第三方-视频广告回调
     * */
    public static final String SET_VIDEO_BUTTON_STATUS = "66";
    /**
     * Id 67 shares the video-ad comment with 66, while the failure id 75 is declared much further
     * down. C2dxGameCallback sends 75 with a videoFlag key, and CommonGameCallback goes through
     * afterVideoCallback instead.
     */
    public static final String AFTER_VIDEO = "67";
    public static final String ADS_SHOW_VALUE = "68";
    /**
     * Ids 68 and 69 stay in the video-ad group, and the next declared id is the ad-click callback
     * 71.
     */
    public static final String AD_ECPM_CALLBACK = "69";

    /*
     * 第三方-广告点击回调
     * */
    public static final String ADS_CLICK_CALLBACK = "71";
    /**
     * Declared straight after the ad-click id 71, and the download group follows from 76.
     */
    public static final String SET_AD_CONFIG = "72";
    /*
     * 第三方-下载谷歌资源
     * */
    public static final String DOWNLOAD_GOOGLE_ASSET_SCHEDULE = "76";

    /**
     * Ids 77 and 78 complete the download group that starts at 76 and share its prefix.
     */
    public static final String DOWNLOAD_GOOGLE_ASSET_SUCCESS = "77";
    public static final String DOWNLOAD_GOOGLE_ASSET_FAIL = "78";

    /*
     * 第三方--检查测试模式
     * */
    public static final String CHECK_TEST_MODE_CALLBACK = "80";

    /*
     * 第三方--服务器文件选择
     * */
    public static final String SERVER_FILE_SELECTOR = "81";

    /*
     * 在线参数加载状态
     * */
    public static final String ONLINE_PARAM_LOAD_STATE = "83";
    /*
     * 视频广告失败回调
     * */
    public static final String AFTER_VIDEO_FAILED = "75";
    /*
     * 第三方--分享回调
     * */
    public static final String AFTER_SHARE_APP = "84";

    /**
     * C2dxGameCallback.afterComment sends this id with a null map, while
     * CommonGameCallback.afterComment sends the share id 84 above instead.
     */
    public static final String AFTER_COMMENT = "85";

    /*
     * 游戏逻辑通知
     * */
    public static final String NOTIFY_SCREEN_SIZE_CHANGED = "86";
    /**
     * Ids 87 to 89 fall under the game-logic notice comment written above 86.
     */
    public static final String ON_APP_ENTER_FOREGROUND = "87";
    public static final String ON_APP_ENTER_BACKGROUND = "88";
    public static final String SET_IN_APP_MSG_URL = "89";


    /**
     * Id 90 stands on its own between the notice group ending at 89 and the information callbacks
     * from 91.
     */
    public static final String UNZIP_PATH_TO_PATH = "90";

    /*
     * 信息回调
     * */
    public static final String IS_REQUEST_LOCATION_IN_EEA = "91";
    /**
     * Id 92 is covered by the information-callback comment above 91.
     */
    public static final String FEEDBACK_OVER_CALLBACK = "92";


    /*
     * 日志上传成功回调
     * */
    public static final String GAME_LOG_UPLOAD_SUS = "93";


    /*
     * 用户出生日期回调
     * */
    public static final String USER_BIR_CALLBACK = "94";

    /*
     * 设置壁纸结果回调
     * */
    public static final String SET_WALL_PAPER_FOR_RESULT = "95";

    /*
     *GDPR控制页调用
     * */
    public static final String SHOW_GDPR_IN_APP = "96";

    /**
     * Ids 97 and 98 are neighbours and share the offer-wall prefix, with only 98 described.
     */
    public static final String CLOSED_OFFER_WALL_ADS_PAGE = "97";
    /*
     * 积分墙广告奖励回调
     * */
    public static final String OFFER_WALL_ADS_REWARD = "98";

    /*
     * 启动小游戏回调
     * */
    public static final String LAUNCHER_MINI_GAME = "99";

    /*
     * 是否是安装版本
     * */
    public static final String IS_INSTALL_VERSION = "101";

    /*
     * 第三方游戏内监听返回键点击回调
     * */
    public static final String BACK_KEYBOARD = "102";

    /*
     * 第三方游戏--获取用户总金币数回调
     * */
    public static final String GET_TOTAL_USER_GOLD = "103";

    /*
     * 第三方游戏--玩家金币增加/减少数量回调
     * */
    public static final String CHANGE_USER_GOLD = "104";

    /*
     * 第三方游戏--获取游戏ID回调
     * */
    public static final String GET_GAME_ID = "105";

    /*
     * uatt回调
     * */
    public static final String UATT_CALLBACK = "106";

    /**
     * Ids 107 to 114 form the watch group. Only 108 has a comment, covering the message case.
     */
    public static final String INIT_WATCH_CONNECT = "107";

    /*
     * 当接收到消息时
     * */
    public static final String WATCH_RECEIVE_DATA_ON_MESSAGE = "108";

    /**
     * Ids 109 and 110 sit beside the message id 108 and share its receive-data prefix.
     */
    public static final String WATCH_RECEIVE_DATA_ON_FILE = "109";

    public static final String WATCH_RECEIVE_DATA_ON_CONNECT = "110";

    /**
     * Ids 111 and 112 share the send-result suffix, and 113 and 114 close the watch group.
     */
    public static final String WATCH_SEND_MESSAGE_RESULT = "111";

    public static final String WATCH_SEND_FILE_RESULT = "112";

    /**
     * Declared between the send results and the cancel result 114.
     */
    public static final String WATCH_QUERY_SEND_FILE_PROGRESS = "113";

    /**
     * After 114 the sequence resumes at 117 with the external purchase result.
     */
    public static final String WATCH_CANCEL_FILE_RESULT = "114";

    /*
     * 外部购买回调
     * */
    public static final String EXTERNAL_PURCHASE_RESULT = "117";
    /*
     * 游戏服务-用户登录回调
     * */
    public static final String GAME_SERVICE_SIGN_IN_RESULT = "118";

    /**
     * Declared after the sign-in result 118.
     */
    public static final String REQUEST_RECORD_AUDIO_PERMISSION_RESULT = "119";
    /**
     * Id 70 is declared here, after 119 and out of numeric order, and has no comment.
     */
    public static final String REQUEST_GAME_OVER_BIG_ADS = "70";
    /*
     * 服务器登录回调
     * */
    public static final String SERVER_LOGIN_RESULT = "1";

    /*
     * 服务器无界面登录回调（第三方登录）
     * */
    public static final String SERVER_NO_UI_LOGIN = "2";

    /*
     * TOKEN失效
     * */
    public static final String SERVER_LOGIN_STATE_INVALID = "3";

    /*
     * 服务器无界面token失效
     * */
    public static final String SERVER_NO_UI_LOGIN_TOKEN_INVALID = "4";

    /*
     * 登录成功后，上下线限制
     * */
    public static final String SERVER_LOGIN_USER_OVER = "5";

    /*
     * 游戏服务通知登出
     * */
    public static final String SERVER_LOGIN_STATE_EXIT = "6";

    /*
     * 服务器无界面通知游戏登出
     * */
    public static final String SERVER_NO_UI_LOGIN_ACCOUNT_EXIT = "7";

    /*
     * 游戏通知关闭用户中心
     * */
    public static final String SERVER_LOGIN_USER_CENTER_CLOSE = "8";

    /**
     * Ids 9 and 10 close the server-login block that starts at 1. The login callback at the top of
     * the class is 11, so the two blocks meet without overlap.
     */
    public static final String SERVER_LOGIN_UPLOAD_DATA = "9";

    /**
     * The highest id in the low block, which is declared last even though its value is among the
     * smallest.
     */
    public static final String SERVER_LOGIN_GET_DATA = "10";
}
