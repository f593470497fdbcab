/**
 * Holds one save slot's values as public fields, with no behaviour of its own.
 */
final class SaveSlot {

    public boolean enabled;

    public int flags;

    public int index;

    public int offset;

    public int gold;
    public int endIndex;
    public int fieldCount;

    public int count;
    public int dataLength;
}
