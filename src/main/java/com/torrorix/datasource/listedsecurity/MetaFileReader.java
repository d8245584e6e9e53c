/*
 * Parses fixed-width binary index files into instrument details, with subclasses supplying the
 * record layout, date decoding, data file number and extension. read opens the file, drops the
 * first record, splits the rest into records of recordLength bytes and passes each one to
 * parseLine. parseLine pulls out the name, code and date, prepends a ForumInstrumentDetails to the
 * list and keys it in the map by group id and code. Errors are logged rather than thrown: a bad
 * record is skipped, while an I/O or framing failure ends the read.
 */
package com.torrorix.datasource.listedsecurity;

import com.torrorix.marketdata.DateFormatter;
import com.torrorix.marketdata.SimpleDate;

import java.io.File;
import java.io.FileInputStream;
import java.text.ParseException;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class MetaFileReader
  implements DetailsReader
{
  private static final Logger logger = Logger.getLogger(
    "com.torrorix.datasource.listedSecuritySource");
  /**
   * Directory-style group id; it prefixes both the security id and the data file path of every
   * record.
   */
  private String groupId = null;
  private File file = null;

  public MetaFileReader(String forumGroupId, File dataFile) {
    this.groupId = forumGroupId;
    this.file = dataFile;
  }

  protected abstract int recordLength();

  protected abstract int nameLength();

  protected abstract int nameStart();

  protected abstract int codeStart();

  protected abstract int dateStart();

  protected abstract SimpleDate parseDate(byte[] dateBytes)
    throws ParseException;

  protected abstract int parseFileIndex(byte[] securityLine);

  protected abstract String fileExtension();

  public final String getGroupId()
  {
    return this.groupId;
  }

  @Override
  public final void read(List dataList, Map dataMap) {
    FileInputStream input = null;
    try {
      if (logger.isLoggable(Level.FINEST)) {
        logger.logp(Level.FINEST, "MetaFileReader", "read", "Reading file=" + this.file.getAbsolutePath() + " forumGroupId=" + this.groupId);
      }

      input = new FileInputStream(this.file);

      int lineLength = recordLength();
      // Each read call takes up to 255 records at once, e.g. 255 * 53 = 13515 bytes for a 53-byte
      // layout.
      int bufferSize = 255 * lineLength;
      byte[] securityLineBuffer = new byte[lineLength];
      byte[] bytes = new byte[bufferSize];
      byte[][] fineLinesDebug = null;
      byte[][] fineDateBuffersDebug = null;

      // The first record is only checked for its length
      int bytesRead = input.read(securityLineBuffer);

      // At FINEST only, the header record is logged as text with each byte cast to a char, and the
      // debug arrays are allocated.
      if (logger.isLoggable(Level.FINEST)) {
        fineLinesDebug = new byte[3][lineLength];
        fineDateBuffersDebug = new byte[50][6];

        char[] chars = new char[bytesRead];
        for (int i = 0; i < bytesRead; i++) {
          chars[i] = ((char)securityLineBuffer[i]);
        }
        if (logger.isLoggable(Level.FINEST)) {
          logger.logp(Level.FINEST, "MetaFileReader", "read", new String(chars));
        }
      }

      // A file shorter than one record yields no entries and logs no error.
      if (bytesRead != lineLength) {
        return;
      }

      int linesCopied = 0;
      int dateBufferCopied = 0;

      // Loops until read reports end of stream (-1) or returns zero bytes.
      for (int j = input.read(bytes); j > 0; 
        j = input.read(bytes)) {
        for (int i = 0; i < j; ) {
          securityLineBuffer = new byte[lineLength];

          int k;
          for (k = 0; (k < lineLength) && (i < j); i++) {
            securityLineBuffer[k] = bytes[i];
            k++;
          }

          // A chunk that ends partway through a record leaves k short; the ParseException is
          // caught by the outer handler, so the rest of the file is not read.
          if (k != lineLength) {
            throw new ParseException("MetaFileReader.read: bytes read for a line less than lineLength:" + 
              lineLength + ", bytes read:" + k, 0);
          }

          // At FINEST only, keeps copies of the first 3 records and of bytes 63 to 68 of up to 50
          // records.
          if (logger.isLoggable(Level.FINEST)) {
            try {
              if ((linesCopied < 3) && (lineLength <= securityLineBuffer.length))
              {
                System.arraycopy(securityLineBuffer, 0, 
                  fineLinesDebug[linesCopied], 0, lineLength);
                linesCopied++;
              }

              if ((dateBufferCopied < 50) && (69 <= securityLineBuffer.length))
              {
                System.arraycopy(securityLineBuffer, 63, 
                  fineDateBuffersDebug[dateBufferCopied], 0, 
                  6);
                dateBufferCopied++;
              }
            }
            catch (Exception e) {
              logger.logp(Level.SEVERE, "MetaFileReader", "read", "Error copying debug arrays: " + 
                e.getMessage());
            }
          }
          // A failing record is logged and skipped, so one bad entry does not stop the remaining
          // records.
          try {
            parseLine(securityLineBuffer, dataList, dataMap);
          }
          catch (Exception e) {
            logger.logp(Level.SEVERE, "MetaFileReader", "read", e.getMessage());
          }
        }
      }
    }
    catch (Exception e)
    {
      logger.logp(Level.SEVERE, "MetaFileReader", "read", e.getMessage());
    } finally {
      // The stream is closed on every path, including the early return for a short header.
      if (input != null) {
        try {
          input.close();
        } catch (Exception e) {
          logger.logp(Level.SEVERE, "MetaFileReader", "read", e.getMessage());
        }
      }
    }
  }

  /**
   * Each field is bounds-checked against the record before copying; a field that would overrun
   * throws, and read logs the failure and skips the record.
   */
  private void parseLine(byte[] securityLine, List dataList, Map dataMap) throws Exception {
    int instrumentNameLength = nameLength();
    int instrumentNameStartPosition = nameStart();
    byte[] nameBuffer = new byte[instrumentNameLength];

    if (instrumentNameStartPosition + instrumentNameLength <= 
      securityLine.length)
    {
      System.arraycopy(securityLine, instrumentNameStartPosition, nameBuffer, 0, 
        instrumentNameLength);
      StringBuilder buffer = new StringBuilder();
      // Text stops at the first zero byte and is then trimmed, so a name field holding "ACME"
      // followed by padding yields "ACME".
      for (int k = 0; 
        (k < instrumentNameLength) && (nameBuffer[k] != 0); k++) {
        buffer.append((char)nameBuffer[k]);
      }

      String companyName = buffer.toString().trim();

      // Codes are always 14 bytes wide, whatever the subclass layout.
      int codeNameLength = 14;
      int codeNameStartPosition = codeStart();
      nameBuffer = new byte[codeNameLength];

      if (codeNameStartPosition + codeNameLength <= securityLine.length)
      {
        System.arraycopy(securityLine, codeNameStartPosition, 
          nameBuffer, 
          0, codeNameLength);

        buffer = new StringBuilder();

        int k = 0;
        while ((k < codeNameLength) && (nameBuffer[k] != 0)) {
          buffer.append((char)nameBuffer[k]);
          k++;
        }

        String code = buffer.toString().trim();

        if (code.length() == 0) {
          throw new Exception("Empty security code ");
        }

        int lastDateLength = 4;
        int lastDateStartPosition = dateStart();
        nameBuffer = new byte[lastDateLength];
        if (lastDateStartPosition + lastDateLength <= 
          securityLine.length)
        {
          System.arraycopy(securityLine, lastDateStartPosition, 
            nameBuffer, 
            0, lastDateLength);

          SimpleDate convertedDate = null;

          // If date decoding or formatting fails, the entry is still added with "." as its last
          // date.
          String dateString = ".";
          try {
            convertedDate = parseDate(nameBuffer);
            dateString = DateFormatter.format(convertedDate);
          }
          catch (Exception e) {
            logger.logp(Level.SEVERE, "MetaFileReader", "parseSecurityLine", "Failed to convert date for security: " + 
              code + ", reason: " + e.getMessage());
          }

          int fileIndex = parseFileIndex(securityLine);

          String fileIndexString = Integer.toString(fileIndex);
          // For example, groupId "data", index 7 and ".DAT" give data/F7.DAT on a system that uses
          // '/' as its separator.
          String path = this.groupId + File.separatorChar + 'F' + fileIndexString + fileExtension();
          String securityId = this.groupId + File.separatorChar + code;
          ForumInstrumentDetails instrumentDetails = new ForumInstrumentDetails(
            "", code, companyName, this.groupId, securityId, path, 
            dateString, "Y");

          // Prepending leaves the list in reverse file order; the map keeps only the last entry
          // for a repeated security id, while the list keeps every one.
          dataList.add(0, instrumentDetails);

          if (logger.isLoggable(Level.FINEST)) {
            logger.logp(Level.FINEST, "MetaFileReader", "parseSecurityLine", "Adding new company details map entry: instrumentDetails=" + 
              instrumentDetails);
          }

          dataMap.put(securityId, instrumentDetails);
        }
        else
        {
          throw new Exception("Failed \"lastDateStartPosition + lastDateLength <= securityLine.length\": " + 
            lastDateStartPosition + ", " + lastDateLength + ", " + 
            securityLine.length + ", for security: " + code);
        }
      }
      else
        throw new Exception("Failed \"codeNameStartPosition + codeNameLength <= securityLine.length\": " + 
          codeNameStartPosition + ", " + codeNameLength + ", " + 
          securityLine.length);
    }
    else
    {
      throw new Exception("Failed \"instrumentNameStartPosition + instrumentNameLength <= securityLine.length\": " + 
        instrumentNameStartPosition + ", " + instrumentNameLength + ", " + 
        securityLine.length);
    }
  }
}
