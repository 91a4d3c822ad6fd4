/*
 * Declares a public final class with no fields or methods.
 */
package com.umeng.xp.action;

public final class Constants {
}
