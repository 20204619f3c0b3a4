package com.ql.shor.qlive_model.qlive_entity;

/**
 * A match in an anchor's recent_matchs; it has the shape of QLiveMatchList.
 */
public class QLiveRecentMatch extends QLiveMatchList {
}
