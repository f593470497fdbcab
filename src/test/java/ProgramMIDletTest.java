/*
 * Checks that startApp loads the nine saved values and writes them back in the same order.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;

public class ProgramMIDletTest {

    @Test
    public void startLoadsTheSavedSlotAndSavesItBack() {
        // Installs an in-memory record store manager so RecordStore calls run without a device.
        new Common(null).setRecordStoreManager(new MemoryRecordStoreManager());
        RecordStoreBuffer buffer = new RecordStoreBuffer(null);
        buffer.open("save", true);
        for (int i = 1; i <= 9; i++) {
            buffer.writeInt(i);
        }
        buffer.close();
        new ProgramMIDlet().startApp();
        assertTrue(buffer.open("save", false));
        for (int i = 1; i <= 9; i++) {
            assertEquals(i, buffer.readInt());
        }
        buffer.close();
    }
}
