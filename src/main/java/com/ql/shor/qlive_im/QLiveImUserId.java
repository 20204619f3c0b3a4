/*
 * Two reserved user-id strings, held in static fields that are not final.
 */
package com.ql.shor.qlive_im;

public class QLiveImUserId {
    public static String ADMINISTRATOR = "administrator";//直播间管理员
    public static String BROADCAST = "broadcast";//广播指令id
}
