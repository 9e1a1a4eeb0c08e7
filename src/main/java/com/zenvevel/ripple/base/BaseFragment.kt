/*
 * Base for fragments; onCreateView runs again each time the view is rebuilt, so view lookups and
 * data loading run again then too.
 */
package com.zenvevel.ripple.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * onCreateView inflates through initView, hands the view to initFindViewById, then runs initData.
 */
abstract class BaseFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = initView(inflater)
        initFindViewById(view)
        initData()
        return view
    }

    /**
     * The container is not passed, so the root's layout params have no parent to resolve against.
     */
    abstract fun initView(inflater: LayoutInflater): View

    protected abstract fun initFindViewById(view: View)

    abstract fun initData()
}
