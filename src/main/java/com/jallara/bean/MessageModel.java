package com.jallara.bean;

import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;

/**
 * One chat record of a session as the server keeps it (/doctor-web/im/record/bySerialNum). from
 * and to are IM numbers; type is "txt" (msg holds the text), "img" or "audio" (url holds the file,
 * length the seconds of a voice); timestamp is in milliseconds.
 */
public class MessageModel {

    private String msgId;
    private String from;
    private String to;
    private String type;
    private String msg;
    private String url;
    private int length;
    private long timestamp;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The record as a chat message for the user myImName, or null for a record it can't show.
     */
    public EMMessage createEMMessage(String myImName) {
        EMMessage.Type t = "txt".equals(type) ? EMMessage.Type.TXT : "img".equals(type) ? EMMessage.Type.IMAGE
                : "audio".equals(type) ? EMMessage.Type.VOICE : null;
        if (t == null)
            return null;
        EMMessage message = from.equalsIgnoreCase(myImName) ? EMMessage.createSendMessage(t) : EMMessage.createReceiveMessage(t);
        if (t == EMMessage.Type.TXT) {
            message.addBody(new TextMessageBody(msg));
        } else {
            FileMessageBody file = t == EMMessage.Type.IMAGE ? new ImageMessageBody() : new CustVioceMessage();
            file.setRemoteUrl(url);
            message.addBody(file);
        }
        message.setMsgId(msgId);
        message.setFrom(from.toLowerCase());
        message.setTo(to.toLowerCase());
        message.setMsgTime(timestamp);
        return message;
    }

}
