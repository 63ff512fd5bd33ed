/*
 * Parses a property-list XML string into a list of maps, using a pull parser and three stacks:
 * open arrays, open dicts and pending keys. Each key tag pushes its text, and the next value tag
 * pops that key and stores the value in the innermost dict. A closing dict joins the innermost
 * array.
 */
package com.pelritec.datatarim.support;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PListParser {
	
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
	static {
		// The trailing Z marks UTC.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public static List<Map<String, Object>> parse(String content) throws XmlPullParserException, IOException{
		
		XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
		XmlPullParser xmlParser=factory.newPullParser();

		// Tags not matched below, such as a surrounding plist element, fall through the switch and
		// are skipped.
		xmlParser.setInput(new ByteArrayInputStream(content.getBytes()), "utf-8");
		
		List<Map<String, Object>> result = null;
		
		Stack<List<Map<String, Object>>> arrayStack = new Stack<List<Map<String,Object>>>();
		Stack<Map<String, Object>> dictStack = new Stack<Map<String,Object>>();
		Stack<String> keyStack = new Stack<String>();
		
		
		int eventType = xmlParser.getEventType();
		boolean finish = false;
		
		while(!finish){
			
			String key;
			String val;
			
			
			// getName returns a tag name only on tag events; on other events it is null, so every
			// equalsIgnoreCase check fails.
			String name = xmlParser.getName();
			switch(eventType){
			case XmlPullParser.START_DOCUMENT:
				break;
				
			case XmlPullParser.END_DOCUMENT:
				finish = true;
				break;
				
			case XmlPullParser.START_TAG:
				
				if("array".equalsIgnoreCase(name)){
					List<Map<String, Object>> array = new ArrayList<Map<String,Object>>();
					arrayStack.push(array);
				}else if("dict".equalsIgnoreCase(name)){
					Map<String, Object> dict = new HashMap<String, Object>();
					dictStack.push(dict);
				}else if("key".equalsIgnoreCase(name)){
					// nextText consumes the element's text and leaves the parser on its end tag.
					// The loop's next call then moves past that tag, so END_TAG never sees key or
					// value tags.
					keyStack.push(xmlParser.nextText());
				}else if("string".equalsIgnoreCase(name)){
					Map<String, Object> dict =  dictStack.peek();
					val = xmlParser.nextText();
					key = keyStack.pop();
					dict.put(key, val);
				}else if("integer".equalsIgnoreCase(name)){
					Map<String, Object> dict =  dictStack.peek();
					// Non-numeric text throws NumberFormatException out of parse.
					Integer valInt = Integer.valueOf(xmlParser.nextText());
					key = keyStack.pop();
					
					dict.put(key, valInt);
				}
				else if("date".equalsIgnoreCase(name)){
					Map<String, Object> dict =  dictStack.peek();
					Date date = null;
					
					try {
						// A date that does not parse is logged and stored as null under its key.
						date = dateFormat.parse(xmlParser.nextText());
					} catch (ParseException e) {
					   Utils.mudoPrintStackTrace(e);
					}
					key = keyStack.pop();
					dict.put(key, date);
				}else if("false".equalsIgnoreCase(name)){
					Map<String, Object> dict =  dictStack.peek();
					Boolean flag = false;
					key = keyStack.pop();
					dict.put(key, flag);
				}else if("true".equalsIgnoreCase(name)){
					Map<String, Object> dict =  dictStack.peek();
					Boolean flag = true;
					key = keyStack.pop();
					dict.put(key, flag);
				}
				
				break;
			case XmlPullParser.END_TAG:
				if("array".equalsIgnoreCase(name)){
					List<Map<String, Object>> array = arrayStack.pop();
					
					// the outermost array is the result; nested arrays go into the enclosing dict
					if(arrayStack.isEmpty())
						return array;
					else{
						key = keyStack.pop();
						dictStack.peek().put(key, array);
					}
				}else if("dict".equalsIgnoreCase(name)){
					Map<String, Object> dict = dictStack.pop();
					// Example: an array holding one dict with key a and string x yields a
					// one-element list with the map a=x. A dict closed with no open array throws
					// EmptyStackException.
					arrayStack.peek().add(dict);
				}
				
				break;	
			}
			
			
			eventType = xmlParser.next();
		}
		
		// Reached only when the document ends before the outermost array closes, and then returns
		// null.
		return result;
	}
	
}
