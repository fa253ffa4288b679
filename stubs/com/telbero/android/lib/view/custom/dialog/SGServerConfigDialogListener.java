package com.telbero.android.lib.view.custom.dialog;

/**
 * Stand-in for the vendor UI library's listener of the server config dialog.
 */
public interface SGServerConfigDialogListener
{
    void onConfigDialogFinished(SGServerConfigDialog dialog);

    void onConfigDialogCancelled(SGServerConfigDialog dialog);
}
