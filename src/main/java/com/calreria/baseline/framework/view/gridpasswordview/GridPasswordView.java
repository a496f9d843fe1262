/*
 * Holds only the callback interface for password text changes; the class itself has no state or
 * behaviour.
 */
package com.calreria.baseline.framework.view.gridpasswordview;

/**
 * 密码输入框；PasswordView 只用到它的回调接口。
 */
public class GridPasswordView {

    /**
     * 密码变化的回调
     */
    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);
    }
}
