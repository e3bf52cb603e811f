package com.github.mvi.architecture.core.base.view

import androidx.fragment.app.Fragment

/**
 * A fragment that names the layout it shows; screens override it as `override val layoutId`.
 */
abstract class InjectionFragment : Fragment() {
    abstract val layoutId: Int
}
