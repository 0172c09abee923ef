/*
 * Marker interface with no members, so implementing it requires nothing.
 */
package com.galvilio.norleRix.entity

interface BaseSection
