/*
 * Declares the contract for a round-cornered text input built on a ThingEditText, which
 * getEditText exposes. It adds a clear action with its own icon, tint, visibility and click
 * listener. Most other members configure the field's text, hint, padding, size, IME options,
 * enablement and listeners.
 */
package com.calverex.smart.widget.common.clearedittext

import android.graphics.drawable.Drawable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.calverex.smart.uicommoncomponents.api.IThingCommonRoundCorner
import com.calverex.smart.widget.ThingEditText

interface IClearEditText : IThingCommonRoundCorner {

    /**
     * The return type is nullable, so callers must handle a missing field.
     */
    fun getEditText(): ThingEditText?

    fun setEditHint(hintText: String?)

    fun setEditTextBackgroundColor(bgColor: Int)

    fun clearEditText()
    fun addTextChangedListener(textWatcher: TextWatcher)
    fun setEditPadding(left: Int, top: Int, right: Int, bottom: Int)
    fun setEditTextSize(textSize: Float)
    fun setEditTextStr(str: String)
    /**
     * Returns a non-null String, unlike getEditText.
     */
    fun getEditTextContent(): String
    fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener)
    /**
     * Only this listener setter accepts null. The focus, clear and text-change setters require
     * non-null arguments.
     */
    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener?)
    fun setImeOptions(imeOptions: Int)
    fun setEnable(enable: Boolean)
    fun setSigleOmit(isSingleOmit: Boolean)
    fun setEditClearImgTintColor(imgTintColor: Int)

    fun setClearClickListener(listener: View.OnClickListener)
    fun setMaxInputCount(maxCount: Int)
    fun setClearIcon(clearIcon: Drawable?)
    fun setShowClearButton(show: Boolean)

}
