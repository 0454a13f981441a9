/*
 * Wraps the app's server endpoints as one method per call; each method packs its arguments into a
 * fresh HashMap of string parameters and passes it, with a fixed endpoint URL and the caller's
 * ResponseCallback, to the request method inherited from HttpService. Int arguments become decimal
 * strings through String.valueOf, and many methods add fixed fields such as sdk_version or a page
 * size the caller cannot change. Results and failures reach the caller only through the callback;
 * no method here returns data or keeps any between calls. articleFloat and sendAppInfo call OkGo
 * directly instead of request, and sendAppInfo builds, signs and Base64-encodes a JSON body
 * itself.
 */
package com.talvebex.yyb.apiservice;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.config.AppSetting;
import com.talvebex.yyb.entity.response.AppInfoData;
import com.talvebex.yyb.entity.response.DlAccountBean;
import com.talvebex.yyb.utils.Base64;
import com.talvebex.yyb.utils.PaykeyUtil;
import com.lzy.okgo.OkGo;
import com.mchsdk.paysdk.jni.MCHKeyTools;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description : 封装的 API 接口调用服务
 */
public class ApiService extends HttpService {

    /**
     * The one shared instance, created lazily by getInstance; the class declares no other fields,
     * so the instance carries no per-request state.
     */
    private static ApiService instance = null;

    /**
     * Returns the same object on every call after the first; only the first call, finding the
     * field null, constructs it.
     */
    public final static ApiService getInstance() {
        if ( instance == null ) {
            instance = new ApiService();
        }
        return instance;
    }

    /**
     * 获取游戏列表
     */
    public void getGameList(String marking, int pageIndex, int limit, String promote_id, ResponseCallback callback) {
        // Every method starts from a new map, so a parameter set for one request can never leak
        // into another even though the service object is shared.
        HashMap<String, String> params = new HashMap<>();
        params.put("marking", marking);
        params.put("sdk_version", "0");
        // Ints are sent as their decimal text, for example limit 20 becomes "20" and pageIndex 1
        // becomes "1".
        params.put("limit", String.valueOf(limit));
        params.put("promote_id", promote_id);
        // The sort order is fixed for this list; getAllGameList is the variant that lets the
        // caller choose it.
        params.put("order", "sort desc");
        params.put("page", String.valueOf(pageIndex));
        // This class only chooses the URL and parameters; sending, parsing and delivering the
        // outcome to callback happen inside the inherited request.
        request("https://app.gamehub.example/app.php/game/game_list", params, callback);
    }
    /**
     * Calls the same list endpoint as getGameList, but sends recommend_status and a
     * caller-supplied order, and never filters by marking.
     */
    public void getAllGameList(int recommend, int pageIndex, int limit, String promote_id, String order, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The marking key is always present here, with an empty value, rather than left out of the
        // map.
        params.put("marking", "");
        params.put("recommend_status", String.valueOf(recommend));
        params.put("sdk_version", "0");
        params.put("limit", String.valueOf(limit));
        params.put("promote_id", promote_id);
        // The order string is passed through unchanged; HashMap accepts a null value, so a null
        // order is still put into the map.
        params.put("order", order);
        params.put("page", String.valueOf(pageIndex));
        request("https://app.gamehub.example/app.php/game/game_list", params, callback);
    }

    /**
     * 获取首页广告横幅列表
     */
    public void getBannerList(ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The banner position is fixed to "3"; callers have no way to request another position.
        params.put("pos_id", "3");
        request("https://app.gamehub.example/app.php/game/banner_list", params, callback);
    }

    /**
     * 获取热门游戏列表
     */
    public void getHotGame(int pageIndex, int pageSize, String promote_id, ResponseCallback callback) {
        // The hot, newest, recommended and BT lists share this shape, page plus promote_id, and
        // differ only in the endpoint they hit.
        HashMap<String, String> params = new HashMap<>();
        // No limit is sent, so how many games make up one page is decided by the server.
        params.put("page", String.valueOf(pageIndex));
        params.put("promote_id", promote_id);
        request("https://app.gamehub.example/app.php/game/game_list_hot", params, callback);
    }

