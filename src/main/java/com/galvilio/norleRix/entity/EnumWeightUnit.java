package com.galvilio.norleRix.entity;

/** The weight unit of an account, as RoomAccount.getWtEnum reads it (0 kg, 1 jin, 2 lb, else st). */
public enum EnumWeightUnit {
    UnitKg,
    UnitKin,
    UnitLb,
    UnitSt
}
