package com.galvilio.skipJoy.ui.about

import arch.mvi.core.base.data.repository.LocalDataSource

/** The about screen keeps nothing on the device. */
class AboutLocalDataSource : LocalDataSource
