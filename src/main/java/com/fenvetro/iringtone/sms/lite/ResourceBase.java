package com.fenvetro.iringtone.sms.lite;

/**
 * Final class with no fields or methods.
 */
public final class ResourceBase {
}
