/*
 * A Serializable bean for one expert plan. It stores the plan's id, title, buy count, three time
 * stamps, unlock state and price, status, reason text and sport, plus its QLiveRedFormExpert and a
 * list of QLiveRedFormPrediction. The class has getters and setters only, with no logic.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;
import java.util.List;

public class QLiveGetExpertPlan implements Serializable {
    /**
     * An int id, unlike the String ids of most beans, so it can't be compared directly with those.
     */
    private int id;
    private String title;
    private int buy_count;
    /**
     * The creation, due and publish times are raw Strings. Comparing them or checking a deadline
     * needs parsing where they are used.
     */
    private String create_time;
    private String due_time;
    private String publish_time;
    /**
     * An int flag that keeps its default of 0 when never set, so an unset plan reads the same as
     * one with value 0.
     */
    private int is_unlock;
    /**
     * The status is text, not a number, so checks on it compare Strings.
     */
    private String plan_status;
    private String recommend_reason;
    /**
     * An int, which lines up with the int sportId of QLiveMatchScoreHistoryItemCallback but not
     * with the String sport_id of QLiveEventRankBean.
     */
    private int sport_id;
    /**
     * A whole-number int price. QLiveGood's price, by contrast, is a String.
     */
    private int unlock_price;
    private QLiveRedFormExpert expert;
    /**
     * A List returned by reference. It may be null when the data has no predictions, so guard
     * before iterating.
     */
    private List<QLiveRedFormPrediction> predictions;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(int buy_count) {
        this.buy_count = buy_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDue_time() {
        return due_time;
    }

    public void setDue_time(String due_time) {
        this.due_time = due_time;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public int getIs_unlock() {
        return is_unlock;
    }

    public void setIs_unlock(int is_unlock) {
        this.is_unlock = is_unlock;
    }

    public String getPlan_status() {
        return plan_status;
    }

    public void setPlan_status(String plan_status) {
        this.plan_status = plan_status;
    }

    public String getRecommend_reason() {
        return recommend_reason;
    }

    public void setRecommend_reason(String recommend_reason) {
        this.recommend_reason = recommend_reason;
    }

    public int getSport_id() {
        return sport_id;
    }

    public void setSport_id(int sport_id) {
        this.sport_id = sport_id;
    }

    public int getUnlock_price() {
        return unlock_price;
    }

    public void setUnlock_price(int unlock_price) {
        this.unlock_price = unlock_price;
    }

    public QLiveRedFormExpert getExpert() {
        return expert;
    }

    public void setExpert(QLiveRedFormExpert expert) {
        this.expert = expert;
    }

    public List<QLiveRedFormPrediction> getPredictions() {
        return predictions;
    }

    public void setPredictions(List<QLiveRedFormPrediction> predictions) {
        this.predictions = predictions;
    }
}
