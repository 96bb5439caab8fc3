/*
 * Lists two payment options, each with a numeric code, a drawable resource id and a title and
 * description text, all fixed here and read through the getters.
 */
package com.jallara.bean;

import com.ewell.guahao.shiyantaihe.R;

/**
 * 支付方式. code is the pay_platform that the pay proxy takes.
 */
public enum PayTYpe {

    /**
     * Code 1; code 2 belongs to the option below, so each code names one option.
     */
    ALY_PAY(1, R.drawable.pay_ali, "支付宝支付", "推荐有支付宝账号的用户使用"),
    BANK_PAY(2, R.drawable.pay_bank, "银联支付", "支持储蓄卡、信用卡支付");

    private long code;
    private int icon;
    private String title;
    private String content;

    private PayTYpe(long code, int icon, String title, String content) {
        this.code = code;
        this.icon = icon;
        this.title = title;
        this.content = content;
    }

    public long getCode() {
        return code;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
