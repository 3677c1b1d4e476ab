/*
 * Two-byte little-endian unsigned value, read from a byte array at an offset and written back low
 * byte first; equality and hash use the int value.
 */
package unnamed;

public final class LittleEndianShort implements Cloneable {
    public LittleEndianShort(byte[] data) {
        this(data, 0);
    }

    public LittleEndianShort(byte[] data, int offset) {
        // Bytes {0x34, 0x12} give 0x1234, always within 0..65535; the int constructor stores any
        // value, but toBytes keeps only its low 16 bits.
        value = (data[offset + 1] << 8) & 0xFF00;
        value += (data[offset] & 0xFF);
    }

    public LittleEndianShort(int valueArg) {
        value = valueArg;
    }

    public byte[] toBytes() {
        byte[] result = new byte[2];
        result[0] = (byte) (value & 0xff);
        result[1] = (byte) ((value & 0xff00) >> 8);
        return result;
    }

    public int getValue() {
        return value;
    }

    public boolean equals(Object o) {
        if ((o == null) || !(o instanceof LittleEndianShort)) {
            return false;
        }
        return (value == ((LittleEndianShort) o).getValue());
    }

    public int hashCode() {
        return value;
    }

    public int value;
}
