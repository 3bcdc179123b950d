package cn.alletia.nga.inner;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipException;

/**
 * Rewrites the comment at the end of a ZIP archive by copying the source file and then patching
 * its end-of-central-directory record in place; the entries themselves are never touched.
 */
public class ZipCommentUtil {
    /**
     * 替换 zip 包内的注释
     *
     * @param srcPath    需要被替换的 zip 包路径
     * @param destPath   替换注释后的 zip 包路径
     * @param newComment 新的注释，二进制字节
     * @return 是否处理成功
     * @throws IOException
     */
    public static boolean replaceComment(String srcPath, String destPath, byte[] newComment) throws IOException {
        File srcFile = new File(srcPath);
        File destFile = new File(destPath);
        g6.b(new File(destPath));
        g6.a(true, new File(destPath));
        // The destination must already be a byte-for-byte copy of the source, because
        // copyWithComment only overwrites the tail starting at the comment length field.
        g6.a(srcFile, destFile);
        System.nanoTime();
        RandomAccessFile srcArchive = null;
        RandomAccessFile destArchive = null;
        try {
            srcArchive = new RandomAccessFile(srcFile, "r");
            destArchive = new RandomAccessFile(destFile, "rw");
            // Both files stay open until the copy returns; the finally block closes each one that
            // was opened, even when the record search throws.
            return copyWithComment(srcArchive, destArchive, newComment);
        } finally {
            if (srcArchive != null) {
                srcArchive.close();
            }
            if (destArchive != null) {
                destArchive.close();
            }
        }
    }
    /**
     * 读取某个 zip 包内的注释
     *
     * @param srcPath zip 包路径
     * @return 注释二进制字节，不存在注释时返回 null
     * @throws IOException
     */
    public static byte[] readComment(String srcPath) throws IOException {
        System.nanoTime();
        RandomAccessFile srcArchive = null;
        try {
            srcArchive = new RandomAccessFile(srcPath, "r");
            // An archive with a zero-length comment yields null rather than an empty array.
            return readCommentBytes(srcArchive);
        } finally {
            if (srcArchive != null) {
                srcArchive.close();
            }
        }
    }
    /**
     * 将新的注释拷贝到 zip 包内
     *
     * @param srcArchive    需要被替换的 zip 包
     * @param destArchive   替换注释后的 zip 包
     * @param newCommentBytes 新的注释
     * @return 是否处理成功
     * @throws IOException
     */
    public static boolean copyWithComment(RandomAccessFile srcArchive, RandomAccessFile destArchive, byte[] newCommentBytes) throws IOException {
        // Starts at the last position where a 22-byte record with no comment could begin and scans
        // backwards one byte at a time. For a 1000-byte file the first check is at offset 978.
        long eocdLocation = srcArchive.length() - EOCD_MIN_LENGTH;
        srcArchive.seek(eocdLocation);
        int val1 = srcArchive.read();
        int val2;
        int val3;
        int val4;
        byte[] signature = EOCD_SIGNATURE.toBytes();
        while (true) {
            // Reading before the start of the file gives -1, so a file with no signature ends here
            // with a ZipException instead of looping forever.
            if (val1 == -1) {
                throw new ZipException("srcArchive is not a ZIP archive");
            }
            // Short-circuit evaluation means the next bytes are read only while the earlier ones
            // still match. Any partial match is abandoned by the seek on the next pass.
            if (val1 == (signature[0] & 0xFF) && (val2 = srcArchive.read()) == (signature[1] & 0xFF)
                    && (val3 = srcArchive.read()) == (signature[2] & 0xFF) && (val4 = srcArchive.read()) == (signature[3] & 0xFF)) {
                 break;
            }
            eocdLocation = eocdLocation - 1;
            srcArchive.seek(eocdLocation);
            val1 = srcArchive.read();
        }
        // The two-byte comment length sits 20 bytes into the record, just before the comment
        // bytes.
        long commentLengthLocation = eocdLocation + COMMENT_LENGTH_OFFSET;
        srcArchive.seek(commentLengthLocation);
        byte[] commentLenBytes = new byte[2];
        srcArchive.readFully(commentLenBytes);
        ZipShortValue commentLenInt = new ZipShortValue(commentLenBytes);
        int originalCommentLen = commentLenInt.getValue();
        destArchive.seek(commentLengthLocation);
        // Only the low 16 bits are written, so a comment longer than 65535 bytes gets a wrapped
        // length that no longer matches the bytes written after it.
        commentLenInt = new ZipShortValue(newCommentBytes.length);
        destArchive.write(commentLenInt.toBytes());
        destArchive.write(newCommentBytes);
        // These are the bytes that follow the old comment. For a 1000-byte file with the record at
        // 950 and a 28-byte comment, 1000 - 970 - 2 - 28 = 0.
        long restLength = (srcArchive.length() - commentLengthLocation - 2) - originalCommentLen;
        // A negative value means the stored length points past the end of the file, so the record
        // cannot be trusted.
        if (restLength < 0) {
            throw new ZipException("srcArchive 's restLength is less than 0");
        }
        if (restLength > 0) {
            // This is the same offset as the end of the old comment, so any trailing data is
            // copied after the new comment.
            srcArchive.seek(eocdLocation + EOCD_MIN_LENGTH + originalCommentLen);
            byte[] buffer = new byte[4];
            while (true) {
                int readNum = srcArchive.read(buffer);
                if (readNum == -1) {
                    break;
                }
                destArchive.write(buffer, 0, readNum);
            }
        }
        destArchive.setLength(destArchive.getFilePointer());
        return true;
    }
    /**
     * 读取某个 zip 包内的注释
     *
     * @param srcArchive zip 包
     * @return 注释二进制字节，不存在注释时返回 null
     * @throws IOException
     */
    public static byte[] readCommentBytes(RandomAccessFile srcArchive) throws IOException {
        // Uses the same backward signature scan as copyWithComment, and the same failure on a file
        // with no signature.
        long eocdLocation = srcArchive.length() - EOCD_MIN_LENGTH;
        srcArchive.seek(eocdLocation);
        int val1 = srcArchive.read();
        int val2;
        int val3;
        int val4;
        byte[] signature = EOCD_SIGNATURE.toBytes();
        while (true) {
            if (val1 == -1) {
                throw new ZipException("archive is not a ZIP archive");
            }
            if (val1 == (signature[0] & 0xFF) && (val2 = srcArchive.read()) == (signature[1] & 0xFF)
                    && (val3 = srcArchive.read()) == (signature[2] & 0xFF) && (val4 = srcArchive.read()) == (signature[3] & 0xFF)) {
                break;
            }
            eocdLocation = eocdLocation - 1;
            srcArchive.seek(eocdLocation);
            val1 = srcArchive.read();
        }

        long commentLengthLocation = eocdLocation + COMMENT_LENGTH_OFFSET;
        srcArchive.seek(commentLengthLocation);
        byte[] commentLenBytes = new byte[2];
        srcArchive.readFully(commentLenBytes);
        ZipShortValue commentLenInt = new ZipShortValue(commentLenBytes);
        int originalCommentLen = commentLenInt.getValue();
        if (originalCommentLen == 0) {
            return null;
        }
        byte[] comment = new byte[originalCommentLen];
        // Reads from right after the length field, where the comment starts. A single read call
        // may return fewer bytes than requested.
        srcArchive.read(comment);
        return comment;
    }
    /**
     * Both offsets are relative to the start of the end-of-central-directory record.
     */
    public static final long COMMENT_LENGTH_OFFSET = 20;
    public static final long EOCD_MIN_LENGTH = 22;
    public static final ZipLongValue EOCD_SIGNATURE = new ZipLongValue(101010256);
    /**
     * Utility class that represents a four byte integer with conversion
     * rules for the little endian byte order of ZIP files.
     *
     */
    public static final class ZipLongValue implements Cloneable {

