/*
 * Supplies MetaFileReader with the MASTER file layout: 53-byte records, a 16-byte name at offset
 * 7, a 4-byte date at 29 and the code at 36, whose 14 bytes end at 50 inside the record. Dates are
 * read with the compact float conversion, and the first byte gives the data file number for an
 * F<n>.DAT path.
 */
package com.torrorix.datasource.listedsecurity;

import com.torrorix.marketdata.SimpleDate;

import java.io.File;
import java.text.ParseException;

final class MasterFileReader extends MetaFileReader
{
  public MasterFileReader(MetaInstrumentDetailsSource source, String groupId, File file)
  {
    super(groupId, file);
  }

  @Override
  protected final int recordLength() {
    return 53;
  }

  @Override
  protected final int nameLength() {
    return 16;
  }

  @Override
  protected final int nameStart() {
    return 7;
  }

  @Override
  protected final int codeStart() {
    return 36;
  }

  @Override
  protected final int dateStart() {
    return 29;
  }

  @Override
  protected final SimpleDate parseDate(byte[] b)
    throws ParseException
  {
    float date = MetaByteConversion.bytesToCompactFloat(b);
    SimpleDate convertedDate = MetaByteConversion.convertFloatToYearMonthDay(date);
    return convertedDate;
  }

  @Override
  protected final int parseFileIndex(byte[] b)
  {
    int fileIndex = b[0] & 0xFF;
    return fileIndex;
  }

  @Override
  protected final String fileExtension()
  {
    return ".DAT";
  }
}
