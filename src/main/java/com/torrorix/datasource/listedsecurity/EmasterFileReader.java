/*
 * Reads EMASTER index files through the fixed-width record parsing in MetaFileReader, supplying
 * this layout: 192-byte records, a 16-byte name at offset 32, the code at 11 and a 4-byte date at
 * 72. A date is first decoded as a float and falls back to an integer if that throws. The data
 * file number comes from the record's third byte, and data files use a .DAT extension.
 */
package com.torrorix.datasource.listedsecurity;

import com.torrorix.marketdata.SimpleDate;

import java.io.File;
import java.text.ParseException;

final class EmasterFileReader extends MetaFileReader
{
  public EmasterFileReader(MetaInstrumentDetailsSource source, String groupId, File file)
  {
    super(groupId, file);
  }

  @Override
  protected final int recordLength() {
    return 192;
  }

  @Override
  protected final int nameLength() {
    return 16;
  }

  @Override
  protected final int nameStart() {
    return 32;
  }

  @Override
  protected final int codeStart() {
    return 11;
  }

  @Override
  protected final int dateStart() {
    return 72;
  }

  @Override
  protected final SimpleDate parseDate(byte[] b)
    throws ParseException
  {
    SimpleDate convertedDate = null;
    try
    {
      float date = MetaByteConversion.bytesToFloat(b);
      convertedDate = MetaByteConversion.convertFloatToYearMonthDay(date);
    }
    catch (Exception e)
    {
      int date = MetaByteConversion.bytesToInt(b);
      convertedDate = MetaByteConversion.convertLongToYearMonthDay(date);
    }

    return convertedDate;
  }

  @Override
  protected final int parseFileIndex(byte[] b)
  {
    // Masking gives the unsigned value, so a byte of 0xFF yields 255 rather than -1.
    int fileIndex = b[2] & 0xFF;
    return fileIndex;
  }

  @Override
  protected final String fileExtension()
  {
    return ".DAT";
  }
}
