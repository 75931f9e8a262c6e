/*
 * Builds request parameters and resource URLs for the app's server. Each request method fills a
 * new HashMap and passes it to the HttpManager singleton, along with a path appended to URL_BASE,
 * the caller's requestCode and the listener. All requests use get, except register, which uses
 * post. Several methods read login state when called: the current user from DataManager for
 * openId, or the current user id from DemoApplication. Most String-returning helpers contact no
 * server; they derive file URLs from URL_BASE by replacing "api" with "Attachment".
 */
package com.selrivia.woaiphonics.util;

import com.selrivia.woaiphonics.application.DemoApplication;
import com.selrivia.woaiphonics.manager.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.manager.HttpManager;
import zuo.biao.library.model.Parameter;
import zuo.biao.library.util.MD5Util;
import zuo.biao.library.util.StringUtil;

public class HttpRequest {
    /**
     * Public and not final, so it can be reassigned; methods that use it read it when called, so a
     * new value affects only later requests and URLs. String.replace swaps every occurrence of
     * "api", so the text must contain "api" only where the Attachment segment belongs.
     */
    public static String URL_BASE = "http://server.example/api/";
    public static final int USER_LIST_RANGE_ALL = 0;
    public static final int USER_LIST_RANGE_RECOMMEND = 1;
    public static final String USER_ID = "userId";
    public static final String CURRENT_USER_ID = "currentUserId";
    public static final String PAGE_NUM = "pageNum";
    public static final String RANGE = "range";
    public static final String PHONE = "phone";
    public static final String PASSWORD = "password";
    public static final String ID = "id";

    /**
     * 登录
     *
     * @param code
     * @param OnHttpResponseListener
     * @param IMEI
     */
    public static void login(String code, String IMEI, int requestCode, OnHttpResponseListener OnHttpResponseListener) {
        // Sends code and IMEI as the only two parameters; no current-user data is added, unlike
        // most other requests here.
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("IMEI", IMEI);
        HttpManager.getInstance().get(params, URL_BASE + "users/login", requestCode, OnHttpResponseListener);
    }

    /**
     * 注册
     *
     * @param phone
     * @param password
     * @param onHttpResponseListener
     */
    public static void register(String phone, String password, int requestCode, OnHttpResponseListener onHttpResponseListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // The password is hashed with MD5Util before it is placed in the map, so the raw text is
        // never put into the request parameters.
        params.put("password", MD5Util.MD5(password));
        HttpManager.getInstance().post(params ,URL_BASE + "/register", requestCode, onHttpResponseListener);
    }


    /**
     * 获取用户信息
     *
     * @param userId
     * @param OnHttpResponseListener
     */
    public static void getUser(long userId, int requestCode, OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> params = new HashMap<>();
        // Both ids are sent: the logged-in user's id, read from DemoApplication at call time, plus
        // the id being looked up.
        params.put(CURRENT_USER_ID, DemoApplication.getInstance().getCurrentUserId());
        params.put(USER_ID, userId);
        HttpManager.getInstance().get(params,URL_BASE + "/user", requestCode, OnHttpResponseListener);
    }

    /**
     * 获取用户信息
     *
     * @param range
     * @param pageNum
     * @param OnHttpResponseListener
     */
    public static void getUserList(int range, int pageNum, int requestCode, OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> params = new HashMap<>();
        params.put(CURRENT_USER_ID, DemoApplication.getInstance().getCurrentUserId());
        params.put(RANGE, range);
        // range and pageNum are sent as given; there is no -1 check here, unlike the textbook
        // requests.
        params.put(PAGE_NUM, pageNum);
        HttpManager.getInstance().get(params,URL_BASE + "/user/list", requestCode, OnHttpResponseListener);
    }


    @Deprecated
    public static List<Parameter> addExistParameter(List<Parameter> parameterList, String key, Object value) {
        if (parameterList == null) {
            parameterList = new ArrayList<>();
        }
        if (StringUtil.isNotEmpty(key, true) && StringUtil.isNotEmpty(value, true)) {
            parameterList.add(new Parameter(key, value));
        }
        return parameterList;
    }

    /**
     * 获取用户信息
     *
     * @param OnHttpResponseListener
     */
    public static void getUserInfo(final int requestCode, final OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> param = new HashMap<>();
        // openId is added only when a current user exists and its openId passes the non-empty
        // check; otherwise the request is sent with an empty map.
        if (DataManager.getInstance().getCurrentUser() != null && StringUtil.isNotEmpty(DataManager.getInstance().getCurrentUser().getOpenId(), true)) {
            param.put("openId", DataManager.getInstance().getCurrentUser().getOpenId());
        }
        HttpManager.getInstance().get(param, URL_BASE + "users/info", requestCode, OnHttpResponseListener);
    }

