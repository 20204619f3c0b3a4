/*
 * Holds two option lists, gold and gift. A GoldBean is one option with its gold amount, item count
 * and amount, and a GiftBean is one option whose items list breaks down the icons and counts it
 * contains. Every nested level implements Serializable, so the whole tree serializes as one
 * object.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;
import java.util.List;

/**
 * The red packets a user can send, by category. Each option's id is the lm_id that sendPackage
 * sends.
 */
public class QLiveRedpacketList implements Serializable {
    /**
     * Both lists are null until set rather than empty.
     */
    private List<GoldBean> gold;
    private List<GiftBean> gift;

    public List<GoldBean> getGold() {
        return gold;
    }

    public void setGold(List<GoldBean> gold) {
        this.gold = gold;
    }

    public List<GiftBean> getGift() {
        return gift;
    }

    public void setGift(List<GiftBean> gift) {
        this.gift = gift;
    }

    public static class GoldBean implements Serializable {
        private String id;
        private String gold_amount;
        /**
         * item_count is an int, but gold_amount and amount are Strings, so sums across options
         * need parsing for two of the three values.
         */
        private int item_count;
        private String amount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGold_amount() {
            return gold_amount;
        }

        public void setGold_amount(String gold_amount) {
            this.gold_amount = gold_amount;
        }

        public int getItem_count() {
            return item_count;
        }

        public void setItem_count(int item_count) {
            this.item_count = item_count;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }

    public static class GiftBean implements Serializable {
        private String id;
        private String amount;
        /**
         * Each ItemsBean gives an icon and its count: a gift option with items of counts 2 and 3
         * holds 5 pieces in all, a sum this class does not compute.
         */
        private List<ItemsBean> items;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * Nested two levels deep but static, so it can be created without a GiftBean instance.
         */
        public static class ItemsBean implements Serializable {
            private String icon;
            private int item_count;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public int getItem_count() {
                return item_count;
            }

            public void setItem_count(int item_count) {
                this.item_count = item_count;
            }
        }
    }
}
