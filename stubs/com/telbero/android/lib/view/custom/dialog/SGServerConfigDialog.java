package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.lib.controller.SGAppController;

/**
 * Stand-in for the vendor UI library's debug dialog that sets the API server URL and the app
 * identifier. OK stores them in the app's properties and applies them; the activity that shows it
 * is its SGServerConfigDialogListener.
 */
public class SGServerConfigDialog extends DialogFragment implements DialogInterface.OnClickListener
{
    private EditText apiServerUrl;
    private EditText appIdentifier;
    private CheckBox showAtStart;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Context context = getActivity();
        SGAppController controller = SGAppController.getInstance(context);
        apiServerUrl = new EditText(context);
        apiServerUrl.setId(android.R.id.text1);
        apiServerUrl.setText(controller.getApiServerUrl());
        appIdentifier = new EditText(context);
        appIdentifier.setId(android.R.id.text2);
        appIdentifier.setText(controller.getAppIdentifier());
        showAtStart = new CheckBox(context);
        showAtStart.setId(android.R.id.checkbox);
        showAtStart.setText("Show at start");
        showAtStart.setChecked(PreferenceManager.getDefaultSharedPreferences(context).getInt("show_server_config_dialog", 1) == 1);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(apiServerUrl);
        layout.addView(appIdentifier);
        layout.addView(showAtStart);
        return new AlertDialog.Builder(context)
                .setTitle("Server configuration")
                .setView(layout)
                .setPositiveButton("OK", this)
                .setNegativeButton("Cancel", this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which != DialogInterface.BUTTON_POSITIVE)
        {
            onCancel(dialog);
            return;
        }
        String url = apiServerUrl.getText().toString();
        String identifier = appIdentifier.getText().toString();
        SharedPreferences.Editor properties = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        properties.putString("sg_api_server_url", url);
        properties.putString("sg_app_identifier", identifier);
        properties.putInt("show_server_config_dialog", showAtStart.isChecked() ? 1 : 0);
        properties.apply();
        setApiServerUrl(getActivity(), url);
        setAppIdentifier(identifier);
        ((SGServerConfigDialogListener) getActivity()).onConfigDialogFinished(this);
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        ((SGServerConfigDialogListener) getActivity()).onConfigDialogCancelled(this);
    }

    /**
     * use the given API server URL from now on; null keeps the one in force.
     */
    public static void setApiServerUrl(Context context, String url)
    {
        if (url != null)
        {
            SGAppController.getInstance(context).setApiServerUrl(url);
        }
    }

    /**
     * use the given app identifier from now on; null keeps the one in force.
     */
    public static void setAppIdentifier(String identifier)
    {
        if (identifier != null)
        {
            SGAppController.getInstance(null).setAppIdentifier(identifier);
        }
    }
}
