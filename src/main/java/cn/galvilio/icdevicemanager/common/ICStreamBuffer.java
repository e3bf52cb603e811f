package cn.galvilio.icdevicemanager.common;

public class ICStreamBuffer {
    private final byte[] _data;
    private int _position;
    private boolean _littleEndian = true;

    private ICStreamBuffer(byte[] data) {
        _data = data;
    }

    public static ICStreamBuffer createWithData(byte[] data) {
        return new ICStreamBuffer(data);
    }

    public void SetLittleEndian(boolean littleEndian) {
        _littleEndian = littleEndian;
    }

    public int ReadByte() {
        return _data[_position++] & 0xFF;
    }

    public int ReadShort() {
        return (int) read(2);
    }

    public int ReadInt() {
        return (int) read(4);
    }

    private long read(int size) {
        long value = 0;
        for (int i = 0; i < size; i++) {
            int b = ReadByte();
            value = _littleEndian ? value | ((long) b << (8 * i)) : (value << 8) | b;
        }
        return value;
    }

    public void Read(byte[] dst, int length) {
        System.arraycopy(_data, _position, dst, 0, length);
        _position += length;
    }

    public void Skip(int length) {
        _position += length;
    }

    public int GetSize() {
        return _data.length;
    }

    public int GetPosition() {
        return _position;
    }

    public boolean isEOF() {
        return _position >= _data.length;
    }
}
