package com.calreria.baseline.framework.view.gridpasswordview;

/**
 * 密码类型
 */
public enum PasswordType {
    /**
     * 数字
     */
    NUMBER,
    /**
     * 文字
     */
    TEXT,
    /**
     * 文字可见
     */
    TEXTVISIBLE,
    /**
     * web
     */
    TEXTWEB
}
