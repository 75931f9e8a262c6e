/*
 * Builds endpoint and media addresses for the lessons server and sends every request as a GET
 * through the HttpManager singleton. Media paths come from baseUrl with "api" swapped for
 * "Attachment", so editing baseUrl moves both the requests and most file addresses. Several
 * requests read the signed-in user from DataManager and add its openId only when one is set.
 */
package app.config2;

import android.os.Build;

import app.config.DataManager;
import com.selrivia.woaiphonics.application.DemoApplication;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.manager.HttpManager;
import zuo.biao.library.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Request methods build a path on baseUrl and pass params to HttpManager, and results arrive
 * through callback.
 */
public class ApiUrls {

    /**
     * Request paths are appended directly, so the value must keep its trailing slash; e.g.
     * "course/list" gives ".../api/course/list".
     */
    public static String baseUrl = "https://lessons.example/api/";


    /**
     * 取得abc英文歌曲 mp3
     */
    public static String getAbcSongUrl(){
        // Uses a literal copy of the server address instead of baseUrl, so changing baseUrl does
        // not move this address.
        return ("https://lessons.example/api/".replace("api", "Attachment") + "/alphabet/ABCSong.mp3");
    }
    /**
     * 取得 拼读音 mp3地址
     * @param parent_type 0:音节  1:声母 2:韵母
     */
    public static String getSpellingAudioUrl(int parent_type, String wordOrYunmu){
        // String.replace swaps every "api" occurrence, so a baseUrl with those letters elsewhere
        // in its host or path would change there too.
        String mp3Url = baseUrl.replace("api", "Attachment");
        mp3Url += "spelling/";
        String dir = "";
        // Any parent_type other than 0 or 1 falls into finals; e.g. (1, "b") gives
        // ".../Attachment/spelling/initials/b.mp3".
        if(parent_type == 0){
            dir="pronunciation/";
        }else if(parent_type == 1){
            dir="initials/";
        }else{
            dir="finals/";
        }
        mp3Url += dir;
        // wordOrYunmu is appended unescaped, so it must already be valid in a URL path.
        mp3Url += wordOrYunmu;

        mp3Url += ".mp3";
        return mp3Url;
    }

    

    /**
     * 取得 拼读音 mp3地址
     */
    public static String getSpellingAudioUrlWithIndex(int parent_type, String wordOrYunmu, int level){
        String mp3Url = baseUrl.replace("api", "Attachment");
        mp3Url += "spelling/";
        String dir = "";
        if(parent_type == 0){
            dir="pronunciation/";
        }else if(parent_type == 1){
            dir="initials/";
        }else{
            dir="finals/";
        }
        mp3Url += dir;
        mp3Url += wordOrYunmu;

        // Only level 0 of parent_type 0 omits the number; e.g. (0, "ba", 0) ends
        // "pronunciation/ba.mp3", (0, "ba", 2) ends "ba2.mp3", and (1, "b", 0) ends
        // "initials/b0.mp3".
        if(parent_type == 0 && level == 0){
            mp3Url += "";
        }else{
            mp3Url += level;
        }
        mp3Url += ".mp3";
        return mp3Url;
    }

    /**
     * 取得课程列表
     */
    public static void getVideoCourseList(int requestCode, OnHttpResponseListener callback){
        // Each request method follows one pattern: a path on baseUrl, a fresh parameter map, then
        // HttpManager.get with requestCode and callback handed through.
        String url = baseUrl + "course/list";
        Map<String, Object> params = new HashMap<>();
        // The map is empty, so the server receives no query parameters.
        HttpManager.getInstance().get(params, url, requestCode, callback);
    }

    /**
     * 取应用更多信息
     */
    public static void requestMoreApps(int requestCode, OnHttpResponseListener callback){
        String url = baseUrl + "appmore/list";
        Map<String, Object> params = new HashMap<>();
        HttpManager.getInstance().get(params, url, requestCode, callback);
    }


    /**
     * 取应用开关情况
     */
    public static void requestFunctionSwitch(String code, int requestCode, OnHttpResponseListener callback){
        String url = baseUrl + "appswitch/all";
        Map<String, Object> params = new HashMap<>();
        // Besides the caller's code, the request carries the device maker and the installed
        // version name from AppUtils, which falls back to 1.0.0.
        params.put("code", code);
        params.put("platform", Build.MANUFACTURER);
        params.put("version_name", AppUtils.getAppVersion(DemoApplication.getInstance()));
        HttpManager.getInstance().get(params, url, requestCode, callback);
    }

    /**
     * 购买会员配置
     */
    public static void fetchRechargeList(int requestCode, OnHttpResponseListener callback){
        String url = baseUrl + "memberconfig/list";
        Map<String, Object> params = new HashMap<>();
        HttpManager.getInstance().get(params, url, requestCode, callback);
    }

