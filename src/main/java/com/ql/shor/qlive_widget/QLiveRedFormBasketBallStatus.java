package com.ql.shor.qlive_widget;

/**
 * Names of the basketball match states.
 */
public class QLiveRedFormBasketBallStatus {

    private static final String[] NAMES = {"比赛异常", "未开赛", "第一节", "第一节完", "第二节", "第二节完", "第三节",
            "第三节完", "第四节", "加时", "完场", "中断", "取消", "延期", "腰斩", "待定"};

    /**
     * "" for an unknown state.
     */
    public static String getName(int status) {
        return status >= 0 && status < NAMES.length ? NAMES[status] : "";
    }
}
