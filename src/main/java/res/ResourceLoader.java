package res;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import util.MiscUtil;

/**
 * Reads the resource index, /res/index.txt, and builds resources from it. Each line is
 * "id,image,frame width,frame height,sequences"; sequences are separated by '/' and list frame
 * numbers separated by ' '; with none listed every frame is a sequence of its own. Lines starting
 * with '#' are comments.
 */
public final class ResourceLoader {
	static String prefix = "";
	/** The most image bytes the cache keeps. */
	static int budget;
	private static Hashtable entries = new Hashtable();

	/**
	 * The prefix goes before every resource path.
	 */
	public static final void init(String pathPrefix, int cacheBudget) {
		prefix = pathPrefix;
		budget = cacheBudget;
		String[] lines = MiscUtil.split(new String(readBytes("/res/index.txt")), "\n");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].length() > 0 && lines[i].charAt(0) != '#') {
				String[] fields = MiscUtil.split(lines[i], ",");
				entries.put(new Integer(Integer.parseInt(fields[0])), fields);
			}
		}
	}

	public static final void load(int id, boolean keep) {
		ResourceCache.get(id, keep);
	}

	static final Resource create(int id) {
		String[] fields = (String[]) entries.get(new Integer(id));
		if (fields == null)
			return null;
		byte[] data = readBytes(fields[1]);
		Image image = Image.createImage(data, 0, data.length);
		int frameWidth = Integer.parseInt(fields[2]);
		int frameHeight = Integer.parseInt(fields[3]);
		int[][] sequences;
		if (fields[4].length() == 0) {
			int frames = (image.getWidth() / frameWidth) * (image.getHeight() / frameHeight);
			sequences = new int[frames][];
			for (int i = 0; i < frames; i++)
				sequences[i] = new int[] { i };
		} else {
			String[] lists = MiscUtil.split(fields[4], "/");
			sequences = new int[lists.length][];
			for (int i = 0; i < lists.length; i++) {
				String[] numbers = MiscUtil.split(lists[i], " ");
				sequences[i] = new int[numbers.length];
				for (int j = 0; j < numbers.length; j++)
					sequences[i][j] = Integer.parseInt(numbers[j]);
			}
		}
		return new Animation(id, image, frameWidth, frameHeight, sequences, data.length);
	}

	private static byte[] readBytes(String path) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = ResourceLoader.class.getResourceAsStream(prefix + path);
			int b;
			while ((b = in.read()) != -1)
				out.write(b);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(path);
		}
		return out.toByteArray();
	}
}
