/*
 * Loads nine integers from the "save" record store into a SaveSlot at start, prints them, then
 * writes them back and ends the MIDlet. The record holds only the values, with no field tags, so
 * the reads in startApp and the writes in destroyApp must stay in the same order.
 */
import javax.microedition.midlet.MIDlet;

/**
 * The start: loads the save slot, prints it and saves it again on exit.
 */
public final class ProgramMIDlet extends MIDlet implements RecordOwner {

    /**
     * Name of the record store that holds the slot.
     */
    private static final String STORE_NAME = "save";

    /**
     * Starts with SaveSlot defaults, which are what gets printed and saved when no store can be
     * read.
     */
    private SaveSlot slot = new SaveSlot();

    protected void startApp() {
        RecordStoreBuffer store = new RecordStoreBuffer(this);
        // Open is tried only once the store exists, and a failed open leaves the defaults in
        // place.
        if (store.isStoreAvailable(STORE_NAME) && store.open(STORE_NAME, false)) {
            // Stored as 1 or 0, and any nonzero value reads back as true.
            slot.enabled = store.readInt() != 0;
            slot.flags = store.readInt();
            slot.index = store.readInt();
            slot.offset = store.readInt();
            slot.gold = store.readInt();
            slot.endIndex = store.readInt();
            slot.fieldCount = store.readInt();
            slot.count = store.readInt();
            slot.dataLength = store.readInt();
            store.close();
        }
        System.out.println("enabled=" + slot.enabled + " flags=" + slot.flags + " index=" + slot.index
                + " offset=" + slot.offset + " gold=" + slot.gold + " endIndex=" + slot.endIndex
                + " fieldCount=" + slot.fieldCount + " count=" + slot.count + " dataLength="
                + slot.dataLength);
        // In MIDP, notifyDestroyed does not call destroyApp, so the save is run here first.
        destroyApp(true);
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    /**
     * Saves the slot.
     */
    protected void destroyApp(boolean unconditional) {
        RecordStoreBuffer store = new RecordStoreBuffer(this);
        store.open(STORE_NAME, true);
        store.writeInt(slot.enabled ? 1 : 0);
        store.writeInt(slot.flags);
        store.writeInt(slot.index);
        store.writeInt(slot.offset);
        store.writeInt(slot.gold);
        store.writeInt(slot.endIndex);
        store.writeInt(slot.fieldCount);
        store.writeInt(slot.count);
        store.writeInt(slot.dataLength);
        store.close();
    }
}
