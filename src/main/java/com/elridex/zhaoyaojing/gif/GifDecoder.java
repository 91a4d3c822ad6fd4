/*
 * Thread that reads the whole stream in run and builds a singly linked list of GifFrame objects.
 * Each frame holds a full-canvas ARGB bitmap and its delay in milliseconds. Each image block is
 * decoded by decodeLzw and painted onto one shared canvas array, after the previous frame's
 * disposal has been applied. addFrame then copies the canvas into a new Bitmap. The dispose, delay
 * and transIndex values apply only to the next image and are reset after it. status is volatile so
 * other threads can poll it, and next walks the finished list in a cycle through current.
 */
package com.elridex.zhaoyaojing.gif;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * GIF解码线程：按GIF89a读出全部帧（LZW、全局/局部调色板、透明色、处置方式、交错、帧延时），
 * 解码完成后各帧循环提供给DrawThread
 */
public final class GifDecoder extends Thread {

	static final int STATUS_LOADING = 0, STATUS_OK = 1, STATUS_ERROR = 2;

	private final InputStream in;
	/**
	 * Starts at LOADING and is set once at the end of run: OK if at least one frame was decoded,
	 * otherwise ERROR.
	 */
	private volatile int status = STATUS_LOADING;
	/**
	 * first and last are the ends of the list that addFrame extends; current is the cursor that
	 * next advances.
	 */
	private GifFrame first, last, current;

	// 画布和当前图形控制扩展（只作用于其后的一帧）
	private int width, height;
	private int[] canvas;
	/**
	 * transIndex -1 means no transparent colour, since pixel indices run from 0 to 255.
	 */
	private int dispose, delay, transIndex = -1;

	public GifDecoder(InputStream in) {
		this.in = new BufferedInputStream(in);
	}

	public int getStatus() {
		return status;
	}

	public boolean parseOk() {
		return status == STATUS_OK;
	}

	public boolean parseLoading() {
		return status == STATUS_LOADING;
	}

	/**
	 * 下一帧，最后一帧之后回到第一帧
	 */
	public GifFrame next() {
		// A null current or the end of the list wraps to first; before any frame exists this
		// returns null.
		current = (current == null || current.next == null) ? first : current.next;
		return current;
	}

	/**
	 * 第一帧的图片，解码失败时也给出已解出的部分
	 */
	public Bitmap getImage() {
		return first == null ? null : first.bitmap;
	}

	@Override
	public void run() {
		try {
			readGif();
			// A trailer with no image blocks counts as an error. An exception sets ERROR even
			// after some frames were decoded, but first still keeps those frames.
			status = first != null ? STATUS_OK : STATUS_ERROR;
		} catch (Exception e) {
			status = STATUS_ERROR;
		} finally {
			try {
				// The stream is closed whether decoding succeeded or failed, and a failure to
				// close is ignored.
				in.close();
			} catch (IOException e) {
			}
		}
	}

