package com.midezo.lieyou.component.dialog.export;

/**
 * A button click that carries the checkbox state.
 */
public interface OnCheckClickListener {
    void onClick(boolean isChecked);
}
