package com.ql.shor.qlive_widget;

/**
 * Names of the football match states.
 */
public class QLiveRedFormFoodBallStatus {

    private static final String[] NAMES = {"比赛异常", "未开赛", "上半场", "中场", "下半场", "加时赛", "加时赛",
            "点球决战", "完场", "推迟", "中断", "腰斩", "取消", "待定"};

    /**
     * "" for an unknown state.
     */
    public static String getName(int status) {
        return status >= 0 && status < NAMES.length ? NAMES[status] : "";
    }
}
