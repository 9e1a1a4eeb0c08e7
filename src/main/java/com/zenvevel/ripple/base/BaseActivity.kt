package com.zenvevel.ripple.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * onCreate runs setContentView(), then initView(), then initData(), so initView can find the views
 * of the layout and initData can fill them.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView()
        initView()
        initData()
    }

    /**
     * Implementations must set the layout here; initView runs next and looks its views up in it.
     */
    abstract fun setContentView()

    abstract fun initView()

    abstract fun initData()
}
