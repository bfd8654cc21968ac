/*
 * Maps between single bytes and Unicode characters for a 128-entry code table: byteToUnicode gives
 * the character for each index 0 to 127, and buildReverseTable fills the static unicodeToByte
 * Hashtable with the same pairs reversed, keyed by each character's hexadecimal string.
 * fakeConstructor runs the base-class setup and then builds that reverse table, so it must run
 * before convUNI2SB, because the table is null until then. convSB2UNI reads the array directly and
 * works without that call. Both tables are static, so every instance shares them.
 */
package com.ibm.eNetwork.HOD.converters.oneb;

import com.ibm.eNetwork.HOD.common.ConverterBase;

import java.util.Hashtable;

/**
 * Extension of ConverterBase converter. Implements two methods of converter and
 * also has buildReverseTable method.
 * <P>
 */
public class ConverterVT865 extends ConverterBase {
    /**
     * Indexed by byte value 0 to 127, each entry holding a Unicode code point in decimal; for
     * example index 0 holds 199 (U+00C7). Every entry is below 32768, so the cast to short in
     * convSB2UNI keeps its value. buildReverseTable repeats these pairs by hand, so a change here
     * must be made there too.
     */
    static final int[] byteToUnicode = { 199,
            252,
            233,
            226,
            227,
            224,
            193,
            231,
            234,
            202,
            232,
            205,
            212,
            236,
            195,
            194,
            201,
            192,
            200,
            244,
            245,
            242,
            218,
            249,
            204,
            213,
            220,
            248,
            163,
            216,
            8359,
            211,
            225,
            237,
            243,
            250,
            241,
            209,
            170,
            186,
            191,
            210,
            172,
            189,
            188,
            161,
            171,
            164,
            9617,
            9618,
            9619,
            9474,
            9508,
            9569,
            9570,
            9558,
            9557,
            9571,
            9553,
            9559,
            9565,
            9564,
            9563,
            9488,
            9492,
            9524,
            9516,
            9500,
            9472,
            9532,
            9566,
            9567,
            9562,
            9556,
            9577,
            9574,
            9568,
            9552,
            9580,
            9575,
            9576,
            9572,
            9573,
            9561,
            9560,
            9554,
            9555,
            9579,
            9578,
            9496,
            9484,
            9608,
            9604,
            9612,
            9616,
            9600,
            945,
            223,
            915,
            960,
            931,
            963,
            181,
            964,
            934,
            920,
            937,
            948,
            8734,
            966,
            949,
            8745,
            8801,
            177,
            8805,
            8804,
            8992,
            8993,
            247,
            8776,
            176,
            8729,
            183,
            8730,
            8319,
            178,
            9632,
            160 };

    /**
     * Maps Integer.toHexString of a code point, lower case with no leading zeros (199 is stored as
     * "c7"), to its byte index as an Integer. It is replaced by a new Hashtable each time any
     * instance calls fakeConstructor, so all instances read the latest one, and it is null before
     * the first such call.
     */
    static Hashtable unicodeToByte;

    /**
     * Passes ioname to the base class first, then builds the reverse table; convUNI2SB can be used
     * only after this returns.
     */
    public void fakeConstructor(String ioname) {
        super.fakeConstructor(ioname);
        buildReverseTable();
    }

    /**
     * Bytes outside 0 to 127, including negative values, return 63 ('?'). For example, 30 returns
     * 8359 and 127 returns 160.
     */
    public short convSB2UNI(short a_b) {
        short ch = 63;
        // The lower bound also rejects negative shorts, so the array index is always 0 to 127 and
        // the lookup cannot go out of bounds.
        if ((a_b >= 0) && (a_b <= 127)) {
            ch = (short) byteToUnicode[a_b];
        }

        return (ch);
    }

    /**
     * Looks up the character's hex string in unicodeToByte and returns the stored index; a
     * character with no entry comes back unchanged rather than as '?'. For example 8359 becomes
     * "20a7", which maps to 30, while 65 has no key, since every key comes from a code point of
     * 160 or more, so 65 returns 65. A short at or above 0x8000 is negative, so
     * Integer.toHexString sign-extends it to eight digits such as "ffff8000", which matches no
     * key, and it too is returned as is.
     */
    public short convUNI2SB(short ch) {
        short a_b = ch;
        // Throws NullPointerException if fakeConstructor has not yet built unicodeToByte.
        Integer nn = (Integer) unicodeToByte.get(Integer.toHexString(ch));
        if (null != nn) {
            // The stored Integer is always 0 to 127, so narrowing to short loses nothing.
            a_b = (short) nn.intValue();
        }

        return (a_b);
    }

