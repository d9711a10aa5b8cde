/*
 * Builds a storage-permission prompt in code at onCreate: a title, an explanation and a row of two
 * equal-width buttons on a white rounded card. The grant button dismisses the dialog and then
 * calls the listener stored by setOnClickBottomListener, while cancel only dismisses. If no
 * listener was set, the grant tap just closes the dialog.
 */
package com.torsatec.selectorlargerimage

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Explains why saving a picture needs the storage permission. "去授权" closes the dialog and runs
 * the listener, which asks for the permission; "取消" just closes it.
 */
class PermissionDialog(context: Context) : Dialog(context) {

    private var onClickBottomListener: (() -> Unit)? = null

    fun setOnClickBottomListener(listener: () -> Unit) {
        onClickBottomListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView below, which adds the content to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val density = context.resources.displayMetrics.density
        // 16dp in px, used for the card padding and the gap above and below the explanation.
        val pad = (16 * density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(pad, pad, pad, pad)
        root.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = 8 * density
        }
        root.addView(TextView(context).apply {
            text = "存储权限使用说明"
            setTextColor(Color.parseColor("#333333"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            gravity = Gravity.CENTER
        })
        root.addView(TextView(context).apply {
            text = "保存图片需要使用您的存储权限，用于将图片保存到手机相册。"
            setTextColor(Color.parseColor("#666666"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setPadding(0, pad, 0, pad)
        })
        val buttons = LinearLayout(context)
        buttons.orientation = LinearLayout.HORIZONTAL
        buttons.addView(TextView(context).apply {
            text = "取消"
            setTextColor(Color.parseColor("#999999"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            gravity = Gravity.CENTER
            setOnClickListener { dismiss() }
        }, LinearLayout.LayoutParams(0, (44 * density).toInt(), 1f))
        buttons.addView(TextView(context).apply {
            text = "去授权"
            setTextColor(Color.parseColor("#527CEA"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            gravity = Gravity.CENTER
            setOnClickListener {
                // Dismissed first, so the dialog is closed before the listener runs.
                dismiss()
                onClickBottomListener?.invoke()
            }
        }, LinearLayout.LayoutParams(0, (44 * density).toInt(), 1f))
        root.addView(buttons)
        // Card width is the screen width minus 32dp on each side.
        setContentView(root, ViewGroup.LayoutParams(
            context.resources.displayMetrics.widthPixels - (64 * density).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT))
        // The window's own background is cleared so only the rounded card shows.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
