package com.ixravel.solosdk.api.models.objects;

/** What customers sign in with: their email, or their phone number. */
public enum LoginOption { EMAIL, PHONE }
