/*
 * No-argument callback fired on a scroll event; it carries no position data.
 */
package com.eltalor.Interface;

public interface OnRecyclerScrollListner
{
    public void onScrolll();
}
