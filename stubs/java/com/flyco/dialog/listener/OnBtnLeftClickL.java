/*
 * Stand-in for FlycoDialog's OnBtnLeftClickL (library not served by any registry): tap on
 * MaterialDialog's left button.
 */
package com.flyco.dialog.listener;

public interface OnBtnLeftClickL {
    void onBtnLeftClick();
}
