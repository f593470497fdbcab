/**
 * The owner handed to a RecordStoreBuffer.
 */
interface RecordOwner {
}