        /** Create instance from a number.
         * @param value the long value
         */
        public ZipLongValue(long value) {
            this.value = value;
        }

        /** Create instance from bytes.
         * @param bytes the bytes to store as a long
         */
        public ZipLongValue(byte[] bytes) {
            this(bytes, 0);
        }

        /** Create instance from the four bytes starting at offset.
         * @param bytes the bytes to store as a long
         * @param offset the offset to start
         */
        public ZipLongValue(byte[] bytes, int offset) {
            // Masking with a long constant keeps a high byte of 0x80 or above from sign-extending
            // into a negative value.
            value = (bytes[offset + 3] << 24) & 0xFF000000L;
            value += (bytes[offset + 2] << 16) & 0xFF0000;
            value += (bytes[offset + 1] << 8) & 0xFF00;
            value += (bytes[offset] & 0xFF);
        }

        /**
         * Get value as four bytes in little endian byte order.
         * @return value as four bytes in little endian order
         */
        public byte[] toBytes() {
            byte[] result = new byte[4];
            // Byte 0 is the least significant, which is the reverse of Java's natural big-endian
            // order.
            result[0] = (byte) ((value & 0xFF));
            result[1] = (byte) ((value & 0xFF00) >> 8);
            result[2] = (byte) ((value & 0xFF0000) >> 16);
            result[3] = (byte) ((value & 0xFF000000l) >> 24);
            return result;
        }

        /**
         * Get value as Java long.
         * @return value as a long
         */
        public long getValue() {
            return value;
        }

        /**
         * Override to make two instances with same value equal.
         * @param o an object to compare
         * @return true if the objects are equal
         */
        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof ZipLongValue)) {
                return false;
            }
            return value == ((ZipLongValue) o).getValue();
        }

        @Override
        public int hashCode() {
            // Only the low 32 bits take part in the hash, which is still consistent with equals.
            return (int) value;
        }

        public long value;
    }

    /**
     * Utility class that represents a two byte integer with conversion
     * rules for the little endian byte order of ZIP files.
     *
     */
    public static final class ZipShortValue implements Cloneable {

        /** Create instance from a number.
         * @param value the int to store as a short
         */
        public ZipShortValue(int value) {
            // The value is kept as given; toBytes later drops everything above 16 bits.
            this.value = value;
        }

        /** Create instance from bytes.
         * @param bytes the bytes to store as a short
         */
        public ZipShortValue(byte[] bytes) {
            this(bytes, 0);
        }

        /** Create instance from the two bytes starting at offset.
         * @param bytes the bytes to store as a short
         * @param offset the offset to start
         */
        public ZipShortValue(byte[] bytes, int offset) {
            // The result is always in the range 0 to 65535, because each byte is masked before it
            // is added.
            value = (bytes[offset + 1] << 8) & 0xFF00;
            value += (bytes[offset] & 0xFF);
        }

        /**
         * Get value as two bytes in little endian byte order.
         * @return the value as a a two byte array in little endian byte order
         */
        public byte[] toBytes() {
            byte[] bytes = new byte[2];
            bytes[0] = (byte) (value & 0xFF);
            bytes[1] = (byte) ((value & 0xFF00) >> 8);
            return bytes;
        }

        /**
         * Get value as Java int.
         * @return value as a Java int
         */
        public int getValue() {
            return value;
        }

        /**
         * Override to make two instances with same value equal.
         * @param o an object to compare
         * @return true if the objects are equal
         */
        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof ZipShortValue)) {
                return false;
            }
            return value == ((ZipShortValue) o).getValue();
        }

        @Override
        public int hashCode() {
            return value;
        }

        public int value;
    }

}
