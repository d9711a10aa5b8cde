/*
 * Declares one hook that builds and returns a View from an inflater and an optional parent
 * container.
 */
package com.gallebex.house.ui.dialog.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

interface FilterInterface {
    fun onCreate(inflater: LayoutInflater, container: ViewGroup?): View
}
