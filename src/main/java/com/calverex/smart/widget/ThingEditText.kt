/*
 * Declares an open EditText subclass that takes a Context and adds nothing.
 */
package com.calverex.smart.widget

import android.content.Context
import android.widget.EditText

open class ThingEditText(context: Context) : EditText(context)
