/*
 * Holds the JSON key names shared by requests and replies. The RESPONSE_ constants name fields
 * read from server replies, such as the status, data and msg fields that BaseJson reads. The KEY_
 * constants name fields placed in request parameters. Several constants share one string value, so
 * they produce the same field on the wire.
 */
package com.talvebex.yyb.net.http;

/**
 * Http参数
 */

public interface HttpParams {

    /**
     * ************************ 响应对应的参数 ******************************
     */
    String RESPONSE_STATUS = "status";

    /**
     * return_code is a separate key from status, and BaseJson checks only status.
     */
    String RESPONSE_CODE = "return_code";

    /**
     * Same string as KEY_DATA, so a reply's data field and a request's data parameter use one
     * name.
     */
    String RESPONSE_DATA = "data";

    String RESPONSE_MSG = "msg";

    String RESPONSE_TOKEN = "token";

    String RESPONSE_OTP_TOKEN = "OTP_token";

    String RESPONSE_PHONE = "phone";

    /**
     * Same string as KEY_GAME_NAME.
     */
    String RESPONSE_GAME_NAME = "game_name";

    String RESPONSE_AND_DOW_ADDRESS = "and_dow_address";

    String RESPONSE_DOW_NUM = "dow_num";

    String RESPONSE_ID = "id";

    String RESPONSE_ICON = "icon";

    String RESPONSE_SIZE = "game_size";

    String RESPONSE_TYPE_NAME = "game_type_name";

    String RESPONSE_TYPE_ID = "game_type_id";

    String RESPONSE_BALANCE = "balance";

    String RESPONSE_ACCOUNT = "account";

    String RESPONSE_NICKNAME = "nickname";

    String RESPONSE_USER_ID = "user_id";


    /**
     * ************************** HTTP请求的参数 *******************************
     */

    String SDK_VERSION = "0";

    String KEY_DATA = "data";

    String KEY_GAME_APPID = "game_appid";

    String KEY_VERSION = "version";

    String KEY_SDK_VERSION = "sdk_version";

    String KEY_GAME_ID = "game_id";

    String KEY_GAME_NAME = "game_name";

    String KEY_BIG_TYPE = "big_type";

    String KEY_START_SECTION = "start_section";

    String KEY_END_SECTION = "end_section";

    String KEY_SERVICE_ID = "service_id";

    /**
     * The mobile key is sent as phone, the same string as RESPONSE_PHONE.
     */
    String KEY_MOBILE = "phone";

    String KEY_ACCOUNT = "account";

    /**
     * KEY_USER_ID, KEY_DL_USER_ID and RESPONSE_USER_ID all hold user_id.
     */
    String KEY_USER_ID = "user_id";

    String KEY_PASSWORD = "password";

    String KEY_AGAIN_PASSWORD = "password_again";

    /**
     * KEY_CODE and KEY_SMS_CODE both hold sms_code, so either one yields the same parameter.
     */
    String KEY_CODE = "sms_code";

    String KEY_SMS_CODE = "sms_code";

    String KEY_QQ = "qq";

    String KEY_WX = "wx";

    String KEY_ID = "id";

    String KEY_PAGE = "page";

    String KEY_LIMIT = "limit";

    String KEY_WORD = "word";

    String KEY_CONTENT = "content";

    String KEY_GRADE = "grade";

    String KEY_POS_ID = "pos_id";

    String KEY_PROMOTE_ID = "promote_id";

    String KEY_ORDER = "order";

    String KEY_SCORE = "score";

    String KEY_OLD_PASSWORD = "old_password";

    String KEY_DISCOUNT_TYPE = "discount_type";

    String KEY_GIFT_ID = "gift_id";

    /**
     * KEY_WALLET_PRICE below also holds amount, so a wallet request and an amount request share
     * this field name.
     */
    String KEY_AMOUNT = "amount";

    String KEY_NICKNAME = "nickname";

    String KEY_MARKING = "marking";

    String KEY_SEX = "sex";

    String KEY_PROMOTE_ACCOUNT = "promote_account";

    String KEY_PAY_STATUS = "pay_status";

    String KEY_RECOMMEND_STATUS = "recommend_status";

    /**
     * The wallet keys are sent under names that differ from their constant names: name maps to
     * real_name and id maps to id_number.
     */
    String KEY_WALLET_NAME = "real_name";

    String KEY_WALLET_ID = "id_number";

    String KEY_WALLET_ALIPAY = "alipay_account";

    String KEY_WALLET_PRICE = "amount";

    /**
     * money is distinct from KEY_WALLET_PRICE, which is sent as amount.
     */
    String KEY_WALLET_MONEY = "money";

    /**
     * 交易平台
     */
    // 自己的账号
    String KEY_DL_ACCOUNT = "user_account";

    // title
    String KEY_DL_TITLE = "title";

    // 自己的uid
    String KEY_DL_USER_ID = "user_id";

    // 游戏id
    String KEY_DL_GAME_ID = "game_id";

    // 手机号
    String KEY_DL_PHONE = "user_phone";

    // 游戏角色
    String KEY_DL_GAME_ROLE = "user_game_role";

    // 游戏区服
    String KEY_DL_GAME_SERVER = "user_game_server";

    // 游戏大区
    String KEY_DL_GAME_AREA = "user_game_area";

    // 密码
    String KEY_DL_PWD = "user_password";

    // 游戏安全密码
    String KEY_DL_SAFE_PWD = "safe_password";

    // 押金
    String KEY_DL_DEPOSIT = "deposit";

    // 佣金
    String KEY_DL_COMMIS = "commission";

    // 佣金比
    String KEY_DL_COMMIS_PERCENT = "commission_percent";

    // 开始时间
    String KEY_DL_START_TIME = "start_time";

    // 比例
    String KEY_DL_PRICE = "price";

    // 结束时间
    String KEY_DL_END_TIME = "end_time";

    // 状态
    String KEY_DL_STATUS = "status";

    // 图片id
    String KEY_DL_PIC_IDS = "pic_ids";

    // 交易类型
    String KEY_DL_TYPE = "type";

    // 交易描述
    String KEY_DL_DESCRIPTION = "description";

    // 系统类型
    String KEY_DL_OS_TYPE = "os_type_name";

    // 发布账号接口
    String KEY_DL_COMMAND = "command";

    /**
     * Of the trading keys above, KEY_DL_STATUS sends status, the same name RESPONSE_STATUS reads
     * from replies. KEY_DL_GAME_ID repeats KEY_GAME_ID's game_id.
     */
    String KEY_DL_LEVELING_ID = "leveling_id";

    // 游戏帐号的状态
    String KEY_DL_TAB = "tab";

    // 上传身份证照片id
    String KEY_ID_NUMBER_PICS = "id_number_pic_ids";

    // 上传图片
    String KEY_PIC_DATA = "pic_data";

    // 后缀
    String KEY_PIC_EXT = "pic_ext";

}
