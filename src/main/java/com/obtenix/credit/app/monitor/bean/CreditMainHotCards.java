/*
 * Holds one recommended card entry for display and application, mostly as public String fields
 * read and written directly. Nested value types cover card properties, a title, tags, a limit
 * range and a rank, and each of them implements Serializable so the whole graph can go through
 * Java serialization. The few getters and setters only wrap fields that are already public, so
 * using a setter or assigning the field has the same effect. Object and list fields stay null
 * until something assigns them.
 */
package com.obtenix.credit.app.monitor.bean;

import com.bravirel.app.common.Marker;

import java.io.Serializable;
import java.util.List;

public class CreditMainHotCards implements Marker,Serializable {
    /**
     * Fixed stream version id: if it is changed, or the fields change incompatibly, previously
     * serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 134566789953456L;
    /**
     * 热门信用卡-申请链接-type
     */
    public int apply_type;
    /**
     * 热门信用卡-申请链接
     */
    public String apply_url;
    public String apply_total;
    public String card_level;
    /**
     * 手机纠错/交易-申请链接
     */
    public String filter_url;
    public String bank_id;
    public String bank_name;
    /**
     * 如：浦发
     */
    public String bank_short_name;

    public String card_id;
    public String card_name;
    /**
     * 卡描述
     */
    public String card_des;
    /**
     * 卡片图片
     */
    public String card_image;
    public String card_type;
    /**
     * Null unless assigned, so callers need a null check before iterating.
     */
    public List<CardProperty> card_property;
    /**
     * 热门信用卡-跳转类型
     */
    public String goto_type;

    public String favorite;
    /**
     * 是否需要调用登录注册
     */
    public String need_login;
    /**
     * 登录后的接口地址
     */
    public String login_after_api;
    /**
     * 是否显示申请辅助按钮
     */
    public String is_show_apply_assist;


    public String check_speed;
    /**
     * 透传参数
     */
    public String tag2;
    /**
     * 财富中心入口
     */
    public String join_tianji;
    /**
     * 财富中心入口文案
     */
    public String description;
    /**
     * 查额度标识符
     */
    public String master_tag;
    /**
     * 预估额度
     */
    public CreditLimit credit_limit;
    /**
     * 预估额度
     */
    public String pre_credit_limit;
    /**
     * 首年年费
     */
    public String year_fee;
    /**
     * 金融属性，如金卡，白金卡
     */
    public String money_type;
    /**
     * 等级
     */
    public RankAttr rank_attr;
    /**
     * Null unless assigned; each element pairs an id with a tag name.
     */
    public List<Tags> tags;
    /**
     * An int like apply_type, so absence and 0 look the same.
     */
    public int is_auto_filled;
    public String is_pre_quiz;
    /**
     * 申请超时
     */
    public String applypage_delay_time;
    public String process_url;
    public String is_layer;
    /**
     * 是否有活动
     */
    public String has_activity;
    public String goto_native;
    /**
     * 推荐Tips
     */
    public List<String> rec_card_tips;
    /**
     * 二卡理财的二卡说明
     */
    public String sec_card_desc;
    public String max_limit;
    /**
     * 是否是二卡 0:否 1：是
     */
    public String is_sec_card;
    /**
     * Structured title with text, highlight and color, separate from card_name.
     */
    public Title title;
    /**
     * 推荐理由
     */
    public String rec_desc;

    /**
     * Unlike the other nested types, this one does not implement Marker.
     */
    public static class RankAttr implements Serializable {
        /**
         * 收益率
         */
        public String rankValue;
        /**
         * 总收益率
         */
        public String rankTotal;
        /**
         * 收益率标签
         */
        public String rankLabel;
    }

    /**
     * Holds a single title string per property line of the card.
     */
    public static class CardProperty implements Marker, Serializable {
        public String title;
    }

    public static class Title implements Marker, Serializable {
        /**
         * 标题
         */
        public String text;
        /**
         * 高亮
         */
        public String highlight;
        /**
         * 颜色
         */
        public String color;
    }

    public static class Tags implements Marker, Serializable {
        public String id;
        /**
         * 标签名称
         */
        public String tag_name;
    }

    /**
     * Also does not implement Marker. min and max are strings, so they need parsing before any
     * numeric comparison.
     */
    public static class CreditLimit implements Serializable {
        /**
         * 额度区间最小值
         */
        public String min;
        /**
         * 额度区间最大值
         */
        public String max;
    }

    public String getGoto_native() {
        return goto_native;
    }

    public String getApply_total() {
        return apply_total;
    }

    /**
     * Accessor for card_id_md5, whose field is declared further down; Java allows a field
     * declaration anywhere in the class body.
     */
    public String getCard_id_md5() {
        return card_id_md5;
    }

    public void setCard_id_md5(String card_id_md5) {
        this.card_id_md5 = card_id_md5;
    }

    /**
     * Its position below the accessors has no effect on initialization; it starts as null like the
     * other String fields.
     */
    public String card_id_md5;

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getCard_des() {
        return card_des;
    }

    public void setCard_des(String card_des) {
        this.card_des = card_des;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getCard_image() {
        return card_image;
    }

    public void setCard_image(String card_image) {
        this.card_image = card_image;
    }
}
