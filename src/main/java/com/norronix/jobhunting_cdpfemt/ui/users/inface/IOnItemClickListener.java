/*
 * Callback that receives a clicked item's value and its position.
 */
package com.norronix.jobhunting_cdpfemt.ui.users.inface;

public interface IOnItemClickListener {
    void onClick(String value,int position);
}
