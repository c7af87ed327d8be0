/*
 * Holds one parsed configuration file: its name and its sections in file order.
 */
package com.pelranor.hkol;

import java.util.List;

class ConfFileInfo {
    String fileName;
    List<ConfSection> sections;
}
