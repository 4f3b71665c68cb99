/*
 * Mirrors MonitorBankData's model and parcel layout field for field, with three differences.
 * ShowDialog gains a type field, RecCard gains a full CreditMainHotCards entry, and each
 * parcelable type uses its own creator (MonitorBankDataNew240Creator, MonitorUriNew240Creator,
 * JsResultOptionNew240Creator). Its nested types are separate classes from the ones in
 * MonitorBankData, so objects of one model can't be put into lists of the other. Write and read
 * order must stay paired inside each Parcelable here as well.
 */
package com.obtenix.credit.app.monitor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtenix.credit.app.bean.BaseData;
import com.bravirel.app.common.Marker;

import java.util.ArrayList;
import java.util.List;

public class MonitorBankDataNew240 implements Parcelable,Marker {

    /**
     * Android rebuilds instances through this; MonitorBankDataNew240Creator calls the protected
     * constructor below.
     */
    public static final Creator<MonitorBankDataNew240> CREATOR = new MonitorBankDataNew240Creator();

    public String bank_id;// 必选  string 信用卡连接银行id
    public String bank_name;// 必选  string 信用卡连接银行名称
    public ArrayList<MonitorUri> monitor_url;// 必选  array MonitorUri 信用卡采集链接数据结构
    public String is_monitor;// 必选  int 是否继续监听页面，1继续0停止；
    public String type;// 必选  int 首次传1，之后为0

    public MonitorBankDataNew240() {

    }

    @Override
    public int describeContents() {
        // 0 signals that no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order bank_id, bank_name, monitor_url, is_monitor, type must match the Parcel
        // constructor exactly; a mismatch misreads every following field.
        dest.writeString(this.bank_id);
        dest.writeString(this.bank_name);
        // A null list is written as -1 and read back as null by createTypedArrayList.
        dest.writeTypedList(this.monitor_url);
        dest.writeString(this.is_monitor);
        dest.writeString(this.type);
    }

    protected MonitorBankDataNew240(Parcel in) {
        this.bank_id = in.readString();
        this.bank_name = in.readString();
        // Elements are rebuilt through MonitorUriNew240Creator, the New240 MonitorUri's own
        // creator.
        this.monitor_url = in.createTypedArrayList(MonitorUri.CREATOR);
        this.is_monitor = in.readString();
        this.type = in.readString();
    }

    public static class ShowDialog implements Marker {

        /**
         * show : 0  tan_chuang块的类型，和空白状态合并为0，其他为1
         * quest_list : ["group_id":"1"]
         */

        public String show;
        /**
         * A second string next to show; null when the source leaves it out.
         */
        public String type;
        public List<String> quest_list;
    }

    public static class RecCard implements Marker {

        public String title;

        /**
         * Embeds a whole CreditMainHotCards entry, which is Serializable but not Parcelable;
         * RecCard itself is not parcelled.
         */
        public CreditMainHotCards rec_card;
    }

    /**
     * BaseData is parameterized with this class itself; monitor_option here is the New240 model,
     * so its dialog and card types are the extended ones above.
     */
    public static class MonitorData extends BaseData<MonitorData> implements Marker{

        public MonitorBankDataNew240 monitor_option;

        public ShowDialog tan_chuang;
        /**
         * common_js : 注入js代码集合
         * static_version : 注入js静态资源文件的版本号
         */

        public CrawlCommonJs crawl_common_js;
        /**
         * title : 快去申请和您相配的卡片吧
         */

        public RecCard recommend_card;

        public String ajax_hook_js;
        /**
         * rec_banks : [{"bank_id":"22","bank_name":"1","icon":"1"}]
         */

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

    /**
     * Same fields and parcel order as MonitorBankData.MonitorUri, but a distinct class with its
     * own creator.
     */
    public static class MonitorUri implements Parcelable,Marker {

        /**
         * String status codes; compare with equals, not ==.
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


        /**
         * MonitorUriNew240Creator returns this nested class, not MonitorBankData.MonitorUri.
         */
        public static final Creator<MonitorUri> CREATOR = new MonitorUriNew240Creator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order url, source, step_len, dom_js, input list, result list; the Parcel
            // constructor reads in this order, not in declaration order.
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
            this.js_input_option = in.createTypedArrayList(JSInputOption.CREATOR);

            // Results are read last because they were written last.
            this.js_result_option = in.createTypedArrayList(JsResultOption.CREATOR);

        }




        public static class JsResultOption implements Parcelable, Marker {
            public String key;     //	必选	string 相关的key，逗号‘,’字符串（不能直接用*代替所有，但js中包含‘*’，则上传整个脚本信息）
            /**
             * js	必选	string 具体需要执行的js代码（转义上传），兼容content_source_js也用这个字段。（json方式上传，需要转义字符。如果是js文件，转移了会有点问题，通过website_extensions来分开）
             */
            public String js;
            public String platform;// 必选 string 1:Android;2:ios;3:web;

            /**
             * Uses JsResultOptionNew240Creator so that rebuilt elements have this nested type.
             */
            public static final Creator<JsResultOption> CREATOR = new JsResultOptionNew240Creator();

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
