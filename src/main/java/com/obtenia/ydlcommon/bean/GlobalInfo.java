/*
 * A serializable holder for global settings: a version string plus a GlobalData block of plain
 * public fields, with nested types for the sub-objects. The only logic is
 * getNewYearKeyWordByContent. When newYearSwitch is 1, it picks the keyword whose comfortWord
 * appears earliest in a given text.
 */
package com.obtenia.ydlcommon.bean;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class GlobalInfo implements Serializable {
    public String version;
    public GlobalData info;

    public static class GlobalData implements Serializable {
        public String logo;
        public String tel;
        public String aboutUs;
        public String work_time;
        public String helpCenter;
        public String contactUs;
        public String feedBack;
        public String listenHelp;
        public String wxmerchantid;  //商户号
        public String wxmerchantkey; //商户秘钥
        public String wxappid;      //应用ID
        public String wxappsecret;  //应用秘钥
        public StartingPage startingPage;
        /**
         * This is the only field given a starting value other than the Java default.
         */
        public int protocol_android = 2;
        public String wechatAccount; //微信公众号
        public float listen_fee;   //收听价格
        public int listen_time;    //收听时长
        public int is_show_notice;//是否显示弹框 0 不显示 1 显示
        public String notice_url;//公告预览页
        public String notice_text;//文本公告
        public List<ComforWords> comfortWords;//撩对象提示
        public int login_hide_wx;     //是否隐藏微信登录         0 不隐藏 1 隐藏
        public int bonus_flag;        //是否显示新人100元红包  0 不显示 1 显示
        public SharAppData app_share; //app 分享
        public String join_doctor_url; //加入我们
        public int newYearSwitch;    //是否新春活动         0 关闭 1 开启
        public PayNotice pay_notice; //支付公告
        public List<String> user_home_bgs;
        public List<NewYearKeyword> newYearKeywords;
        public static class PayNotice implements Serializable{
            public String title;
            public String content;
        }
        //首页启动页
        public static class StartingPage implements Serializable {
            public String image_url;
            public String link_type;
            public String link_url;
            public String title;
            public String desc;
            public String share_url;
        }

        public static class ComforWords implements Serializable {
            public int type;
            public String word;
        }

        //新春活动的关键字
        public static class NewYearKeyword implements Serializable {
            public String direction;//左侧,下方
            public String comfortWord;
            public String effect;//空或do_not_read_out_loud(不朗读)
        }

        public static class SharAppData implements Serializable {
            public String cover_url;
            public String descrip;
            public String title;
            public String dl_url;
        }

        /**
         * Returns null for null text, when newYearSwitch is not 1, when the keyword list is null,
         * or when no keyword occurs in the text.
         */
        public @Nullable NewYearKeyword getNewYearKeyWordByContent(@Nullable String text) {
            if (text == null) return null;
            if (newYearSwitch == 1 && newYearKeywords != null) {
                int selectIndex = -1;
                int selectPositon = -1;
                // For text "abcXYZdef" with keywords "def" then "XYZ": "def" is found at 6 and
                // chosen, then "XYZ" at 3 beats it, so "XYZ" is returned.
                for (int i = 0; i < newYearKeywords.size(); i++) {
                    // A keyword whose comfortWord is null makes String.indexOf throw
                    // NullPointerException and ends the whole search.
                    int positon = text.indexOf(newYearKeywords.get(i).comfortWord);
                    // The strict comparison means that when two keywords start at the same place,
                    // the one earlier in the list is kept.
                    if (positon != -1 && (selectPositon == -1 || selectPositon > positon)) {
                        selectIndex = i;
                        selectPositon = positon;
                    }
                }
                if (selectIndex != -1) {
                    return newYearKeywords.get(selectIndex);
                }
            }
            return null;
        }
    }

}
