/*
 * Collects trace lines in memory and, on a dedicated handler thread, writes them to a log file
 * that is periodically handed to TraceSender for upload. Callers append through writeMessage into
 * whichever of two LogBuffers is the current write buffer. The worker thread swaps the pair and
 * drains the other one into the file through the shared charBuf. Flush and upload run as delayed
 * messages that handleMessage schedules again. The uploading flag, set and cleared in
 * handleMessage, keeps flushes from touching the file while it is being sent, and a successful
 * upload deletes the file.
 */
package app.stats;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import app.report.EventEntry;

import com.fentenix.openid.apppaysystem.Global;
import com.fentenix.device.DiskInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Map;

public class FileTracer extends Tracer implements Handler.Callback {
	public static final String TAG = "FileTracer";

	/**
	 * All four codes go through the same handler queue, so upload results are processed in order
	 * with flushes and upload requests on the worker thread.
	 */
	public static final int MSG_FLUSH = 1024;
	public static final int MSG_UPLOAD = MSG_FLUSH+1;
	public static final int MSG_UPLOAD_SUCCESS = MSG_UPLOAD+1;
	public static final int MSG_UPLOAD_FAIL = MSG_UPLOAD+2;
	
	/**
	 * Set for the duration of flushToFile so that a nested call returns at once instead of
	 * draining again.
	 */
	private volatile boolean flushing = false;
	boolean uploading = false;
	/**
	 * The two buffers alternate roles: writeBuffer receives lines from any thread while
	 * flushBuffer is drained on the worker, and swapBuffers exchanges them.
	 */
	private volatile LogBuffer bufferA = null;
	private volatile LogBuffer bufferB = null;
	private volatile LogBuffer writeBuffer = null;
	private volatile LogBuffer flushBuffer = null;
	private TraceConfig config = null;
	private HandlerThread worker = null;
	private Handler handler = null;
	private FileOutputStream stream = null;
	/**
	 * Sized to the configured max buffer size and reused for every drain, so each writer.write
	 * call passes at most that many chars.
	 */
	private char[] charBuf = null;
	private File logFile;

	public FileTracer(int traceLevel, boolean bDump, TraceFormat format, TraceConfig config) {
		super(traceLevel, bDump, format);
		setConfig(config);
		bufferA = new LogBuffer();
		bufferB = new LogBuffer();
		writeBuffer = bufferA;
		flushBuffer = bufferB;
		charBuf = new char[config.getMaxBufferSize()];

		// Called once up front so that this.logFile and stream already point at the config's
		// current file before the first flush.
		openLogStream();

		worker = new HandlerThread(config.getName(), config.getPriority());
		if (worker != null) {
			worker.start();
		}
		if (worker.isAlive()) {
			// Binding the handler to the worker's looper, with this as its callback, makes
			// handleMessage and therefore flushToFile run on the worker thread.
			handler = new Handler(worker.getLooper(), this);
		}
		// Starts both periodic cycles; after this, handleMessage schedules each next run.
		scheduleFlush();
		scheduleUpload();
	}

	public FileTracer(final TraceConfig config) {
		this(63, true, TraceFormat.DEFAULT, config);
	}

	public void flush() {
		// Dropping any pending MSG_FLUSH, including the delayed periodic one, collapses repeated
		// requests into one immediate flush; handleMessage schedules the periodic one again after
		// it runs.
		if (handler.hasMessages(MSG_FLUSH)) {
			handler.removeMessages(MSG_FLUSH);
		}
		handler.sendEmptyMessage(MSG_FLUSH); 
	}
	
	public void quit() {
		closeStream();
		worker.quit();
	}
	
	@Override
	protected void writeMessage(String message) {
		writeBuffer.addToBuffer(message);
		// The size is counted in chars. Example: with a max of 4096 and 4000 chars buffered, a
		// 100-char line brings the total to 4100 and requests an immediate flush.
		if (writeBuffer.getBufferSize() >= getConfig().getMaxBufferSize()) {
			flush();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_FLUSH:
			// While an upload is in progress the file is left alone, lines keep piling up in the
			// write buffer, and the periodic flush is not scheduled again from here.
			if (!uploading) {
				flushToFile();
				scheduleFlush();
			}		
			break;
		case MSG_UPLOAD:
			if (uploading) {
				Log.i(TAG, "uploading the statistics log");
				scheduleUpload();
			} else {
				uploading = true;
				// Pending lines are written first, so the upload covers everything traced so far;
				// a missing or empty file clears the flag at once instead of sending.
				flushToFile();
				if (logFile != null && logFile.length() > 0) {
					TraceSender.send(TraceSender.baseUrl, handler);
				} else {
					uploading = false;
				}
				scheduleUpload();
			}
			break;
		case MSG_UPLOAD_SUCCESS:
			// Deleting the file and nulling logFile makes openLogStream open a stream on the
			// config's current file at the next flush.
			uploading = false;
			if (logFile != null) {
				logFile.delete();
				logFile = null;
			}
			break;
		case MSG_UPLOAD_FAIL:
			Log.e(TAG, "upload the statistics fail!!!");
			uploading = false;
			break;
		default:
			break;
		}
		return true;
	}

	private void scheduleFlush() {
		handler.sendEmptyMessageDelayed(MSG_FLUSH, getConfig().getFlushInterval());
	}
	
	private void scheduleUpload() {
		handler.sendEmptyMessageDelayed(MSG_UPLOAD, getConfig().getNetworkInterval());
	}

