/*
 * Appends formatted log lines to a text file, with one shared logger per file path, or sends them
 * to Android logcat. Callers get a logger from getInstance and then call the level methods, which
 * go to logcat when useLogcat is set and to write otherwise. writeLine queues lines in memory and
 * appends them to the file in batches. Once the file grows past maxLines, writeLine trims it to
 * its newest lines. The instance lock and the inner lock object guard the buffer, the line count
 * and the writer.
 */
package com.lordaren.push.log;

import android.annotation.SuppressLint;
import android.os.Process;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class FileLogger
{
	
	/**
	 * Append-mode writer, opened on the first flush. It is closed and set to null after a rotation
	 * or a write error, so the next flush reopens it on the current file.
	 */
	public BufferedWriter writer;
  /**
   * One logger per file path, created on the first getInstance call and guarded by the class lock.
   */
  public static Map<String, FileLogger> instances;
  /**
   * Minimum Android priority: writeLine drops lower entries and returns 0.
   */
  public int level = Log.INFO;
  /**
   * When true, the level methods send output to logcat instead of the file. write and writeLine
   * always use the file.
   */
  public boolean useLogcat = true;
  public int maxLines = 50000;
  public String path = null;

  public final Object lock = new Object();
  public SimpleDateFormat dateFormat = new SimpleDateFormat("[MM-dd HH:mm:ss.SSS]");

  /**
   * Indexed by Android priority constant: VERBOSE is 2, so index 2 is "V" and ASSERT (7) is "A".
   * The first two slots are never read.
   */
  public String[] levelNames = new String[] { "","","V", "D", "I", "W", "E", "A" };

  /**
   * Formatted lines waiting to be appended to the file.
   */
  public final LinkedList<String> buffer = new LinkedList<String>();
  public boolean needsInit = true;
  /**
   * Counts the lines already in the file plus the buffered ones. It is seeded by countLines on the
   * first write.
   */
  public long lineCount = 0;

  public FileLogger(String p, int level)
  {
  	path = p;
      this.level = level;
  }

  /**
   * Returns the cached logger for the path, or creates one. The level is only used when the logger
   * is created, so a later call with another level returns the existing logger unchanged. Valid
   * levels are VERBOSE to ASSERT.
   */
  synchronized public static FileLogger getInstance(String path, int level)
  {
      if (path == null || path.length() == 0 || level < Log.VERBOSE || level > Log.ASSERT)
      {
          throw new IllegalArgumentException("invalid parameter fileName or level");
      }

      FileLogger logger = null;
      if (instances == null)
      {
          instances = new HashMap<String, FileLogger>();
      }
      else
      {
          logger = instances.get(path);
      }
      if (logger == null)
      {
          logger = new FileLogger(path, level);
          instances.put(path, logger);
      }
      return logger;
  }

  /**
   * Writes an ASSERT entry with forceFlush set on every logger, which pushes each pending buffer
   * to disk.
   */
  synchronized public static void flushAll()
  {
      if (instances == null)
      {
          return;
      }
      for (Map.Entry<String, FileLogger> entry : instances.entrySet())
      {
      	FileLogger log = entry.getValue();
      	log.writeLine(Log.ASSERT, "", "更新日志写入", true);
      }
  }

  public void disableLogcat()
  {
      useLogcat = false;
  }

  public void enableLogcat()
  {
      useLogcat = true;
  }

  /**
   * Like debug, info, warn and error below, this ignores the level filter when sending to logcat.
   * Only the file path through write applies it.
   */
  public int verbose(String tag, String msg)
  {
      if (useLogcat)
      {
          return Log.v(TAG, msg);
      }
      else
      {
          return write(Log.VERBOSE, tag, msg);
      }
  }

  public int debug(String tag, String msg)
  {
      if (useLogcat)
      {
          return Log.d(TAG, msg);
      }
      else
          return write(Log.DEBUG, tag, msg);
  }

  public int info(String tag, String msg)
  {
      if (useLogcat)
      {
          return Log.i(TAG, msg);
      }
      else
          return write(Log.INFO, tag, msg);
  }

  public int warn(String tag, String msg)
  {
      if (useLogcat)
      {
          return Log.w(TAG, msg);
      }
      else
          return write(Log.WARN, tag, msg);
  }

  public int error(String tag, String msg)
  {
      if (useLogcat)
      {
          return Log.e(TAG, msg);
      }
      else
          return write(Log.ERROR, tag, msg);
  }

  public int errorThrowable(String tag, Throwable ex)
  {
      return error(tag, stackTraceToString(ex));
  }

  /**
   * Renders the full stack trace as text, or an empty string for null.
   */
  public String stackTraceToString(Throwable ex)
  {
      if (ex == null)
          return "";

      StringWriter str = new StringWriter();
      PrintWriter pw = new PrintWriter(str);
      ex.printStackTrace(pw);

      return str.toString();
  }

  synchronized public int write(int level, String tag, String msg)
  {
      return writeLine(level, tag, msg, false);
  }

  /**
   * Returns 1 once the line is queued, even if the flush then hits an IOException. It returns 0
   * when the level is filtered out or another exception escapes.
   */
  synchronized public int writeLine(int level, String tag, String msg, boolean forceFlush)
  {
      if (level < this.level)
          return 0;

      // Example line: "[03-05 14:02:11.123]I/Net(4321):connected" followed by a newline.
      String currentTime = dateFormat.format(new Date());
      StringBuilder sb = new StringBuilder(4096);
      sb.append(currentTime).append(levelNames[level]).append("/")
              .append(tag).append("(").append(Process.myPid()).append("):")
              .append(msg).append("\n");

      try
      {
          synchronized (lock)
          {
              try
              {
                  // On the first write the existing file is counted, and this first line is
                  // flushed at once.
                  if (needsInit)
                  {
                      lineCount = countLines();
                      needsInit = false;
                      forceFlush = true;
                  }

                  // Example: with maxLines 50000, the 50001st counted line triggers a trim to the
                  // newest 10000 file lines. lineCount becomes 10000, then 10001 after this line
                  // is queued.
                  if (lineCount > maxLines)
                  {
                      File f = new File(path);
                      if (f.exists())
                      {
                          // Keep only the newest fifth of maxLines lines and replace the file with them
                          LinkedList<String> gst = new LinkedList<String>();
                          // Buffered lines are not in the file yet, so they survive the trim and
                          // are appended afterwards.
                          try (BufferedReader reader = new BufferedReader(new FileReader(f)))
                          {
                              String line;
                              int shrink = maxLines/5;
                              while ((line = reader.readLine()) != null)
                              {
                                  gst.add(line);
                                  if (gst.size() > shrink)
                                  {
                                      gst.removeFirst();
                                  }
                              }

                              File nf = new File(path + ".tmp");
                              try (BufferedWriter writer = new BufferedWriter(new FileWriter(nf)))
                              {
                                  for (String kept : gst)
                                  {
                                      writer.write(kept);
                                      writer.newLine();
                                  }
                              }
                              // If the rename fails, the file and lineCount stay as they were, so
                              // the trim runs again on the next write.
                              if (nf.renameTo(f))
                              {
                                  lineCount = gst.size();
                                  // The append writer still refers to the replaced file; reopen on next flush.
                                  BufferedWriter old = this.writer;
                                  this.writer = null;
                                  if (old != null)
                                  {
                                      old.close();
                                  }
                              }
                          }
                          catch (Exception e)
                          {
                              e.printStackTrace();
                          }
                      }
                  }
                  buffer.add(sb.toString());
                  ++lineCount;

                  try
                  {
                      // Lines reach disk in batches of 500 or when a flush is forced.
                      if (buffer.size() >= MAX_LOG_BUFFER_SIZE || forceFlush)
                      {
                          if (writer == null)
                          {
                              writer = new BufferedWriter(new FileWriter(path, true));
                          }

                          for (String line : buffer)
                          {
                              writer.write(line);
                          }
                          // The buffer is cleared only after every line is written. After an
                          // IOException the lines stay queued for the next flush.
                          buffer.clear();
                          writer.flush();
                      }
                  }
                  catch (IOException e)
                  {
                      // The writer is closed and set to null so the next flush opens a new append
                      // writer.
                      e.printStackTrace();
                      if (writer != null)
                      {
                          try
                          {
                              writer.close();
                          }
                          catch (IOException ee)
                          {
                          }
                          writer = null;
                      }
                  }
              }
              catch (Exception e)
              {
                  return 0;
              }
          }
      }
      catch (Exception e)
      {
          return 0;
      }

      return 1;
  }

  /**
   * Counts newline-separated lines in the file, creating an empty file first if none exists. A
   * read error is printed, and the count reached so far is returned.
   */
  public final synchronized long countLines() throws IOException
  {
      long count = 0;
      File f = new File(path);
      if (!f.exists())
      {
          f.createNewFile();
      }
      BufferedReader reader = null;
      try
      {
          reader = new BufferedReader(new FileReader(f));
          @SuppressWarnings("unused")
          String line = "";
          while ((line = reader.readLine()) != null)
          {
              ++count;
          }
      }
      catch (IOException e)
      {
          e.printStackTrace();
      }
      finally
      {
          if (reader != null)
          {
              try
              {
                  reader.close();
              }
              catch (IOException e)
              {
                  e.printStackTrace();
              }
          }
      }
      return count;
  }

  private static final String TAG = "audio_player ";

  private static final int MAX_LOG_BUFFER_SIZE = 500;
}
