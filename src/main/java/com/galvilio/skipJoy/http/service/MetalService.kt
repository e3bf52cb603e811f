/*
 * Declares no members; the medal endpoints appear in UserService.
 */
package com.galvilio.skipJoy.http.service

interface MetalService
