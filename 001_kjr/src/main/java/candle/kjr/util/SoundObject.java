package candle.kjr.util;

import candle.kjr.trace.Unit;

import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * Wraps one sound source and plays it either by streaming through a SourceDataLine (play) or by
 * loading it whole into a Clip (playAsClip).
 */
public class SoundObject {
	static Unit unit = null;

	final int bufSize = 16384;
	AudioInputStream audioInputStream;
	URL soundURL;
	String soundName;
	double duration;
	double seconds;

	PlaySoundTask playSoundTask = null;
	Clip line = null;
	SoundLineListener clipLineListener = null;

	boolean playSound;

	public SoundObject(String soundName) {
		this.soundName = soundName;

		audioInputStream = null;
		openAudioInputStream(soundName);
	}

	public SoundObject(URL url) {
		this.soundName = null;
		audioInputStream = null;
		soundURL = url;
		openAudioInputStream(url);
	}

	public SoundObject(AudioInputStream ais) {
		// Assigns the field to itself, so soundName stays null for a stream given without a name.
		this.soundName = soundName;
		audioInputStream = ais;
		collectMetaData();
	}

	public SoundObject(AudioInputStream ais, String sname) {
		this.soundName = sname;
		audioInputStream = ais;
		collectMetaData();
	}

	public String getSoundName() { return soundName; }

	public void setSoundName(String sname) { soundName = sname; }

	/**
	 * Reopens from the URL, or else from the name, only when no stream is held.
	 */
	public void play() {
		if (audioInputStream == null) {
			if (soundURL != null) openAudioInputStream(soundURL);
			else if (soundName != null) openAudioInputStream(soundName);
		}

		// The task runs on the caller's thread, so play blocks until playback ends or stop()
		// clears the thread.
		if (playSoundTask == null) playSoundTask = new PlaySoundTask();
		if (playSoundTask.thread == null) {
			playSound = true;
			playSoundTask.start(); 
		}
	}

	public void playAsClip() {
		if (audioInputStream == null) {
			if (soundURL != null) openAudioInputStream(soundURL);
			else if (soundName != null) openAudioInputStream(soundName);
		}

		// Rewinds like play, so a replay does not open the clip on an exhausted stream.
		try {
			audioInputStream.reset();
		} catch (Exception e) {
		}

		int nBufferSize = 0;
		AudioFormat audioFormat = audioInputStream.getFormat();

		// A Clip needs the whole sound in memory, so the buffer is frame count times frame size:
		// 44100 frames of 4 bytes give 176400 bytes.
		nBufferSize = (int)audioInputStream.getFrameLength();
		nBufferSize = nBufferSize * audioFormat.getFrameSize();

		DataLine.Info clipInfo = new DataLine.Info(Clip.class,
			audioFormat,
			nBufferSize);

		if (!AudioSystem.isLineSupported(clipInfo)) {
			// Unable to play clips with this format.
			if (clipInfo == null) {
			}
		}

		// Create the line.
		try {
			line = (Clip)AudioSystem.getLine(clipInfo);
			line.open(audioInputStream);

			// Add an event listener
			clipLineListener = new SoundLineListener(line);
			line.addLineListener(clipLineListener);
			line.start();
		} catch (LineUnavailableException ex) { 
			ex.printStackTrace();
		} catch (Exception eis) {eis.printStackTrace();}
	}

	/**
	 * Stopping and closing comes before removing the listener, so the listener still receives the
	 * STOP and CLOSE events.
	 */
	public void cleanupLine() {
		line.stop();
		line.close();
		line.removeLineListener(clipLineListener);
		clipLineListener = null;
	}

	/**
	 * Clearing the task's thread ends its read loop after the current buffer, and the remaining
	 * audio is not drained.
	 */
	public void stop() {
		playSound = false;
		if (playSoundTask != null) {
			playSoundTask.stop();
		} 
	}

	private void collectMetaData() {
		// Milliseconds are truncated to a whole number before scaling back: 22050 frames at 8000
		// Hz gives 2756 ms, so duration is 2.756 s.
		long duration=(long)(audioInputStream.getFrameLength()*1000L/audioInputStream.getFormat().getFrameRate());
		this.duration = duration / 1000.0;
		// Marks the start of the audio data, so each play can reset to it.
		audioInputStream.mark(Integer.MAX_VALUE);
	}

	private void openAudioInputStream(URL url) {
		try {
			// Any failure is swallowed, which leaves audioInputStream null; callers must expect
			// that.
			audioInputStream = AudioSystem.getAudioInputStream(url);
			collectMetaData();
			// url.getFile() gives the path and query, and that string becomes the key the
			// played-sound list uses to suppress repeats.
			soundName = url.getFile();
		} catch (Exception e) {
		}
	}

	/**
	 * Opens a sound by name: a file of that name, else a class path resource.
	 */
	private void openAudioInputStream(String name) {
		try {
			java.io.File file = new java.io.File(name);
			openAudioInputStream(file.isFile() ? file.toURI().toURL() : getClass().getResource(name));
		} catch (Exception e) {
		}
		soundName = name;
	}

