/*
 * The two choices of dialog theme, light or dark.
 */
package com.eldero.android.platform.thirdgit.materialdialogs;

/**
 * 对话框主题
 */
public enum Theme {
    LIGHT, DARK
}
