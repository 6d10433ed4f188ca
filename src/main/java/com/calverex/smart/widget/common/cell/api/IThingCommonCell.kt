/*
 * Declares the contract for a list cell made of an optional icon, a title and caption, an optional
 * trailing arrow, a main function button, and a right-hand info area whose content is chosen by an
 * integer type code. Each visual part is exposed as setter and getter pairs. Several setters are
 * overloaded to accept a drawable resource id, a Drawable or a String uri for the same target. The
 * info-area members for text, switch, common button, function button and custom view line up with
 * the InfoType codes in the companion. Round-corner behaviour comes from the inherited
 * IThingCommonRoundCorner contract.
 */
package com.calverex.smart.widget.common.cell.api

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import com.calverex.smart.uicommoncomponents.api.IThingCommonRoundCorner

/**
 * A common cell with round corner support.
 *
 * The info area on the right side shows one of the [InfoType] variants.
 */
interface IThingCommonCell : IThingCommonRoundCorner {

    fun setShowIcon(show: Boolean)
    fun getShowIcon(): Boolean
    fun setIcon(@DrawableRes iconResId: Int)
    fun setIcon(drawable: Drawable?)
    fun setIcon(uri: String?)
    fun getIconDrawable(): Drawable?
    fun setIconWidth(px: Int)
    fun getIconWidth(): Int
    fun setIconHeight(px: Int)
    fun getIconHeight(): Int
    fun setIconSize(width: Int, height: Int)
    fun setIconDrawableTint(drawable: Drawable?, @ColorInt tintColor: Int)
    /**
     * Unlike setIconDrawableTint, the tint color here is a nullable Int, so callers may pass a
     * resource id without a tint.
     */
    fun setIconImageTint(@DrawableRes iconResId: Int, @ColorInt tintColor: Int?)

    fun setTitle(text: CharSequence?)
    fun getTitle(): CharSequence?
    fun setCaption(text: CharSequence?)
    fun getCaption(): CharSequence?
    fun setCaptionTextSize(unit: Int, size: Float)

    fun setShowArrow(show: Boolean)
    fun getShowArrow(): Boolean
    fun setArrowImage(@DrawableRes iconResId: Int)
    fun setArrowImage(drawable: Drawable?)
    fun getArrowImageDrawable(): Drawable?

    fun setInfoText(text: CharSequence?)
    fun getInfoText(): CharSequence?
    fun setInfoTextByDynamic(text: CharSequence?)
    fun getInfoTextByDynamic(): CharSequence?
    fun setInfoTextEllipsizeEnd(ellipsize: Boolean)
    fun getInfoTextEllipsizeEnd(): Boolean
    /**
     * Takes a bare size with no unit argument, unlike setCaptionTextSize, which receives the unit
     * and the size separately.
     */
    fun setInfoTextSize(size: Float)
    fun setInfoTextColor(@ColorInt color: Int)
    fun setInfoTextColor(colors: ColorStateList?)

    fun setShowMainFunctionButton(show: Boolean)
    fun getShowMainFunctionButton(): Boolean
    fun setMainFunctionButton(view: View?)
    fun getMainFunctionButtonView(): View?
    fun setMainFunctionButtonImage(@DrawableRes iconResId: Int)
    fun setMainFunctionButtonImage(drawable: Drawable?)
    fun setMainFunctionButtonImage(uri: String?)
    fun getMainFunctionButtonImageDrawable(): Drawable?

    fun setOnMainFunctionButtonClickListener(listener: View.OnClickListener?)
    fun getOnMainFunctionButtonClickListener(): View.OnClickListener?
    fun setOnInfoCommonButtonClickListener(listener: View.OnClickListener?)
    fun getOnInfoCommonButtonClickListener(): View.OnClickListener?
    fun setOnInfoFunctionButtonClickListener(listener: View.OnClickListener?)
    fun getOnInfoFunctionButtonClickListener(): View.OnClickListener?
    fun setOnInfoSwitchCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?)
    fun getOnInfoSwitchCheckedChangeListener(): CompoundButton.OnCheckedChangeListener?

    fun setInfoType(@InfoType type: Int)
    /**
     * Returns a plain Int. The InfoType restriction on setInfoType is only a source-level lint
     * check, so callers should compare the result against the companion constants.
     */
    fun getInfoType(): Int
    fun getInfoFunctionButtonView(): View?
    fun setInfoFunctionButton(view: View?)
    fun setInfoFunctionButtonImage(@DrawableRes iconResId: Int)
    fun setInfoFunctionButtonImage(drawable: Drawable?)
    fun setInfoFunctionButtonImage(uri: String?)
    fun getInfoFunctionButtonImageDrawable(): Drawable?

    fun setInfoCommonButtonText(text: CharSequence?)
    fun getInfoCommonButtonText(): CharSequence?
    fun setInfoSwitchChecked(checked: Boolean)
    fun getInfoSwitchChecked(): Boolean
    fun setInfoCustomView(view: View?)
    fun getInfoCustomView(): View?

    fun addArrowView(view: View?, params: FrameLayout.LayoutParams?)
    /**
     * Each add method types its params as FrameLayout.LayoutParams. Both the view and the params
     * are nullable.
     */
    fun addMainView(view: View?, params: FrameLayout.LayoutParams?)
    fun addInfoView(view: View?, params: FrameLayout.LayoutParams?)

    fun setCellBackgroundColor(@ColorInt color: Int)
    /**
     * This overload takes a non-null ColorStateList, whereas setInfoTextColor accepts a nullable
     * one.
     */
    fun setCellBackgroundColor(colors: ColorStateList)

    /**
     * Limits annotated Int parameters to the five codes below. Because retention is SOURCE, the
     * check exists only for lint and the IDE and is absent at runtime.
     */
    @IntDef(
        TYPE_TEXT,
        TYPE_SWITCH,
        TYPE_COMMON_BUTTON,
        TYPE_FUNCTION_BUTTON,
        TYPE_CUSTOM_VIEW
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class InfoType
    companion object {
        /**
         * Codes run from 0 to 4 in the same order as they are listed in the IntDef.
         */
        const val TYPE_TEXT = 0
        const val TYPE_SWITCH = 1
        const val TYPE_COMMON_BUTTON = 2
        const val TYPE_FUNCTION_BUTTON = 3
        const val TYPE_CUSTOM_VIEW = 4
        /**
         * The default info type is the switch, code 1.
         */
        const val DEFAULT_TYPE = TYPE_SWITCH
    }
}
