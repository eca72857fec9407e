package com.lordaren.push.binary;

/**
 * Describes one section by size, file offset, name and string table.
 */
public interface BinaryInfo {
    int getSize(); // Section size
    int getOffset(); // Section start offset in file
    String getName(); // Section name
    StringTable getStringTable(); // Get string table for this section
}
