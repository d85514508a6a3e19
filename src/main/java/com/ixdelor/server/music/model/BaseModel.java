package com.ixdelor.server.music.model;

import java.io.Serializable;

/**
 * Base of the music server's records.
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
