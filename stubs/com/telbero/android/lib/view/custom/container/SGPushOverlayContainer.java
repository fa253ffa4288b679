package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the vendor UI library's push overlay container: a plain FrameLayout that the layouts inflate.
 */
public class SGPushOverlayContainer extends FrameLayout
{
    public SGPushOverlayContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
