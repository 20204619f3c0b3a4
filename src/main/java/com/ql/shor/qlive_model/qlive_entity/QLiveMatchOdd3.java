/*
 * Holds two Odd groups, asia and bs, each made of three string values. The outer class only picks
 * the group, and the nested Odd holds the values.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveMatchOdd3 implements Serializable {
    /**
     * Either group is null until set, so callers check it before reading its values.
     */
    private Odd asia;
    private Odd bs;

    public Odd getAsia() {
        return asia;
    }

    public void setAsia(Odd asia) {
        this.asia = asia;
    }

    public Odd getBs() {
        return bs;
    }

    public void setBs(Odd bs) {
        this.bs = bs;
    }

    /**
     * Static nested and Serializable, so both groups serialize with the outer object, and its
     * three values are Strings that nothing here parses.
     */
    public static class Odd implements Serializable {
        private String value1;
        private String value2;
        private String value3;

        public String getValue1() {
            return value1;
        }

        public void setValue1(String value1) {
            this.value1 = value1;
        }

        public String getValue2() {
            return value2;
        }

        public void setValue2(String value2) {
            this.value2 = value2;
        }

        public String getValue3() {
            return value3;
        }

        public void setValue3(String value3) {
            this.value3 = value3;
        }
    }
}
