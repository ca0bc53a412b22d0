/*
 * Base64 encoder and decoder over the A to Z, a to z, 0 to 9, '+' and '/' alphabet with '='
 * padding. encode turns each three input bytes into four characters and pads a trailing one or two
 * bytes. decode strips whitespace, requires a multiple of four characters, decodes every block but
 * the last in a loop, then treats the last block apart because only it may carry padding. Both
 * lookups use tables filled in static initialisers.
 */
package crypto;

/**
 * 该类提供了BASE64编码和解码。
 */
public final class Base64Codec {

    /* Character table size */
    private static final int CHAR_TABLE_SIZE = 64;

    /* Three octets */
    private static final int  GROUP_BITS = 24;

    private static final  int BYTE_BITS = 8;
    /* Two octets */
    private static final int  TWO_BYTE_BITS = 16;

    private static final int  NIBBLE_BITS = 4;
    /**
     * ANDing a byte with this mask is nonzero only when the byte is negative, which is how encode
     * decides whether the sign bits brought in by the shift must be cleared.
     */
    private static final int SIGNED_BYTE_MIN = -0x80;
    private static final int ASCII_LIMIT = 0x80;

    /* The pad character */
    private static char PAD_CHAR = '=';
    private static boolean isWhitespace(char ch) {
        return (ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t');
    }

    /**
     * @description：  是否是填充字符。 当字符不足时用这个填充
     */
    private static boolean isPad(char ch) {
        return (ch == PAD_CHAR);
    }

    /*
     * Decoding table：只覆盖0x00至0x7F，非Base64字符对应-1
     */
    private static  byte[] theDecodeTable = new byte[ASCII_LIMIT];

    // Static Decode Table Initializer
    static {
        /* 设置 非法字符到-1 */
        for (int i = 0; i < ASCII_LIMIT; i++) {
            // Every entry starts at -1, so any char not set below counts as invalid in
            // isBase64Char.
            theDecodeTable[i] = -1;
        }
        /* A至Z */
        for (int i = 'Z'; i >= 'A'; i--) {
            // 'A' maps to 0 and 'Z' to 25; lowercase starts at 26 and digits at 52, so 'a' is 26
            // and '0' is 52.
            theDecodeTable[i] = (byte) (i - 'A');
        }
        /* a至z */
        for (int i = 'z'; i >= 'a'; i--) {
            theDecodeTable[i] = (byte) (i - 'a' + 26);
        }

        /* 0至9 */
        for (int i = '9'; i >= '0'; i--) {
            theDecodeTable[i] = (byte) (i - '0' + 52);
        }

        /* 添加特殊的字符 */
        theDecodeTable['+'] = 62;
        theDecodeTable['/'] = 63;
    }

    /*
     * Encoding table
     */
    private static char[] theEncodeTable = new char[CHAR_TABLE_SIZE];

    // Static Encode Table Initializer
    static {
        /* A至Z */
        for (int i = 0; i <= 25; i++) {
            // Mirror of the decode table: indexes 0 to 25 give 'A' to 'Z', so theEncodeTable[19]
            // is 'T'.
            theEncodeTable[i] = (char) ('A' + i);
        }

        // a至z
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            theEncodeTable[i] = (char) ('a' + j);
        }
        /* 0至9 */
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            theEncodeTable[i] = (char) ('0' + j);
        }
        theEncodeTable[62] = '+';
        theEncodeTable[63] = '/';
    }

    /**
     * @description：  用base64编码二进制字节. 若参数为null则返回null，长度为0则返回空字符串。
     */
    public static String encode(byte[] raw){
        String encoded ;
        // 若为null返回null 若长度为0返回空字符串
        if (raw == null) {
            encoded = null;
        } else {

            // 长度按位计算
            int rawBitCount = raw.length * BYTE_BITS;
            // 若需处理的位为0,则为空字符串 否则处理数据
            if (rawBitCount == 0) {
                encoded = "";
            } else {
                // 完整的24位组的总位数，不足一组的余下部分另行处理
                int maxBitMultiple = ((int) (rawBitCount / GROUP_BITS)) * GROUP_BITS;
                // 组数，有余数则多加一组
                int numEncodedChars = (rawBitCount % GROUP_BITS == 0) ? (maxBitMultiple / GROUP_BITS) : (maxBitMultiple + GROUP_BITS) / GROUP_BITS;
                // numEncodedChars holds the group count rounded up. For 4 bytes: 32 bits,
                // maxBitMultiple 24, and the remainder adds a group, so 2 groups and 8 chars.
                char[] encodedChars = new char[numEncodedChars * 4];  // 每组4个字符

                int i = 0;
                int index = 0;
                int charIndex = 0;
                // index moves twice inside the body and once in the loop update, so each pass
                // consumes exactly three bytes.
                for (i = 0; i < maxBitMultiple; i += GROUP_BITS, index++) {
                    byte b1 = raw[index++];
                    byte b2 = raw[index++];
                    byte b3 = raw[index];
                    byte tmp1 = (byte) (b2 & 0x0F);
                    byte tmp2 = (byte) (b1 & 0x03);        //   00000011
                    // For a negative byte, >> brings in copies of the sign bit; XOR with 0xC0
                    // (0xF0 and 0xFC below) clears them, so only the top 6, 4 or 2 bits of the
                    // byte remain.
                    byte sixbits1 = (byte) (((b1 & SIGNED_BYTE_MIN) == 0) ? (b1 >> 2) : ((b1 >> 2) ^ 0xC0));//11000000
                    byte sixbits2 = (byte) (((b2 & SIGNED_BYTE_MIN) == 0) ? (b2 >> 4) : ((b2 >> 4) ^ 0xF0)); //11110000
                    byte sixbits3 = (byte) (((b3 & SIGNED_BYTE_MIN) == 0) ? (b3 >> 6) : ((b3 >> 6) ^ 0xFC));//11111100

                    // For "Man" (0x4D 0x61 0x6E): sixbits1 is 19, then 6 | (1 << 4) = 22, then 1 |
                    // (1 << 2) = 5, then 0x6E & 0x3F = 46, giving "TWFu".
                    encodedChars[charIndex++] = theEncodeTable[sixbits1];
                    encodedChars[charIndex++] = theEncodeTable[sixbits2 | (tmp2 << 4)];
                    encodedChars[charIndex++] = theEncodeTable[sixbits3 | (tmp1 << 2)];
                    encodedChars[charIndex++] = theEncodeTable[(b3 & 0x3F)];
                }

                // 余下的字节不足一组时，用填充字符补齐
                if (rawBitCount == maxBitMultiple + 8) {
                    byte b1 = raw[index];

                    byte tmp2 = (byte) (b1 & 0x03);
                    byte sixbits1 = (byte) (((b1 & SIGNED_BYTE_MIN) == 0) ? (b1 >> 2) : ((b1 >> 2) ^ 0xC0));

                    encodedChars[charIndex++] = theEncodeTable[sixbits1];
                    encodedChars[charIndex++] = theEncodeTable[(tmp2 << 4)];
                    encodedChars[charIndex++] = PAD_CHAR;
                    encodedChars[charIndex] = PAD_CHAR;
                } else if (rawBitCount == maxBitMultiple + TWO_BYTE_BITS) {
                    byte b1 = raw[index];
                    byte b2 = raw[index +  1];

                    byte tmp1 = (byte) (b2 & 0x0F);
                    byte tmp2 = (byte) (b1 & 0x03);
                    byte sixbits1 = (byte) (((b1 & SIGNED_BYTE_MIN) == 0) ? (b1 >> 2) : ((b1 >> 2) ^ 0xC0));
                    byte sixbits2 = (byte) (((b2 & SIGNED_BYTE_MIN) == 0) ? (b2 >> 4) : ((b2 >> 4) ^ 0xF0));

                    encodedChars[charIndex++] = theEncodeTable[sixbits1];
                    encodedChars[charIndex++] = theEncodeTable[sixbits2 | (tmp2 << 4)];
                    encodedChars[charIndex++] = theEncodeTable[(tmp1 << 2)];
                    encodedChars[charIndex] = PAD_CHAR;
                }

                encoded = new String(encodedChars);
            }
        }
        return encoded;
    }

    /**
     * @description：  解码base64的String到二进制字节。处理空白字符和填充。若参数为null或格式不对返回null，若去除空白后长度为0返回空数组
     */
    public static byte[] decode(String encoded) {
        byte[] raw = null;
        // 如果参数存在 获取参数的字符数据 将所有的空白字符去掉 并获取长度 若长度不是4的倍数，返回空
        if (encoded != null) {
            char[] encodedChars = encoded.toCharArray();
            // Whitespace is moved out in place and only the first encodedLength chars are read. A
            // length that is not a multiple of 4 leaves raw null.
            int encodedLength = stripWhitespace(encodedChars);
            if (encodedLength % 4 == 0) {
                int nBlocks = encodedLength / 4;
                if (nBlocks == 0) {
                    // An empty string, or one holding only whitespace, decodes to an empty array
                    // rather than null.
                    raw = new byte[0];
                } else {
                    byte[] rawArr = new byte[nBlocks * 3];
                    int encodedIndex = 0;
                    int rawIndex = 0;

                    // 处理除最后一组以外的四个字符
                    int i = 0;
                    for (i = 0; i < nBlocks - 1; i++) {
                        char p1, p2, p3, p4;
                        if (!isBase64Char(p1 = encodedChars[encodedIndex++])
                                || !isBase64Char(p2 = encodedChars[encodedIndex++])
                                || !isBase64Char(p3 = encodedChars[encodedIndex++])
                                || !isBase64Char(p4 = encodedChars[encodedIndex++]))
                            return null;

                        byte b1 = theDecodeTable[p1];
                        byte b2 = theDecodeTable[p2];
                        byte b3 = theDecodeTable[p3];
                        byte b4 = theDecodeTable[p4];

                        // The four 6-bit values hold 24 bits. The first byte is b1 plus the top 2
                        // bits of b2, the second is the low 4 of b2 plus the top 4 of b3, and the
                        // third is the low 2 of b3 plus b4.
                        rawArr[rawIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                        rawArr[rawIndex++] = (byte) (((b2 & 0xF) << 4) | ((b3 >> 2) & 0xF));
                        rawArr[rawIndex++] = (byte) ((b3 << 6) | b4);
                    }

                    // 处理最后一组四个字符，它可能带有填充字符
                    char p1, p2, p3, p4;
                    if (!isBase64Char(p1 = encodedChars[encodedIndex++]) || !isBase64Char(p2 = encodedChars[encodedIndex++]))
                        return null;

                    byte b1 = theDecodeTable[p1];
                    byte b2 = theDecodeTable[p2];

                    // p3 and p4 are read without the char check so that they may be padding.
                    p3 = encodedChars[encodedIndex++];
                    p4 = encodedChars[encodedIndex++];

                    if (!isBase64Char(p3) || !isBase64Char(p4)) {
                        // Check for PAD Character
                        if (isPad(p3) && isPad(p4)) {
                            // With "==", the low 4 bits of b2 would fall into a byte that is
                            // absent, so they must be zero. "TQ==" gives b1 19, b2 16 and the
                            // single byte (19 << 2) | 1 = 0x4D.
                            if ((b2 & 0xF) != 0)
                                return null;

                            // After the loop, i is nBlocks - 1 and rawIndex is i * 3, so the copy
                            // keeps every full block and appends the decoded byte.
                            byte[] tmp = new byte[i * 3 + 1];
                            System.arraycopy(rawArr, 0, tmp, 0, i * 3);
                            tmp[rawIndex] = (byte) ((b1 << 2) | (b2 >> 4));

                            return tmp;
                        } else if (!isPad(p3) && isPad(p4)) {
                            byte b3 = theDecodeTable[p3];
                            // With one pad, the low 2 bits of b3 have no byte to go to and must be
                            // zero.
                            if ((b3 & 0x3) != 0)
                                return null;

                            byte[] tmp = new byte[i * 3 + 2];
                            System.arraycopy(rawArr, 0, tmp, 0, i * 3);
                            tmp[rawIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                            tmp[rawIndex] = (byte) (((b2 & 0xF) << 4) | ((b3 >> 2) & 0xF));
                            return tmp;
                        } else {
                            // Covers a pad followed by a data char, and invalid chars in both
                            // positions.
                            return null;
                        }
                    }
                     // 最后一组没有填充字符时
                    byte b3 = theDecodeTable[p3];
                    byte b4 = theDecodeTable[p4];

                    rawArr[rawIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                    rawArr[rawIndex++] = (byte) (((b2 & 0xF) << 4) | ((b3 >> 2) & 0xF));
                    rawArr[rawIndex++] = (byte) ((b3 << 6) | b4);
                    raw = rawArr;
                }
            }
        }
        return raw;
    }

    /**
     * 去掉数组中的空白字符，有效字符移到数组前部，返回有效字符数；
     * 其余位置的内容不再有意义。
     */
    private static int stripWhitespace(char[] data) {
        int i = 0;
        int j = 0;
        if (data != null) {
            // j trails i and advances only on kept chars, so the array is compacted in place.
            for (i = 0, j = 0; i < data.length; i++) {
                if (!isWhitespace(data[i])) {
                    data[j++] = data[i];
                }
            }
        }
        return j;
    }

    private static boolean isBase64Char(char c) {
        // The range check comes first, so a char at or above 0x80 never indexes past the 128-entry
        // table.
        return ((c < ASCII_LIMIT) && (theDecodeTable[c] != -1));
    }
}
