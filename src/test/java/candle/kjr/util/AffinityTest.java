/*
 * Checks the affinity signature, a 43-character string split into 32 system characters, 2 version
 * characters and 9 feature characters, each carrying six bits. The tests cover parsing and
 * formatting, the bitwise operations, set comparisons per partition, and the application-name map
 * loaded from properties resources. aff and pad build signatures by filling each partition with
 * '0' up to its width.
 */
package candle.kjr.util;

import static org.junit.Assert.*;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import org.junit.Test;

public class AffinityTest {
	/** An affinity with the given leading characters of the systems, versions and features. */
	private static Affinity aff(String systems, String versions, String features) throws AffinityException {
		// 32 + 2 + 9 = 43 characters, with each partition's leading characters given and the rest
		// '0'.
		return new Affinity(pad(systems, 32) + pad(versions, 2) + pad(features, 9));
	}

	private static String pad(String s, int n) {
		StringBuffer sb = new StringBuffer(s);
		while (sb.length() < n)
			sb.append('0');
		return sb.toString();
	}

	@Test
	public void parsesAndFormatsTheSignature() throws AffinityException {
		// A full 43-character signature must format back to the same string.
		String full = pad("09AZaz*#", 32) + "#1" + "00000000Z";
		assertEquals(full, new Affinity(full).toString());
		Affinity a = new Affinity("A"); // index 10 = 001010: bits 2 and 4
		// A short string is filled with '0' up to 43 characters.
		assertEquals(pad("A", 43), a.toString());
		assertTrue(a.get(2) && a.get(4) && !a.get(3));
		assertEquals(pad("", 43), new Affinity((String) null).toString());
	}

	@Test
	public void illegalCharacterThrows() {
		assertFalse(Affinity.isValid("12-4"));
		assertTrue(Affinity.isValid("12#4"));
		try {
			new Affinity("12-4");
			fail();
		} catch (AffinityException ex) {
			// The message names the bad character and its 0-based position.
			assertTrue(ex.getMessage().indexOf("'-' at pos 2") >= 0);
		}
	}

	@Test
	public void andOrXor() throws AffinityException {
		// 3 is 011 and 5 is 101: and gives 001 ("1"), or gives 111 ("7"), xor gives 110 ("6").
		assertEquals(pad("1", 43), new Affinity("3").and(new Affinity("5")).toString());
		assertEquals(pad("7", 43), new Affinity("3").or(new Affinity("5")).toString());
		assertEquals(pad("6", 43), new Affinity("3").xor(new Affinity("5")).toString());
	}

	@Test
	public void properSetOfAndSuperSetOf() throws AffinityException {
		// In systems 1 lies within 3, and in versions 1 within 3, but in features 2 (10) is not
		// within 1 (01).
		Affinity small = aff("1", "1", "2"), big = aff("3", "3", "1");
		assertTrue(small.properSetOf(big));
		assertFalse(big.properSetOf(small));
		// The call without a partition is true here, as is Versions, while Features and All are
		// false.
		assertTrue(small.properSetOf(big, Affinity.Versions));
		assertFalse(small.properSetOf(big, Affinity.Features));
		assertFalse(small.properSetOf(big, Affinity.All));
		assertFalse(new Affinity().properSetOf(big)); // an empty partition is never contained
		assertTrue(big.superSetOf(small));
		assertFalse(small.superSetOf(big));
		assertTrue(big.superSetOf(small, Affinity.SystemsVersions));
		assertFalse(big.superSetOf(small, Affinity.VersionsFeatures));
	}

	@Test
	public void intersectsWithAndMatchSubset() throws AffinityException {
		Affinity a = aff("1", "1", "3"), b = aff("2", "3", "1");
		// Systems 1 and 2 share no bit, while versions 1 and 3 and features 3 and 1 share bit 0.
		assertFalse(a.intersectsWith(b));
		assertTrue(a.intersectsWith(b, Affinity.Versions));
		assertTrue(a.intersectsWith(b, Affinity.Features));
		assertFalse(a.intersectsWith(aff("2", "2", "4"), Affinity.All));
		// b shares bits with a and so matches; aff("2", "2", "4") shares none and does not.
		assertTrue(a.matchSubset(b));
		assertFalse(a.matchSubset(aff("2", "2", "4")));
	}

	@Test
	public void settersAndAllClearAllSet() throws AffinityException {
		Affinity a = new Affinity();
		a.setAll(Affinity.Versions);
		// "##" is both version characters fully set, with everything else still '0'.
		assertEquals(pad("", 32) + "##" + pad("", 9), a.toString());
		// allClear() with no argument is true here although the versions are set; allClear(All) is
		// not.
		assertTrue(a.allSet(Affinity.Versions) && a.allClear() && !a.allClear(Affinity.All));
		a.setAll(Affinity.Features);
		assertTrue(a.allSet(Affinity.VersionsFeatures) && !a.allSet(Affinity.All));
		a.setAll(Affinity.All);
		assertEquals(pad("", 43).replace('0', '#'), a.toString());
		assertTrue(a.allSet(Affinity.All));
		// Clearing systems and features leaves only the versions set.
		a.clearAll(Affinity.SystemsFeatures);
		assertEquals(pad("", 32) + "##" + pad("", 9), a.toString());
		a.clearAll(Affinity.All);
		assertTrue(a.allClear(Affinity.All));
		// systems() keeps the systems partition and clears the rest.
		assertEquals(pad("#", 43), aff("#", "1", "1").systems().toString());
	}

	@Test
	public void applicationMapLookups() throws AffinityException {
		// Reads the two properties resources under "affinity" before any lookup.
		Affinity.loadApplicationMap("affinity", "appmap.properties", "appid.properties");
		assertEquals("Alpha", new Affinity("1").getApplicationName());
		assertEquals("Beta", Affinity.getApplicationName("02"));
		assertEquals("ka1", Affinity.getApplicationId("1"));
		assertEquals("KB2", Affinity.getApplicationId(new Affinity("02")));
		// An unmapped signature and an illegal one both give "???".
		assertEquals("???", Affinity.getApplicationName("3"));
		assertEquals("???", Affinity.getApplicationName("-"));
		assertEquals(pad("02", 43), Affinity.getAffinity("Beta").toString());
		assertNull(Affinity.getAffinity("Gamma"));
		assertEquals(2, Affinity.getApplicationMap().size());
		Array installed = new Array();
		installed.add("KA1");
		// "KA1" matches the entry whose id reads "ka1", so the test expects case to be ignored.
		Array map = Affinity.getInstalledApplicationMap(installed);
		assertEquals(1, map.size());
		assertEquals("Alpha", ((Pair) map.at(0)).first);
	}
}
