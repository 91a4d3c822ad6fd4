/*
 * Names four kinds of ad action: open, download, browse and phone.
 */
package com.umeng.xp.action;

public enum ActionType {
    OPEN,
    DOWNLOAD,
    BROWSE,
    PHONE
}
