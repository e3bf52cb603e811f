/*
 * About-screen repository whose one call forwards the devices-and-binds request to the remote
 * source unchanged.
 */
package com.galvilio.skipJoy.ui.about

import arch.mvi.core.base.data.repository.BaseRepository

class AboutDataSourceRepository(remote: AboutRemoteDataSource, local: AboutLocalDataSource) :
    BaseRepository<AboutRemoteDataSource, AboutLocalDataSource>(remote, local) {
    fun getDevAndBind() = remoteDataSource.getDevAndBind()
}
