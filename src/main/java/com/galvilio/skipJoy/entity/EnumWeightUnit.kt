/*
 * Four weight units, declared from UnitKg first to UnitSt last.
 */
package com.galvilio.skipJoy.entity

enum class EnumWeightUnit { UnitKg, UnitKin, UnitLb, UnitSt }
