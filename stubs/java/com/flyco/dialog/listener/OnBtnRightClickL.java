/*
 * Stand-in for FlycoDialog's OnBtnRightClickL (library not served by any registry): tap on
 * MaterialDialog's right button.
 */
package com.flyco.dialog.listener;

public interface OnBtnRightClickL {
    void onBtnRightClick();
}