    public static String getH5Url(String FileName) {
        // Uses its own fixed host instead of URL_BASE, so reassigning URL_BASE does not change it;
        // for example, "intro" becomes that prefix plus "intro.html".
        return "http://server.example/attachment/" + FileName + ".html";
    }

    /**
     * 获取会员套餐列表
     *
     * @param OnHttpResponseListener
     */
    public static void memberConfigList(final int requestCode, final OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> param = new HashMap<>();
        HttpManager.getInstance().get(param, URL_BASE + "memberconfig/list", requestCode, OnHttpResponseListener);
    }

    /**
     * 微信支付-统一下单
     *
     * @param memberConfigId
     * @param OnHttpResponseListener
     */
    public static void wxPayOrder(int memberConfigId, final int requestCode, final OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> param = new HashMap<>();
        // memberConfigId is always sent, while openId is sent only when the current user has one,
        // following the same rule as getUserInfo.
        if (DataManager.getInstance().getCurrentUser() != null && StringUtil.isNotEmpty(DataManager.getInstance().getCurrentUser().getOpenId(), true)) {
            param.put("openId", DataManager.getInstance().getCurrentUser().getOpenId());
        }
        param.put("memberConfigId", memberConfigId);
        HttpManager.getInstance().get(param, URL_BASE + "wxpay/order", requestCode, OnHttpResponseListener);
    }

    /**
     * 查询微信订单支付结果
     *
     * @param orderId
     * @param OnHttpResponseListener
     */
    public static void wxPayCheck(String orderId, final int requestCode, final OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> param = new HashMap<>();
        if (DataManager.getInstance().getCurrentUser() != null && StringUtil.isNotEmpty(DataManager.getInstance().getCurrentUser().getOpenId(), true)) {
            // The check requests use lowercase keys, "openid" here and "prepayid" below, while the
            // order requests use "openId"; keep each spelling exactly as it is.
            param.put("openid", DataManager.getInstance().getCurrentUser().getOpenId());
        }
        param.put("prepayid", orderId);
        HttpManager.getInstance().get(param, URL_BASE + "wxpay/check", requestCode, OnHttpResponseListener);
    }

    /**
     * 支付宝-统一下单
     *
     * @param memberConfigId
     * @param OnHttpResponseListener
     */
    public static void aliPayOrder(int memberConfigId, final int requestCode, final OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> param = new HashMap<>();
        // Same parameters as wxPayOrder, sent to the alipay path.
        if (DataManager.getInstance().getCurrentUser() != null && StringUtil.isNotEmpty(DataManager.getInstance().getCurrentUser().getOpenId(), true)) {
            param.put("openId", DataManager.getInstance().getCurrentUser().getOpenId());
        }
        param.put("memberConfigId", memberConfigId);
        HttpManager.getInstance().get(param, URL_BASE + "alipay/order", requestCode, OnHttpResponseListener);
    }

    /**
     * 查询支付宝订单支付结果
     *
     * @param outTradeNo
     * @param OnHttpResponseListener
     */
    public static void aliPayCheck(String outTradeNo, final int requestCode, final OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> param = new HashMap<>();
        if (DataManager.getInstance().getCurrentUser() != null && StringUtil.isNotEmpty(DataManager.getInstance().getCurrentUser().getOpenId(), true)) {
            param.put("openid", DataManager.getInstance().getCurrentUser().getOpenId());
        }
        // The trade number goes under "out_trade_no", and openId under lowercase "openid", as in
        // wxPayCheck.
        param.put("out_trade_no", outTradeNo);
        HttpManager.getInstance().get(param, URL_BASE + "alipay/check", requestCode, OnHttpResponseListener);
    }

    /**
     * 获取视频课程列表
     *
     * @param OnHttpResponseListener 请求监听器
     */
    public static void getVideoCourseList(final int requestCode, final OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> param = new HashMap<>();
        HttpManager.getInstance().get(param, URL_BASE + "course/list", requestCode, OnHttpResponseListener);
    }


    /**
     * 识字年级展示
     *
     * @param OnHttpResponseListener 请求监听器
     */
    public static void textBooksLiteracy(final int requestCode, int grade, int term, final OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> param = new HashMap<>();
        // -1 means not specified: that key is left out of the request. For example, grade 2 with
        // term -1 sends only grade=2.
        if (grade != -1) {
            param.put("grade", grade);
        }
        if (term != -1) {
            param.put("term", term);
        }
        HttpManager.getInstance().get(param, URL_BASE + "textbooks/literacy", requestCode, OnHttpResponseListener);
    }


    /**
     * 写字年级展示
     *
     * @param OnHttpResponseListener 请求监听器
     */
    public static void textBooksWrite(final int requestCode, int grade, int term, final OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> param = new HashMap<>();
        // The same -1 omission rule as textBooksLiteracy applies to both values.
        if (grade != -1) {
            param.put("grade", grade);
        }
        if (term != -1) {
            param.put("term", term);
        }
        HttpManager.getInstance().get(param, URL_BASE + "textbooks/write", requestCode, OnHttpResponseListener);
    }