	/**
	 * Maps the format to text fields that stay local and are never returned. Sample sizes other
	 * than 8 or 16 bits show as "0".
	 */
	public void logFormat(AudioFormat format) {
		String strEncoding = null;
		String strFrameRate = null;
		String strSampleSize = null;
		String strEndian = null;
		String strChannels = null;
		String strNumChannels = null;
		AudioFormat.Encoding encoding = format.getEncoding();

		if (encoding == AudioFormat.Encoding.ULAW) {
			strEncoding = "ULAW";
		} else if (encoding == AudioFormat.Encoding.ALAW) {
			strEncoding = "ALAW";
		} else if (encoding == AudioFormat.Encoding.PCM_SIGNED) {
			strEncoding = "PCM_SIGNED";
		} else if (encoding == AudioFormat.Encoding.PCM_UNSIGNED) {
			strEncoding = "PCM_UNSIGNED";
		} else {
			strEncoding = "Undefined";
		}
		strFrameRate = Float.toString(format.getFrameRate());
		switch (format.getSampleSizeInBits()) {
			case 8:
				strSampleSize = "8";
				break;
			case 16:
				strSampleSize = "16";
				break;
			default:
				strSampleSize = "0";
				break;
		}
		strEndian = (format.isBigEndian()) ? "big" : "little";
		strNumChannels = Integer.toString(format.getChannels());
		strChannels = (format.getChannels() == 1)
			? "MONO"
			: "STEREO";
	}

	/**
	 * Streams the audio in chunks to a SourceDataLine. A null thread field is the signal to stop.
	 */
	public class PlaySoundTask implements Runnable {
		private SourceDataLine line = null;
		volatile Thread thread = null;

		public void start() {
			thread = Thread.currentThread();
			run();
		}


		public void stop() {
			thread = null;
		}

		private void shutDown(String message) {
			if ((message != null) && (thread != null)) {
			}
			stop();
		}

		private AudioFormat suportedFormat () {
			return new AudioFormat(8000.0f, 8, 1, true, true);
		}

		public void run() {
			// make sure we have something to play
			if (audioInputStream == null) {
				shutDown("No audio stream to play back");
				return;
			}

			// reset to the beginning of the stream
			try {
				// The rewind to the mark set when the stream was taken lets a replay start from the
				// beginning. Streams without mark support keep their position.
				audioInputStream.reset();
			} catch (Exception e) {
			}

			AudioFormat format = audioInputStream.getFormat();
			logFormat(format);

			if (format == null) {
				shutDown("Unable to read format of sound stream.");
				return;
			}

			// get a line of the required format
			DataLine.Info info = new DataLine.Info(
				SourceDataLine.class,
				format);

			if (!AudioSystem.isLineSupported(info)) {
				// retry with a basic fallback format
				AudioFormat testFormat = suportedFormat();
				// Play the stream converted to the fallback format.
				audioInputStream = AudioSystem.getAudioInputStream(testFormat,
					audioInputStream);
				format = testFormat;
				//now check lines available
				info = new DataLine.Info(
					SourceDataLine.class,
					testFormat);
				if (!AudioSystem.isLineSupported(info)) {

					shutDown("Line matching " + info + " not supported.");
					return;
				}
				logFormat(testFormat);
			}

			// obtain and open the line
			try {
				line = (SourceDataLine)AudioSystem.getLine(info);
				line.open(format, SoundObject.this.bufSize);
			} catch (LineUnavailableException ex) {
				shutDown("Unable to open the line: " + ex);
				ex.printStackTrace();
				return;
			} catch (Exception e) {
				shutDown("EXCEPTION: " + e);
				e.printStackTrace();
				return;
			}

			line.start();

			int frameSizeInBytes = format.getFrameSize();
			// Reads an eighth of the line buffer at a time, so writes stay well ahead of the line:
			// a 16384-byte buffer of 2-byte frames gives 1024 frames per read, 2048 bytes.
			int bufferLengthInFrames = line.getBufferSize() / 8;
			int bufferLengthInBytes = bufferLengthInFrames * frameSizeInBytes;
			byte[] data = new byte[bufferLengthInBytes];
			int numBytesRead = 0;

			while (thread != null) {
				try {
					if ((numBytesRead = audioInputStream.read(data)) == -1) {
						break;
					}
					int numBytesRemaining = numBytesRead;
					// write may take fewer bytes than offered, so the loop repeats until the chunk
					// is consumed, each call going on where the last one stopped.
					while (numBytesRemaining > 0) {
						numBytesRemaining -= line.write(data, numBytesRead - numBytesRemaining, numBytesRemaining);
					}
				} catch (Exception e) {
					shutDown("Error during playback: " + e);
					e.printStackTrace();
					break;
				}
			}
			// Drains only on natural end or error-free completion. A stop() request skips the
			// drain, so playback cuts off.
			if (thread != null) {
				line.drain();
			}
			line.stop();
			line.close();
			line = null;
			shutDown(null);
		}
	}

	private class SoundLineListener implements LineListener {
		public SoundLineListener(Line l) {
		}

		public void update(LineEvent event) {
			LineEvent.Type t = event.getType();
			if (t == LineEvent.Type.STOP) {
				if (line.isActive()) {
				} else  {
				}
			} else if (t == LineEvent.Type.CLOSE) {
			}
		}
	}

    static final long serialVersionUID = 0x40000L;
}
