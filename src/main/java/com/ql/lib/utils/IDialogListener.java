package com.ql.lib.utils;

/**
 * Confirm callback of a dialog, carrying whatever the dialog produced.
 */
public interface IDialogListener {
    void onDialogConfirm(Object data);
}
