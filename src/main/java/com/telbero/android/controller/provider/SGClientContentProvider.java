package com.telbero.android.controller.provider;

import android.net.Uri;

import com.telbero.android.app13421.R;

/**
 * The app's content provider. Only its content URI is used, the one of this app's own authority.
 */
public class SGClientContentProvider
{
    /**
     * get the content uri of this app's authority.
     *
     * @return the content uri
     */
    public static Uri getContentUri()
    {
        return Uri.parse("content://" + R.class.getPackage().getName() + ".provider");
    }
}