	private void flushToFile() {
		// Calls from any thread other than the worker, and nested calls, return without writing.
		if (Thread.currentThread() != worker || flushing)
			return;
		flushing = true;
		FileOutputStream out = null;
		OutputStreamWriter writer = null;
		FileLock fl = null;
		// Swapping first sends new lines to the other buffer while this one is written; the
		// finally block clears the drained buffer whether or not the write succeeded.
		swapBuffers();
		try {
			out = openLogStream();
			if (out != null) {
				FileChannel fc = out.getChannel();
				// An exclusive lock on the file's channel is held for the write and released in
				// finally.
				fl = fc.lock();
				writer = new OutputStreamWriter(out);
				if (writer != null) {
					flushBuffer.writeAndFlush(writer, charBuf);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "flushBuffer fail!", e);
		} finally {
			if (fl != null) {
				try {
					fl.release();
				} catch (Exception e) {
				}
			}
			flushBuffer.clear();
		}
		flushing = false;
	}

	/**
	 * Returns the stream for the config's current file and reopens it in append mode when the file
	 * changed, vanished or became unwritable. If the file vanished while logging to external
	 * storage that is no longer readable, logging moves to the app's files directory. Returns null
	 * when the current file is past the max block size or the chosen storage has less than
	 * minFreeSpace free.
	 */
	private FileOutputStream openLogStream() {
		File logFile = getConfig().getCurrFile();
		boolean createNewFile = false;
		if (this.logFile != null) {
			if (!this.logFile.exists() || !this.logFile.canWrite()) {
				if (TracerBase.isSaveSDCard() && TracerBase.getExternalInfo()==null) {
					// current sku has not SD card
					getConfig().setRootFolder(Global.getFilesDir());
					logFile = getConfig().getCurrFile();
					TracerBase.setSaveSDCard(false);
				}
				createNewFile = true;
			}
		}
		if (this.logFile != null && this.logFile.length() > getConfig().getMaxBlockSize()) {
			return null;
		}
		if (TracerBase.saveToSdCard) {
			DiskInfo externalInfo = TracerBase.getExternalInfo();
			if (externalInfo != null) {
				if (externalInfo.getAvailableSize() < TracerBase.minFreeSpace) {
					return null;
				}
			}
		} else {
			DiskInfo internalInfo = TracerBase.getInternalInfo();
			if (internalInfo != null) {
				if (internalInfo.getAvailableSize() < TracerBase.minFreeSpace) {
					return null;
				}
			}
		}
		
		// Without a reason to reopen, the existing stream is returned as it is.
		if (createNewFile || logFile != null && !logFile.equals(this.logFile)) {
            this.logFile = logFile;
	        closeStream();
		    try {
		    	this.stream = new FileOutputStream(this.logFile, true);
            } catch (IOException e) {
            	return null;
            }
		}
		return this.stream;
	}

	private void closeStream() {
		try {
			if (stream != null) {
				stream.flush();
				stream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void swapBuffers() {
		// Holding the lock makes both references change together.
		synchronized (this) {
			if (writeBuffer == bufferA) {
				writeBuffer = bufferB;
				flushBuffer = bufferA;
			} else {
				writeBuffer = bufferA;
				flushBuffer = bufferB;
			}
		}
	}

	public TraceConfig getConfig() {
		return config;
	}

	public void setConfig(TraceConfig config) {
		this.config = config;
	}
	
	public void sendStatisticsLog(long delayMillis) {
		if (handler.hasMessages(MSG_UPLOAD)) {
			handler.removeMessages(MSG_UPLOAD);
		}
		handler.sendEmptyMessage(MSG_UPLOAD); 
	}
	
	public void sendStatisticsSuccess() {
		if (handler.hasMessages(MSG_UPLOAD_SUCCESS)) {
			handler.removeMessages(MSG_UPLOAD_SUCCESS);
		}
		handler.sendEmptyMessage(MSG_UPLOAD_SUCCESS); 
	}
	
	/**
	 * Copies through NIO channels, reading chunks no larger than what remains and forcing each
	 * chunk to disk. Returns false on any exception. Example: a 10-byte source is read as one
	 * 10-byte chunk, and the loop ends once the input position reaches the channel size.
	 */
	public static boolean copyFile(File srcFile,File toFile){ 
        boolean rc = false; 
        try { 
        	long fileLength = srcFile.length();
    		FileInputStream in = new FileInputStream(srcFile);
    		FileOutputStream out = new FileOutputStream(toFile);
     		FileChannel inChannel = in.getChannel();
    		FileChannel outChannel = out.getChannel();
    		
    		while (inChannel .position() != inChannel .size()) {
    			if (inChannel.size()-inChannel.position() < fileLength) {
    				fileLength = (int) (inChannel.size()-inChannel.position());
    			}
    		    ByteBuffer  buffer = ByteBuffer .allocateDirect((int) fileLength);
    		    inChannel.read(buffer);
    		    buffer.flip();
    		    outChannel.write(buffer);
    		    outChannel.force(false);
    		}
    		inChannel.close();
    		outChannel.close();
            rc = true; 
        } catch (Exception e) { 
            rc = false; 
        } 
        return rc; 
    } 
	
	@Override
	protected void writeEntry(final String ev, final String app_key,
			final Map<String, String> var) {
		// An event is turned into a single string by EventEntry and then goes through the same
		// buffering and size check as a plain message.
		EventEntry entry = new EventEntry(ev, app_key, var);
		writeMessage(entry.toJason());
	}
}
