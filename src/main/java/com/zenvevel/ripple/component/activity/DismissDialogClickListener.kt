/*
 * Closes a dialog on any view click, reading it from a shared reference holder when the click
 * happens.
 */
package com.zenvevel.ripple.component.activity

import android.app.Dialog
import android.view.View

import kotlin.jvm.internal.Ref

class DismissDialogClickListener(val dialog : Ref.ObjectRef<Any>) : View.OnClickListener{
    override fun onClick(it: View?) {
        (dialog.element as Dialog).dismiss()
    }

}
