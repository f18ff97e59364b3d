/*
 * Callback that delivers the User model chosen by a click.
 */
package com.eltalor.Interface;

import com.eltalor.Model.User;

public interface OnUserSelectListner
{
    public void onUserClick(User user);
}
