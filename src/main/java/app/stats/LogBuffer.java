/*
 * Holds trace lines in a concurrent queue with a running character count, so any thread can append
 * while a single consumer drains the lines into a Writer through a fixed char array.
 */
package app.stats;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class LogBuffer implements Iterable<String> {
	private ConcurrentLinkedQueue<String> lines = null;
	private AtomicInteger size = null;

	public LogBuffer() {
		lines = new ConcurrentLinkedQueue<String>();
		size = new AtomicInteger(0);
	}

	/**
	 * Returns the total char count after this line is added, not the line count.
	 */
	public int addToBuffer(final String line) {
		int delta = line.length();
		lines.add(line);
		return size.addAndGet(delta);
	}

	/**
	 * Packs lines back to back into charBuf, writes it each time it fills, then writes the
	 * remainder and flushes. Example: with a 4-char array and the lines "abc" and "de", "abcd" is
	 * written first and "e" last. Exceptions raised after the argument check are printed, not
	 * thrown.
	 */
	public void writeAndFlush(Writer writer, char[] charBuf) throws IOException {
		if (writer == null || charBuf == null || charBuf.length == 0)
			return;
		int head = 0;
		int tail = 0;
		int icspace = charBuf.length;
		int icspaceLeft = icspace;
		try {
			int len = 0;
			int off = 0;
			for (String line : this) {
				len = line.length();
				off = 0;
				while (len > 0) {
					head = (icspaceLeft > len ? len : icspaceLeft);
					line.getChars(off, off + head, charBuf, tail);
					icspaceLeft -= head;
					tail += head;
					len -= head;
					off += head;
					if (icspaceLeft == 0) {
						// fill whole charBuf, write to stream
						writer.write(charBuf, 0, icspace);
						tail = 0;
						icspaceLeft = icspace;
					}
				}
			}
			// write remain partial
			if (tail > 0) {
				writer.write(charBuf, 0, tail);
			}
			writer.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getBufferSize() {
		return size.get();
	}

	public void clear() {
		lines.clear();
		size.set(0);
	}

	@Override
	public Iterator<String> iterator() {
		return lines.iterator();
	}
}
