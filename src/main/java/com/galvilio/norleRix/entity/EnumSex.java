package com.galvilio.norleRix.entity;

/** A user's sex, as RoomUser.sexEnum reads it (0 man, else woman). */
public enum EnumSex {
    Man,
    Women
}
