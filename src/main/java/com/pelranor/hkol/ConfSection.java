package com.pelranor.hkol;

import java.util.List;

/**
 * One "[section]" of a configuration file: its name and its entries in file order.
 */
public class ConfSection {
    public String sectionName;
    public List<ConfEntry> entries;
}
