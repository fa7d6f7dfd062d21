package com.dorrerel.padasf.sdk.entry;

parcelable PadaAppEntry;
