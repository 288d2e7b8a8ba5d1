package app.bits;

import java.util.Arrays;

/**
 * A simple, fast array of bits, represented compactly by an array of ints internally.
 */
public final class BitArray implements Cloneable {
  /**
   * Bits are packed 32 per int: bit i sits in word i / 32 at position i & 0x1F, so bit 33 is bit 1
   * of word 1. size counts appended bits, and the array may hold more.
   */
  public int[] bits;
  public int size;

  public BitArray() {
    this.size = 0;
    this.bits = new int[1];
  }

  /**
   * The array is kept as given, not copied, so writes through either holder reach both.
   */
  public BitArray(int[] bits, int size) {
    this.bits = bits;
    this.size = size;
  }

  public int getSizeInBytes() {
    // Rounds up to whole bytes: 9 bits give 2.
    return (size + 7) / 8;
  }

  /**
   * @param i bit to get
   * @return true iff bit i is set
   */
  public boolean getBit(int i) {
    return (bits[i / 32] & 1 << (i & 0x1F)) != 0;
  }

  public void appendBit(boolean bit) {
    ensureCapacity(size + 1);
    if (bit) {
      bits[size / 32] |= 1 << (size & 0x1F);
    }
    size++;
  }

  /**
   * Appends the least-significant bits, from value, in order from most-significant to
   * least-significant. For example, appending 6 bits from 0x000001E will append the bits
   * 0, 1, 1, 1, 1, 0 in that order.
   *
   * @param value {@code int} containing bits to append
   * @param numBits bits from value to append
   */
  public void appendBits(int value, int numBits) {
    // At most one int's worth. Bits go most significant first, so value 6 with numBits 3 appends
    // 1, 1, 0.
    if (numBits < 0 || numBits > 32) {
      throw new IllegalArgumentException("Num bits must be between 0 and 32");
    }
    // Grows once up front, so the per-bit appends below never reallocate.
    ensureCapacity(size + numBits);
    for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
      appendBit(((value >> (numBitsLeft - 1)) & 0x01) == 1);
    }
  }

  public void appendBitArray(BitArray other) {
    int otherSize = other.size;
    ensureCapacity(size + otherSize);
    for (int i = 0; i < otherSize; i++) {
      appendBit(other.getBit(i));
    }
  }

  private static int[] makeArray(int size) {
    return new int[(size + 31) / 32];
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BitArray)) {
      return false;
    }
    BitArray other = (BitArray) o;
    return size == other.size && Arrays.equals(bits, other.bits);
  }

  @Override
  public int hashCode() {
    return 31 * size + Arrays.hashCode(bits);
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(size + (size / 8) + 1);
    for (int i = 0; i < size; i++) {
      if ((i & 0x07) == 0) {
        result.append(' ');
      }
      result.append(getBit(i) ? 'X' : '.');
    }
    return result.toString();
  }

  @Override
  public Object clone() {
    return new BitArray(bits.clone(), size);
  }

  // Ensure that the internal array has at least {@code newSize} bits.
  public void ensureCapacity(int newSize) {
    // Grows only when needed, to exactly enough ints (33 bits need 2), copying the existing words
    // over.
    if (newSize > bits.length * 32) {
      int[] newBits = makeArray(newSize);
      System.arraycopy(bits, 0, newBits, 0, bits.length);
      bits = newBits;
    }
  }
}
