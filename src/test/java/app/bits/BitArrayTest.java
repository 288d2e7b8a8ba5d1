/*
 * Checks that BitArray appends most significant bit first, reports its size in whole bytes, grows
 * when another array is appended, and rejects more than 32 bits in one appendBits call.
 */
package app.bits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BitArrayTest {
    @Test
    public void appendsBitsMostSignificantFirstAndGrows() {
        BitArray bits = new BitArray();
        // 0x1E in 6 bits is 011110, printed leftmost bit first with X for set and . for clear.
        bits.appendBits(0x1E, 6);
        assertEquals(" .XXXX.", bits.toString());
        assertEquals(1, bits.getSizeInBytes());

        BitArray other = new BitArray();
        other.appendBits(-1, 32);
        bits.appendBitArray(other);
        assertEquals(38, bits.size);
        // 6 + 32 = 38 bits need 5 bytes; bit 37 is the last of the 32 set bits.
        assertEquals(5, bits.getSizeInBytes());
        assertTrue(bits.getBit(37));
        assertFalse(bits.getBit(0));
        assertTrue(bits.getBit(1));
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsMoreThan32Bits() {
        new BitArray().appendBits(0, 33);
    }
}
