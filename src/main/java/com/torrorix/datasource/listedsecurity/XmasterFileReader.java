/*
 * Supplies MetaFileReader with the XMASTER layout: 150-byte records, a 30-byte name at offset 16,
 * the code at 1 and a 4-byte date at 116, with data files named F<n>.MWD. A date is tried as a
 * float and falls back to an integer when the float conversion throws.
 */
package com.torrorix.datasource.listedsecurity;

import com.torrorix.marketdata.SimpleDate;

import java.io.File;
import java.text.ParseException;

final class XmasterFileReader extends MetaFileReader
{
  public XmasterFileReader(MetaInstrumentDetailsSource source, String groupId, File file)
  {
    super(groupId, file);
  }

  @Override
  protected final int recordLength() {
    return 150;
  }

  @Override
  protected final int nameLength() {
    return 30;
  }

  @Override
  protected final int nameStart() {
    return 16;
  }

  @Override
  protected final int codeStart() {
    return 1;
  }

  @Override
  protected final int dateStart() {
    return 116;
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

  /**
   * For example, bytes 65 and 66 holding 0x2C and 0x01 give 44 + 256 = 300, so the path ends in
   * F300.MWD.
   */
  @Override
  protected final int parseFileIndex(byte[] b)
  {
    // 16-bit file number, low byte first
    int fileIndex = (b[65] & 0xFF) + ((b[66] & 0xFF) << 8);
    return fileIndex;
  }

  @Override
  protected final String fileExtension()
  {
    return ".MWD";
  }
}
