/*
 * Abstract base class with a LOGIN_SUCCESS constant, extended by the language-specific prompt
 * classes.
 */
package com.evsabex.voicebox.character;

/**
 * 语音文字基类.
 */

public abstract class Character {
    public static final String LOGIN_SUCCESS = "";
}
