/*
 * Serializable payload of a live-room IM message, with one holder for each kind of message.
 * MessageChat carries a nickname, the text and a Sender; MessageGift reuses MessageChat.Sender
 * with a gift title and count; notify and data reuse other entity types. The fields have no
 * checks, and the getter of any part a message does not fill returns null, so readers must check
 * the part they use.
 */
package com.ql.shor.qlive_bean;

import com.ql.shor.qlive_model.qlive_entity.QLiveNotify;

import java.io.Serializable;

/**
 * The "Data" of a live-room IM message. Which part is set depends on the message's Action: chat
 * for room and enter messages, gift for gifts, notify for manager changes, data for package
 * notices.
 */
public class QLiveMessageData implements Serializable {

    private MessageChat chat;
    private MessageGift gift;
    private QLiveNotify notify;
    /**
     * QLiveMsgData is a separate type from this class despite the similar name.
     */
    private QLiveMsgData data;

    public MessageChat getChat() {
        return chat;
    }

    public void setChat(MessageChat chat) {
        this.chat = chat;
    }

    public MessageGift getGift() {
        return gift;
    }

    public void setGift(MessageGift gift) {
        this.gift = gift;
    }

    public QLiveNotify getNotify() {
        return notify;
    }

    public void setNotify(QLiveNotify notify) {
        this.notify = notify;
    }

    public QLiveMsgData getData() {
        return data;
    }

    public void setData(QLiveMsgData data) {
        this.data = data;
    }

    public static class MessageChat implements Serializable {
        /**
         * This is the chat's own nickname; Sender has a nick_name of its own, and the two are
         * separate fields.
         */
        private String nick_name;
        private String message;
        private Sender sender;

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Sender getSender() {
            return sender;
        }

        public void setSender(Sender sender) {
            this.sender = sender;
        }

        /**
         * msgAvailable is true unless the message says otherwise; a sender whose messages are not
         * available is not shown in the chat.
         */
        public static class Sender implements Serializable {
            private String id;
            private String nick_name;
            /**
             * Kept as text rather than boolean; this class does not define which strings mean yes.
             */
            private String is_anchor;
            /**
             * Text as well, like is_anchor, with no parsing here.
             */
            private String is_anchor_admin;
            /**
             * Defaults to 0 when the message carries no level.
             */
            private int user_level;
            /**
             * The initializer applies only when the constructor runs; Java deserialization of a
             * Serializable Sender restores the stored value instead.
             */
            private boolean msgAvailable = true;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getIs_anchor() {
                return is_anchor;
            }

            public void setIs_anchor(String is_anchor) {
                this.is_anchor = is_anchor;
            }

            public String getIs_anchor_admin() {
                return is_anchor_admin;
            }

            public void setIs_anchor_admin(String is_anchor_admin) {
                this.is_anchor_admin = is_anchor_admin;
            }

            public int getUser_level() {
                return user_level;
            }

            public void setUser_level(int user_level) {
                this.user_level = user_level;
            }

            public boolean isMsgAvailable() {
                return msgAvailable;
            }

            public void setMsgAvailable(boolean msgAvailable) {
                this.msgAvailable = msgAvailable;
            }
        }
    }

    public static class MessageGift implements Serializable {
        /**
         * Shares the chat Sender type, so gift senders have the same fields and the same
         * msgAvailable rule as chat senders.
         */
        private MessageChat.Sender sender;
        /**
         * The gift's name as sent, with no link to a GiftData entry here.
         */
        private String title;
        /**
         * The count is text as sent and is not parsed here, so a non-numeric value passes through
         * unchanged.
         */
        private String count;

        public MessageChat.Sender getSender() {
            return sender;
        }

        public void setSender(MessageChat.Sender sender) {
            this.sender = sender;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
