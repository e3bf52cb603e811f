package com.galvilio.skipJoy.entity

import com.chad.library.adapter.base.entity.SectionEntity
import com.galvilio.skipJoy.entity.room.RoomMetal
import com.galvilio.skipJoy.entity.room.RoomParentMetal

/**
 * A row of the medal wall: a medal group's header, or one of its medals.
 */
class MySection : SectionEntity<RoomMetal> {
    constructor(parent: RoomParentMetal) : super(true, parent.name)
    constructor(metal: RoomMetal) : super(metal)

    val metal: RoomMetal?
        get() = t
}
