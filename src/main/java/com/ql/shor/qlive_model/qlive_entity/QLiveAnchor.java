package com.ql.shor.qlive_model.qlive_entity;

/**
 * The anchor of a live; the server sends it with the shape of QLivePersonalAnchorInfo.
 */
public class QLiveAnchor extends QLivePersonalAnchorInfo {
}
