package candle.kjr.util;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SoundTest {
	/**
	 * 8 kHz, 16-bit, mono, signed, little-endian: 2 bytes a frame. So 4000 bytes are 2000 frames,
	 * and 2000 / 8000 = 0.25 s.
	 */
	private static final AudioFormat FORMAT = new AudioFormat(8000f, 16, 1, true, false);
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static File dir;

	/** Writes a quarter second of silence as a WAV file. */
	private static File tone(File f) throws Exception {
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[4000]), FORMAT, 2000),
			AudioFileFormat.Type.WAVE, f);
		return f;
	}

	@BeforeClass
	public static void writeSounds() throws Exception {
		dir = tmp.getRoot();
		tone(new File(dir, "tone.wav"));
		new File(dir, "sub").mkdir();
		tone(new File(dir, "sub/ring.wav"));
	}

	private static void waitPlayed(SoundObject so) throws InterruptedException {
		// Waits up to 100 × 50 ms = 5 s for a task to be set and for its thread to finish.
		for (int i = 0; i < 100 && (so.playSoundTask == null || so.playSoundTask.thread != null); i++)
			Thread.sleep(50);
		assertNotNull(so.playSoundTask); // the sound task played it ...
		assertNull(so.playSoundTask.thread); // ... to its end or its own error path at the line
	}

	@Test
	public void playSoundLoadsAndQueuesOnlyWhenUnmuted() throws Exception {
		SoundManager.setResourceBaseURL(dir.toURI().toString());
		// Reads the private static loader to see what playSound cached.
		Field f = SoundManager.class.getDeclaredField("soundLoader");
		f.setAccessible(true);
		SoundLoader loader = (SoundLoader) f.get(null);

		SoundManager.playSound("tone.wav"); // muted by default
		Thread.sleep(200);
		SoundObject tone = loader.getSound("/tone.wav"); // not played: loaded here from the base URL
		assertNotNull(tone);
		assertNull(tone.playSoundTask);

		// The finally mutes again, so other tests see the default.
		SoundManager.setMuteSound(false);
		try {
			SoundManager.playSound("tone.wav", false, "g1");
			// This sound comes from its own base URL, yet the loader still keys it as "/ring.wav".
			SoundManager.playSound("ring.wav", false, "g1", false, new File(dir, "sub").toURI().toURL());
			tone = loader.getSound("/tone.wav");
			SoundObject ring = loader.getSound("/ring.wav");
			assertEquals(0.25, ring.duration, 1e-9);
			waitPlayed(tone);
			waitPlayed(ring);
		} finally {
			SoundManager.setMuteSound(true);
		}
	}

	@Test
	public void soundObjectAndLoaderOpenByNameAndByUrl() throws Exception {
		SoundObject byName = new SoundObject(new File(dir, "tone.wav").getPath());
		assertEquals(0.25, byName.duration, 1e-9);
		// The file does not exist yet, so the URL constructor leaves no stream open.
		File later = new File(dir, "later.wav");
		SoundObject byUrl = new SoundObject(later.toURI().toURL());
		assertNull(byUrl.audioInputStream);
		tone(later);
		byUrl.play(); // reopens from its URL
		assertNotNull(byUrl.audioInputStream);
		byName.playAsClip(); // plays, or reports that no line can be had
		SoundObject fromBase = new SoundLoader().getSound("", "ring.wav", true, true, new File(dir, "sub").toURI().toURL());
		assertEquals(0.25, fromBase.duration, 1e-9); // a base URL given with no resource base set
		// The rest runs only where no line supports FORMAT; otherwise the test stops here as
		// skipped.
		assumeFalse(AudioSystem.isLineSupported(new DataLine.Info(SourceDataLine.class, FORMAT)));
		// no line for the file's format: converted to the fallback format before the line check
		assertEquals(8, byUrl.audioInputStream.getFormat().getSampleSizeInBits());
	}

	@Test
	public void aPlayedSoundRewindsToItsStart() throws Exception {
		File big = new File(dir, "big.wav"); // longer than the URL reader's buffer
		// 20000 bytes at 2 bytes a frame are 10000 frames.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[20000]), FORMAT, 10000),
			AudioFileFormat.Type.WAVE, big);
		SoundObject so = new SoundObject(big.toURI().toURL());
		byte[] played = so.audioInputStream.readAllBytes(); // read to its end, as a play does
		so.audioInputStream.reset(); // the rewind each play starts with
		assertArrayEquals(played, so.audioInputStream.readAllBytes());
	}

	/**
	 * Only the name matters to the queue, so every item wraps the same tone.
	 */
	private static SoundObject sound(String name) throws Exception {
		return new SoundObject(AudioSystem.getAudioInputStream(new File(dir, "tone.wav")), name);
	}

	@Test
	public void removeItemDropsTheMatchingNameAndGroup() throws Exception {
		SoundTask task = new SoundTask();
		task.stop();
		SoundTask.WorkQueue q = task.new WorkQueue(null);
		q.pushNextItem(task.new WorkItem(sound("a"), 0, "g1"));
		q.pushNextItem(task.new WorkItem(sound("b"), 0, "g1"));
		q.pushNextItem(task.new WorkItem(sound("a"), 0, "g2"));
		// Removal needs both the name and the group to match, so "a" in g2 stays. It returns the
		// removed item, or null when nothing matches.
		assertEquals("g1", q.removeItem(task.new WorkItem("a", 0, "g1")).uniqueID);
		assertNull(q.removeItem(task.new WorkItem("c", 0, "g1")));
		// What is left pops in push order.
		assertEquals("b", ((SoundObject) q.popNextItem().workObject).getSoundName());
		assertEquals("g2", q.popNextItem().uniqueID);
		assertTrue(q.isEmpty());
	}
}
