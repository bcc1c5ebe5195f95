/*
 * Turns feed XML into Item objects with a pull parser, opening an Item at each item start tag and
 * adding it to the list at the matching end tag.
 */
package com.welvirix.baseball.parser;

import android.content.Context;
import android.util.Xml;

import com.welvirix.baseball.model.Item;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

public class DetailParser {

	/**
	 * Reads the title, link and description of each item element of a feed, in the feed's order.
	 */
	public static ArrayList<Item> parseDetailXML(Context context, String xml) throws XmlPullParserException, IOException {
		ArrayList<Item> items = new ArrayList<Item>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		Item item = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			String name = parser.getName();
			if (event == XmlPullParser.START_TAG) {
				// Title, link and description count only inside an open item, so the channel's own
				// title is ignored; nextText reads the element's text and moves to its end tag.
				if ("item".equals(name)) {
					item = new Item();
				} else if (item != null && "title".equals(name)) {
					item.setTitle(parser.nextText().trim());
				} else if (item != null && "link".equals(name)) {
					item.setLink(parser.nextText().trim());
				} else if (item != null && "description".equals(name)) {
					item.setDescription(parser.nextText().trim());
				}
			} else if (event == XmlPullParser.END_TAG && "item".equals(name) && item != null) {
				// An item without its end tag is never added; malformed input instead throws an
				// XmlPullParserException from next().
				items.add(item);
				item = null;
			}
		}
		return items;
	}
}
