/*
 * Builds an AboutViewModel around the given processor holder, returning it as whatever ViewModel
 * type the provider requests.
 */
package com.galvilio.skipJoy.ui.about

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AboutViewModelFactory(private val actionProcessorHolder: AboutActionProcessorHolder) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AboutViewModel(actionProcessorHolder) as T
}