    /**
     * 购买微信支付下单
     */
    public static void createWechatOrder(int memberConfigId, int requestCode, OnHttpResponseListener callback){
        String url = baseUrl + "wxpay/order";
        Map<String, Object> params = new HashMap<>();
        // openId is added only when a user is stored and its id is non-empty; otherwise the order
        // goes out with memberConfigId alone.
        if(DataManager.getInstance().getUser() != null){
            if(StringUtil.isNotEmpty(DataManager.getInstance().getUser().getOpenId(), true)){
                params.put("openId", DataManager.getInstance().getUser().getOpenId());
            }
        }
        // memberConfigId is always sent, even when openId is left out.
        params.put("memberConfigId", memberConfigId);

        HttpManager.getInstance().get(params, url, requestCode, callback);
    }

    /**
     * 微信支付结果查询
     */
    public static void queryWechatOrder(String prepay_id, int requestCode, OnHttpResponseListener callback){
        String url = baseUrl + "wxpay/check";
        Map<String, Object> params = new HashMap<>();
        if(DataManager.getInstance().getUser() != null){
            if(StringUtil.isNotEmpty(DataManager.getInstance().getUser().getOpenId(), true)){
                // The check calls use the lower-case key openid, while the order and user-info
                // calls use openId.
                params.put("openid", DataManager.getInstance().getUser().getOpenId());
            }
        }
        params.put("prepayid", prepay_id);
        HttpManager.getInstance().get(params, url, requestCode, callback);
    }

    /**
     * 购买支付宝下单
     */
    public static void createAlipayOrder(int memberConfigId, int requestCode, OnHttpResponseListener callback){
        String url = baseUrl + "alipay/order";
        Map<String, Object> params = new HashMap<>();
        if(DataManager.getInstance().getUser() != null){
            if(StringUtil.isNotEmpty(DataManager.getInstance().getUser().getOpenId(), true)){
                params.put("openId", DataManager.getInstance().getUser().getOpenId());
            }
        }
        // Same parameter rule as createWechatOrder, sent to the Alipay endpoint.
        params.put("memberConfigId", memberConfigId);

        HttpManager.getInstance().get(params, url, requestCode, callback);
    }

    /**
     * 支付宝支付结果查询
     */
    public static void queryAlipayOrder(String out_trade_no, int requestCode, OnHttpResponseListener callback){
        String url = baseUrl + "alipay/check";
        Map<String, Object> params = new HashMap<>();
        if(DataManager.getInstance().getUser() != null){
            if(StringUtil.isNotEmpty(DataManager.getInstance().getUser().getOpenId(), true)){
                // Same openId condition and lower-case key as queryWechatOrder.
                params.put("openid", DataManager.getInstance().getUser().getOpenId());
            }
        }
        params.put("out_trade_no", out_trade_no);
        HttpManager.getInstance().get(params, url, requestCode, callback);
    }

    /**
     * 取系统所有数据
     */
    public static void getWordListAll(int requestCode, OnHttpResponseListener callback){
        // Same path as requestCards, but sent with no wordId.
        String url = baseUrl + "word/list";
        Map<String, Object> params = new HashMap<>();
        HttpManager.getInstance().get(params, url, requestCode, callback);
    }

    /**
     * 练习列表
     */
    public static void getPractiseList(int requestCode, OnHttpResponseListener callback){
        String url = baseUrl + "practise/list";
        Map<String, Object> params = new HashMap<>();
        HttpManager.getInstance().get(params, url, requestCode, callback);
    }

    /**
     * 拼音练习列表
     * @param initials 声母
     * @param finalAll 韵母
     */
    public static void getPinyinPractiseList(String initials, String finalAll, int requestCode, OnHttpResponseListener callback){
        String url = baseUrl + "pinyinpractise/list";
        Map<String, Object> params = new HashMap<>();
        // Sent under the keys initial and finalAll; a null argument is still put into the map.
        params.put("initial", initials);
        params.put("finalAll", finalAll);
        HttpManager.getInstance().get(params, url, requestCode, callback);
    }

    /**
     * 根据wordId 查询图片地址
     */
    public static String getWordImageUrl(String wordId){
        // The path starts with a slash on top of baseUrl's trailing one, giving e.g.
        // ".../Attachment//word/image/12"; getWordAudioUrl adds none.
        return (baseUrl.replace("api", "Attachment") + "/word/image/" + wordId);
    }

    /**
     * 根据wordId 查询发音地址
     */
    public static String getWordAudioUrl(String wordId){
        // No leading slash here, so wordId 12 gives ".../Attachment/word/audio/12".
        return (baseUrl.replace("api", "Attachment") + "word/audio/" + wordId);
    }

    /**
     * 取得诗词欣赏url
     */
    public static String getPoetryAppreciationUrl(String poetryId){
        // Leading slash as in getWordImageUrl; poetryId is appended without an extension.
        return (baseUrl.replace("api", "Attachment") + "/poetry/appreciation/" + poetryId);
    }

