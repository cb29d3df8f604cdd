/*
 * Supplies the law module with tax-law category data in two ways: a fixed in-memory list of
 * category rows, and a paged network query whose JSON reply is turned into LawEntity objects. The
 * query uses xUtils' asynchronous GET, so requestlaydata returns at once and its outcome reaches
 * the caller only as a Message posted to the Handler given to the constructor. That Handler is the
 * only state the request path shares with the caller. A static helper turns any string into
 * backslash-u escapes.
 */
package com.eldero.android.product.ahgs.law.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.config.BaseRequestUrl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LawBlf {

    /**
     * Receives the single result Message of each requestlaydata call; it must be non-null by the
     * time a reply or error arrives, or sendMessage throws.
     */
    private Handler handler;
    private Context context;
    public LawBlf(Handler handler, Context context){
        this.handler=handler;
        this.context=context;
    }

    /**
     * 本地内置数据
     * @return
     */

    public List<LawClassEntity> innnerData(){
        // Rows are built fresh on every call, so callers may modify the returned list. Six rows
        // carry "1" with "346" as their third value, and every "0" row's third value equals the
        // first value of the "1" row above it (e.g. 359 增值税 points to 349), so the 50 rows read as
        // six groups. No row has 346 as its own first value.
        List<LawClassEntity> datas = new ArrayList<>();
        datas.add(new LawClassEntity("348","法律级次","346","1"));
        datas.add(new LawClassEntity("354","法律","348","0"));
        datas.add(new LawClassEntity("355","行政法规","348","0"));
        datas.add(new LawClassEntity("356","部门规章","348","0"));
        datas.add(new LawClassEntity("357","规范性文件","348","0"));
        datas.add(new LawClassEntity("358","税收协定","348","0"));
        datas.add(new LawClassEntity("349","税种类别","346","1"));
        datas.add(new LawClassEntity("359","增值税","349","0"));
        datas.add(new LawClassEntity("360","消费税","349","0"));
        datas.add(new LawClassEntity("361","营业税","349","0"));
        datas.add(new LawClassEntity("362","企业所得税","349","0"));
        datas.add(new LawClassEntity("363","个人所得税","349","0"));
        datas.add(new LawClassEntity("364","资源税","349","0"));
        datas.add(new LawClassEntity("365","城市维护建设税","349","0"));
        datas.add(new LawClassEntity("366","房产税","349","0"));
        datas.add(new LawClassEntity("367","印花税","349","0"));
        datas.add(new LawClassEntity("368","城镇土使用税","349","0"));
        datas.add(new LawClassEntity("369","土地增值税","349","0"));
        datas.add(new LawClassEntity("370","车船税","349","0"));
        datas.add(new LawClassEntity("371","车辆购置税","349","0"));
        datas.add(new LawClassEntity("372","烟叶税","349","0"));
        datas.add(new LawClassEntity("374","耕地占用税","349","0"));
        datas.add(new LawClassEntity("375","契税","349","0"));
        datas.add(new LawClassEntity("377","进出口税","349","0"));
        datas.add(new LawClassEntity("378","有关规税","349","0"));
        datas.add(new LawClassEntity("350","税收优惠","346","1"));
        datas.add(new LawClassEntity("379","就业再就业","350","0"));
        datas.add(new LawClassEntity("380","高新技术、软件开发、集成电路产业","350","0"));
        datas.add(new LawClassEntity("381","农副产品加工业和农业产业化","350","0"));
        datas.add(new LawClassEntity("382","节能减排和环境保护","350","0"));
        datas.add(new LawClassEntity("383","金融保险证券","350","0"));
        datas.add(new LawClassEntity("384","文教卫生体育","350","0"));
        datas.add(new LawClassEntity("385","民政福利与灾害减免","350","0"));
        datas.add(new LawClassEntity("386","区域经济发展优惠","350","0"));
        datas.add(new LawClassEntity("387","其他税收优惠","350","0"));
        datas.add(new LawClassEntity("351","征收管理","346","1"));
        datas.add(new LawClassEntity("394","税务登记","351","0"));
        datas.add(new LawClassEntity("395","账簿凭证管理","351","0"));
        datas.add(new LawClassEntity("396","纳税申报","351","0"));
        datas.add(new LawClassEntity("397","税款征收","351","0"));
        datas.add(new LawClassEntity("398","增值税专用发票管理","351","0"));
        datas.add(new LawClassEntity("399","普通发票管理","351","0"));
        datas.add(new LawClassEntity("400","税务检查","351","0"));
        datas.add(new LawClassEntity("401","税务代理","351","0"));
        datas.add(new LawClassEntity("353","适用对象","346","1"));
        datas.add(new LawClassEntity("388","个人","353","0"));
        datas.add(new LawClassEntity("389","企业","353","0"));
        datas.add(new LawClassEntity("390","法律救济","346","1"));
        datas.add(new LawClassEntity("402","税务行政诉讼","390","0"));
        datas.add(new LawClassEntity("403","税务行政赔偿","390","0"));
        return datas;
    }


    /**
     * 通过接口按分类请求法规列表数据
     */
    public void requestlaydata(int pagenum,final String key, String tymode) {
        // One Message is built for the whole request. what=0 carries the List<LawEntity> in obj,
        // 111 means the server sent a result other than "true", and 500 means the request failed
        // or its body is not valid JSON or lacks resourcelist. No message goes out when result is
        // absent or null, or on cancellation, so a caller waiting on the handler may never hear
        // back.
        final Message message = new Message();
        // URLEncoder applies form encoding: UTF-8 bytes become %XX and spaces become "+", so "a b"
        // is sent as "a+b". A null key makes encode throw NullPointerException before any request
        // starts.
        String keyword=key;
        try {
            keyword= URLEncoder.encode(keyword,"utf-8");
        }catch (UnsupportedEncodingException e){
            // On UnsupportedEncodingException the key goes out unencoded; UTF-8 is a charset every
            // Java platform must support, so this branch is not reached in practice.
            e.printStackTrace();
        }

        String url = BaseRequestUrl.getInstance().classfy(pagenum, keyword,tymode);
        RequestParams params = new RequestParams(url);
        // The callback fires later, on xUtils' schedule; it fills in the captured final message
        // and sends it, which is why the message is created outside the callback.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // isNull is true both when "result" is missing and when it is JSON null, so
                    // both cases fall into the silent path.
                    if (!object.isNull("result")) {
                        // optString converts non-string values, so {"result":true} yields "true"
                        // and counts as success just like {"result":"true"}.
                        String result = object.optString("result","");
                        if ("true".equals(result)) {
                            // getJSONArray throws JSONException when resourcelist is absent or is
                            // not an array, which jumps to the catch below.
                            JSONArray array = object.getJSONArray("resourcelist");
                            List<LawEntity> lists = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                // A non-object element also throws here, and the entities built so
                                // far are dropped rather than sent.
                                JSONObject obj=array.getJSONObject(i);
                                LawEntity lawEntity=new LawEntity();
                                // Each missing key becomes "" rather than null. The reply's
                                // "lawcontent" key feeds setLawContent, while lawAppendFile and
                                // lawAppendImg are not read at all and stay null.
                                lawEntity.setLawrole(obj.optString("lawrole",""));
                                lawEntity.setLawfljj(obj.optString("lawfljj",""));
                                lawEntity.setLawzsgl(obj.optString("lawzsgl",""));
                                lawEntity.setLawfwrq(obj.optString("lawfwrq",""));
                                lawEntity.setLawfljc(obj.optString("lawfljc",""));
                                lawEntity.setLawnd(obj.optString("lawnd",""));
                                lawEntity.setLawssyh(obj.optString("lawssyh",""));
                                lawEntity.setLawbz(obj.optString("lawbz",""));
                                lawEntity.setLawzh(obj.optString("lawzh",""));
                                lawEntity.setLawxh(obj.optString("lawxh",""));
                                lawEntity.setLawyxx(obj.optString("lawyxx",""));
                                lawEntity.setLawContent(obj.optString("lawcontent",""));
                                lawEntity.setLawsydx(obj.optString("lawsydx",""));
                                lawEntity.setLawszlb(obj.optString("lawszlb",""));
                                lawEntity.setLawfwjg(obj.optString("lawfwjg",""));
                                lawEntity.setLawbt(obj.optString("lawbt",""));
                                lawEntity.setLawjgdz(obj.optString("lawjgdz",""));
                                lists.add(lawEntity);
                            }
                            message.what = 0;
                            message.obj=lists;

                        } else {
                            message.what = 111;
                        }
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    message.what = 500;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Any transport error yields 500 whatever the throwable is; the boolean flag is
                // ignored.
                message.what=500;
                handler.sendMessage(message);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
    /**
     * 字符转Unicode编码
     * @param string
     * @return
     */
    public static String string2Unicode(String string) {

        StringBuffer unicode = new StringBuffer();

        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            // %04x pads to four digits, and a char never exceeds 0xffff, so each escape is exactly
            // six characters long.
            unicode.append(String.format("\\u%04x", (int) c));
        }
        return unicode.toString();
    }
}
