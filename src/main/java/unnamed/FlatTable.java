package unnamed;

import java.nio.ByteBuffer;

/**
 * A table in a flat buffer: its start holds the offset back to its vtable, whose first two shorts
 * are the vtable's size and the table's size, followed by one short a field.
 */
public class FlatTable {
    public ByteBuffer buffer;
    public int position;

    /**
     * The offset of the field at vtableOffset (4 for the first field, then 6, 8 ...) from the
     * table's start, or 0 when the vtable is too short to hold the field.
     */
    public int fieldOffset(int vtableOffset) {
        int vtable = position - buffer.getInt(position);
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}
