/*
 * Stand-in for FlycoDialog's OnOperItemClickL (library not served by any registry): tap on an
 * item of ActionSheetDialog, with the list's own item-click arguments.
 */
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
