// Stand-in for the TextViewEx tag helper (com.view.text, file TextViewEx.kt), not found in the Maven
// registry: addTag puts a rounded, coloured text tag before the TextView's text, drawn by a
// ReplacementSpan over one inserted character.
package com.view.text

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ReplacementSpan
import android.widget.TextView
import com.view.text.config.TagConfig

fun TextView.addTag(config: TagConfig) {
    val builder = SpannableStringBuilder(text)
    builder.insert(0, " ")
    builder.setSpan(TagSpan(config), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = builder
}

private class TagSpan(private val config: TagConfig) : ReplacementSpan() {

    private val tagPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private fun prepare(paint: Paint): String {
        tagPaint.textSize = if (config.textSize > 0f) config.textSize else paint.textSize
        return config.text ?: ""
    }

    private fun tagWidth(tagText: String): Int =
        config.width ?: (tagPaint.measureText(tagText) + config.leftPadding + config.rightPadding).toInt()

    private fun tagHeight(): Int {
        val fm = tagPaint.fontMetricsInt
        return config.height ?: (fm.descent - fm.ascent)
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val tagText = prepare(paint)
        if (fm != null) {
            val line = paint.fontMetricsInt
            val extra = maxOf(0, tagHeight() - (line.descent - line.ascent))
            fm.ascent = line.ascent - extra / 2
            fm.top = minOf(line.top, fm.ascent)
            fm.descent = line.descent + (extra - extra / 2)
            fm.bottom = maxOf(line.bottom, fm.descent)
        }
        return tagWidth(tagText) + config.marginRight
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val tagText = prepare(paint)
        val lineFm = paint.fontMetrics
        val centerY = y + (lineFm.ascent + lineFm.descent) / 2f
        val h = tagHeight()
        val rect = RectF(x, centerY - h / 2f, x + tagWidth(tagText), centerY + h / 2f)
        canvas.save()
        canvas.clipRect(rect)
        tagPaint.style = Paint.Style.FILL
        tagPaint.color = config.backgroundColor
        canvas.drawRoundRect(rect, config.radius, config.radius, tagPaint)
        if (config.strokeWidth > 0) {
            tagPaint.style = Paint.Style.STROKE
            tagPaint.strokeWidth = config.strokeWidth.toFloat()
            tagPaint.color = config.strokeColor
            val inset = config.strokeWidth / 2f
            canvas.drawRoundRect(RectF(rect.left + inset, rect.top + inset, rect.right - inset, rect.bottom - inset), config.radius, config.radius, tagPaint)
        }
        tagPaint.style = Paint.Style.FILL
        tagPaint.color = config.textColor
        val tagFm = tagPaint.fontMetrics
        val textX = rect.left + config.leftPadding + (rect.width() - config.leftPadding - config.rightPadding - tagPaint.measureText(tagText)) / 2f
        canvas.drawText(tagText, textX, centerY - (tagFm.ascent + tagFm.descent) / 2f, tagPaint)
        canvas.restore()
    }
}
