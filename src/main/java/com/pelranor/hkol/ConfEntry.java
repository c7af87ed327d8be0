package com.pelranor.hkol;

/**
 * One "key=value" line of a configuration file, both sides trimmed.
 */
public class ConfEntry {
    public String key;
    public String value;
}
