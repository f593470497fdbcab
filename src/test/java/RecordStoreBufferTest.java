/*
 * Exercises RecordStoreBuffer against an in-memory record store: whether a store exists, each save
 * replacing the one before, mixed reads in write order, failed opens for reading, the big-endian
 * int helpers and an over-long fixed-width string.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;

public class RecordStoreBufferTest {

    private final RecordStoreBuffer buffer = new RecordStoreBuffer(null);

    /** Sets a fresh in-memory record store manager, as the emulator would. */
    @Before
    public void setUp() {
        new Common(null).setRecordStoreManager(new MemoryRecordStoreManager());
    }

    @Test
    public void isStoreAvailableOnlyOnceSaved() {
        assertFalse(buffer.isStoreAvailable("s"));
        assertTrue(buffer.open("s", true));
        buffer.close();
        assertTrue(buffer.isStoreAvailable("s"));
    }

    @Test
    public void loadGivesBackTheLastSave() {
        // The second save replaces the first, so -7 is read back, not 1.
        save(1);
        save(-7);
        assertTrue(buffer.open("s", false));
        assertEquals(-7, buffer.readInt());
        byte[] bytes = new byte[2];
        buffer.readBytes(bytes);
        assertArrayEquals(new byte[] {3, 4}, bytes);
        // The string field has the fixed width 6 given on write, and reading it with that same
        // width keeps the next int aligned.
        assertEquals("abc", buffer.readString(6));
        assertEquals(5, buffer.readInt());
        buffer.close();
    }

    private void save(int first) {
        assertTrue(buffer.open("s", true));
        buffer.writeInt(first);
        buffer.writeBytes(new byte[] {3, 4});
        buffer.writeString("abc", 6);
        buffer.writeInt(5);
        buffer.close();
    }

    @Test
    public void openForReadFailsWithoutStoreOrRecord() throws Exception {
        assertFalse(buffer.open("missing", false));
        // A store that exists but holds no record still fails to open for reading.
        RecordStore.openRecordStore("empty", true).closeRecordStore();
        assertFalse(buffer.open("empty", false));
    }

    @Test
    public void intsAreBigEndianAtPosition() {
        byte[] bytes = {9, 0, 0, 1, 2};
        // Bytes 0, 0, 1, 2 from index 1 are read most significant first, giving 1*256+2 = 258.
        assertEquals(258, RecordStoreBuffer.readIntAt(bytes, 1));
        RecordStoreBuffer.writeIntAt(bytes, 1, -123456);
        // Writing at index 1 leaves the byte before it untouched.
        assertEquals(9, bytes[0]);
        assertEquals(-123456, RecordStoreBuffer.readIntAt(bytes, 1));
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void writeStringLongerThanLengthThrows() {
        // A string longer than its fixed width is not cut short; the write throws instead.
        buffer.open("s", true);
        buffer.writeString("abcd", 3);
    }
}
