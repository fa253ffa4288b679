package com.telbero.android.lib.common;

/**
 * Stand-in for the vendor UI library's constants: the app uses none of them.
 */
public interface SGLibConstants
{
}
