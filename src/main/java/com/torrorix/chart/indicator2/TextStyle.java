/*
 * Sets up and tears down text drawing. begin saves the current font, then sets a plain 12-point
 * Arial font and the style's colour. end restores the saved font and sets the colour to black, so
 * begin must be called before each end.
 */
package com.torrorix.chart.indicator2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public final class TextStyle extends ColourStyle
{
	private Font savedFont;

	public TextStyle()
	{
		super( new Color(160,32,240) );
	}
	public final void begin( final Graphics gc )
	{
		savedFont = gc.getFont();
		gc.setFont( new Font( "Arial", Font.PLAIN, 12 ) );
        gc.setColor( getColor() );
	}

	public final void end( final Graphics gc )
	{
        gc.setColor( Color.black );
		gc.setFont( savedFont );
	}

}
