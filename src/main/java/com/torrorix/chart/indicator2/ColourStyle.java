/*
 * Holds one AWT colour and can set it by parsing a named colour from a token stream. parse reads
 * each token as a NameValuePair and accepts exactly one StyleColour entry, mapping its value to a
 * fixed colour. The subclasses IndicatorStyle and TextStyle inherit the colour, and painters read
 * it through getColor.
 */
package com.torrorix.chart.indicator2;

import com.torrorix.marketdata.NameValuePair;
import java.awt.Color;
import java.text.ParseException;
import java.util.StringTokenizer;

public class ColourStyle 
{
	/**
	 * Stays null after the no-argument constructor until parse succeeds.
	 */
	private Color	color;

	public ColourStyle()
	{}

	public ColourStyle( Color color )
	{
		this.color = color;
	}

	public final Color getColor() 
	{
		return color;
	}

    public final void parse( StringTokenizer st ) throws ParseException
    {
        int c = 0;
        // The loop ends once c reaches 1, so only the first token is read and any later tokens
        // stay in st for the caller.
        while ( c <= 0 && st.hasMoreTokens() )
        {
        	NameValuePair token = new NameValuePair( st.nextToken() );
        	// Any name other than StyleColour aborts parsing with a ParseException at offset 0,
        	// and so does any colour value missing from the list below.
        	if ( token.getName().equals("StyleColour") )
        	{
                         // Values are compared case-sensitively, so "Red" sets Color.red while
                         // "red" throws "Unknown colour".
                         if ( token.getValue().equals("Black") )			{color = Color.black;
        		} else if ( token.getValue().equals("Gray") )				{color = Color.gray;
        		} else if ( token.getValue().equals("LightGray") )			{color = Color.lightGray;
        		} else if ( token.getValue().equals("DarkGray") )			{color = Color.darkGray;
        		} else if ( token.getValue().equals("Red") )				{color = Color.red;
        		} else if ( token.getValue().equals("Blue") )				{color = Color.blue;
        		} else if ( token.getValue().equals("Green") )				{color = Color.green;
        		} else if ( token.getValue().equals("Green1") )				{color = new Color(0,153,0); // R, G, B
        		} else if ( token.getValue().equals("Green2") )				{color = new Color(0,202,102); // R, G, B
        		} else if ( token.getValue().equals("Cyan") )				{color = Color.cyan;
        		} else if ( token.getValue().equals("Magenta") )			{color = Color.magenta;
        		} else if ( token.getValue().equals("Yellow") )				{color = Color.yellow;
        		} else if ( token.getValue().equals("Orange") )				{color = Color.orange;
        		} else if ( token.getValue().equals("SkyBlueFriendly") )		{color = new Color(86,180,233); /* R, G, B */
        		} else if ( token.getValue().equals("BlueFriendly") )		{color = new Color(0,114,178); /* R, G, B */
        		} else if ( token.getValue().equals("VermilionFriendly") )	{color = new Color(213,94,0); /* R, G, B */
        		} else if ( token.getValue().equals("YellowFriendly") )		{color = new Color(240,228,66); /* R, G, B */
        		} else if ( token.getValue().equals("OrangeFriendly") )		{color = new Color(230,159,0); /* R, G, B */
        		} else if ( token.getValue().equals("BluishGreenFriendly") ){color = new Color(0,158,115); /* R, G, B */
        		} else if ( token.getValue().equals("RedishPurpleFriendly")){color = new Color(204,121,167); /* R, G, B */
        		} else throw new ParseException( "Unknown colour"+ " IndicatorStyle.parse () ", 0 );
        	}
        	else 
        	{
                throw new ParseException( "Unknown parameter"+ " IndicatorStyle.parse () ", 0 );
        	}
        	c++;
        }
        // c is still 0 here only when st had no tokens at all, which is reported as a missing
        // parameter.
        if ( c != 1 ) throw new ParseException( "Missing parameter"+ " IndicatorStyle.parse ()"+ ", expected "+ 1 +", actually ", 0 );
    }

}
