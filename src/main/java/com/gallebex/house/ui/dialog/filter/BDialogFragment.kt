/*
 * Base dialog fragment that inflates and keeps a root view for subclasses. Its show adds the
 * dialog through a transaction that is allowed to commit after the host's state is saved. Before
 * that, it sets DialogFragment's private dismissed and shown-by-me flags by reflection.
 */
package com.gallebex.house.ui.dialog.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

open class BDialogFragment : DialogFragment() {

    var rootView: View? = null
    var mContext: Context? = null

    /**
     * Stores the host activity as mContext before inflating. Call it first so obtainView has a
     * root to search.
     */
    fun getRootView(container: ViewGroup?, resId: Int): View? {
        mContext = activity
        rootView = LayoutInflater.from(mContext).inflate(resId, container, false)
        return rootView
    }

    /**
     * Returns null until getRootView has run, or when no view has that id.
     */
    fun <T : View?> obtainView(resId: Int): T? {
        return rootView?.findViewById<T>(resId)
    }

    override fun show(manager: FragmentManager, tag: String?) {

        // If either field is missing or inaccessible, the stack trace is printed and the
        // transaction is still committed.
        try {
            val dismissed =
                DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed[this] = false
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        try {
            val shownByMe =
                DialogFragment::class.java.getDeclaredField("mShownByMe")
            shownByMe.isAccessible = true
            shownByMe[this] = true
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        val ft = manager.beginTransaction()
        //传入tag
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }


}
