/*
 * Two sex values, declared in the order Man then Women.
 */
package com.galvilio.skipJoy.entity

enum class EnumSex { Man, Women }
