package app.util

import android.app.Activity
import android.content.Context
import app.mapping2.findActivity as activityOf

/** The activity a context belongs to (see app.mapping2.findActivity); null when it is not an activity's. */
fun findActivity(context: Context): Activity? = context.activityOf()
