/*
 * Keeps a whole record store as one record, reached through a byte buffer. open either loads
 * record 1 into the buffer, or recreates the store and allocates an empty 128-byte buffer. The
 * read and write methods then walk that buffer through a shared position, and close adds the
 * written bytes as a record. Calls must run open, then reads or writes, then close, and reads must
 * follow the same layout the writes used.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * レコードストアをバッファ経由で読み書きする.
 *
 * @see RecordStore
 */
final class RecordStoreBuffer {

    /**
     * Set by open and kept so that close knows whether to add the buffer as a record.
     */
    private boolean writeMode;
    private byte[] buffer = null;

    /**
     * レコードストア.
     */
    private RecordStore recordStore = null;

    /**
     * オーナー(※使いません).
     */
    private RecordOwner owner;

    public RecordStoreBuffer(RecordOwner owner) {
        this.owner = owner;
    }

    /**
     * レコードストアが存在するか確認する.
     * 存在しない場合のみ false を返す。
     */
    public boolean isStoreAvailable(String storeName) {
        boolean available = true;
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(storeName, //
                    false);
            // 確認だけなので閉めなさい。
        } catch (RecordStoreNotFoundException e) {
            available = false;
        } catch (Exception e) {
            // その他の失敗は存在するものとして扱う
        } finally {
            // store is still null when opening failed, and the exception from closing it is
            // swallowed along with any real close error.
            try {
                store.closeRecordStore();
            } catch (Exception e2) {
            }
        }
        return available;
    }

    /**
     * Index of the next byte in buffer; each read or write moves it forward by the bytes it used.
     */
    private int position;

    /**
     * レコードストアを開く.
     *
     * @param storeName
     *            レコードストア名.
     * @param writeMode
     *            true=書き込み/false=読み込み.
     * @return false=失敗/true=成功
     */
    public boolean open(String storeName, boolean writeMode) {
        position = 0;
        try {
            // 書き込み時は既存のレコードストアを削除する
            if (writeMode) {
                // Deleting first leaves a fresh, empty store, so the single record added in close
                // gets ID 1, the record that read mode loads.
                RecordStore.deleteRecordStore(storeName);
            }
        } catch (Exception ignore) {
        }
        this.writeMode = writeMode;
        try {
            recordStore = RecordStore.openRecordStore(storeName, //
                    this.writeMode);
        } catch (RecordStoreException e) {
            return false;
        }
        // In write mode all writes between open and close must fit in 128 bytes in total.
        if (this.writeMode) {
            // 書き込み用のバッファ(128バイト)
            buffer = new byte[128];
        } else {
            try {
                // 読み込みモードならデータを読み込む。
                buffer = recordStore.getRecord(1);
            } catch (RecordStoreException e) {
                // writeMode is false here, so close only closes the store and adds nothing.
                close();
                return false;
            }
        }
        return true;
    }

    /**
     * 閉じるメソッド.
     */
    public void close() {
        try {
            if (writeMode) {
                // Only the first position bytes are stored, so buffer space that was never written
                // is not saved.
                recordStore.addRecord(buffer, 0, //
                        position);
            }
        } catch (RecordStoreException e) {
        }
        try {
            this.recordStore.closeRecordStore();
            this.recordStore = null;
        } catch (RecordStoreException e) {
        }
        buffer = null;
    }

    /**
     * intを読み出すメソッド.
     *
     * @return int値.
     */
    public int readInt() {
        int result = readIntAt(buffer, position);
        position += 4;
        return result;
    }

    public static int readIntAt(byte[] buffer, int position) {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            // Big-endian: the bytes 00 00 01 02 give 1 << 8 plus 2, which is 258.
            result += (buffer[position + i] & 0xff) << (24 - (i * 8));
        }
        return result;
    }

    public void readBytes(byte[] bytes) {
        System.arraycopy( //
                buffer, position, bytes, 0, bytes.length);
        position += bytes.length;
    }

    /**
     * length must equal the length passed to writeString for this field.
     */
    public String readString(int length) {
        byte[] bytes = new byte[length];
        readBytes(bytes);
        // trim drops the zero padding that writeString adds.
        return new String(bytes).trim();
    }

    /**
     * intを書き込むメソッド.
     *
     * @param value
     *            intの値.
     */
    public void writeInt(int value) {
        writeIntAt(buffer, position, value);
        position += 4;
    }

    /**
     * Inverse of readIntAt: 258 is stored as 00 00 01 02.
     */
    public static void writeIntAt(byte[] buffer, int position, int value) {
        for (int i = 0; i < 4; i++) {
            buffer[position + i] = (byte) ((value >> (24 - (i * 8))) & 0xff);
        }
    }

    public void writeBytes(byte[] bytes) {
        System.arraycopy( //
                bytes, 0, buffer, position, bytes.length);
        position += bytes.length;
    }

    public void writeString(String text, int length) {
        // The field is zero-filled to a fixed length so that reads can use the same length; text
        // whose default-encoded bytes are longer than length makes arraycopy throw.
        byte[] bytes = new byte[length];
        System.arraycopy( //
                text.getBytes(), 0, bytes, //
                0, text.getBytes().length);
        writeBytes(bytes);
    }
}
