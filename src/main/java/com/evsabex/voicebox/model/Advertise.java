package com.evsabex.voicebox.model;

/**
 * A hotel member advert as the cloud lists it (parsed with fastjson; no field is read here).
 */
public class Advertise {
}
