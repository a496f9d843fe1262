package com.calreria.baseline.framework.view.gridpasswordview;

/**
 * Package-private, so only types in this package can implement or reference this contract.
 */
interface PasswordView {
    /**
     * 设置密码类型
     */
    void setPasswordType(PasswordType type);

    /**
     * Sets a password on the PasswordView
     */
    void setPassword(String password);

    /**
     * Toggles the password visibility
     */
    void togglePasswordVisibility();

    /**
     * Sets the password visibility
     */
    void setPasswordVisibility(boolean visible);


    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener onPasswordChangedListener);

    /**
     * Clear the PasswordView
     */
    void clearPassword();

    String getPassWord();
}
