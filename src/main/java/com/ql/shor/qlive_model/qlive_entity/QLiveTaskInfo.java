/*
 * Holds the task and check-in state: a gold balance kept as a string, several check-in counters
 * with a status string, and a QLiveStages with the progress of each task. It is a plain
 * Serializable holder. Nothing here links the counters to each other or to the tasks.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveTaskInfo implements Serializable {
    /**
     * gold is a string, unlike the int counters, so it must be parsed before any arithmetic.
     */
    private String gold;
    private int checkin;
    private int checkin_nth;
    private String checkin_nth_status;
    /**
     * Two continuous-accumulation counts are held side by side, and nothing here ties one to the
     * other.
     */
    private int checkin_continuous_accumulation;
    private int checkin_continuous_accumulation_new;
    private QLiveStages tasks;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public int getCheckin() {
        return checkin;
    }

    public void setCheckin(int checkin) {
        this.checkin = checkin;
    }

    public int getCheckin_nth() {
        return checkin_nth;
    }

    public void setCheckin_nth(int checkin_nth) {
        this.checkin_nth = checkin_nth;
    }

    public String getCheckin_nth_status() {
        return checkin_nth_status;
    }

    public void setCheckin_nth_status(String checkin_nth_status) {
        this.checkin_nth_status = checkin_nth_status;
    }

    public int getCheckin_continuous_accumulation() {
        return checkin_continuous_accumulation;
    }

    public void setCheckin_continuous_accumulation(int checkin_continuous_accumulation) {
        this.checkin_continuous_accumulation = checkin_continuous_accumulation;
    }

    public int getCheckin_continuous_accumulation_new() {
        return checkin_continuous_accumulation_new;
    }

    public void setCheckin_continuous_accumulation_new(int checkin_continuous_accumulation_new) {
        this.checkin_continuous_accumulation_new = checkin_continuous_accumulation_new;
    }

    public QLiveStages getTasks() {
        return tasks;
    }

    public void setTasks(QLiveStages tasks) {
        this.tasks = tasks;
    }
}
