package candle.kjr.util;

import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Affinity is a bit signature made of three components:
 * systems   the set of products (e.g. different OS's)
 * versions  the different versions of products
 * features  the different features of these products
 * The string form has AFFINITY_SYSTEM_LENGTH characters for the systems,
 * AFFINITY_VERSION_LENGTH characters for the versions and
 * AFFINITY_FEATURES_LENGTH characters for the features.
 * Each character stands for BITS_PER_CHAR bits and is one of
 * 0-9, A-Z, a-z, * and #, a total of 64 characters.
 */
public class Affinity implements java.lang.Cloneable {
	static Unit unit = null;
	public final static int Systems = 0;
	public final static int Versions = 1;
	public final static int Features = 2;
	public final static int SystemsFeatures = 3;
	public final static int SystemsVersions = 4;
	public final static int VersionsFeatures = 5;
	public final static int All = 6;
	private final static int lastPartition = All;
	private static ApplicationMapHelper appMapHelper = null;

	private static final int AFFINITY_SYSTEM_LENGTH = 32;
	private static final int AFFINITY_VERSION_LENGTH = 2;
	private static final int AFFINITY_FEATURES_LENGTH = 9;
	private static final int AFFINITY_LENGTH = AFFINITY_SYSTEM_LENGTH + AFFINITY_VERSION_LENGTH + AFFINITY_FEATURES_LENGTH;

	public static int length() {
		return AFFINITY_LENGTH;
	}
	public static int systemLength() {
		return AFFINITY_SYSTEM_LENGTH;
	}
	public static int versionLength() {
		return AFFINITY_VERSION_LENGTH;
	}
	public static int featuresLength() {
		return AFFINITY_FEATURES_LENGTH;
	}
	private static final int BITS_PER_CHAR = 6;
	public static int bitsPerChar() {
		return BITS_PER_CHAR;
	}

	/**
	 * Test whether the affinity string is convertible to an Affinity
	 *
	 * @param affinityString - String candidate to be Affinity ID
	 * @return true - it can be translated to Affinity
	 * false - it cannot be translated to Affinity
	 */
	public static boolean isValid(String affinityString) {
		// Validity depends only on every character, up to the first AFFINITY_LENGTH, being in
		// _charValues. Length is not checked, so shorter strings pass.
		try {
			toBits(affinityString);
			return true;
		}
		catch (AffinityException affEx) {
			return false;
		}
	}
	/**
	 * Construct an affinity with all system bits set
	 */
	public static Affinity globalAffinity() {
		// The constructor clones the shared mask, so changes to the result cannot reach
		// _Just_System_Bits.
		return new Affinity(_Just_System_Bits);
	}

	private final static BitSet _Just_System_Bits = new BitSet(AFFINITY_LENGTH * BITS_PER_CHAR);
	private final static BitSet _Just_Feature_Bits = new BitSet(AFFINITY_LENGTH * BITS_PER_CHAR);
	private final static BitSet _Just_Version_Bits = new BitSet(AFFINITY_LENGTH * BITS_PER_CHAR);
	private final static BitSet _System_Version_Bits = new BitSet(AFFINITY_LENGTH * BITS_PER_CHAR);
	private final static BitSet _System_Feature_Bits = new BitSet(AFFINITY_LENGTH * BITS_PER_CHAR);
	private final static BitSet _Version_Feature_Bits = new BitSet(AFFINITY_LENGTH * BITS_PER_CHAR);
	/**
	 * Never set; it is the empty reference that matchSubset and allClear compare against.
	 */
	private final static BitSet _allZeros = new BitSet(AFFINITY_LENGTH * BITS_PER_CHAR);
	private final static BitSet _allOnes = new BitSet(AFFINITY_LENGTH * BITS_PER_CHAR);
	private final static int _lastBit = 32;
	private static final int START_OF_SYSTEM_BITS = 0;
	/**
	 * With 32 system chars, 2 version chars and 9 feature chars at 6 bits each, systems take bits
	 * 0-191, versions 192-203 and features 204-257, 258 bits in all.
	 */
	private static final int START_OF_VERSION_BITS = (START_OF_SYSTEM_BITS + (AFFINITY_SYSTEM_LENGTH * BITS_PER_CHAR));
	private static final int START_OF_FEATURE_BITS = (START_OF_VERSION_BITS + (AFFINITY_VERSION_LENGTH * BITS_PER_CHAR));
	private static final int SYSTEM_BITS = (AFFINITY_SYSTEM_LENGTH * BITS_PER_CHAR);
	private static final int VERSION_BITS = (AFFINITY_VERSION_LENGTH * BITS_PER_CHAR);
	private static final int FEATURE_BITS = (AFFINITY_FEATURES_LENGTH * BITS_PER_CHAR);
	private static final int AFFINITY_BITS = (AFFINITY_LENGTH * BITS_PER_CHAR);
	static {
		for (int i = 0; i < SYSTEM_BITS; i++) {
			_Just_System_Bits.set(i);
			_Just_Version_Bits.clear(i);
			_Just_Feature_Bits.clear(i);
			_System_Version_Bits.set(i);
			_System_Feature_Bits.set(i);
			_Version_Feature_Bits.clear(i);
			_allOnes.set(i);
		}
		for (int i = START_OF_VERSION_BITS; i < START_OF_VERSION_BITS + VERSION_BITS; i++) {
			_Just_System_Bits.clear(i);
			_Just_Version_Bits.set(i);
			_Just_Feature_Bits.clear(i);
			_System_Version_Bits.set(i);
			_System_Feature_Bits.clear(i);
			_Version_Feature_Bits.set(i);
			_allOnes.set(i);
		}
		for (int i = START_OF_FEATURE_BITS; i < START_OF_FEATURE_BITS + FEATURE_BITS; i++) {
			_Just_System_Bits.clear(i);
			_Just_Version_Bits.clear(i);
			_Just_Feature_Bits.set(i);
			_System_Version_Bits.clear(i);
			_System_Feature_Bits.set(i);
			_Version_Feature_Bits.set(i);
			_allOnes.set(i);
		}
	}
	private BitSet _bits;

	/**
	 * Create an Affinity based on the String representation passed as a parm
	 *
	 * @param affinityString - String containing encoded affinity
	 * @exception AffinityException - the input string contains an illegal character
	 */
	public Affinity(String affinityString) throws AffinityException {
		// A null string gives an all-zero Affinity and never throws; only an illegal character
		// throws.
		if (affinityString != null) {
			_bits = toBits(affinityString);
		}
		else {
			_bits = (BitSet) _allZeros.clone();
		}
	}
	/**
	 * Create an Affinity with all 0 bits
	 */
	public Affinity() {
		_bits = new BitSet(AFFINITY_LENGTH * BITS_PER_CHAR);
	}
	/**
	 * Create an Affinity identical to the set of bits in the Object passed
	 *
	 * @param b - bits to be copied into the Affinity being created
	 */
	private Affinity(BitSet b) {
		_bits = (BitSet) b.clone();
	}
	/**
	 * Create a one Affinity identical to another affinity
	 *
	 * @param a - Affinity to be copied into the new Affinity
	 */
	public Affinity(Affinity a) {
		_bits = (BitSet) a._bits.clone();
	}
	/**
	 * Create a new Affinity with a copy of the BitSet rep for this Affinity
	 */
	public Object clone() {
		return new Affinity(_bits);
	}
	/**
	 * Hashes the bits only, consistent with equals between two Affinity objects.
	 */
	public int hashCode() {
		return _bits.hashCode();
	}
	/**
	 * Get the value of the bit in the Affinity's representation
	 *
	 * @param i - bit number to get
	 * @return true bit value is 1
	 *
	 * false bit value is 0
	 */
	public boolean get(int i) {
		return _bits.get(i);
	}
	/**
	 * And the Affinity referenced with the current one
	 *
	 * @param a - Affinity to be anded with current one
	 */
	public Affinity and(Affinity a) {
		_bits.and(a._bits);
		return this;
	}
	/**
	 * And the BitSet referenced with the current Affinity
	 *
	 * @param b - BitSet to be and'd with current one
	 */
	private Affinity and(BitSet b) {
		_bits.and(b);
		return this;
	}
	/**
	 * Or the Affinity referenced with the current one
	 *
	 * @param a - Affinity to be Or'd with current one
	 */
	public Affinity or(Affinity a) {
		_bits.or(a._bits);
		return this;
	}

	/**
	 * Or the BitSet referenced with the current Affinity
	 *
	 * @param b - BitSet to be or'd with current Affinity
	 */
	private Affinity or(BitSet b) {
		_bits.or(b);
		return this;
	}
	/**
	 * XOr the Affinity referenced with the current one
	 *
	 * @param a - Affinity to be XOr'd with
	 */
	public Affinity xor(Affinity a) {
		_bits.xor(a._bits);
		return this;
	}
	/**
	 * XOr the other BitSet with our current one
	 *
	 * @param b - BitSet to be XOr'd with current Affinity's Bits
	 */
	private Affinity xor(BitSet b) {
		_bits.xor(b);
		return this;
	}

	/**
	 * Also accepts a bare BitSet, so an Affinity compares equal to a BitSet with the same bits.
	 * That is why allClear and allSet can compare against _allZeros and _allOnes directly.
	 */
	public boolean equals(java.lang.Object o) {
		if (o instanceof Affinity) {
			return _bits.equals(((Affinity) o)._bits);
		}
		else if (o instanceof BitSet) {
			return _bits.equals(o);
		}
		else {
			return false;
		}
	}
	/**
	 * See if the passed Affinity 'a' matches at least one bit
	 * in this Affinity.
	 * @param a -- the affinity to be checked to see if it matches
	 *             the current affinity in at least one bit
	 * @return true -- the two Affinities have at least 1 bit in common
	 *         false -- the two Affinities do not share any bits
	 */
	public boolean matchSubset(Affinity a) {
		// AND the two Affinities together to keep their common bits
		BitSet result = (BitSet) _bits.clone();
		result.and(a._bits);
		// now compare it to the all zeros vector
		return !result.equals(_allZeros);
	}
	/**
	 * String representation of this Affinity is composed by
	 * interpreting each group of BITS_PER_CHAR bits of the BitSet,
	 * first bit most significant, as an index into _charValues.
	 * AFFINITY_LENGTH chars are output.
	 */
	private static final String _charValues = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz*#";
	public String toString() {
		StringBuffer rep = new StringBuffer(AFFINITY_LENGTH);
		int value; // Index into _charValues
		int charAtPos = 0; // current char to be converted
		// Writes exactly AFFINITY_LENGTH (43) characters whatever the BitSet holds, so
		// toBits(toString()) gives back the same bits within the first 258.
		for (int posInAffinity = 0; charAtPos < AFFINITY_LENGTH; charAtPos++, posInAffinity += BITS_PER_CHAR) {
			// Six bits give an index from 0 to 63, which always falls inside the 64-character
			// _charValues table.
			value = 0; // gather index bits, first bit is most significant
			for (int i = 0; i < BITS_PER_CHAR; i++) {
				value = value << 1;
				if (_bits.get(i + posInAffinity)) {
					value = value | 1;
				}
			}
			rep.append(_charValues.charAt(value));
		}
		return rep.toString();
	}
	/**
	 * String -> Affinity.
	 */
	protected static BitSet toBits(String a) throws AffinityException {
		BitSet result = new BitSet(AFFINITY_LENGTH * BITS_PER_CHAR);
		int myPos = 0;
		int upperLimit = a.length();
		if (upperLimit > AFFINITY_LENGTH)
			upperLimit = AFFINITY_LENGTH;
		for (int i = 0; i < upperLimit; i++) {
			char c = a.charAt(i);
			int cindx = _charValues.indexOf(c);
			if (cindx == -1) {
				throw new AffinityException("Illegal character '" + c + "' at pos " + new Integer(i) + " in affinity: " + a);
			}
			for (int j = 0; j < BITS_PER_CHAR; j++) {
				// 0X20 is the top bit of a 6-bit index. Shifting left each pass brings the next
				// lower bit into that position, so 'A' (index 10, binary 001010) sets the 3rd and
				// 5th bits of its group.
				if ((cindx & 0X20) != 0) {
					result.set(myPos);
				}
				cindx = cindx << 1; // lower order bits become higher
				myPos++;
			}
		}
		return result;
	}
	/**
	 * Check to see if the systems of this Affinity are
	 * contained in the systems of the passed Affinity.
	 */
	public boolean properSetOf(Affinity other) {
		return properSetOf(other, Systems);
	}

	/**
	 * Is the given partition of this affinity contained in the
	 * same partition of the other.  False if either partition is clear.
	 * @param other is the affinity that has to be tested
	 * @param whichType indicates the type of affinity that needs to be
	 *                  tested
	 */
	public boolean properSetOf(Affinity other, int whichType) {
		// Both operands are copied first, because the clear calls and and() below change the
		// receiver in place.
		Affinity otherClone = new Affinity(other);
		Affinity mask = new Affinity(this);
		boolean result = false;
		// Returns false when either side has nothing set in the tested partition, so an empty
		// partition is never counted as contained.
		if ((mask.allClear(whichType) || otherClone.allClear(whichType))) {
			return result;
		}
		switch (whichType) {
			case Systems : // clear version & featuers from both
				otherClone.clearAllVersions();
				mask.clearAllVersions();
				otherClone.clearAllFeatures();
				mask.clearAllFeatures();
				// zero out features & versions
				break;
			case Versions : // clear systems & features from both
				otherClone.clearAllSystems();
				mask.clearAllSystems();
				otherClone.clearAllFeatures();
				mask.clearAllFeatures();
				break;
			case Features : // clear systems & versions data from both
				otherClone.clearAllSystems();
				mask.clearAllSystems();
				otherClone.clearAllVersions();
				mask.clearAllVersions();
				break;
			case SystemsFeatures : // clear version only from both
				otherClone.clearAllVersions();
				mask.clearAllVersions();
				break;
			case SystemsVersions : // clear feature only from both
				otherClone.clearAllFeatures();
				mask.clearAllFeatures();
				break;
			case VersionsFeatures : // clear systems only
				otherClone.clearAllSystems();
				mask.clearAllSystems();
				break;
		}
		Affinity andResults = new Affinity(mask).and(otherClone);
		// this is contained in other when and-ing other into this changes nothing, that is, every
		// bit set here is also set there. Unknown whichType values, including All, clear nothing
		// and compare all bits.
		result = (andResults.equals(mask));
		return result;
	}
	/**
	 * Do the systems of the current Affinity intersect with those
	 * of another Affinity at any points?  If they do then we return
	 * true, if they do not then we return false;  A proper containment
	 * relationship among the Affinity is not checked.
	 */
	public boolean intersectsWith(Affinity other) {
		return intersectsWith(other, Systems);
	}

	/**
	 * Does the given partition of this affinity intersect with the
	 * same partition of the other.
	 * @param other is the affinity that has to be tested
	 * @param whichType indicates the type of affinity that needs to be
	 *                  tested
	 */
	public boolean intersectsWith(Affinity other, int whichType) {
		Affinity otherClone = new Affinity(other);
		Affinity mask = new Affinity(this);
		switch (whichType) {
			case Systems : // clear version & featuers from both
				otherClone.clearAllVersions();
				mask.clearAllVersions();
				otherClone.clearAllFeatures();
				mask.clearAllFeatures();
				// zero out features & versions
				break;
			case Versions : // clear systems & features from both
				otherClone.clearAllSystems();
				mask.clearAllSystems();
				otherClone.clearAllFeatures();
				mask.clearAllFeatures();
				break;
			case Features : // clear systems & versions data from both
				otherClone.clearAllSystems();
				mask.clearAllSystems();
				otherClone.clearAllVersions();
				mask.clearAllVersions();
				break;
			case SystemsFeatures : // clear version only from both
				otherClone.clearAllVersions();
				mask.clearAllVersions();
				break;
			case SystemsVersions : // clear feature only from both
				otherClone.clearAllFeatures();
				mask.clearAllFeatures();
				break;
			case VersionsFeatures : // clear systems only
				otherClone.clearAllSystems();
				mask.clearAllSystems();
				break;
		}
		Affinity andResults = mask.and(otherClone);
		return !andResults.allClear(whichType);
	}

	/**
	 * Are the systems of the passed Affinity a subset of
	 * the systems of this Affinity.
	 */
	public boolean superSetOf(Affinity other) {
		return superSetOf(other, Systems);
	}

	public boolean superSetOf(Affinity other, int whichType) {
		Affinity otherClone = new Affinity(other);
		Affinity mask = new Affinity(this);
		boolean result = false;
		// As in properSetOf, an empty partition on either side gives false.
		if (mask.allClear(whichType) || otherClone.allClear(whichType)) {
			return result;
		}
		switch (whichType) {
			case Systems : // clear version & featuers from both
				otherClone.clearAllVersions();
				mask.clearAllVersions();
				otherClone.clearAllFeatures();
				mask.clearAllFeatures();
				// zero out features & versions
				break;
			case Versions : // clear systems & features from both
				otherClone.clearAllSystems();
				mask.clearAllSystems();
				otherClone.clearAllFeatures();
				mask.clearAllFeatures();
				break;
			case Features : // clear systems & versions data from both
				otherClone.clearAllSystems();
				mask.clearAllSystems();
				otherClone.clearAllVersions();
				mask.clearAllVersions();
				break;
			case SystemsFeatures : // clear version only from both
				otherClone.clearAllVersions();
				mask.clearAllVersions();
				break;
			case SystemsVersions : // clear feature only from both
				otherClone.clearAllFeatures();
				mask.clearAllFeatures();
				break;
			case VersionsFeatures : // clear systems only
				otherClone.clearAllSystems();
				mask.clearAllSystems();
				break;
		}
		Affinity andResults = mask.and(otherClone);
		// The mirror of properSetOf: other is contained in this when the intersection equals
		// other's masked bits.
		result = (andResults.equals(otherClone));
		return result;
	}
	/**
	 * Clear all system bits in the Affinity
	 */
	public void clearAll() {
		clearAll(Systems);
	}
	public void clearAll(int which) {
		switch (which) {
			case Systems :
				clearAllSystems();
				break;
			case Versions :
				clearAllVersions();
				break;
			case Features :
				clearAllFeatures();
				break;
			case SystemsFeatures :
				clearAllSystems();
				clearAllFeatures();
				break;
			case SystemsVersions :
				clearAllSystems();
				clearAllVersions();
				break;
			case VersionsFeatures :
				clearAllVersions();
				clearAllFeatures();
				break;
			case All :
				clearAllSystems();
				clearAllVersions();
				clearAllFeatures();
				break;
			default :
		}
	}
	/**
	 * Are all the system bits in the current Affinity clear
	 */
	public boolean allClear() {
		return allClear(Systems);
	}
	public boolean allClear(int which) {
		// theOther ends up as a mask of the chosen partitions. Bits of this outside the mask are
		// dropped, and the result is all zeros only if none of the chosen bits were set.
		Affinity theOther = new Affinity();
		Affinity not = new Affinity(this);
		switch (which) {
			case Systems :
				theOther.setAllSystems();
				break;
			case Versions :
				theOther.setAllVersions();
				break;
			case Features :
				theOther.setAllFeatures();
				break;
			case SystemsFeatures :
				theOther.setAllSystems();
				theOther.setAllFeatures();
				break;
			case SystemsVersions :
				theOther.setAllSystems();
				theOther.setAllVersions();
				break;
			case VersionsFeatures :
				theOther.setAllVersions();
				theOther.setAllFeatures();
				break;
			case All :
				theOther.setAll(All);
				break;
			default :
		}
		not.and(theOther);
		return (not.equals(_allZeros));
	}
	public void setAll() {
		setAll(Systems);
	}
	public void setAll(int which) {
		switch (which) {
			case Systems :
				setAllSystems();
				break;
			case Versions :
				setAllVersions();
				break;
			case Features :
				setAllFeatures();
				break;
			case SystemsFeatures :
				setAllSystems();
				setAllFeatures();
				break;
			case SystemsVersions :
				setAllSystems();
				setAllVersions();
				break;
			case VersionsFeatures :
				setAllVersions();
				setAllFeatures();
				break;
			case All :
				setAllSystems();
				setAllVersions();
				setAllFeatures();
				break;
			default :
		}
	}
	public boolean allSet() {
		return allSet(Systems);
	}
	public boolean allSet(int which) {
		// theOther holds the partitions that are not tested. Or-ing them in forces those bits on,
		// so the result equals _allOnes only when every bit of the tested partitions is already
		// set.
		Affinity theOther = new Affinity();
		Affinity not = new Affinity(this);
		switch (which) {
			case Systems :
				theOther.setAllVersions();
				theOther.setAllFeatures();
				break;
			case Versions :
				theOther.setAllSystems();
				theOther.setAllFeatures();
				break;
			case Features :
				theOther.setAllSystems();
				theOther.setAllVersions();
				break;
			case SystemsFeatures :
				theOther.setAllVersions();
				break;
			case SystemsVersions :
				theOther.setAllFeatures();
				break;
			case VersionsFeatures :
				theOther.setAllSystems();
				break;
			case All :
				theOther.clearAll(All);
				break;
			default :
		}
		Affinity o = not.or(theOther);
		return o.equals(_allOnes);
	}
	/**
	 * Returns a new Affinity holding only the feature bits of this one; this one is not changed.
	 */
	public Affinity features() {
		// for that final set of bits
		Affinity mask = new Affinity();
		mask.setAllFeatures();
		Affinity copy = new Affinity(this);
		copy.and(mask);
		return copy;
	}
	public Affinity versions() {
		// for that middle set of bits
		Affinity mask = new Affinity();
		mask.setAllVersions();
		Affinity copy = new Affinity(this);
		copy.and(mask);
		return copy;
	}
	public Affinity systems() {
		// for that first set of bits
		Affinity mask = new Affinity();
		mask.setAllSystems();
		Affinity copy = new Affinity(this);
		copy.and(mask);
		return copy;
	}
	/**
	 * Clear all systems from the current Affinity
	 */
	public void clearAllSystems() {
		// And-ing with the version and feature mask leaves only bits 192-257.
		and(_Version_Feature_Bits);
	}
	/**
	 * Set all systems in the current Affinity
	 */
	public void setAllSystems() {
		// Or-ing sets bits 0-191 and leaves versions and features as they are.
		or(_Just_System_Bits);
	}
	/**
	 * Clear all versions from the current Affinity
	 */
	public void clearAllVersions() {
		and(_System_Feature_Bits);
	}
	/**
	 * Set all versions in the current Affinity
	 */
	public void setAllVersions() {
		or(_Just_Version_Bits);
	}
	/**
	 * Clear all features from the current Affinity
	 */
	public void clearAllFeatures() {
		and(_System_Version_Bits);
	}
	/**
	 * Set all features in the current Affinity
	 */
	public void setAllFeatures() {
		or(_Just_Feature_Bits);
	}
	/**
	 * Find the application name for this affinity
	 */
	public String getApplicationName() {
		// Returns an empty string when no map has been loaded, but "???" from the helper when a
		// map is loaded and has no entry.
		String appName = "";
		if (appMapHelper != null) {
			appName = appMapHelper.getApplicationName(this);
		}
		return appName;
	}
	/**
	 * Find the application id for this affinity
	 */
	public String getApplicationId() {
		String appName = "";
		if (appMapHelper != null) {
			appName = appMapHelper.getApplicationId(this);
		}
		return appName;
	}
	/**
	 * Translate an Affinity into a String for display
	 */
	public static String getApplicationName(Affinity affinity) {
		return affinity.getApplicationName();
	}
	/**
	 * Translate an Affinity into a String for display
	 */
	public static String getApplicationId(Affinity affinity) {
		return affinity.getApplicationId();
	}
	/**
	 * Translate an Affinity into a String for display
	 */
	public static String getApplicationName(String affinityStr) {
		String appName = "";
		if (appMapHelper != null) {
			appName = appMapHelper.getApplicationName(affinityStr);
		}
		return appName;
	}
	public static String getApplicationId(String affinityStr) {
		String appId = "";
		if (appMapHelper != null) {
			appId = appMapHelper.getApplicationId(affinityStr);
		}
		return appId;
	}
	/**
	 * Find the Affinity for an application name
	 */
	public static Affinity getAffinity(String appName) {
		// Returns null both when no map is loaded and when the name is unknown or its mapped
		// string is not a valid affinity.
		Affinity affinity = null;
		if (appMapHelper != null) {
			affinity = appMapHelper.getAffinity(appName);
		}
		return affinity;
	}
	/**
	 * Get the array of pairs containing the application name and
	 * the application affinity
	 */
	public static Array getApplicationMap() {
		Array applicationMap = null;
		if (appMapHelper != null) {
			applicationMap = appMapHelper.getApplicationMap(null);
		}
		return applicationMap;
	}
	/**
	 * Get the array of pairs containing the application name and
	 * the application affinity, for the installed systems only
	 */
	public static Array getInstalledApplicationMap(Array systemsInstalled) {
		Array applicationMap = null;
		if (appMapHelper != null) {
			applicationMap = appMapHelper.getApplicationMap(systemsInstalled);
		}
		return applicationMap;
	}
	///////////////////////////////////////////////////////////////////////
	/** Load the Application Map from the specified application map name
	 *   Load affinity to application id map from the specified application
	 *   id map name. These map files are read out of the passed directory
	 *   Since the maps are loaded only once, the init call can be
	 *   called any number of times.
	 */
	public static void loadApplicationMap(String directory, String appMapName, String appIdMapName) {
		// Only the first call loads anything. Later calls with other directory or file names are
		// ignored.
		if (appMapHelper == null) {
			appMapHelper = ApplicationMapHelper.make(directory, appMapName, appIdMapName);
		}
	}

	private static class ApplicationMapHelper {
		private static ApplicationMapHelper self = null;
		private Properties appMap;
		private Properties appIdMap;
		/**
		 * Keeps one helper for the whole process, so the map files are read only once.
		 */
		static ApplicationMapHelper make(String affinityMapDir, String affinityMapFile, String affinityIdMapFile) {
			if (self == null) {
				self = new ApplicationMapHelper(affinityMapDir, affinityMapFile, affinityIdMapFile);
			}
			return self;
		}
		private Array getApplicationMap(Array systemsInstalled) {
			Array applicationMap = new Array();
			if (appMap != null) {
				// put all elements of Properties list into array
				for (Enumeration appNameMap = appMap.propertyNames(); appNameMap.hasMoreElements();) {
					boolean include = true;
					String key = (String) appNameMap.nextElement();
					// Only keys of the form name.<application> are listed; the mask.<affinity>
					// keys in the same file are skipped.
					if (key.startsWith("name.")) { // name index' into the map
						String app = appMap.getProperty(key).trim();
						String appName = key.substring("name.".length());
						// systemsInstalled is matched against the upper-cased application id of
						// each mapped affinity string. A null array means no filtering.
						if (systemsInstalled != null && !systemsInstalled.contains(getApplicationId(app).toUpperCase())) {
							include = false;
						}
						if (include)
							applicationMap.add(new Pair(new String(appName), new String(app)));
					} // loop over
				}
			}
			return applicationMap; // return array of application names
		}
		// translate an affinity into a String name
		String getApplicationName(Affinity affinity) {
			String model = "???";
			// Lookups use the full 43-character string form, so the map key must match toString()
			// character for character.
			String appAffinity = "mask." + affinity.toString();
			if (appMap != null) {
				model = appMap.getProperty(appAffinity, model);
			}
			return model;
		}
		// translate an affinity into a String id
		String getApplicationId(Affinity affinity) {
			String appId = "???";
			String appIdAffinity = "mask." + affinity.toString();
			if (appIdMap != null) {
				appId = appIdMap.getProperty(appIdAffinity, appId);
			}
			return appId;
		}
		// translate a String affinity into the nice application name
		String getApplicationName(String affinityString) {
			String returnString = "???";
			Affinity affinity;
			try {
				// An invalid string gives "???", the same as an affinity with no entry in the map.
				affinity = new Affinity(affinityString);
			}
			catch (AffinityException affEx) {
				return returnString;
			}
			return getApplicationName(affinity); // call affinity function
		}
		// translate a String affinity into the application id
		String getApplicationId(String affinityString) {
			String returnString = "???";
			Affinity affinity;
			try {
				affinity = new Affinity(affinityString);
			}
			catch (AffinityException affEx) {
				return returnString;
			}
			return getApplicationId(affinity); // call affinity function
		}
		Affinity getAffinity(String applicationName) {
			Affinity affinity = null;
			String appName;
			String sAffinity;
			if (appMap == null) {
				return affinity;
			}
			appName = "name." + applicationName;
			if ((sAffinity = appMap.getProperty(appName)) != null) {
				// A malformed affinity in the map is treated as not found, and null is returned.
				try {
					affinity = new Affinity(sAffinity);
				}
				catch (AffinityException affEx) {
				}
			}
			return affinity; // return the affinity object
		}
		///////////////////////////////////////////////////////////////////////
		private ApplicationMapHelper(String affinityMapDir, String affinityMapFile, String affinityIdMapFile) {
			// Both maps come from the same directory. Either one may be null, and the lookups then
			// fall back to "???" or an empty list.
			PropertiesLoader loader = new PropertiesLoader();
			appMap = loader.getProperties(affinityMapDir, affinityMapFile);
			appIdMap = loader.getProperties(affinityMapDir, affinityIdMapFile);
		}
	}
}
