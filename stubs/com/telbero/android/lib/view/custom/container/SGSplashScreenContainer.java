package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the vendor UI library's splash screen container: a plain FrameLayout that the layouts inflate.
 */
public class SGSplashScreenContainer extends FrameLayout
{
    public SGSplashScreenContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
