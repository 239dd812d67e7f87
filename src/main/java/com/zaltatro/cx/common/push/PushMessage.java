/*
 * Serializable message that carries push content between receivers. Its type is fixed at
 * construction and selects the dispatch branch in PushMessageReceiver.
 */
package com.zaltatro.cx.common.push;

import java.io.Serializable;

public class PushMessage implements Serializable {

    private String messageId;
    private int messageType;       //2:透传 3:通知栏推送 4:点击通知
    private String content;
    private String description;
    private String title;

    /**
     * The type can only be set here because its setter is private. Only 2, 3 and 4 are dispatched.
     */
    public PushMessage(int messageType) {
        setMessageType(messageType);
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    private void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // This is the only place messageId, description and title are read back, since they have
        // no getters.
        return "PushMessage{" +
                "messageId='" + messageId + '\'' +
                ", messageType=" + messageType +
                ", content='" + content + '\'' +
                ", description='" + description + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
