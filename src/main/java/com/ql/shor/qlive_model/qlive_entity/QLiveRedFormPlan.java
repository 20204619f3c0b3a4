package com.ql.shor.qlive_model.qlive_entity;

/**
 * A plan in an expert's recent_plans; it has the shape of QLiveGetExpertPlan.
 */
public class QLiveRedFormPlan extends QLiveGetExpertPlan {
}
