/*
 * Plain holder for one upload block's position, size, state and database-row fields, with a
 * seconds clock used to stamp and age stored block rows.
 */
package app.block;

public class BlockItem {
    public int blockIndex;
    public long blockSize;
    public long offset;
    /**
     * Stored and updated as the block's state column; zero until set.
     */
    public int uploadState = 0;


    public String filePath;
    public String recordKey;
    public String contexts;
    /**
     * Seconds from currentTimeSeconds; the block loaders treat zero as never expiring.
     */
    public int createdTime;

    public static int currentTimeSeconds() {
        // Milliseconds divided by 1000, then cast to int, matching the integer created_time
        // column.
        return (int) (System.currentTimeMillis() / 1000);
    }

    public String toString(){
        // Prints only index, size and offset, e.g. {blockIndex:2,blockSize:4096,offset:8192}.
        return new StringBuilder()
                .append("{blockIndex:")
                .append(blockIndex)
                .append(",blockSize:")
                .append(blockSize)
                .append(",offset:")
                .append(offset)
                .append("}")
                .toString();
    }
}
