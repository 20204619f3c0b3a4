/*
 * Dialog callback contract with confirm by String tag or by data object, plus cancel.
 */
package com.ql.lib.utils;

public interface DialogListener extends IDialogListener {
    void onDialogConfirm(String tag);

    @Override
    void onDialogConfirm(Object data);

    void onDialogCancel();
}
