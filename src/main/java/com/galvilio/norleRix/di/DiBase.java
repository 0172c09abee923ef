package com.galvilio.norleRix.di;

public abstract class DiBase {
}