    /**
     * Adds one entry per byte index 0 to 127, pairing the hex string of byteToUnicode[i] with i in
     * the same order as the array. Keys must use the same Integer.toHexString form that convUNI2SB
     * looks up, or lookups miss and characters pass through unconverted.
     */
    private void buildReverseTable() {
        // Assigning a new Hashtable instead of adding to the old one means each call starts from
        // an empty table.
        unicodeToByte = new Hashtable();
        // Example pair: 199 becomes key "c7" with value 0, so convUNI2SB(199) returns 0 and
        // convSB2UNI(0) returns 199.
        unicodeToByte.put(Integer.toHexString(199), new Integer(0));
        unicodeToByte.put(Integer.toHexString(252), new Integer(1));
        unicodeToByte.put(Integer.toHexString(233), new Integer(2));
        unicodeToByte.put(Integer.toHexString(226), new Integer(3));
        unicodeToByte.put(Integer.toHexString(227), new Integer(4));
        unicodeToByte.put(Integer.toHexString(224), new Integer(5));
        unicodeToByte.put(Integer.toHexString(193), new Integer(6));
        unicodeToByte.put(Integer.toHexString(231), new Integer(7));
        unicodeToByte.put(Integer.toHexString(234), new Integer(8));
        unicodeToByte.put(Integer.toHexString(202), new Integer(9));
        unicodeToByte.put(Integer.toHexString(232), new Integer(10));
        unicodeToByte.put(Integer.toHexString(205), new Integer(11));
        unicodeToByte.put(Integer.toHexString(212), new Integer(12));
        unicodeToByte.put(Integer.toHexString(236), new Integer(13));
        unicodeToByte.put(Integer.toHexString(195), new Integer(14));
        unicodeToByte.put(Integer.toHexString(194), new Integer(15));
        unicodeToByte.put(Integer.toHexString(201), new Integer(16));
        unicodeToByte.put(Integer.toHexString(192), new Integer(17));
        unicodeToByte.put(Integer.toHexString(200), new Integer(18));
        unicodeToByte.put(Integer.toHexString(244), new Integer(19));
        unicodeToByte.put(Integer.toHexString(245), new Integer(20));
        unicodeToByte.put(Integer.toHexString(242), new Integer(21));
        unicodeToByte.put(Integer.toHexString(218), new Integer(22));
        unicodeToByte.put(Integer.toHexString(249), new Integer(23));
        unicodeToByte.put(Integer.toHexString(204), new Integer(24));
        unicodeToByte.put(Integer.toHexString(213), new Integer(25));
        unicodeToByte.put(Integer.toHexString(220), new Integer(26));
        unicodeToByte.put(Integer.toHexString(248), new Integer(27));
        unicodeToByte.put(Integer.toHexString(163), new Integer(28));
        unicodeToByte.put(Integer.toHexString(216), new Integer(29));
        // 8359 gives key "20a7", the reverse of index 30 in byteToUnicode.
        unicodeToByte.put(Integer.toHexString(8359), new Integer(30));
        unicodeToByte.put(Integer.toHexString(211), new Integer(31));
        unicodeToByte.put(Integer.toHexString(225), new Integer(32));
        unicodeToByte.put(Integer.toHexString(237), new Integer(33));
        unicodeToByte.put(Integer.toHexString(243), new Integer(34));
        unicodeToByte.put(Integer.toHexString(250), new Integer(35));
        unicodeToByte.put(Integer.toHexString(241), new Integer(36));
        unicodeToByte.put(Integer.toHexString(209), new Integer(37));
        unicodeToByte.put(Integer.toHexString(170), new Integer(38));
        unicodeToByte.put(Integer.toHexString(186), new Integer(39));
        unicodeToByte.put(Integer.toHexString(191), new Integer(40));
        unicodeToByte.put(Integer.toHexString(210), new Integer(41));
        unicodeToByte.put(Integer.toHexString(172), new Integer(42));
        unicodeToByte.put(Integer.toHexString(189), new Integer(43));
        unicodeToByte.put(Integer.toHexString(188), new Integer(44));
        unicodeToByte.put(Integer.toHexString(161), new Integer(45));
        unicodeToByte.put(Integer.toHexString(171), new Integer(46));
        // 164 gives key "a4" and index 47, so U+00A4 encodes as 47 here.
        unicodeToByte.put(Integer.toHexString(164), new Integer(47));
        unicodeToByte.put(Integer.toHexString(9617), new Integer(48));
        unicodeToByte.put(Integer.toHexString(9618), new Integer(49));
        unicodeToByte.put(Integer.toHexString(9619), new Integer(50));
        unicodeToByte.put(Integer.toHexString(9474), new Integer(51));
        unicodeToByte.put(Integer.toHexString(9508), new Integer(52));
        unicodeToByte.put(Integer.toHexString(9569), new Integer(53));
        unicodeToByte.put(Integer.toHexString(9570), new Integer(54));
        unicodeToByte.put(Integer.toHexString(9558), new Integer(55));
        unicodeToByte.put(Integer.toHexString(9557), new Integer(56));
        unicodeToByte.put(Integer.toHexString(9571), new Integer(57));
        unicodeToByte.put(Integer.toHexString(9553), new Integer(58));
        unicodeToByte.put(Integer.toHexString(9559), new Integer(59));
        unicodeToByte.put(Integer.toHexString(9565), new Integer(60));
        unicodeToByte.put(Integer.toHexString(9564), new Integer(61));
        unicodeToByte.put(Integer.toHexString(9563), new Integer(62));
        unicodeToByte.put(Integer.toHexString(9488), new Integer(63));
        unicodeToByte.put(Integer.toHexString(9492), new Integer(64));
        unicodeToByte.put(Integer.toHexString(9524), new Integer(65));
        unicodeToByte.put(Integer.toHexString(9516), new Integer(66));
        unicodeToByte.put(Integer.toHexString(9500), new Integer(67));
        unicodeToByte.put(Integer.toHexString(9472), new Integer(68));
        unicodeToByte.put(Integer.toHexString(9532), new Integer(69));
        unicodeToByte.put(Integer.toHexString(9566), new Integer(70));
        unicodeToByte.put(Integer.toHexString(9567), new Integer(71));
        unicodeToByte.put(Integer.toHexString(9562), new Integer(72));
        unicodeToByte.put(Integer.toHexString(9556), new Integer(73));
        unicodeToByte.put(Integer.toHexString(9577), new Integer(74));
        unicodeToByte.put(Integer.toHexString(9574), new Integer(75));
        unicodeToByte.put(Integer.toHexString(9568), new Integer(76));
        unicodeToByte.put(Integer.toHexString(9552), new Integer(77));
        unicodeToByte.put(Integer.toHexString(9580), new Integer(78));
        unicodeToByte.put(Integer.toHexString(9575), new Integer(79));
        unicodeToByte.put(Integer.toHexString(9576), new Integer(80));
        unicodeToByte.put(Integer.toHexString(9572), new Integer(81));
        unicodeToByte.put(Integer.toHexString(9573), new Integer(82));
        unicodeToByte.put(Integer.toHexString(9561), new Integer(83));
        unicodeToByte.put(Integer.toHexString(9560), new Integer(84));
        unicodeToByte.put(Integer.toHexString(9554), new Integer(85));
        unicodeToByte.put(Integer.toHexString(9555), new Integer(86));
        unicodeToByte.put(Integer.toHexString(9579), new Integer(87));
        unicodeToByte.put(Integer.toHexString(9578), new Integer(88));
        unicodeToByte.put(Integer.toHexString(9496), new Integer(89));
        unicodeToByte.put(Integer.toHexString(9484), new Integer(90));
        unicodeToByte.put(Integer.toHexString(9608), new Integer(91));
        unicodeToByte.put(Integer.toHexString(9604), new Integer(92));
        unicodeToByte.put(Integer.toHexString(9612), new Integer(93));
        unicodeToByte.put(Integer.toHexString(9616), new Integer(94));
        unicodeToByte.put(Integer.toHexString(9600), new Integer(95));
        unicodeToByte.put(Integer.toHexString(945), new Integer(96));
        unicodeToByte.put(Integer.toHexString(223), new Integer(97));
        unicodeToByte.put(Integer.toHexString(915), new Integer(98));
        unicodeToByte.put(Integer.toHexString(960), new Integer(99));
        unicodeToByte.put(Integer.toHexString(931), new Integer(100));
        unicodeToByte.put(Integer.toHexString(963), new Integer(101));
        unicodeToByte.put(Integer.toHexString(181), new Integer(102));
        unicodeToByte.put(Integer.toHexString(964), new Integer(103));
        unicodeToByte.put(Integer.toHexString(934), new Integer(104));
        unicodeToByte.put(Integer.toHexString(920), new Integer(105));
        unicodeToByte.put(Integer.toHexString(937), new Integer(106));
        unicodeToByte.put(Integer.toHexString(948), new Integer(107));
        unicodeToByte.put(Integer.toHexString(8734), new Integer(108));
        unicodeToByte.put(Integer.toHexString(966), new Integer(109));
        unicodeToByte.put(Integer.toHexString(949), new Integer(110));
        unicodeToByte.put(Integer.toHexString(8745), new Integer(111));
        unicodeToByte.put(Integer.toHexString(8801), new Integer(112));
        unicodeToByte.put(Integer.toHexString(177), new Integer(113));
        unicodeToByte.put(Integer.toHexString(8805), new Integer(114));
        unicodeToByte.put(Integer.toHexString(8804), new Integer(115));
        unicodeToByte.put(Integer.toHexString(8992), new Integer(116));
        unicodeToByte.put(Integer.toHexString(8993), new Integer(117));
        unicodeToByte.put(Integer.toHexString(247), new Integer(118));
        unicodeToByte.put(Integer.toHexString(8776), new Integer(119));
        unicodeToByte.put(Integer.toHexString(176), new Integer(120));
        unicodeToByte.put(Integer.toHexString(8729), new Integer(121));
        unicodeToByte.put(Integer.toHexString(183), new Integer(122));
        unicodeToByte.put(Integer.toHexString(8730), new Integer(123));
        unicodeToByte.put(Integer.toHexString(8319), new Integer(124));
        unicodeToByte.put(Integer.toHexString(178), new Integer(125));
        unicodeToByte.put(Integer.toHexString(9632), new Integer(126));
        // Last pair: 160 gives key "a0" and index 127, the highest index convSB2UNI accepts.
        unicodeToByte.put(Integer.toHexString(160), new Integer(127));
    }
}
