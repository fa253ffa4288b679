package com.telbero.android.common;

/**
 * The app's own constants: none is used yet.
 */
public interface SGAppConstants
{
}