    /**
     * 取得诗词朗读url
     */
    public static String getPoetryReadUrl(String poetryId){
        return(baseUrl.replace("api", "Attachment") + "/poetry/read/" + poetryId);
    }

    /**
     * 取得某套教材信息
     * @param grade 年级，-1 时不传
     * @param term 学期，-1 时不传
     */
    public static void requestTextbook(int requestCode, int grade, int term, OnHttpResponseListener callback){
        String url = baseUrl + "textbooks/info";
        Map<String, Object> params = new HashMap<>();
        // -1 means omit, so only the filters given reach the server; e.g. grade 3 with term -1
        // sends grade=3 alone.
        if(grade != -1){
            params.put("grade", grade);
        }
        if(term != -1){
            params.put("term", term);
        }
        HttpManager.getInstance().get(params, url, requestCode, callback);
    }

    /**
     * 取得课本资源地址
     */
    public static String getTextbookUrl(String textbook_type,int grade, int term,String image, String fileName){
        String mp3Url = baseUrl.replace("api", "Attachment");
        mp3Url += "textbooks/";
        // e.g. ("image", 1, 2, "p1.jpg", "a.mp3") gives
        // ".../Attachment/textbooks/image/1-2/p1.jpg"; any other type, matched ignoring case, uses
        // fileName, and a null type throws.
        mp3Url += textbook_type + "/";
        mp3Url +=grade + "-" + term + "/";
        if(textbook_type.equalsIgnoreCase("image")){
            mp3Url += image;
        }else{
            mp3Url += fileName;
        }
        return mp3Url;
    }


    /**
     * 取得识字列表
     * @param grade 年级，-1 时不传
     * @param term 学期，-1 时不传
     */
    public static void getLiteracyTable(int requestCode, int grade, int term, OnHttpResponseListener callback){
        String url = baseUrl + "textbooks/literacy";
        Map<String, Object> params = new HashMap<>();
        // A value of -1 omits the parameter, the same rule as requestTextbook.
        if(grade != -1){
            params.put("grade", grade);
        }
        if(term != -1){
            params.put("term", term);
        }
        HttpManager.getInstance().get(params, url, requestCode, callback);
    }


    /**
     * 取得写字列表
     * @param grade 年级，-1 时不传
     * @param term 学期，-1 时不传
     */
    public static void getWriteTable(int requestCode, int grade, int term, OnHttpResponseListener callback){
        String url = baseUrl + "textbooks/write";
        Map<String, Object> params = new HashMap<>();
        // Same -1 rule as requestTextbook.
        if(grade != -1){
            params.put("grade", grade);
        }
        if(term != -1){
            params.put("term", term);
        }
        HttpManager.getInstance().get(params, url, requestCode, callback);
    }

    /**
     * 取得诗词内容
     */
    public static void getPoetryItem(int requestCode, int poetry_id, OnHttpResponseListener callback){
        String url = baseUrl + "poetry/item";
        Map<String, Object> params = new HashMap<>();
        params.put("id", poetry_id);
        HttpManager.getInstance().get(params, url, requestCode, callback);
    }

    /**
     * 取得字母拼读音列表
     */
    public static void requestCards(int requestCode, int wordId, OnHttpResponseListener callback){
        String url = baseUrl + "word/list";
        Map<String, Object> params = new HashMap<>();
        params.put("wordId", wordId);
        HttpManager.getInstance().get(params, url, requestCode, callback);
    }

    /**
     * 登录 或者注册
     */
    public static void loginWithToken(String code, String IMEI, int requestCode, OnHttpResponseListener callback){
        String url = baseUrl + "users/login";
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        // Both values go out as GET query parameters; neither is checked for null or empty here.
        params.put("IMEI", IMEI);
        HttpManager.getInstance().get(params, url, requestCode, callback);
    }

    /**
     * 取得用户信息
     */
    public static void getUserInfo(int requestCode, OnHttpResponseListener callback){
        String url = baseUrl + "users/info";
        Map<String, Object> params = new HashMap<>();
        // Same openId condition as the order requests; with no stored user the request carries no
        // parameters.
        if(DataManager.getInstance().getUser() != null){
            if(StringUtil.isNotEmpty(DataManager.getInstance().getUser().getOpenId(), true)){
                params.put("openId", DataManager.getInstance().getUser().getOpenId());
            }
        }

        HttpManager.getInstance().get(params, url, requestCode, callback);
    }

    /**
     * 取相对地址html
     */
    public static String getAttachmentHtmlUrl(String htmlUrl){
        // Built from its own literal with a lower-case attachment segment, not from baseUrl; e.g.
        // "help/faq" gives ".../attachment/help/faq.html".
        return ("https://lessons.example/attachment/" + htmlUrl + ".html");
    }
}
