package com.ixdelor.ismartandroid2.aidl;

parcelable GatewayStatus;
