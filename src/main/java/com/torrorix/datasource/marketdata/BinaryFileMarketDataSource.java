/*
 * Reads a binary price file for a forum id into a series, using pathResolver to find the file.
 * readFile first opens the file as a probe and inspects the first 28 bytes to decide how many
 * 4-byte fields each record has (5, 6 or 7). It stores that width in fieldsPerLine, then reopens
 * the file and passes it to readBinaryInput, which skips the first record, cuts the rest into
 * records and has parseLine map each one to a LazyMarketDataRecord. fieldsPerLine is instance
 * state set by readFile, so readBinaryInput and parseLine depend on readFile having run first.
 */
package com.torrorix.datasource.marketdata;

import com.torrorix.datasource.listedsecurity.MetaInstrumentDetailsSource;
import com.torrorix.marketdata.MarketDataSeries;

import java.io.File;
import java.io.FileInputStream;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class BinaryFileMarketDataSource extends FileMarketDataSource implements MarketDataSource {
  private static final Logger logger = Logger.getLogger("com.torrorix.datasource.marketDataSource");
	
  /**
   * Maps a forum id to its file name; an empty name makes the inherited getMarketData return an
   * empty series without touching the disk.
   */
  private final MetaInstrumentDetailsSource pathResolver;

	/**
	 * Record width in 4-byte fields: 5 means the file has no open price, and 6 or 7 mean open is
	 * present.
	 */
	private int fieldsPerLine;
	
	public BinaryFileMarketDataSource(MetaInstrumentDetailsSource pathResolver) {
    this.pathResolver = pathResolver;
  }

	@Override
	protected final String resolvePath(String forumId) {
	  return pathResolver.getForumFileName(forumId);
	}
	
	@Override
	public final void readFile(File dataFile, MarketDataSeries marketdata) {
		// This is a binary file
		FileInputStream probe = null;
		FileInputStream fis = null;
		try {
			probe = new FileInputStream(dataFile);


			// this logic checks the number of fields per line
			// does not check every possible combination
			int fl;
			// Seven 4-byte fields, 28 bytes, is the widest record the probe can recognise.
			byte[] fixedData = new byte[7 * 4];
			fl = probe.read(fixedData);
			// Only a read of 20, 24 or 28 bytes is accepted; a shorter file (for example 12 bytes,
			// or -1 for an empty file) throws here and is logged below, leaving the series empty.
			// A read of 20 or 24 bytes keeps the width at 7.
			if (fl == 20 || fl == 24 || fl == 28) {
				fieldsPerLine = 7;
				// With a full probe, the code looks for a 4-byte group whose four bytes are all
				// equal, testing the seventh group (offset 24), then the sixth (offset 20), then
				// the fifth (offset 16). For example, if bytes 20..23 are equal but bytes 24..27
				// are not, the width is 6. If no group matches, the width stays 7.
				if (fl == 28) {
					byte mc;
					mc = fixedData[4 * 6];
					if (fixedData[4 * 6 + 1] == mc && fixedData[4 * 6 + 2] == mc && fixedData[4 * 6 + 3] == mc) {
						fieldsPerLine = 7;
					}
					else {
						mc = fixedData[4 * 5];
						if (fixedData[4 * 5 + 1] == mc && fixedData[4 * 5 + 2] == mc && fixedData[4 * 5 + 3] == mc) {
							fieldsPerLine = 6;
						}
						else {
							mc = fixedData[4 * 4];
							if (fixedData[4 * 4 + 1] == mc && fixedData[4 * 4 + 2] == mc && fixedData[4 * 4 + 3] == mc) {
								fieldsPerLine = 5;
							}
						}
					}
				}
			}
			else {
				throw new Exception("Unknown field length read: " + fl);
			}
			// The probe is closed and nulled so the finally block does not close it again, and a
			// fresh stream is opened so parsing starts back at byte 0.
			probe.close();
			probe = null;

			if (logger.isLoggable(Level.FINEST)) {
		      logger.logp(Level.FINEST, "MetaBinaryMarketDataSource", "readInput", 
		      		"Fields per line for file: " + getCurrentForumId() + " :  " + fieldsPerLine);
			}
			
			fis = new FileInputStream(dataFile);

			readBinaryInput(fis, marketdata);
			
		}
		catch (Exception f) {
      // Any failure is logged with the forum id and swallowed, including the unknown-length case;
      // the series keeps whatever records were already added.
      logger.logp(Level.SEVERE, "MetaBinaryMarketDataSource", "readInput", getCurrentForumId() + ":  " + f.getMessage());
		}
		finally {
			// close everything that might still be open.
			// could possibly be left open after an exception
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception e) {
          logger.logp(Level.WARNING, "MetaBinaryMarketDataSource", "readInput", e.getMessage());
				}
			}
			if (probe != null) {
				try {
					probe.close();
				}
				catch (Exception e) {
          logger.logp(Level.WARNING, "MetaBinaryMarketDataSource", "readInput", e.getMessage());
				}
			}
		}

	}
	
	

	/**
	 * Reads the stream in chunks of up to 512 records and parses each record in turn; a structural
	 * error ends the read, while an error in one record only skips that record.
	 */
	private void readBinaryInput(FileInputStream stockFile, MarketDataSeries marketdata) {
		int lineLength;
		int bytesRead;
		int totalBytes;
		int bytesWanted;
		try {
			LazyMarketDataRecord fs;

			// need fieldsPerLine times four characters for the float for each field 
			lineLength = fieldsPerLine * 4;

			byte[] basicLine = new byte[lineLength];
			// For example, a 7-field file has 28-byte records, so each chunk holds up to 14336
			// bytes.
			totalBytes = 512 * lineLength;
			byte[] byteseries = new byte[totalBytes];

			bytesWanted = lineLength;

			// the first line is read and skipped
			bytesRead = stockFile.read(basicLine);
			if (bytesRead != lineLength) {
				// not enough bytes for a record
				// must be an empty file.  Bale out now
				return;
			}

			bytesRead = stockFile.read(byteseries);
			while (bytesRead > 0) {
				// bytesWanted equals lineLength, so each pass copies one whole record from the
				// chunk. If a read returns a count that is not a multiple of lineLength, the last
				// record comes up short, and the ParseException ends the whole read through the
				// outer catch.
				for (int i = 0; i < bytesRead; ) {
					byte[] nextLine = new byte[lineLength];
					int j = 0;
					for (; j < bytesWanted && i < bytesRead; ) {
						nextLine[j++] = byteseries[i++];
					}
					
					if (j != lineLength) {
						throw new ParseException("MetaDataSource.readInput: bytes read for a line less than lineLength:" + 
								lineLength + ", bytes read:" + j, 0);
					}
					
					try {
						fs = parseLine(nextLine);
						// The date is decoded eagerly, so a bad date fails here and the record is
						// dropped by the inner catch; the price fields stay encoded until their
						// getters are called.
						fs.decodeDate();
						// Inserting at index 0 reverses the order: the last record in the file
						// ends up first in the series.
						marketdata.add(0, fs);
						
						if (logger.isLoggable(Level.FINEST)) {
					      logger.logp(Level.FINEST, "MetaBinaryMarketDataSource", "readBinaryInput", fs.toString());
						}
					}
					catch (Exception e) {
						logger.logp(Level.SEVERE, "MetaBinaryMarketDataSource", "readBinaryInput", e.getMessage());
					}
					
				}
				bytesRead = stockFile.read(byteseries);
			}
		}
		catch (Exception e) {
			logger.logp(Level.SEVERE, "MetaBinaryMarketDataSource", "readBinaryInput", e.getMessage());
		}
	}

  /**
   * Splits one record into 4-byte groups, taking at most fieldsPerLine of them. The groups are
   * assigned in the order date, open (only for widths 6 and 7), high, low, close, volume. In a
   * 7-field record the seventh group is read but not assigned. A 5-field record leaves openby
   * null, so the record later reports an open price of 0.
   */
  private LazyMarketDataRecord parseLine(byte[] line) throws ParseException {
    byte[] dby = null;

    byte[] openby = null;
    byte[] highby = null;
    byte[] lowby = null;
    byte[] closeby = null;
    byte[] volumeby = null;

    int len = line.length;
    int p = 0;
    int fieldCount = 0;
    while (fieldCount < fieldsPerLine && p < len) {
      byte[] nextbytes = new byte[4];
      int j = 0;
      while (j < 4 && p < len) {
        nextbytes[j++] = line[p++];
      }

      // This can only fail when the record length is not a multiple of 4; records built from
      // fieldsPerLine * 4 bytes always pass.
      if (j != 4) {
        throw new ParseException("MetaDataSource.parse: incorrect bytes read for a float:" + j, 0);
      }

      // now get the four bytes into their correct places
      if (fieldsPerLine == 5) {
        // open missing
        switch (fieldCount) {
            case 0 :
              dby = nextbytes;
              break;

            case 1 :
              highby = nextbytes;
              break;

            case 2 :
              lowby = nextbytes;
              break;

            case 3 :
              closeby = nextbytes;
              break;

            case 4 :
              volumeby = nextbytes;
              break;
        }
      }
      else {
        // 6 or 7 fields per line, open is present
        switch (fieldCount) {
            case 0 :
              dby = nextbytes;
              break;

            case 1 :
              openby = nextbytes;
              break;

            case 2 :
              highby = nextbytes;
              break;

            case 3 :
              lowby = nextbytes;
              break;

            case 4 :
              closeby = nextbytes;
              break;

            case 5 :
              volumeby = nextbytes;
              break;
        }
      }
      
      fieldCount++;
    }

    if (fieldsPerLine == 5) {
      openby = null;
    }
    
    LazyMarketDataRecord fs = new LazyMarketDataRecord(dby, openby, highby, lowby, closeby, volumeby);
		return fs;
	}

}
