package com.telbero.android.lib.controller.Interface;

/**
 * Stand-in for the vendor UI library's activity lifecycle listener: the app calls none of its members.
 */
public interface SGActivityLifecycleListener
{
}
