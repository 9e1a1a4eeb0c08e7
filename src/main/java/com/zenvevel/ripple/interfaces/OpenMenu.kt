/*
 * Declares one callback with no arguments and no result for implementers to supply.
 */
package com.zenvevel.ripple.interfaces

interface OpenMenu {
    fun openMenu()
}
