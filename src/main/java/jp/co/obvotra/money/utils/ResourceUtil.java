package jp.co.obvotra.money.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import jp.co.obvotra.money.activity.CommonApplication;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Class for accessing localized fixed strings.
 */
public class ResourceUtil
{
	private static String languageCode = null;
	private static ArrayList<HashMap> fixedStrings = null;

	/**
	 * Get fixed string from localized file
	 */
	public static String getFixedString(String name)
	{
		// An unknown name yields the empty string; a matched entry without text yields null.
		String result = "";

		// Make sure it is loaded
		ensureFixedStrings();
		if(fixedStrings == null)
		{
			return result;
		}

		// Iterate through array
		for(HashMap string : fixedStrings)
		{
			// Does existing match input?
			if(name.equalsIgnoreCase((String)string.get("name")))
			{
				result = (String)string.get("text");
				break;
			}
		}

		return result;
	}

	/**
	 * Make sure fixed strings xml data exists and is for current language
	 */
	public static void ensureFixedStrings()
	{
		// If language doesn't currently have values, reset array to be safe
		if(languageCode == null)
		{
			// Without a language code the list is dropped, so the comparison below always triggers
			// a fresh parse.
			fixedStrings = null;
		}

		// Check for current language
		String currentCode = ObvoTraUtils.getLanguageFile(CommonApplication.context);

		if(!currentCode.equals(languageCode))
		{
			fixedStrings = null;
			languageCode = currentCode;
		}

		// Parse if not yet filled
		if(fixedStrings == null)
		{
			// A failed parse leaves the list null, so the next call tries to parse again.
			parseFixedStrings();
		}
	}

	/**
	 * Parse fixed strings xml data
	 * Note: Currently allowing only text data
	 */
	private static void parseFixedStrings()
	{
		try
		{
			// Retrieve xml resource set matching current language
			String fileName = ObvoTraUtils.getLanguageFile(CommonApplication.context);
			// For a language file name F the asset read is F_fixed_strings_error.xml.
			InputStream xmlStream = CommonApplication.context.getAssets().open(fileName + "_fixed_strings_error.xml");

			// Create parser
			XmlPullParser parser = Xml.newPullParser();
			// A null encoding lets the parser detect it from the stream.
			parser.setInput(xmlStream, null);

			int eventType = parser.getEventType();
			HashMap<String, String> currentValue = null;

			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				if(eventType == XmlPullParser.START_DOCUMENT)
				{
					// The list is replaced at the start of each parse, so entries from a previous
					// language never mix in.
					fixedStrings = new ArrayList<>();
				}
				else if(eventType == XmlPullParser.START_TAG)
				{
					if(parser.getName().equalsIgnoreCase("string"))
					{
						currentValue = new HashMap<>();
						currentValue.put("name", parser.getAttributeValue(null, "name"));
					}
				}
				else if(eventType == XmlPullParser.TEXT)
				{
					if(currentValue != null)
					{
						// Each text event overwrites the previous one, so only the last text chunk
						// inside a string element is kept.
						currentValue.put("text", parser.getText());
					}
				}
				else if(eventType == XmlPullParser.END_TAG)
				{
					if(parser.getName().equalsIgnoreCase("string") && currentValue != null)
					{
						fixedStrings.add(currentValue);
					}

					// Any closing tag clears the current entry, so a string element with a child
					// element is never added.
					currentValue = null;
				}

				// Parse next event
				eventType = parser.next();
			}
		}
		catch (IOException e)
		{
			AppLog.logError("ResourceUtil", e.getMessage());
		}
		catch (XmlPullParserException e)
		{
			AppLog.logError("ResourceUtil", e.getMessage());
		}
	}
}