	private void readGif() throws IOException {
		if (read() != 'G' || read() != 'I' || read() != 'F')
			throw new IOException("not a GIF");
		// The version bytes are not checked, so 87a and 89a are read the same way.
		skip(3); // 87a or 89a
		width = readShort();
		height = readShort();
		// Bit 7 flags a global colour table, and bits 0-2 give its size for readColorTable.
		int packed = read();
		skip(2); // background colour index, pixel aspect ratio
		int[] globalTable = (packed & 0x80) != 0 ? readColorTable(packed) : null;
		// One ARGB int per screen pixel, starting at 0, which is fully transparent.
		canvas = new int[width * height];
		// A copy of the canvas taken before an image with disposal 3, restored before the image
		// that follows it.
		int[] saved = null;
		// Disposal and area of the previous image; they are applied only when the next image is
		// read.
		int lastDispose = 0, lx = 0, ly = 0, lw = 0, lh = 0;
		while (true) {
			int block = read();
			if (block == 0x3B) { // trailer
				return;
			} else if (block == 0x21) { // extension
				int label = read();
				if (label == 0xF9) { // graphics control
					read(); // block size 4
					packed = read();
					// The disposal method is bits 2-4 of the packed byte. Bit 0 says whether the
					// transparent index is in use.
					dispose = (packed >> 2) & 7;
					delay = readShort();
					transIndex = read();
					if ((packed & 1) == 0)
						transIndex = -1;
				}
				readBlocks(null); // the rest, e.g. NETSCAPE2.0 loop count, is not used
			} else if (block == 0x2C) { // image descriptor
				// Position and size of the image within the canvas, each a little-endian unsigned
				// 16-bit value.
				int ix = readShort(), iy = readShort(), iw = readShort(), ih = readShort();
				packed = read();
				// Bit 7 selects a local table for this image only; otherwise the global table is
				// used.
				int[] table = (packed & 0x80) != 0 ? readColorTable(packed) : globalTable;
				if (table == null)
					throw new IOException("no colour table");
				// Indices arrive in stored row order; rowOrder maps each stored row to its canvas
				// row.
				byte[] indices = decodeLzw(iw * ih);
				// The previous frame's disposal: 2 clears its area, 3 restores what was under it.
				if (lastDispose == 2)
					fill(lx, ly, lw, lh);
				else if (lastDispose == 3 && saved != null)
					canvas = saved;
				// The copy is taken before this image is drawn, so restoring it gives the canvas
				// as it was before this image.
				saved = dispose == 3 ? canvas.clone() : null;
				// Bit 6 of the image's packed byte marks interlaced rows.
				int[] rows = rowOrder(ih, (packed & 0x40) != 0);
				for (int i = 0; i < ih; i++) {
					int y = iy + rows[i];
					// Clips to the canvas by dropping rows at or past height and columns past
					// width. readShort is unsigned, so positions are never negative.
					for (int x = 0; y < height && x < iw && ix + x < width; x++) {
						int index = indices[i * iw + x] & 0xFF;
						// Transparent and out-of-table indices leave the canvas pixel as it was,
						// so earlier frames show through.
						if (index != transIndex && index < table.length)
							canvas[y * width + ix + x] = table[index];
					}
				}
				// Delays of 0 or 1 (1/100 s) are shown as 100 ms, as browsers do.
				addFrame(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888),
						delay < 2 ? 100 : delay * 10);
				// Records this image so that its disposal is applied before the next image is
				// drawn.
				lastDispose = dispose;
				lx = ix;
				ly = iy;
				lw = iw;
				lh = ih;
				// Reset so that a later image without its own control block gets no disposal, no
				// delay and no transparency.
				dispose = delay = 0;
				transIndex = -1;
			} else {
				throw new IOException("bad block " + block);
			}
		}
	}

	/**
	 * Appends at the tail in constant time; first is set only for the first frame.
	 */
	private void addFrame(Bitmap bitmap, int delayMs) {
		GifFrame frame = new GifFrame(bitmap, delayMs);
		if (first == null)
			first = frame;
		else
			last.next = frame;
		last = frame;
	}

	/**
	 * Clears the area to transparent 0, clipped to the canvas bounds.
	 */
	private void fill(int x0, int y0, int w, int h) {
		for (int y = y0; y < y0 + h && y < height; y++)
			for (int x = x0; x < x0 + w && x < width; x++)
				canvas[y * width + x] = 0;
	}

	/**
	 * 交错图像按第1-4遍（每8行起0、每8行起4、每4行起2、每2行起1）存放各行
	 */
	private static int[] rowOrder(int h, boolean interlaced) {
		// Example for h=10, interlaced: pass 1 gives rows 0,8, pass 2 gives 4, pass 3 gives 2,6
		// and pass 4 gives 1,3,5,7,9. Stored row i is drawn at rows[i], and each row appears
		// exactly once.
		int[] rows = new int[h];
		int n = 0;
		if (!interlaced) {
			for (; n < h; n++)
				rows[n] = n;
		} else {
			int[] start = { 0, 4, 2, 1 }, step = { 8, 8, 4, 2 };
			for (int pass = 0; pass < 4; pass++)
				for (int r = start[pass]; r < h; r += step[pass])
					rows[n++] = r;
		}
		return rows;
	}

	/**
	 * LZW解码一幅图像的像素索引；数据不足时其余像素为0
	 */
	private byte[] decodeLzw(int count) throws IOException {
		int minSize = read();
		byte[] data = readBlocks(new ByteArrayOutputStream());
		// Example: minSize 2 gives clear code 4, end code 5, first free code 6 and 3-bit codes.
		int clear = 1 << minSize, end = clear + 1, avail = clear + 2, size = minSize + 1;
		// The tables hold up to 4096 codes, the 12-bit limit; codes below clear stand for single
		// bytes.
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096], stack = new byte[4097], out = new byte[count];
		for (int i = 0; i < clear; i++)
			suffix[i] = (byte) i;
		int datum = 0, bits = 0, dp = 0, op = 0, old = -1, firstChar = 0;
		while (op < count) {
			// Each new byte goes above the bits already held, because GIF packs codes least
			// significant bit first.
			while (bits < size && dp < data.length) {
				datum |= (data[dp++] & 0xFF) << bits;
				bits += 8;
			}
			// If the data runs out in the middle of a code, decoding stops and the remaining
			// pixels stay 0.
			if (bits < size)
				break;
			int code = datum & ((1 << size) - 1);
			datum >>>= size;
			bits -= size;
			if (code == clear) {
				size = minSize + 1;
				avail = clear + 2;
				old = -1;
				continue;
			}
			// The end code, or any code beyond the next free one, stops decoding.
			if (code == end || code > avail)
				break;
			// The first code after a clear is a single byte and adds no table entry.
			if (old == -1) {
				out[op++] = suffix[code];
				old = firstChar = code;
				continue;
			}
			int in = code, sp = 0;
			if (code == avail) { // the code being defined: old string plus its own first char
				stack[sp++] = (byte) firstChar;
				code = old;
			}
			// Follows the prefix links back to a root and pushes each suffix, so the string sits
			// reversed on the stack.
			while (code >= clear) {
				stack[sp++] = suffix[code];
				code = prefix[code];
			}
			firstChar = suffix[code] & 0xFF;
			stack[sp++] = (byte) firstChar;
			// Once 4096 entries exist, the table stops growing until a clear code arrives.
			if (avail < 4096) {
				prefix[avail] = (short) old;
				suffix[avail] = (byte) firstChar;
				avail++;
				// The code width grows when the next free code no longer fits. For example, with
				// size 3 it becomes 4 once avail reaches 8, and it never goes past 12.
				if (avail == 1 << size && size < 12)
					size++;
			}
			old = in;
			// Popping reverses the stack back into order; bytes past count are dropped.
			while (sp > 0 && op < count)
				out[op++] = stack[--sp];
		}
		return out;
	}

	private int[] readColorTable(int packed) throws IOException {
		// The table has 2^(n+1) entries for n in bits 0-2, so n=7 gives 256. Each entry is three
		// bytes of RGB, made opaque.
		int[] table = new int[2 << (packed & 7)];
		for (int i = 0; i < table.length; i++)
			table[i] = 0xFF000000 | read() << 16 | read() << 8 | read();
		return table;
	}

	/**
	 * 读出一串数据子块直到结束块；out为null时跳过
	 */
	private byte[] readBlocks(ByteArrayOutputStream out) throws IOException {
		int n;
		// A zero-length sub-block ends the sequence; a premature end of stream throws from read
		// instead.
		while ((n = read()) > 0) {
			for (int i = 0; i < n; i++) {
				int b = read();
				if (out != null)
					out.write(b);
			}
		}
		return out == null ? null : out.toByteArray();
	}

	private void skip(int n) throws IOException {
		for (int i = 0; i < n; i++)
			read();
	}

	private int readShort() throws IOException {
		// Little-endian: the low byte comes first.
		return read() | read() << 8;
	}

	private int read() throws IOException {
		int b = in.read();
		// An early end of stream becomes EOFException, which run turns into STATUS_ERROR.
		if (b < 0)
			throw new EOFException();
		return b;
	}
}
