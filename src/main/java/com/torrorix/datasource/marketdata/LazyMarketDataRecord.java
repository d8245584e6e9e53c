/*
 * Holds a record's fields as raw 4-byte groups and decodes each one the first time its getter is
 * called. The constructor sets the superclass values to null or -1 to mark them as not yet
 * decoded. Each getter decodes through MetaByteConversion when its value is negative and caches
 * the result with the setter. The date is decoded in two steps: decodeDate turns its bytes into a
 * SimpleDate, and getDate turns that into a Date.
 */
package com.torrorix.datasource.marketdata;

import com.torrorix.datasource.listedsecurity.MetaByteConversion;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.SimpleDate;

import java.text.ParseException;
import java.util.Date;

public final class LazyMarketDataRecord extends MarketData {
    private final byte[] dateBytes;
    private final byte[] openBytes;
    private final byte[] highBytes;
    private final byte[] lowBytes;
    private final byte[] closeBytes;
    private final byte[] volumeBytes;

    private SimpleDate dateValue;
    
	public LazyMarketDataRecord(
 byte[] dateBytes, byte[] openBytes, byte[] highBytes, byte[] lowBytes, byte[] closeBytes,
 byte[] volumeBytes) {
      // -1 marks a value as not yet decoded. Because getters treat any negative value this way, a
      // decoded value that is negative is decoded again on each call. Adjusted close also starts
      // at -1 and has no override here.
      super(null, -1, -1, -1, -1, -1, -1);
      
			this.dateBytes = dateBytes;
			this.openBytes = openBytes;
			this.highBytes = highBytes;
			this.lowBytes = lowBytes;
			this.closeBytes = closeBytes;
			this.volumeBytes = volumeBytes;
			
			// The date holds this placeholder until decodeDate runs, so calling getDate first
			// converts the placeholder instead.
			dateValue = new SimpleDate();
	}
	
	/**
	 * Throws ParseException when the bytes do not form a valid date; the binary reader calls it
	 * straight after building the record.
	 */
	public final void decodeDate() throws ParseException {
    dateValue = MetaByteConversion.convertFloatToYearMonthDay(MetaByteConversion.bytesToCompactFloat(dateBytes));
  }

  @Override
  public final Date getDate() {
    if (super.getDate() == null) {
        super.setDate(MetaByteConversion.toDate(dateValue)); 
    }
    return super.getDate();
  }

  @Override
  public final double getOpen() {
    // A missing open price (5-field files) becomes 0.
    if (super.getOpen() < 0) {
      // open may not be present in the file
      if (openBytes != null) {
        super.setOpen(MetaByteConversion.bytesToCompactFloat(openBytes)); 
      }
      else {
        super.setOpen(0.000);
      }
    }
    return super.getOpen();
  }
  
  @Override
  public final double getHigh() {
    if (super.getHigh() < 0) {
      super.setHigh(MetaByteConversion.bytesToCompactFloat(highBytes)); 
    }
    return super.getHigh();
  }
  
  @Override
  public final double getLow() {
    if (super.getLow() < 0) {
      super.setLow(MetaByteConversion.bytesToCompactFloat(lowBytes)); 
    }
    return super.getLow();
  }
  
  @Override
  public final double getClose() {
    if (super.getClose() < 0) {
      super.setClose(MetaByteConversion.bytesToCompactFloat(closeBytes)); 
    }
    return super.getClose();
  }
  
  @Override
  public final double getVolume() {
    if (super.getVolume() < 0) {
      super.setVolume(MetaByteConversion.bytesToCompactFloat(volumeBytes)); 
    }
    return super.getVolume();
  }
  
}
