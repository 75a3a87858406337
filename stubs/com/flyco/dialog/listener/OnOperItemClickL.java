// Stand-in for FlycoDialog's OnOperItemClickL: called when a list dialog row is tapped, written from this project's callers.
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