    /**
     * 获取拼音音频
     *
     * @param OnHttpResponseListener 请求监听器
     */
    public static void spellingAudio(final int requestCode, int type, String pinyin, int tone, final OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> param = new HashMap<>();
        // type -1 leaves out "type", and pinyin is always put, even when null. tone is sent only
        // when type is not 1 and tone is not -1. For example, type 1, "b", 3 sends type and pinyin
        // only, while type 0, "ma", 3 sends all three.
        if (type != -1) {
            param.put("type", type);
        }
        param.put("pinyin", pinyin);
        if (type != 1 && tone != -1) {
            param.put("tone", tone);
        }
        HttpManager.getInstance().get(param, URL_BASE + "spelling/audio", requestCode, OnHttpResponseListener);
    }


    /**
     * 获取课文菜单目录
     *
     * @param OnHttpResponseListener 请求监听器
     * @param grade
     * @param term
     */
    public static void textBooksInfo(final int requestCode, int grade, int term, final OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> param = new HashMap<>();
        // The same -1 omission rule applies to both grade and term.
        if (grade != -1) {
            param.put("grade", grade);
        }
        if (term != -1) {
            param.put("term", term);
        }
        HttpManager.getInstance().get(param, URL_BASE + "textbooks/info", requestCode, OnHttpResponseListener);
    }


    /**
     * 获取课文信息(单页课文)
     *
     * @param OnHttpResponseListener 请求监听器
     */
    public static void textBooksFile(final int requestCode, int grade, int term, int page, String type, final OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> param = new HashMap<>();
        if (grade != -1) {
            param.put("grade", grade);
        }
        if (term != -1) {
            param.put("term", term);
        }
        // page and type are always sent; a null type still goes into the map as a key with a null
        // value.
        param.put("page", page);
        param.put("type", type);
        HttpManager.getInstance().get(param, URL_BASE + "textbooks/file", requestCode, OnHttpResponseListener);
    }


    public static String getPinYinTone(int type, String pinyin, int tone) {
        // The folder is pronunciation for type 0, initials for type 1, and finals for any other
        // type. The tone digit is left off only when type and tone are both 0. For example, type
        // 0, "a", 0 gives spelling/pronunciation/a.mp3; type 2, "an", 3 gives
        // spelling/finals/an3.mp3; and type 1, "b", 0 gives initials/b0.mp3.
        String url = URL_BASE.replace("api", "Attachment") + "spelling/" + (type == 0 ? "pronunciation" : type == 1 ? "initials" : "finals") + "/" + pinyin + (type == 0 && tone == 0 ? "" : tone) + ".mp3";
        return url;
    }

    public static String getPinYin(int type, String pinyin) {
        // Uses the same folder choice as getPinYinTone but never adds a tone digit.
        String url = URL_BASE.replace("api", "Attachment") + "spelling/" + (type == 0 ? "pronunciation" : type == 1 ? "initials" : "finals") + "/" + pinyin + ".mp3";
        return url;
    }


    public static String getTextBooksFileUrl(String type, int grade, int term, String imgurl, String audiourl) {
        // type must be non-null, because equalsIgnoreCase is called on it. "image" in any case
        // selects imgurl, and any other type selects audiourl. For example, "Image", 1, 2,
        // "p3.jpg" yields textbooks/Image/1-2/p3.jpg after the swapped base.
        String url = URL_BASE.replace("api", "Attachment") + "textbooks/" + type + "/" + grade + "-" + term + "/" + (type.equalsIgnoreCase("image") ? imgurl : audiourl);
        return url;
    }


    /**
     * 获取声母目录
     *
     * @param OnHttpResponseListener
     */
    public static void getShengmuList(final int requestCode, final OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> param = new HashMap<>();
        HttpManager.getInstance().get(param, URL_BASE + "pinyinpractise/initials", requestCode, OnHttpResponseListener);
    }


    /**
     * 获取韵母目录
     *
     * @param OnHttpResponseListener
     */
    public static void getFinalsList(String initial, final int requestCode, final OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> param = new HashMap<>();
        // initial is always put, with no empty check.
        param.put("initial", initial);
        HttpManager.getInstance().get(param, URL_BASE + "pinyinpractise/finals2", requestCode, OnHttpResponseListener);
    }


    /**
     * 获取拼音目录
     *
     * @param OnHttpResponseListener
     */
    public static void getPinyinPractiseList(final String initial, final String finalAll, final int requestCode, final OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> param = new HashMap<>();
        // Both keys are always sent as given, with no -1 or empty checks.
        param.put("initial", initial);
        param.put("finalAll", finalAll);
        HttpManager.getInstance().get(param, URL_BASE + "pinyinpractise/list", requestCode, OnHttpResponseListener);
    }


