/*
 * Defines two private string key constants that only this file can see.
 */
package com.galriza.doya.activitys

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