    /**
     * 获取最新游戏列表
     */
    public void getNewestGame(int pageIndex, int pageSize, String promote_id, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageIndex));
        params.put("promote_id", promote_id);
        request("https://app.gamehub.example/app.php/game/game_list_new", params, callback);
    }

    /**
     * 获取推荐游戏列表
     */
    public void getRecommendGame(int pageIndex, int pageSize, String promote_id, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageIndex));
        params.put("promote_id", promote_id);
        request("https://app.gamehub.example/app.php/game/game_list_recommend", params, callback);
    }

    /**
     * 获取 BT 游戏列表
     */
    public void getBtGame(int pageIndex, int pageSize, String promote_id, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageIndex));
        params.put("promote_id", promote_id);
        request("https://app.gamehub.example/app.php/game/game_list_bt", params, callback);
    }

    /**
     * 获取搜索页中推荐游戏列表
     */
    public void getSearchRecommendGame(int pageIndex, String promote_id, ResponseCallback callback) {
        // The four search-page lists send the same two fields as the home-page lists and differ
        // from each other only by endpoint.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageIndex));
        params.put("promote_id", promote_id);
        request("https://app.gamehub.example/app.php/game/game_list_search_recommend", params, callback);
    }

    /**
     * 获取搜索页中热门游戏
     */
    public void getSearchHotGame(int pageIndex, String promote_id, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageIndex));
        params.put("promote_id", promote_id);
        request("https://app.gamehub.example/app.php/game/game_list_search_hot", params, callback);
    }

    /**
     * 获取搜索页中最新游戏
     */
    public void getSearchNewGame(int pageIndex, String promote_id, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageIndex));
        params.put("promote_id", promote_id);
        request("https://app.gamehub.example/app.php/game/game_list_search_new", params, callback);
    }

    /**
     * 获取搜索页中 BT 游戏
     */
    public void getSearchBtGame(int pageIndex, String promote_id, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageIndex));
        params.put("promote_id", promote_id);
        request("https://app.gamehub.example/app.php/game/game_list_search_bt", params, callback);
    }

    /**
     * 根据字段字母搜索游戏数据
     */
    public void getSearchMarkingGame(String marking, int pageIndex, String promote_id, ResponseCallback callback) {
        // Adds the marking value to the usual page and promote_id; bindCoinGameAllList hits this
        // same endpoint without promote_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("marking", marking);
        params.put("page", String.valueOf(pageIndex));
        params.put("promote_id", promote_id);
        request("https://app.gamehub.example/app.php/game/game_list_search_marking", params, callback);
    }

    /**
     * 根据游戏id获取游戏详情数据
     */
    public void getGameDetail(String game_id, String promote_id, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The game is identified under the key "id" here, while most other game calls use
        // "game_id".
        params.put("id", game_id);
        params.put("promote_id", promote_id);
        request("https://app.gamehub.example/app.php/game/game_detail", params, callback);
    }

    /**
     * 根据游戏id获取礼包列表
     */
    public void getGiftList(String game_id, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", game_id);
        request("https://app.gamehub.example/app.php/game/gift_list", params, callback);
    }

    /**
     * 领取礼包
     */
    public void receiveGift(String user_id, String gift_id, ResponseCallback callback) {
        // Sends just the two ids; whether the user may claim the gift is left entirely to the
        // server's reply.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("gift_id", gift_id);
        request("https://app.gamehub.example/app.php/game/receive_gift", params, callback);
    }

    /**
     * 充值
     */
    public void alipay(String discount_type, int amount, String game_id, String game_appid, String game_name, String user_id, ResponseCallback callback) {
        // amount is an int, so the value is always a whole number, e.g. 30 is sent as "30";
        // discount_type and the game fields are forwarded as given.
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", String.valueOf(amount));
        params.put("discount_type", discount_type);
        params.put("game_id", game_id);
        params.put("game_appid", game_appid);
        params.put("game_name", game_name);
        params.put("user_id", user_id);
        // Builds the same "0" text that other methods write as a literal.
        params.put("sdk_version", String.valueOf(0));
        request("https://app.gamehub.example/app.php/pay/alipay", params, callback);
    }

    /**
     * 用户登录
     */
    public void login(String username, String password, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Login sends sdk_version "1", unlike the "0" used by every other method in this class
        // that sends the field.
        params.put("sdk_version", "1");
        params.put("account", username);
        // The password is put into the map exactly as the caller passed it; this method applies no
        // hashing or encoding.
        params.put("password", password);
        request("https://app.gamehub.example/app.php/user/login", params, callback);
    }

    /**
     * 忘记密码，通过短信验证码重置
     */
    public void forgetPassword(String user_id, String mobile, String code, String password, ResponseCallback callback) {
        // The caller's mobile is sent under "phone" and the code under "sms_code", the key names
        // the phone-binding calls also use.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("phone", mobile);
        params.put("sms_code", code);
        params.put("password", password);
        request("https://app.gamehub.example/app.php/user/forget_password", params, callback);
    }

    /**
     * 获取用户绑定信息
     */
    public void isBindPhone(String account, ResponseCallback callback) {
        // Only the account name is sent; the binding details come back through the callback.
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        request("https://app.gamehub.example/app.php/user/phone_info", params, callback);
    }

    /**
     * GET MOBILE VAIL CODE
     */
    public void getVailCode(String mobile, ResponseCallback callback) {
        // getVailCode and sendSmsCheck send the same single field and differ only in the endpoint
        // they call.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        request("https://app.gamehub.example/app.php/user/send_sms", params, callback);
    }

    /**
     * GET MOBILE VAIL CODE
     */
    public void sendSmsCheck(String mobile, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        request("https://app.gamehub.example/app.php/user/send_sms_check", params, callback);
    }

    /**
     * BIND PHONE
     */
    public void bindPhone(String mobile, String code, String user_id, ResponseCallback callback) {
        // bindPhone and unbindPhone send identical fields (phone, sms_code, user_id) and differ
        // only by endpoint.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        params.put("sms_code", code);
        params.put("user_id", user_id);
        request("https://app.gamehub.example/app.php/user/phone_bind", params, callback);
    }

    /**
     * MODIFY PASSWORD
     */
    public void changePassword(String user_id, String oldPassword, String newPassword, ResponseCallback callback) {
        // The old password goes under "old_password" while the new one uses the plain "password"
        // key.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("old_password", oldPassword);
        params.put("password", newPassword);
        request("https://app.gamehub.example/app.php/user/modify_password", params, callback);
    }

    /**
     * 换绑手机号
     */
    public void unbindPhone(String mobile, String code, String user_id, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        params.put("sms_code", code);
        params.put("user_id", user_id);
        request("https://app.gamehub.example/app.php/user/phone_unbind", params, callback);
    }

    /**
     * 账号中心游戏列表
     */
    public void bindCoinGameList(String user_id, int page, ResponseCallback callback) {
        // The page size is fixed at "10", so page numbers the caller passes count in steps of ten
        // games.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page", String.valueOf(page));
        params.put("limit", "10");
        params.put("sdk_version", "0");
        request("https://app.gamehub.example/app.php/player/game_list", params, callback);
    }

    /**
     * 获取游戏折扣列表
     */
    public void getDiscountType(String user_id, String game_id, ResponseCallback callback) {
        // Sends sdk_version "0" alongside the user and game ids, like the other player-centre
        // calls.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("game_id", game_id);
        params.put("sdk_version", "0");
        request("https://app.gamehub.example/app.php/player/game_discount_type", params, callback);
    }

    /**
     * 绑币A、B全部游戏列表
     */
    public void bindCoinGameAllList(String marking, int page, int limit, ResponseCallback callback) {
        // Uses the marking-search endpoint with only marking and page; unlike getSearchMarkingGame
        // no promote_id is sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("marking", marking);
        params.put("page", String.valueOf(page));
        request("https://app.gamehub.example/app.php/game/game_list_search_marking", params, callback);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(String user_id, ResponseCallback callback) {
        // Asks for one user's profile by id; user_info, service_info and modify_user_info each
        // take only the ids and values shown.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        request("https://app.gamehub.example/app.php/user/user_info", params, callback);
    }

    /**
     * 获取客服信息
     */
    public void getServiceInfo(String service_id, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("service_id", service_id);
        request("https://app.gamehub.example/app.php/user/service_info", params, callback);
    }

    /**
     * 修改用户信息
     */
    public void changeUserInfo(String user_id, String nickname, String sex, ResponseCallback callback) {
        // sex is forwarded as a string; no check of its value happens here.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("nickname", nickname);
        params.put("sex", sex);
        request("https://app.gamehub.example/app.php/user/modify_user_info", params, callback);
    }

    /**
     * 我的钱包数据获取
     */
    public void getUserBalance(String user_id, ResponseCallback callback) {
        // getUserBalance and getBindBalance send the same two fields but call endpoints under
        // different paths, user and player.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("sdk_version", "0");
        request("https://app.gamehub.example/app.php/user/user_balance", params, callback);
    }

    /**
     * 我的绑定币数量
     */
    public void getBindBalance(String user_id, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("sdk_version", "0");
        request("https://app.gamehub.example/app.php/player/bind_balance", params, callback);
    }

    /**
     * 获取绑币充值及记录列表信息
     */
    public void getRechargeList(String user_id, String pay_status, String discount_type, int page, ResponseCallback callback) {
        // pay_status and discount_type are forwarded unchanged as filters, and the page size is
        // fixed at "10".
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("pay_status", pay_status);
        params.put("discount_type", discount_type);
        params.put("page", String.valueOf(page));
        params.put("limit", "10");
        params.put("sdk_version", "0");
        request("https://app.gamehub.example/app.php/player/recharge_list", params, callback);
    }

    /**
     * 账号中心首次领取游戏列表
     */
    public void firstGameList(String user_id, String marking, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        // toUpperCase uses the default locale, so "a" is sent as "A"; a null marking throws
        // NullPointerException here before any request starts.
        params.put("marking", marking.toUpperCase());
        params.put("sdk_version", "0");
        request("https://app.gamehub.example/app.php/player/game_list_first", params, callback);
    }

    /**
     * 增加游戏下载次数
     */
    public void addDownNum(String game_id, ResponseCallback callback) {
        // Sends only the game id; the count change itself happens on the server.
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", game_id);
        request("https://app.gamehub.example/app.php/game/add_down_num", params, callback);
    }

    /**
     * 检查最新版本
     */
    public void checkVersion(String version, String promote_id, ResponseCallback callback) {
        // The caller's version string and promote_id are sent as given; comparing versions is the
        // server's job.
        HashMap<String, String> params = new HashMap<>();
        params.put("version", version);
        params.put("promote_id", promote_id);
        request("https://app.gamehub.example/app.php/app/check_version", params, callback);
    }

    /**
     * 游戏区服列表
     */
    public void gameServerList(String game_id, int page, ResponseCallback callback) {
        // gameServerList, newsList and gameTopList send the same two fields, game_id and page, to
        // different endpoints.
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", game_id);
        params.put("page", String.valueOf(page));
        request("https://app.gamehub.example/app.php/server/game_server_list", params, callback);
    }

    /**
     * 游戏全部资讯列表
     */
    public void newsList(String game_id, int page, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", game_id);
        params.put("page", String.valueOf(page));
        request("https://app.gamehub.example/app.php/article/title_list", params, callback);
    }

    /**
     * 游戏顶部资讯数据
     */
    public void gameTopList(String game_id, int page, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", game_id);
        params.put("page", String.valueOf(page));
        request("https://app.gamehub.example/app.php/article/top_title_list", params, callback);
    }

    /**
     * 答题游戏列表
     */
    public void datiGameList(int page, ResponseCallback callback) {
        // Lists the games that have a question bank, one page at a time.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        request("https://app.gamehub.example/app.php/QA/game_list", params, callback);
    }

    /**
     * 根据游戏id和关键词搜索题库列表
     */
    public void datiSearchList(String game_id, String word, int page, ResponseCallback callback) {
        // The keyword goes under "word"; it is sent unchanged, with no trimming or case change.
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", game_id);
        params.put("word", word);
        params.put("page", String.valueOf(page));
        request("https://app.gamehub.example/app.php/QA/search", params, callback);
    }

    /**
     * 根据游戏id获取题库标签列表
     */
    public void datiTagList(String game_id, ResponseCallback callback) {
        // Takes no page argument, so the tag list is requested in one call.
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", game_id);
        request("https://app.gamehub.example/app.php/QA/tags_list", params, callback);

    }

    /**
     * 获取更多页面广告浮层图片
     */
    public void articleFloat(ResponseCallback callback) {
        // Bypasses request: a bare GET with no parameters, handing the callback straight to OkGo's
        // execute, so ResponseCallback must be usable as an OkGo callback.
        OkGo.get("https://app.gamehub.example/app.php/article/float_adv").execute(callback);
    }

    /**
     * 图片上传
     */
    public void uploadImage(String data, String ext, ResponseCallback callback) {
        // The image arrives already encoded as a string in data; this method only labels it with
        // its extension and sends it.
        HashMap<String, String> params = new HashMap<>();
        params.put("pic_data", data);
        params.put("pic_ext", ext);
        request("https://app.gamehub.example/app.php/Images/upload", params, callback);
    }

    /**
     * 获取连续游戏价格范围
     */
    public void getSectionPrice(String start, String end, ResponseCallback callback) {
        // start and end are passed through as strings, so any range check is left to the server.
        HashMap<String, String> params = new HashMap<>();
        params.put("start_section", start);
        params.put("end_section", end);
        request("https://app.gamehub.example/app.php/Section/get", params, callback);
    }

    /**
     * 代练游戏列表
     */
    public void dlGameList(int page, ResponseCallback callback) {
        // Lists the games offered for leveling, by page only.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        request("https://app.gamehub.example/app.php/Leveling/game_list", params, callback);
    }

    /**
     * 代练支付宝支付
     */
    public void dlPay(String id, String type, ResponseCallback callback) {
        // dlPay sends the order id and a type; dlPayTake below sends only an id to a separate
        // endpoint.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("type", type);
        request("https://app.gamehub.example/app.php/Pay/alipay_leveling", params, callback);
    }

    /**
     * 接代练支付宝支付
     */
    public void dlPayTake(String id, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        request("https://app.gamehub.example/app.php/Pay/alipay_leveling_take", params, callback);
    }

    /**
     * 获取代练列表及详情
     */
    public void dlItemList(int showType, int page, String id, String os_type_name, String title, String order, ResponseCallback callback) {
        // The int showType is sent as "type" and id as "game_id"; order, title and os_type_name
        // pass through unchanged, null included.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(showType));
        params.put("page", String.valueOf(page));
        params.put("order", order);
        params.put("game_id", id);
        params.put("title", title);
        params.put("os_type_name", os_type_name);
        request("https://app.gamehub.example/app.php/Leveling/leveling_list", params, callback);
    }

    /**
     * 获取我的发布代练列表及详情
     *
     * @param tab 我的发布的种类
     */
    public void myPublish(String tab, String id, int page, ResponseCallback callback) {
        // tab selects which group of the user's own postings comes back; the user's id goes under
        // "user_id".
        HashMap<String, String> params = new HashMap<>();
        params.put("tab", tab);
        params.put("user_id", id);
        params.put("page", String.valueOf(page));
        request("https://app.gamehub.example/app.php/Leveling/my_leveling_list", params, callback);
    }

    /**
     * 我接单的订单代练账号信息
     */
    public void myOrderAccount(String id, ResponseCallback callback) {
        // Fetches the account details of one taken order by its id.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        request("https://app.gamehub.example/app.php/Leveling/leveling_account", params, callback);
    }

    /**
     * 我的订单列表
     *
     * @param tab 订单状态分类
     */
    public void myOrder(String tab, String id, ResponseCallback callback) {
        // Unlike myPublish this takes no page, so no page field is sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("tab", tab);
        params.put("user_id", id);
        request("https://app.gamehub.example/app.php/Leveling/leveling_take_list", params, callback);
    }

    /**
     * 提现申请
     */
    public void walletTixian(String amount, String alipay_account, String real_name, String id_number, String user_id, ResponseCallback callback) {
        // amount arrives as a String and is sent without any parsing or range check; the payout
        // account, real name and id number travel alongside it.
        HashMap<String, String> params = new HashMap<>();
        params.put("alipay_account", alipay_account);
        params.put("id_number", id_number);
        params.put("real_name", real_name);
        params.put("amount", amount);
        params.put("user_id", user_id);
        request("https://app.gamehub.example/app.php/Wallet/add_cash", params, callback);
    }

    /**
     * 充值申请
     */
    public void walletRecharge(String money, String user_id, ResponseCallback callback) {
        // money is forwarded as text, so its format is whatever the caller built.
        HashMap<String, String> params = new HashMap<>();
        params.put("money", money);
        params.put("user_id", user_id);
        request("https://app.gamehub.example/app.php/Pay/alipay_money", params, callback);
    }

    /**
     * 实名认证申请
     */
    public void userAuth(String real_name, String id_number, String id_number_pic_ids, String user_id, ResponseCallback callback) {
        // All picture ids travel as one string in id_number_pic_ids; this method does not split or
        // count them.
        HashMap<String, String> params = new HashMap<>();
        params.put("id_number", id_number);
        params.put("real_name", real_name);
        params.put("id_number_pic_ids", id_number_pic_ids);
        params.put("user_id", user_id);
        request("https://app.gamehub.example/app.php/UserAuth/add", params, callback);
    }

    /**
     * 获取代练发布详情
     */
    public void dlDetail(String id, ResponseCallback callback) {
        // Looks up one posting by id; the same id travels as "leveling_id" in the calls that act
        // on a posting.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        request("https://app.gamehub.example/app.php/Leveling/leveling_detail", params, callback);
    }

    /**
     * 发布的代练下单
     */
    public void dlTake(String user_id, String id, String command, ResponseCallback callback) {
        // The posting id is sent as "leveling_id", and command is forwarded with the user's id.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("leveling_id", id);
        params.put("command", command);
        request("https://app.gamehub.example/app.php/Leveling/leveling_take", params, callback);
    }

    /**
     * 保存代练账号登录时间
     */
    public void setLogTime(String user_id, String leveling_id, ResponseCallback callback) {
        // Sends only the two ids; the login time itself is not sent by the client.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("leveling_id", leveling_id);
        request("https://app.gamehub.example/app.php/Leveling/set_login_time", params, callback);
    }

    /**
     * 设置可接代练时间
     */
    public void setLevelingTime(String user_id, String leveling_id, String start_time, String end_time, ResponseCallback callback) {
        // start_time and end_time are passed as strings in whatever format the caller chose.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("leveling_id", leveling_id);
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        request("https://app.gamehub.example/app.php/Leveling/set_leveling_time", params, callback);
    }

    /**
     * 更改或设置安全密码
     */
    public void updateSafePwd(String user_id, String password, String sms_code, ResponseCallback callback) {
        // The new value goes under "safe_password" together with an SMS code, as with the other
        // account-security changes.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("safe_password", password);
        params.put("sms_code", sms_code);
        request("https://app.gamehub.example/app.php/User/update_safe_password", params, callback);
    }

    /**
     * 验证安全密码
     */
    public void checkSafePwd(String user_id, String password, ResponseCallback callback) {
        // Sends the candidate safe password; the verdict comes back only through the callback.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("safe_password", password);
        request("https://app.gamehub.example/app.php/User/check_safe_password", params, callback);
    }

    /**
     * 判断是否设置过安全密码
     */
    public void isSetSafePwd(String user_id, ResponseCallback callback) {
        // Needs only the user id to ask whether a safe password already exists.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        request("https://app.gamehub.example/app.php/User/is_set_safe_password", params, callback);
    }

    /**
     * 获取充值记录
     */
    public void myRechargeList(String user_id, int page, ResponseCallback callback) {
        // myRechargeList and myTixianList send the same user_id and page pair to two Wallet
        // endpoints.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page", String.valueOf(page));
        request("https://app.gamehub.example/app.php/Wallet/inpour_list", params, callback);
    }
    /**
     * 获取提现记录
     */
    public void myTixianList(String user_id, int page, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page", String.valueOf(page));
        request("https://app.gamehub.example/app.php/Wallet/cash_list", params, callback);
    }

    /**
     * 客服留言
     */
    public void workService(String user_id, String type, String leveling_id, String content, String pic_ids, ResponseCallback callback) {
        // big_type is always "1"; the caller controls type, content and the optional posting and
        // picture ids.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("leveling_id", leveling_id);
        params.put("content", content);
        params.put("type", type);
        params.put("pic_ids", pic_ids);
        params.put("big_type", "1");
        request("https://app.gamehub.example/app.php/WorkOrder/add", params, callback);
    }

    /**
     * 设置修改支付宝账户
     */
    public void updateAlipay(String user_id, String alipay_account, String sms_code, ResponseCallback callback) {
        // Changing the payout account requires an SMS code, like the safe-password update above.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("alipay_account", alipay_account);
        params.put("sms_code", sms_code);
        request("https://app.gamehub.example/app.php/User/update_alipay_account", params, callback);
    }

    /**
     * 获取客服留言列表
     */
    public void workServiceList(String user_id, String leveling_id, int page, ResponseCallback callback) {
        // Filters messages by posting id and page for the given user.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("leveling_id", leveling_id);
        params.put("page", String.valueOf(page));
        request("https://app.gamehub.example/app.php/WorkOrder/lists", params, callback);
    }

    /**
     * 设置客服留言已读
     */
    public void workServiceRead(String id, ResponseCallback callback) {
        // The id parameter is sent under "leveling_id", so callers pass a posting id, not a
        // message id.
        HashMap<String, String> params = new HashMap<>();
        params.put("leveling_id", id);
        request("https://app.gamehub.example/app.php/WorkOrder/set_read", params, callback);
    }

    /**
     * 用户余额支付--接单押金
     */
    public void walletPay(String leveling_take_id, ResponseCallback callback) {
        // walletPay and walletPayYongjin both send the taken-order id as "id" and differ only in
        // the endpoint, one for the deposit, one for the commission.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", leveling_take_id);
        request("https://app.gamehub.example/app.php/Wallet/pay_for_deposit", params, callback);
    }

    /**
     * 用户余额支付--接单佣金
     */
    public void walletPayYongjin(String leveling_take_id, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", leveling_take_id);
        request("https://app.gamehub.example/app.php/Wallet/pay_for_commision", params, callback);
    }

    /**
     * 代练游戏--卖家评价上传
     */
    public void dlComment(String user_id, String leveling_id, int level, ResponseCallback callback) {
        // The int level becomes "score", e.g. 5 is sent as "5"; the description is always the same
        // fixed text, not user input.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("leveling_id", leveling_id);
        params.put("score", String.valueOf(level));
        params.put("description", "评价内容");
        request("https://app.gamehub.example/app.php/Leveling/leveling_comment_add", params, callback);
    }
    /**
     * 代练游戏--确认完成
     */
    public void dlConfirmDone(String user_id, String leveling_id, int level, ResponseCallback callback) {
        // Sends exactly the same four fields as dlComment, fixed description included; only the
        // endpoint differs.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("leveling_id", leveling_id);
        params.put("score", String.valueOf(level));
        params.put("description", "评价内容");
        request("https://app.gamehub.example/app.php/Leveling/confirm_complete", params, callback);
    }

    /**
     * 买家代练完成申请
     */
    public void dlComplete(String user_id, String leveling_id, int level, ResponseCallback callback) {
        // A third call with the identical field set, differing from the two above only by
        // endpoint.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("leveling_id", leveling_id);
        params.put("score", String.valueOf(level));
        params.put("description", "评价内容");
        request("https://app.gamehub.example/app.php/Leveling/leveling_complete", params, callback);
    }

    /**
     * 卖家下架申请
     */
    public void dlOff(String user_id, String leveling_id, ResponseCallback callback) {
        // Takes a posting off sale by its id on behalf of the user.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("leveling_id", leveling_id);
        request("https://app.gamehub.example/app.php/Leveling/leveling_off", params, callback);
    }

    /**
     * 成为代练
     */
    public void beDl(String user_id, String grade, ResponseCallback callback) {
        // grade is forwarded as a string alongside the user id.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("grade", grade);
        request("https://app.gamehub.example/app.php/User/leveling_apply", params, callback);
    }

    /**
     * 更新qq
     */
    public void updateQq(String user_id, String qq, ResponseCallback callback) {
        // updateQq and updateWx each send one contact field with the user id.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("qq", qq);
        request("https://app.gamehub.example/app.php/User/update_qq", params, callback);
    }

    /**
     * 更新微信
     */
    public void updateWx(String user_id, String wx, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("wx", wx);
        request("https://app.gamehub.example/app.php/User/update_wx", params, callback);
    }


    /**
     * Pays for bound balance from the wallet; the int amount is sent as its decimal text.
     */
    public void walletPayBind(String user_id, String game_id, int amount, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("game_id", game_id);
        params.put("amount", String.valueOf(amount));
        request("https://app.gamehub.example/app.php/Wallet/pay_bind_balance", params, callback);
    }

    /**
     * Both delete calls send the target under "id"; here it is a taken-order id, while
     * deletePublish passes a posting id.
     */
    public void deleteOrder(String user_id, String leveling_take_id, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("id", leveling_take_id);
        request("https://app.gamehub.example/app.php/Leveling/del_leveling_take", params, callback);
    }

    public void deletePublish(String user_id, String leveling_id, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("id", leveling_id);
        request("https://app.gamehub.example/app.php/Leveling/del_leveling", params, callback);
    }

    /**
     * 代练发布
     */
    public void dlPublish(DlAccountBean params, ResponseCallback callback) {
        // Copies twenty DlAccountBean fields into the map under matching key names; a field added
        // to the bean is not sent unless a put is added here, and a null field becomes a null
        // value.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("game_id", params .game_id);           //游戏id
        hashMap.put("os_type_name", params .os_type_name); //系统类型
        hashMap.put("title", params .title);               //标题
        hashMap.put("description", params .description);   //描述
        hashMap.put("price", params .price);               //价格
        hashMap.put("start_time", params .start_time);     //开始时间
        hashMap.put("end_time", params .end_time);         //结束时间
        hashMap.put("pic_ids", params .pic_ids);           //图片ids
        hashMap.put("type", params .type);                 //代练类型
        hashMap.put("deposit", params .deposit);           //押金
        hashMap.put("commission", params .commission);     //佣金
        hashMap.put("commission_percent", params .commission_percent);  //佣金百分比
        // command is copied like the rest; it is the same field that dlTake sends when an order is
        // taken.
        hashMap.put("command", params .command);
        hashMap.put("user_account", params .user_account);   //账号
        // The account password is copied from the bean unchanged; no encoding is applied here.
        hashMap.put("user_password", params .user_password); //密码
        hashMap.put("user_game_area", params .user_game_area);  //区服
        hashMap.put("user_game_server", params .user_game_server); //服务器
        hashMap.put("user_game_role", params .user_game_role);  //角色名
        hashMap.put("user_phone", params .user_phone);          //电话
        hashMap.put("user_id", params .user_id);                //用户id
        request("https://app.gamehub.example/app.php/Leveling/add", hashMap, callback);
    }

    /**
     * Uploads a list of AppInfoData as a signed, Base64-encoded JSON body, bypassing request.
     */
    public void sendAppInfo(List<AppInfoData> params, ResponseCallback callback) {
        // The envelope ends up holding "data" and "md5_sign" on success; it is created outside the
        // try so the upload still goes ahead if signing fails.
        JSONObject jsonObject = new JSONObject();
        try {
            // fastjson serializes the list and org.json parses the text back, so "data" is stored
            // as a real JSON array, not a quoted string.
            JSONArray jsonArray = new JSONArray(JSON.toJSONString(params));
            jsonObject.put("data", jsonArray);
            // 签名：数据 + 解密后的签名密钥 的 MD5
            String md5key = PaykeyUtil.stringToMD5(jsonArray + MCHKeyTools.getInstance().secToNor(AppSetting.getInstance().getPaysdk_signkey()));
            // The signature is computed over jsonArray's own toString, the same array stored under
            // "data", so the server can rebuild the hash from the body it receives.
            jsonObject.put("md5_sign", md5key);
        } catch (Exception e) {}
        // Logs the JSON before it is encoded, so the log shows the readable payload.
        LogUtils.d(jsonObject.toString());
        // getBytes uses the platform default charset, and the project's Base64 helper turns the
        // bytes into text.
        String jsonString = Base64.encode(jsonObject.toString().getBytes());
        // The body sent through upJson is the Base64 text, not raw JSON, so the receiver has to
        // decode it before reading the JSON.
        OkGo.<String>post("https://app.gamehub.example/app.php/app/send_app_info")
                .upJson(jsonString)
                .execute(callback);
    }


}