    /**
     * 获取汉字笔顺
     *
     * @param OnHttpResponseListener
     */
    public static void getHanziSvg(final String hanzi, final int requestCode, final OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> param = new HashMap<>();
        param.put("hanzi", hanzi);
        HttpManager.getInstance().get(param, URL_BASE + "textbooks/write/svg", requestCode, OnHttpResponseListener);
    }


    /**
     * 获取课文文件信息
     *
     * @param grade
     * @param term
     * @param page
     * @param requestCode
     * @param OnHttpResponseListener
     */
    public static void getTextBooksFileUrl(int grade, int term, int page, final int requestCode, final OnHttpResponseListener OnHttpResponseListener) {
        // This overload has the same name as the URL builder but sends a request instead of
        // returning a String; Java picks it from the int-first arguments. It calls the same path
        // as textBooksFile but sends no type key.
        Map<String, Object> param = new HashMap<>();
        if (grade != -1) {
            param.put("grade", grade);
        }
        if (term != -1) {
            param.put("term", term);
        }
        param.put("page", page);
        HttpManager.getInstance().get(param, URL_BASE + "textbooks/file", requestCode, OnHttpResponseListener);
    }


    /**
     * 识字卡片目录
     *
     * @param requestCode
     * @param OnHttpResponseListener
     */
    public static void getLiteracyaCardMenus(final int requestCode, final OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> param = new HashMap<>();
        HttpManager.getInstance().get(param, URL_BASE + "literacycard/menus", requestCode, OnHttpResponseListener);
    }


    /**
     * 识字卡片目录列表
     *
     * @param requestCode
     * @param literacyCardId
     * @param OnHttpResponseListener
     */
    public static void getLiteracyaCardList(final int requestCode, final int literacyCardId, final OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> param = new HashMap<>();
        // literacyCardId is always sent; there is no sentinel value for this request.
        param.put("literacyCardId", literacyCardId);
        HttpManager.getInstance().get(param, URL_BASE + "literacycard/list", requestCode, OnHttpResponseListener);
    }


    /**
     * 获取卡片jpg
     *
     * @param menusFolder     目录列表中传入menusFolder字段
     * @param menusListFolder 目录列表中传入menusListFolder字段
     * @param itemFileName    目录列表中list列表传入jpg字段
     * @return
     */
    public static String getLiteracyCardJpg(String menusFolder, String menusListFolder, String itemFileName) {
        // The three values are joined in the order given; for example, "a", "b", "c.jpg" appends
        // /literacy-card/a/b/c.jpg to the swapped base.
        String url = URL_BASE.replace("api", "Attachment") + "/literacy-card/" + menusFolder + "/" + menusListFolder + "/" + itemFileName;
        return url;
    }


    /**
     * 古诗文菜单目录
     *
     * @param requestCode
     * @param OnHttpResponseListener
     */
    public static void getPoetryMenus(final int requestCode, final OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> param = new HashMap<>();
        HttpManager.getInstance().get(param, URL_BASE + "poetry/menus", requestCode, OnHttpResponseListener);
    }


    /**
     * 古诗文详情列表
     *
     * @param requestCode
     * @param id
     * @param OnHttpResponseListener
     */
    public static void getPoetryItem(final int requestCode, final int id, final OnHttpResponseListener OnHttpResponseListener) {
        Map<String, Object> param = new HashMap<>();
        // The id is always sent, under the key "id".
        param.put("id", id);
        HttpManager.getInstance().get(param, URL_BASE + "poetry/item", requestCode, OnHttpResponseListener);
    }


    /**
     * 获取古诗文appreciation用于赏读
     *
     * @param fileName 目录列表中传入mp3或者jpg字段
     * @return
     */
    public static String getPoetryAppreciationUrl(String fileName) {
        // fileName is appended unchanged, so it must already include its extension, such as .mp3
        // or .jpg.
        String url = URL_BASE.replace("api", "Attachment") + "/poetry/appreciation/" + fileName;
        return url;
    }


    /**
     * 获取古诗文read用于朗读
     *
     * @param fileName 目录列表中传入mp3或者jpg字段
     * @return
     */
    public static String getPoetryReadUrl(String fileName) {
        // Same pattern as the appreciation URL, with the read folder in place of appreciation.
        String url = URL_BASE.replace("api", "Attachment") + "/poetry/read/" + fileName;
        return url;
    }


    public static String getABCSongUrl() {
        // Builds from its own literal base with a port instead of URL_BASE, and applies the same
        // "api" to "Attachment" swap to it, so reassigning URL_BASE does not affect this URL.
        String url = "http://media.example:8017/api/".replace("api", "Attachment") + "/alphabet/ABCSong.mp3";
        return url;
    }

}
