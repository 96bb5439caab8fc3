/*
 * Enumerates consultation states, each constant holding a Chinese display label set by the
 * constructor and read by getState. setState changes the label of that one shared constant for
 * every user of it.
 */
package com.jallara.bean;

/**
 * 咨询状态
 *
 */
public enum ServiceStatus {

    MSG_PAY_Y("已支付"), // 已支付
    MSG_TO_REFUND("退款已申请"), // 退款已申请
    MSG_FINISH_COMMENT("已评价"), // 已评价
    MSG_ING("进行中"), // 进行中
    MSG_TO_COMMENT("待评价"), // 待评价
    MSG_TIMEOUT("已退款"), // 已退款
    MSG_PROCESSING("客服处理中"), // 客服处理中
    MSG_PROCESSED_REFUND_Y("客服已处理"); // 客服已处理

    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    private ServiceStatus(String s) {
        this.setState(s);
    }
}
