/*
 * Sets up a vertical, non-reversed linear layout that never reports vertical scrolling, so a
 * RecyclerView using it won't scroll its items vertically.
 */
package com.ixnolor.android.core.application.ui.administrator.domain_user_profile

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class EventsLayoutManager(
    context: Context
) : LinearLayoutManager(context, RecyclerView.VERTICAL, false){
    override fun canScrollVertically(): Boolean {
        return false
    }
}
