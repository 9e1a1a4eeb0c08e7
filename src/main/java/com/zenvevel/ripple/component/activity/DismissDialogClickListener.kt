package com.zenvevel.ripple.component.activity

import android.app.Dialog
import android.view.View

import kotlin.jvm.internal.Ref

class DismissDialogClickListener(val diaLogUtils : Ref.ObjectRef<Any>) : View.OnClickListener{
    override fun onClick(it: View?) {
        (diaLogUtils.element as Dialog).dismiss()
    }

}
