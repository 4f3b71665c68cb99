/*
 * Models one bank's page-monitoring options together with the response wrapper MonitorData, which
 * carries those options alongside dialog, injected-script and recommendation data. MonitorBankData
 * and MonitorUri implement Parcelable, so writeToParcel and the Parcel constructor of each must
 * handle the same fields in the same order. Their CREATOR objects live in separate creator
 * classes. The remaining nested types are public-field holders marked with Marker and are not
 * parcelled.
 */
package com.obtenix.credit.app.monitor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtenix.credit.app.bean.BaseData;
import com.bravirel.app.common.Marker;

import java.util.ArrayList;
import java.util.List;

public class MonitorBankData implements Parcelable,Marker {

    /**
     * Android rebuilds instances through this field; MonitorBankDataCreator calls the protected
     * Parcel constructor.
     */
    public static final Creator<MonitorBankData> CREATOR = new MonitorBankDataCreator();

    public String bank_id;// 必选  string 信用卡连接银行id
    public String bank_name;// 必选  string 信用卡连接银行名称
    public ArrayList<MonitorUri> monitor_url;// 必选  array MonitorUri 信用卡采集链接数据结构
    /**
     * Stored as a String although the remark says int, so a check means comparing text such as
     * "1".equals(is_monitor).
     */
    public String is_monitor;// 必选  int 是否继续监听页面，1继续0停止；
    public String type;// 必选  int 首次传1，之后为0

    public MonitorBankData() {

    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is bank_id, bank_name, monitor_url, is_monitor, type; the Parcel constructor
        // reads the same order, and swapping one side shifts every later field.
        dest.writeString(this.bank_id);
        dest.writeString(this.bank_name);
        // writeTypedList marks a null list with -1, and createTypedArrayList turns that back into
        // null, so a null list round-trips as null rather than empty.
        dest.writeTypedList(this.monitor_url);
        dest.writeString(this.is_monitor);
        dest.writeString(this.type);
    }

    protected MonitorBankData(Parcel in) {
        this.bank_id = in.readString();
        this.bank_name = in.readString();
        // Each element is rebuilt by MonitorUri.CREATOR, so MonitorUri's own write and read order
        // must also agree.
        this.monitor_url = in.createTypedArrayList(MonitorUri.CREATOR);
        this.is_monitor = in.readString();
        this.type = in.readString();
    }

    public static class ShowDialog implements Marker {


        /**
         * show : 0
         * quest_list : ["group_id":"1"]
         */

        public String show;
        public List<String> quest_list;
    }

    public static class RecCard implements Marker {

        public String title;
    }

    /**
     * BaseData is parameterized with this class itself; the fields group the monitoring option
     * block with tan_chuang, common JS, a recommended card title, the ajax_hook_js script text and
     * a recommended bank list.
     */
    public static class MonitorData extends BaseData<MonitorData> implements Marker{

        public MonitorBankData monitor_option;

        public ShowDialog tan_chuang;

        public CrawlCommonJs crawl_common_js;

        public RecCard recommend_card;

        public String ajax_hook_js;

        public Recommend recommend;
    }

    public static class RecBanks implements Marker {


        /**
         * bank_id : 22
         * bank_name : 1
         * icon : 1
         */

        public String bank_id;
        public String bank_name;
        public String icon;
    }

    public static class Recommend implements Marker {

        public String title;
        public ArrayList<RecBanks> rec_banks;
    }

    public static class CrawlCommonJs implements Marker {
        public String common_js;//	必选	注入js代码集合
        public String static_version;//	注入js静态资源文件的版本号
    }

    public static class MonitorUri implements Parcelable,Marker {

        /**
         * Status values are held as Strings "1", "0" and "2", so comparisons need equals rather
         * than ==.
         */
        public static final String JINJIAN_SUCCESS = "1";
        public static final String JINJIAN_FAIL = "0";
        public static final String CHUSHEN_FAIL = "2";

        /**
         * 信用卡采集链接
         */
        public String url;

        /**
         * 表单输入项数组 JsResultOption json筛选结果
         */
        public ArrayList<JsResultOption> js_result_option;

        /**
         * 表单输入项数组 JSInputOption 注入js代码集合
         */
        public ArrayList<JSInputOption> js_input_option;

        /**
         * 使用模板  1-初审驳回，2-终审拒绝，默认1
         */
        public String source;

        /**
         * 当前流程位置，1-最新位置
         */
        public String step_len;

        /**
         * 注入的脚本内容 Dom注入内容
         */
        public String dom_js;


        public MonitorUri() {

        }


        public static final Creator<MonitorUri> CREATOR = new MonitorUriCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order (url, source, step_len, dom_js, js_input_option, js_result_option)
            // differs from declaration order; the Parcel constructor follows this write order, not
            // the declarations.
            dest.writeString(this.url);
            dest.writeString(this.source);
            dest.writeString(this.step_len);
            dest.writeString(this.dom_js);
            dest.writeTypedList(this.js_input_option);
            dest.writeTypedList(this.js_result_option);

        }


        protected MonitorUri(Parcel in) {
            this.url = in.readString();
            this.source = in.readString();
            this.step_len = in.readString();
            this.dom_js = in.readString();
            // Input options come before result options here because they were written first.
            this.js_input_option = in.createTypedArrayList(JSInputOption.CREATOR);

            this.js_result_option = in.createTypedArrayList(JsResultOption.CREATOR);

        }




        /**
         * Three String fields parcelled in the order key, js, platform; platform holds a code as
         * text.
         */
        public static class JsResultOption implements Parcelable, Marker {
            public String key;     //	必选	string 相关的key，逗号‘,’字符串（不能直接用*代替所有，但js中包含‘*’，则上传整个脚本信息）
            /**
             * js	必选	string 具体需要执行的js代码（转义上传），兼容content_source_js也用这个字段。（json方式上传，需要转义字符。如果是js文件，转移了会有点问题，通过website_extensions来分开）
             */
            public String js;
            public String platform;// 必选 string 1:Android;2:ios;3:web;

            /**
             * Bound to JsResultOptionCreator, not the New240 creator, because the two
             * JsResultOption types are distinct.
             */
            public static final Creator<JsResultOption> CREATOR = new JsResultOptionCreator();

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.key);
                dest.writeString(this.js);
                dest.writeString(this.platform);
            }


            public JsResultOption() {

            }

            protected JsResultOption(Parcel in) {
                this.key = in.readString();
                this.js = in.readString();
                this.platform = in.readString();
            }


        }


    }
}
