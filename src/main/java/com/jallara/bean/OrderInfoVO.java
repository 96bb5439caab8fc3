/*
 * Carries the fields of one pay order and joins them into a single order string in toString, which
 * also adds fixed service, payment_type and charset values that are not stored. The fields are
 * filled from outside through the setters, and no field is checked or changed here.
 */
package com.jallara.bean;

/**
 * Summary of one Alipay trade, as the pay proxy's getSummary returns it (signed there). toString
 * is the order text that PayTask.pay takes.
 */
public class OrderInfoVO {

    private String partner;
    private String sellerId;
    private String outTradeNo;
    private String subject;
    private String body;
    private String totalFee;
    private String notifyUrl;
    private String sign;
    private String signType;

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    @Override
    public String toString() {
        // Each value is wrapped in double quotes and the pairs are joined by &, with sign and
        // sign_type last; a field still null comes out as the text null inside its quotes, for
        // example subject="null". service, payment_type and _input_charset are constants placed
        // between notify_url and sign.
        return "partner=\"" + partner + "\"&seller_id=\"" + sellerId + "\"&out_trade_no=\"" + outTradeNo
                + "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + totalFee
                + "\"&notify_url=\"" + notifyUrl + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"&sign=\"" + sign + "\"&sign_type=\"" + signType + "\"";
    }

}
