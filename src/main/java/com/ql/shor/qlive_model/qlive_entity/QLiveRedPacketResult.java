/*
 * A serializable type with no fields or methods, so it carries no data.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveRedPacketResult implements Serializable {
}
