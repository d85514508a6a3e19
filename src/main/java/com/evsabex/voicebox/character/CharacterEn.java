/*
 * English prompt text, with LOGIN_SUCCESS declared as a protected instance field.
 */
package com.evsabex.voicebox.character;

/**
 * 英文版语音提示类
 */

public class CharacterEn extends Character {
    protected  String LOGIN_SUCCESS = "login success";
}
