/*
 * Two height units: UnitCm for centimetres and UnitInch for inches.
 */
package com.galvilio.skipJoy.entity

enum class EnumsHeightUnit { UnitCm, UnitInch }
