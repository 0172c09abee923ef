package com.galvilio.norleRix.entity;

/** The height (ruler) unit of an account, as RoomAccount.getRulerEnum reads it (0 cm, else inch). */
public enum EnumsHeightUnit {
    UnitCm,
    UnitInch
}
